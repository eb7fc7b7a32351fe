/*
 * Shows an image file in an ImageView. The file is loaded at once if it exists under
 * Config.LOCAL_PATH; otherwise a download is started that signals the Handler. A message with what
 * equal to 1 then loads the file into the view, and a load IOException leaves the view unchanged.
 */
package com.brinotia.listen.model;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.brinotia.listen.util.Config;
import com.brinotia.listen.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class ImageWare {
	
	private ImageView imageView;
	
	private String fileName;
	
	/**
	 * A Handler built with no arguments binds to the constructing thread's looper, so messages are
	 * handled on that thread.
	 */
	public Handler hd=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				try {
					imageView.setImageBitmap(FileUtils.loadBitmap(fileName));
				} catch (IOException e) {
				}
			}
		}
	};

	public ImageWare(ImageView imageView,String imgName) {
		this.imageView=imageView;
		this.fileName=imgName;
		File file=new File(Config.LOCAL_PATH+fileName);
		if(file.exists()){
			try {
				imageView.setImageBitmap(FileUtils.loadBitmap(fileName));
			} catch (IOException e) {
			}
		}else{
			FileUtils.downloadImageFile(imgName, hd);
		}
	}
}

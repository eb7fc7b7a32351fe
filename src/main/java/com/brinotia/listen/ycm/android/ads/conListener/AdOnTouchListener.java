package com.brinotia.listen.ycm.android.ads.conListener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 广告触摸回调接口
 *  Ad touch callback interface
 *
 */
public interface AdOnTouchListener {
	
	boolean onTouch(View v, MotionEvent event);

}

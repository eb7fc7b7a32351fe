/*
 * Screen metric helpers for sizing. Density is read once and cached in a static field for the life
 * of the process, falling back to 1.0 if the read fails. The image-size bucket and the screen-size
 * array are recomputed on every call.
 */
package com.brinotia.listen.natives.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ListenScreenCalc {
	private static int pngSize = -1;
	private static double density = -1;
	
    public static double convertToScreenPixels(double  value, double density) {
        // A zero or negative density means no scaling, e.g. value 10 at density 1.5 gives 15 but
        // at density 0 stays 10.
        if (density > 0) {
            return value * density;
        } else {
            return value;
        }
    }
    
    public static int convertToScreenPixels(int  value, double density) {
    	// The cast truncates: 3 at density 1.5 is 4.5 and returns 4.
    	return (int) convertToScreenPixels((double)value, density);
    }
    
    public static int getDPI(Activity activity){
        DisplayMetrics metric = new DisplayMetrics(); 
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric); 
        return metric.densityDpi;
    }
    /**
     * 获取屏幕缩放密度
     * @param activity
     * @return
     */
    public static double getDensity(Activity activity){
    	// -1 marks "not read yet"; after the first call the activity argument is ignored.
    	if(density == -1){
			try {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				density = displaymetrics.density;
			} catch (Exception e) {
				L.e(ListenUtil.ADMOGO, "get density error",e);
				density = 1.0;
			}
		}
		return density;
    }
    /**
     * 获取屏幕图片的密度
     * @param activity
     * @return
     */
    public static int getPngSize(Activity activity){
    	int dpi = getDPI(activity);
    	// Buckets by dpi: 120 or less gives 1, up to 160 gives 2, anything higher (e.g. 240) gives
    	// 3.
    	if(dpi <= 120){
    		pngSize = 1;
    	}else if(dpi <= 160){
			pngSize = 2;
		}else{
			pngSize = 3;
		}
		return pngSize;
    }
    /**
     * 获取屏幕方向,true横屏 false竖屏
     * @param context
     * @return
     */
    public static boolean getScreenIsHorizontal(Context context){
    	Configuration cf = context.getResources().getConfiguration();
		int ori = cf.orientation;
		if( ori == Configuration.ORIENTATION_LANDSCAPE){
			return true;
		}else if(ori == Configuration.ORIENTATION_PORTRAIT){
			return false;
		}
		// Any orientation other than portrait, such as undefined, counts as horizontal.
		return true;
    }
    
    private static int[] screenSize = null;
	 /**
	  * 返回长宽 [width , height]
	  * @param context
	  * @return
	  */
    public static int[] getWidthAndHeight(Context context){
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	int width = wm.getDefaultDisplay().getWidth();
    	int height = wm.getDefaultDisplay().getHeight();
    	// The shorter side always comes first whatever the orientation, e.g. a 1920x1080 landscape
    	// display yields {1080, 1920}.
    	if(height > width){
    		screenSize = new int[]{width , height};
    	}else{
    		screenSize = new int[]{height , width};
    	}
    	return screenSize;
    }
}

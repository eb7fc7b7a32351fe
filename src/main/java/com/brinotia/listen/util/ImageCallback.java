package com.brinotia.listen.util;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	void onImageLoaded(Drawable drawable);
}

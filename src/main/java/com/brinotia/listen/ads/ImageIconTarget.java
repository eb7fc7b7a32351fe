/*
 * Image-load callback that puts the loaded drawable into the ImageView with the given id inside
 * the owning info dialog, so each load fills one view.
 */
package com.brinotia.listen.ads;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brinotia.listen.util.ImageCallback;

final class ImageIconTarget implements ImageCallback {

	private ShowInfoDialog owner;
	private int id;

	ImageIconTarget(ShowInfoDialog dialog, int id) {
		this.owner = dialog;
		this.id = id;
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		((ImageView) owner.findViewById(id)).setImageDrawable(drawable);
	}

}

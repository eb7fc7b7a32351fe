/*
 * VideoView that takes the full size offered by its parent rather than a size matching the video's
 * aspect ratio, because onMeasure never looks at the video dimensions.
 */
package com.brinotia.listen.ads;

import android.content.Context;
import android.widget.VideoView;

public final class FitVideoView extends VideoView {

	public FitVideoView(Context context) {
		super(context);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST specs and 0 for
		// UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

}

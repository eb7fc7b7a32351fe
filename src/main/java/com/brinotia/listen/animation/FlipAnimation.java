package com.brinotia.listen.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view 180 degrees about its centre around the Y or X axis, pushing it away along Z
 * mid-flip. It runs for 800 ms unless changed.
 */
public final class FlipAnimation extends Animation {

	private Camera camera;
	private boolean rotateAroundY = true;
	private ProgressListener listener;

	private final float centerX;
	private final float centerY;
	private final boolean clockwise;

	/**
	 * Creates and initializes a new FlipAnimation
	 */
	public FlipAnimation(float x, float y, boolean clockwise,
			boolean rotateAroundY) {
		super();

		this.rotateAroundY = rotateAroundY;
		this.centerX = x;
		this.centerY = y;
		this.clockwise = clockwise;

		setDuration(800);
	}

	/**
	 * Sets the {@link ProgressListener} to observe the animation.
	 */
	public final void setListener(final ProgressListener progressListener) {
		this.listener = progressListener;
	}

	/**
	 * Called once as an initialization method when applied to a
	 * {@link android.view.View}.
	 */
	@Override
	public final void initialize(final int w, final int h, final int parentw,
			final int parenth) {
		super.initialize(w, h, parentw, parenth);
		// Created here, not in the constructor, so applyTransformation relies on initialize having
		// run first.
		camera = new Camera();
	}

	/**
	 * Called once per frame until the animation is complete.
	 */
	@Override
	protected final void applyTransformation(final float progress,
			final Transformation transformation) {

		if (listener != null)
			listener.onProgress(progress);

		float degrees;

		// Determine the initial angle
		if (clockwise)
			degrees = 0.0F + 180.0F * progress;
		else if (!clockwise)
			degrees = 0.0F + (-180.0F) * progress;
		else
			degrees = 0.0F;

		// Mirror the rotation, so the animation looks the same
		// from both sides.
		if (progress > 0.5F) {
			// Past halfway, shift by 180 so the front face shows again: clockwise 0.75 gives 135,
			// then -45.
			degrees -= 180.0F;
		}

		// Camera zooms during rotation.
		float scale = 0.5F - Math.abs(progress - 0.5F);
		// Depth peaks mid-flip: progress 0.5 gives 0.5 * 310 = 155, and 0 at both ends.
		scale *= 310F;
		final float depthZ = scale;

		final Matrix matrix = transformation.getMatrix();

		// Save/restore keeps each frame's translate and rotate from building up.
		camera.save();

		// Translate along the z-axis
		camera.translate(0.0F, 0.0F, depthZ);

		// Start to rotate around axis
		if (rotateAroundY) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}

		camera.getMatrix(matrix);
		camera.restore();

		// Rotate about (centerX, centerY) rather than the view's top-left.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}

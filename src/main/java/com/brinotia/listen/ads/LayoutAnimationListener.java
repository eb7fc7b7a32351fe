/*
 * Animation listener for a layout's transitions. It disables the layout while an animation runs
 * and re-enables it at the end. A non-null container passed to the constructor is handed to
 * ListenLayout.scheduleDelayedRemove straight away. At animation end, if the layout still holds a
 * timer, that timer is cancelled, the container is hidden, and its removal is posted 50 ms later
 * through DelayedPostTask. A non-zero transition result then starts a short shake.
 */
package com.brinotia.listen.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.brinotia.listen.util.ListenScreenCalc;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Listener implementation for Animation listening of container views.
 */
final class LayoutAnimationListener implements Animation.AnimationListener {
    final ListenLayout layout;
    ViewGroup container;

    public LayoutAnimationListener(ListenLayout layout,
                                   ViewGroup container) {
        this.layout = layout;
        if (container != null) {
            this.container = container;
            ListenLayout.scheduleDelayedRemove(layout, container);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.layout.setEnabled(true);

        if (this.layout.timer != null) {
            this.layout.cancelTimer();
            if (container != null) {
                container.setVisibility(View.GONE);
                // This one-shot Timer cancels itself in finally after the task runs, so its thread
                // ends even if posting throws.
                final Timer timer = new Timer();
                final TimerTask task = new DelayedPostTask(this);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 50);
            }
        }


        Animation animation2 = null;
        Activity activity;

        // A transition of 0 means no follow-up animation; any other value, including unknown ones,
        // gets the same rotation.
        int transition = this.layout.getTransitionResult();

        if (transition != 0) {
            activity = this.layout.activityReference.get();
            // rotate_center
            ViewGroup view = this.layout;
            int width = view.getWidth();
            int height = view.getHeight();
            double density = ListenScreenCalc.getDensity(activity);

            // An unmeasured layout, under 10 px on either side, falls back to a 320 by 50 size
            // converted to pixels with the screen density.
            if (width < 10) {
                width = ListenScreenCalc.convertToScreenPixels(320, density);
            }
            if (height < 10) {
                height = ListenScreenCalc.convertToScreenPixels(50, density);
            }

            switch (transition) {
                case 1:
                    // Rocks from -5 to +5 degrees about the layout's centre at 50 ms per pass. It
                    // repeats 6 times in reverse mode, giving 7 passes in about 350 ms.
                    animation2 = new RotateAnimation(-5.0f, 5.0f, (float) (width / 2), (float) (height / 2));
                    animation2.setRepeatCount(6);
                    animation2.setRepeatMode(Animation.REVERSE);
                    animation2.setDuration(50);
                    break;
                case 2:
                default:
                    animation2 = new RotateAnimation(-5.0f, 5.0f, (float) (width / 2), (float) (height / 2));
                    animation2.setRepeatCount(6);
                    animation2.setRepeatMode(Animation.REVERSE);
                    animation2.setDuration(50);
                    break;
            }
            this.layout.startAnimation(animation2);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The layout stays disabled until onAnimationEnd re-enables it.
        this.layout.setEnabled(false);
    }
}

/*
 * Updates the remaining-time label on each message whose what is 1; VideoProgressThread sends one
 * each second, and other codes are ignored.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.os.Message;
import android.view.View;

        final class VideoCountdownHandler extends Handler {
            private PublicCustomInterstitialAdapter adapter;

            VideoCountdownHandler(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1:
                        // 8 is View.GONE; the label is shown again if an earlier pass hid it.
                        if (this.adapter.videoHint.getVisibility() == 8) {
                            this.adapter.videoHint.setVisibility(View.VISIBLE);
                        }

                        if (this.adapter.videoView.getDuration() > 0) {
                            if (this.adapter.videoView.getDuration() - this.adapter.videoView.getCurrentPosition() >= 0) {
                                // Integer division floors the result to whole seconds: a duration
                                // of 30500 ms at position 12000 gives 18500 / 1000 = 18, shown as
                                // 18 seconds remaining.
                                this.adapter.videoHint.setText("剩余时间:" + (this.adapter.videoView.getDuration() - this.adapter.videoView.getCurrentPosition()) / 1000 + "秒");
                            } else {
                                this.adapter.videoHint.setText("剩余时间:" + 0 + "秒");
                            }
                        } else {
                            // A duration of 0 or less means it is unknown, so the label is hidden
                            // instead of showing a number.
                            this.adapter.videoHint.setVisibility(View.GONE);// 隐藏视频时间显示
                        }
                }

            }
        }

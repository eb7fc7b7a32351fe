/*
 * Captures a string and, when run, passes it to the adapter's playVideo, so the playback start can
 * be posted to run later on a handler or thread.
 */
package com.brinotia.listen.adp.adapters;

        final class AdReportRunnable implements Runnable {
            private PublicCustomInterstitialAdapter adapter;
            private String text;

            public AdReportRunnable(PublicCustomInterstitialAdapter adapter, String text) {
                this.adapter = adapter;
                this.text = text;
            }

            @Override
            public final void run() {
                this.adapter.playVideo(this.text);
            }
        }

/*
 * Defers a call to the adapter's loadHtml with a captured string, so the HTML load can be posted
 * to a handler or thread and run later.
 */
package com.brinotia.listen.adp.adapters;

        final class AdActionRunnable implements Runnable {
            private PublicCustomInterstitialAdapter adapter;
            private String text;

            public AdActionRunnable(PublicCustomInterstitialAdapter adapter, String text) {
                this.adapter = adapter;
                this.text = text;
            }

            @Override
            public final void run() {
                this.adapter.loadHtml(this.text);
            }
        }

/*
 * When run, reports request success through the adapter, but only if the config center's ad type
 * is 128; for every other type it does nothing.
 */
package com.brinotia.listen.adp.adapters;

        final class DelayedShowRunnable implements Runnable {
            private PublicCustomInterstitialAdapter adapter;

            DelayedShowRunnable(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final void run() {
                if (this.adapter.configCenter.getAdType() == 128) {
                    this.adapter.notifyRequestSuccess();
                }
            }
        }

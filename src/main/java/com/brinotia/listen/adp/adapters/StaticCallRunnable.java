/*
 * Runs the adapter class's static downloadFile with two captured strings on whatever thread
 * executes the task; the stored adapter is only copied into a local and is not used by the call.
 */
package com.brinotia.listen.adp.adapters;

        final class StaticCallRunnable implements Runnable {
            private PublicCustomInterstitialAdapter adapter;
            private String firstArg;
            private String secondArg;

            StaticCallRunnable(PublicCustomInterstitialAdapter adapter, String firstArg, String secondArg) {
                this.adapter = adapter;
                // The empty defaults are overwritten right away, so a null argument stays null.
                this.firstArg = "";
                this.secondArg = "";
                this.firstArg = firstArg;
                this.secondArg = secondArg;
            }

            @Override
            public final void run() {
                PublicCustomInterstitialAdapter currentAdapter = this.adapter;
                PublicCustomInterstitialAdapter.downloadFile(this.firstArg, this.secondArg);
            }
        }

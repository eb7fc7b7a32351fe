/*
 * Cancel-button handler that only cancels the dialog; the adapter passed to the constructor is
 * neither kept nor used.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

        final class PublicCustomCancelClickListener implements DialogInterface.OnClickListener {

            PublicCustomCancelClickListener(PublicCustomInterstitialAdapter adapter) {
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }

/*
 * Handles a click on an install prompt. Once the activity is resolved, it starts ListenUtilTool's
 * update service with the ad's install flag, link, app name, package and tracking fields plus the
 * extra list. It then sends the click count, reports the click with the ration type and pauses the
 * adapter.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.DialogInterface;

import com.brinotia.listen.util.ListenUtilTool;

import java.util.List;

        final class InstallDialogClickListener implements DialogInterface.OnClickListener {
            private PublicCustomInterstitialAdapter adapter;
            private List list;

            InstallDialogClickListener(PublicCustomInterstitialAdapter adapter, List list) {
                this.adapter = adapter;
                this.list = list;
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // If the activity can't be resolved, the exception is swallowed and the click does
                // nothing at all, not even counting.
                Activity activity = null;

                try {
                    activity = (Activity) this.adapter.adsMogoConfigInterfaceReference.get().getActivityReference().get();
                } catch (Exception e) {
                    ;
                }

                if (activity != null) {
                    ListenUtilTool.startUpdateService(this.adapter.customAd.promptInstall, this.adapter.customAd.link, this.adapter.customAd.appName, activity, this.adapter.customAd.cpapkg, this.adapter.customAd.cpaiurl, this.adapter.customAd.cparurl,this.adapter.customAd.cpadurl, this.list);
                    this.adapter.sendClickCount();
                    PublicCustomInterstitialAdapter.reportClick(this.adapter, this.adapter.getRation().type);
                    this.adapter.onPause();
                }

            }
        }

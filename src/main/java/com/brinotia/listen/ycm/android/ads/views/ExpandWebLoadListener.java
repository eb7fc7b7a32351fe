/*
 * Runs when the expanded creative has loaded. It moves the expanded view's MRAID state to
 * expanded, then shows it in an ExpandWebDialog or updates the options of a dialog that is already
 * showing, and finally updates the orientation. Without a live Activity it does nothing beyond
 * logging.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;

import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.brinotia.listen.ycm.android.ads.util.EnumUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

final class ExpandWebLoadListener implements AdWebViewLoadedListener
{
    private ExpandCreativeTask task;

    ExpandWebLoadListener(ExpandCreativeTask expandcreativetask)
    {
        task = expandcreativetask;
    }

    @Override
    public final void onWebViewLoadFinished()
    {
        try
        {
            // A dialog needs an Activity context; the thrown exception only jumps to the catch, so
            // nothing is shown and no MRAID error event is fired.
            if(!(task.owner.messageHandler.mContext instanceof Activity))
            {
                LogUtil.addErrorLog("context must instanceof Activity");
                throw new Exception("context must instanceof Activity");
            }
            // A finishing Activity cannot host a new window, so the expand stops here in the same
            // way.
            if(((Activity)task.owner.messageHandler.mContext).isFinishing())
            {
                LogUtil.addErrorLog("mcontext instanceof Activity is finishing");
                throw new Exception("mcontext instanceof Activity is finishing");
            }
            // The state is set before the change event fires, so a creative that reads the state
            // inside its handler sees expanded.
            task.owner.messageHandler.expandedAdView.getMraidInterface().setState(EnumUtil.STATES.expanded);
            task.owner.messageHandler.expandedAdView.getMraidInterface().fireStateChangeEvent(EnumUtil.STATES.expanded);
            // A new dialog is made when none exists or the old one was dismissed; a dialog still
            // showing keeps its content and only takes the new options.
            if(task.owner.messageHandler.exPandDialog == null || !task.owner.messageHandler.exPandDialog.isShowing())
            {
                task.owner.messageHandler.exPandDialog = new ExpandWebDialog(task.owner.messageHandler.mContext, task.owner.messageHandler.expandedAdView, task.owner.dialogOptions);
                task.owner.messageHandler.exPandDialog.setDialogOptions(task.owner.dialogOptions);
                task.owner.messageHandler.exPandDialog.show();
            } else
            {
                task.owner.messageHandler.exPandDialog.setDialogOptions(task.owner.dialogOptions);
            }
            // Orientation is updated in both branches, after the dialog is in place.
            task.owner.messageHandler.updateOrientation();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

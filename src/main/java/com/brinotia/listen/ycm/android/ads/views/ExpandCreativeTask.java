/*
 * Builds the second web view for a two-part MRAID expand, on the owner ExpandTwoPartTask's message
 * handler. It configures the view, loads the given HTML into it, and attaches
 * ExpandWebLoadListener, which shows the view in a dialog once loading finishes. Any failure is
 * logged and reported to the ad as an MRAID expand error.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.os.Build;

import android.view.View;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;

final class ExpandCreativeTask implements Runnable
{
    final ExpandTwoPartTask owner;
    private String html;

    ExpandCreativeTask(ExpandTwoPartTask task, String s)
    {
        owner = task;
        html = s;
    }

    @Override
    public final void run()
    {
        try
        {
            owner.messageHandler.expandedAdView = new AdWebView(owner.messageHandler.mContext);
            owner.messageHandler.expandedAdView.setIssupportMraid(true);
            // Wide viewport is turned on only from SDK level 19 upward; older levels keep it off.
            if(Build.VERSION.SDK_INT < 19)
                owner.messageHandler.expandedAdView.getSettings().setUseWideViewPort(false);
            else
                owner.messageHandler.expandedAdView.getSettings().setUseWideViewPort(true);
            owner.messageHandler.expandedAdView.getSettings().setLoadWithOverviewMode(true);
            // The sizes and custom-close flag travel as strings; AdWebViewClient parses the sizes
            // with Integer.valueOf once the page finishes.
            owner.messageHandler.expandedAdView.setExpandProperties(owner.expandWidth.toString(), owner.expandHeight.toString(), owner.useCustomClose.toString());
            owner.messageHandler.expandedAdView.setVisibility(View.VISIBLE);
            // The expanded view gets a transparent background only when the main ad view is
            // transparent.
            if(owner.messageHandler.mWebView.isServerTransparent())
                owner.messageHandler.expandedAdView.setBackgroundColor(0);
            owner.messageHandler.expandedAdView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // onPageFinished reads this listener both to choose the expanded MRAID state and to
            // report the finished load that opens the dialog.
            owner.messageHandler.expandedAdView.setAdOtherWebLoadedListener(new ExpandWebLoadListener(this));
        }
        catch(Exception e)
        {
            // The error is reported through the main ad's MRAID interface, because the new view
            // may not exist or be usable at this point.
            LogUtil.addErrorLog((new StringBuilder("expandTwoCreative ")).append(e.getMessage()).toString());
            owner.messageHandler.mraidInterface.fireErrorEvent("expand", e.getMessage());
        }
    }
}

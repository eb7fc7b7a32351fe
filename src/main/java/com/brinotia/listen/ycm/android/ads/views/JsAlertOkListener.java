/*
 * Confirms the pending JavaScript alert when the dialog's button is clicked, which lets the page's
 * alert call return; the chrome client argument is not kept.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements android.content.DialogInterface.OnClickListener
{
    private JsResult result;

    JsAlertOkListener(AdWebChromeClient adwebchromeclient, JsResult jsresult)
    {
        result = jsresult;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        result.confirm();
    }
}

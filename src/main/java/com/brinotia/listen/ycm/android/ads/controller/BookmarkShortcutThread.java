/*
 * Builds a home-screen shortcut off the calling thread. It parses JSON text for the title, icon
 * and url keys, downloads the icon over HTTP into a bitmap, and broadcasts the launcher's
 * install-shortcut action with a browsable intent for the URL. Any failure in parsing, download or
 * broadcast is caught as a whole and logged, so in that case no shortcut is made.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brinotia.listen.ycm.android.ads.util.HttpUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 书签添加
 * 
 */
final class BookmarkShortcutThread extends Thread {

    private AdBaseController oController;
    private String jsonText;

    BookmarkShortcutThread(AdBaseController controller, String text) {
        this.oController = controller;
        this.jsonText = text;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        String title = null;
        String iconUrl = null;
        String urlTxt = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonText);

            title = Utils.getJsonValue(jsonObject, "title");
            iconUrl = Utils.getJsonValue(jsonObject, "icon");// 图标
            urlTxt = Utils.getJsonValue(jsonObject, "url");

            // This is a blocking network read, which is kept off the main thread by running inside
            // this Thread.
            inputStream = HttpUtil.requestGet(iconUrl);
            bitmap = Utils.convertStreamToBitmap(inputStream);// 将图片转换为对象

            Uri uri = Uri.parse(urlTxt);

            Intent installShortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式的标题
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            // 快捷方式的图标
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            // 快捷方式的动作
            Intent intent = new Intent();
            // The inner intent sets no action, only the browsable category and the URL as data.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setData(uri);
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            // The broadcast goes out through the controller's context, which must still be valid
            // when the download finishes.
            oController.mContext.sendBroadcast(installShortcutIntent);
        } catch (Exception e) {
                LogUtil.addErrorLog("addbaseBookmark error:"+e.toString());
        }
    }
}

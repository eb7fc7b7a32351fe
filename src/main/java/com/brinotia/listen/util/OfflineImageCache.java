/*
 * Mirrors a server-supplied list of ad images into a folder per ad type and app on external
 * storage, and reads them back as data URIs. refreshCache clears leftover .tmp files, then
 * requestCacheList fetches the list and parses it with parseCacheBeans. It prunes or wipes local
 * files and queues one ImageDownloadTask per entry, which calls downloadImageIfAbsent and then
 * loadImageContent. Every cached file is named by the MD5 of image URL plus ad id, and
 * getImageContent and deleteStaleImages rebuild the same key. The static wifiDownloadFlag, set
 * from each parsed response, gates downloads.
 */
package com.brinotia.listen.util;

import android.app.Activity;
import android.os.Environment;

import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.encryption.EtmobBase64;
import com.brinotia.listen.encryption.MD5;
import com.brinotia.listen.model.obj.OfflineCacheBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OfflineImageCache {
    /**
     * The %s becomes the ad type number and the app id is appended, so ad type 3 and app id abc
     * give the external storage path plus /3/abc.
     */
    private static String cachePathFormat = Environment.getExternalStorageDirectory() + "/Mogo/%s/";
    private DelayedTaskExecutor executor = new DelayedTaskExecutor();
    /**
     * Shared by every instance and read on pool threads; a value of 0 limits downloads to network
     * type "2".
     */
    private static int wifiDownloadFlag = 0;

    /**
     * Returns null, so the caller keeps the cache as it is, when downloads are restricted on this
     * network or when any step throws. That includes a single adlist entry missing adid or imgurl.
     * An empty adlist yields an empty list.
     */
    private static List<OfflineCacheBean> parseCacheBeans(Activity paramActivity, String cacheList) {
        List<OfflineCacheBean> localCache = new ArrayList<OfflineCacheBean>();

        try {
            String networkType = GetUserInfo.getNetworkType(paramActivity);
            JSONObject jsonObject = new JSONObject(cacheList);
            // Stored before the network check, so the flag is updated even when this call returns
            // null.
            wifiDownloadFlag = jsonObject.getInt("wifidownload");
            if (wifiDownloadFlag == 0 && !networkType.equals("2")) {// not on wifi, download only allowed over wifi
                L.d("AdsMOGO SDK", "wifidownload == 0,Only WiFi Download");
                return null;
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("adlist");

                for (int i = 0; i < jsonArray.length(); i++) {
                    OfflineCacheBean offlineCacheBean = new OfflineCacheBean();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    offlineCacheBean.setAdid(jsonObject1.getString("adid"));
                    offlineCacheBean.setImgurl(jsonObject1.getString("imgurl"));
                    localCache.add(offlineCacheBean);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return localCache;
    }

    /**
     * Lists every entry name in the folder, including .tmp files and subfolders. A missing folder
     * gives an empty list.
     */
    private static List<String> getLocalImageList(String paramString, int paramInt) {
        ArrayList localArrayList = new ArrayList();
        L.i("AdsMOGO SDK", "getLocalImageContentList start appId :" + paramString);
        try {
            File localFile = new File(String.format(cachePathFormat, new Object[]{Integer.valueOf(paramInt)})
                    + paramString);
            if ((localFile.exists()) && (localFile.isDirectory())) {
                String[] arrayOfString = localFile.list();

                for (int i = 0; i < arrayOfString.length; i++) {
                    localArrayList.add(arrayOfString[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("AdsMOGO SDK", "getLocalImageContentList fail:" + e.getMessage());
        }

        return localArrayList;
    }

    /**
     * Rebuilds the file name from the image URL plus the ad id. Returns the bytes as a Base64 data
     * URI labelled image/jpeg, or null when the file is absent or reading fails. Only the final
     * name is looked up, so an image still being written as .tmp is not returned.
     */
    public static String getImageContent(int paramInt, String paramString1,
                                    String paramString2, String adid) {
        String str1 = null;
        FileInputStream bin = null;
        String fileName;
        File localFile;
        try {
            fileName = MD5.MD5Encode(paramString2 + adid);
            localFile = new File(String.format(cachePathFormat,
                    new Object[]{Integer.valueOf(paramInt)}) + paramString1, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            L.i("AdsMOGO SDK", "getImageContent fail msg :" + e.getMessage());
            return str1;
        }
        try {
            if (!localFile.exists()) {
                L.i("AdsMOGO SDK", "getImageContent not find fileName is " + fileName);
                return str1;
            }

            bin = new FileInputStream(localFile);
            BufferedInputStream buf = new BufferedInputStream(bin);

            byte[] readBytes = new byte[1024];
            ByteArrayOutputStream readOut = new ByteArrayOutputStream();
            int readSuccess;
            while ((readSuccess = buf.read(readBytes)) != -1) {
                readOut.write(readBytes, 0, readSuccess);
            }
            readOut.flush();
            readOut.close();

            return "data:image/jpeg;base64," + EtmobBase64.encodeToString(readOut.toByteArray(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("AdsMOGO SDK", "getImageContent fail msg :" + e.getMessage());
        } finally {
            try {
                if (bin != null) {
                    bin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str1;
    }

    /**
     * Checks the network gate again on the pool thread, since the network may have changed after
     * the list was parsed. Only an absent final file triggers loadImageContent, so an image
     * already cached under the same URL and ad id is not fetched again. Errors are swallowed.
     */
    public static void downloadImageIfAbsent(Activity activity, int adType, String appId, String imgUrl, String adid) {
        try {
            String str = GetUserInfo.getNetworkType(activity);
            if (wifiDownloadFlag == 0 && !str.equals("2")) {
                L.d("AdsMOGO SDK", "wifidownload == 0,Only WiFi Download");
            } else {
                String fileName = MD5.MD5Encode(imgUrl + adid);
                File localFile = new File(String.format(cachePathFormat, Integer.valueOf(adType)) + appId,
                        fileName);
                if (!localFile.exists()) {
                    loadImageContent(adType, appId, imgUrl, fileName);
                    return;
                }
                L.d("AdsMOGO SDK", localFile.getAbsolutePath() + "local  exists, not to download" );
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty folder. It is used to drop the
     * app's whole folder when the server list is empty.
     */
    private void deleteRecursively(File paramFile) {
        try {
            if (paramFile.isFile()) {
                paramFile.delete();
                return;
            }
            if (paramFile.isDirectory()) {
                File[] arrayOfFile = paramFile.listFiles();
                if ((arrayOfFile == null) || (arrayOfFile.length == 0L)) {
                    paramFile.delete();
                    return;
                }

                for (int i = 0; i < arrayOfFile.length; i++) {
                    File localFile = arrayOfFile[i];
                    deleteRecursively(localFile);
                }
                boolean flag = paramFile.delete();
                L.d("AdsMOGO SDK", "server is null, delete all cache: " + flag);
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Deletes each local file whose name matches no entry's MD5 of image URL plus ad id. Leftover
     * .tmp names never equal a bare hash, so they go too. Subfolders are only logged.
     */
    private void deleteStaleImages(String appId, List<OfflineCacheBean> list, int paramInt) {
        List<String> localCache = getLocalImageList(appId, paramInt);
        if (list != null) {
            for (int i = 0; i < localCache.size(); i++) {
                boolean flag = false;
                for (int j = 0; j < list.size(); j++) {
                    OfflineCacheBean localOfflineCacheBean = list.get(j);
                    String str2 = MD5.MD5Encode(localOfflineCacheBean.getImgurl() + localOfflineCacheBean.getAdid());
                    if (((String) localCache.get(i)).equals(str2)) {
                        flag = true;
                    }
                }

                if (!flag) {
                    String str1 = (String) localCache.get(i);
                    try {
                        File localFile = new File(
                                String.format(cachePathFormat, Integer.valueOf(paramInt)) + appId,
                                str1);
                        if ((localFile.exists()) && (localFile.isFile())) {
                            boolean del = localFile.delete();
                            L.i("AdsMOGO SDK", "deleteImageContent file :" +localFile.getName()+ "," + del);
                        } else {
                            L.e("AdsMOGO SDK", "deleteImageContent no file :" + localFile);
                        }
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes to fileName.tmp and renames it to fileName only after the whole body is copied, so
     * readers of the final name never see a partial image. An existing .tmp counts as a download
     * in progress and is left alone. Otherwise the finally block closes everything and deletes any
     * .tmp still present.
     */
    private static void loadImageContent(int imgId, String appId, String imgUrl, String fileName) {
        File localFile = null;
        BufferedOutputStream out = null;
        boolean success = false;
        boolean isExist = false;
        HttpURLConnection hurl = null;
        InputStream in = null;
        L.i("AdsMOGO SDK", "loadImageContent start");
        try {
            String basePath = String.format(cachePathFormat, new Object[]{Integer.valueOf(imgId)});
            localFile = new File(basePath + appId, fileName + ".tmp");
            if (!localFile.exists()) {
                // FileOutputStream cannot create missing folders, so the ad type and app folders
                // are made first.
                if (!localFile.getParentFile().exists()) {
                    localFile.getParentFile().mkdirs();
                }
                hurl = (HttpURLConnection) new URL(imgUrl).openConnection();

                out = new BufferedOutputStream(new FileOutputStream(localFile));

                in = hurl.getInputStream();
                byte[] buffer = new byte[4096];
                int n = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                hurl.disconnect();

                out.flush();
                success = localFile.renameTo(new File(basePath + appId, fileName));
                L.i("AdsMOGO SDK", "loadImageContent Image success " + success
                        + ",.tmp isExist :" + localFile.exists());
            } else {
                L.i("AdsMOGO SDK", "loadImageContent file is exist fileName is "
                        + fileName + ".tmp");
                isExist = true;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "loadImageContent fail :" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    L.i("AdsMOGO SDK", "loadImageContent :" + e.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    L.i("AdsMOGO SDK", "loadImageContent :" + e.getMessage());
                }
            }
            if (hurl != null) {
                hurl.disconnect();
            }
            if (!success && !isExist) {
                L.i("AdsMOGO SDK", "loadImageContent Image fail file:" + localFile.getName());
            }
            // Removes the .tmp after a failed transfer or a failed rename, but never one that
            // another download was found to own.
            if (!(isExist || localFile == null) && localFile.exists()) {
                boolean del = localFile.delete();
                L.i("AdsMOGO SDK", "loadImageContent del temp :" + localFile.getName() + "," + del);
            }
        }
    }

    private void requestCacheList(String appId, Activity activity, int adType, int width, int height, int adTypeReq) {
        try {
            String networkType = GetUserInfo.getNetworkType(activity);
            double density = ListenScreenCalc.getDensity(activity);
            Random localRandom = new Random();
            // The host is "cfg." plus getSecondDomain's value plus one getThirdDomains entry
            // picked at random. With three entries, nextInt returning 7 picks index 7 % 3 = 1.
            String cacheUrl = "http://cfg." + ListenRequestDomain.getSecondDomain()
                    + (String) ListenRequestDomain.getThirdDomains().get(
                    Math.abs(localRandom.nextInt()) % ListenRequestDomain.getThirdDomains().size())
                    + String.format("/addownload?appid=%s&adtype=%s&platform=2&country=%s" +
                                    "&networktype=%s&density=%s&sdkver=%s&uuid=%s&w=%s&h=%s&adtypeReq=%s&utdid=%s",
                            appId, Integer.valueOf(adType),
                            CountryCodeHelper.getCountryCode(activity), networkType,
                            Double.valueOf(density), Integer.valueOf(337),
                            GetUserInfo.getDeviceID(activity), Integer.valueOf(width), Integer.valueOf(height),
                            Integer.valueOf(adTypeReq),
                            GetUserInfo.getUtdid(activity));
            L.i("AdsMOGO SDK", "请求服务获取缓存列表 " + cacheUrl);
            String reqResult = new ListenNetWorkHelper().getContentByGetType(cacheUrl);
            L.i("AdsMOGO SDK", "服务获取缓存列表返回 " + reqResult);

            List<OfflineCacheBean> parseList = parseCacheBeans(activity, reqResult);
            // Null means downloads are restricted or the response was unusable, so existing files
            // are kept and nothing is queued.
            if (parseList == null) {
                return;
            }
            // A non-empty list prunes files the server no longer lists; an empty one removes the
            // app's whole folder for this ad type.
            if (parseList.size() > 0) {
                deleteStaleImages(appId, parseList, adType);
            } else {
                deleteRecursively(new File(String.format(cachePathFormat, Integer.valueOf(adType)) + appId));
            }

            for (int i = 0; i < parseList.size(); i++) {
                OfflineCacheBean offlineCacheBean = parseList.get(i);
                // Each image is its own task, so up to four download at once. The returned failure
                // flag is ignored.
                executor.schedule(new ImageDownloadTask(this, activity, adType, appId, offlineCacheBean.getImgurl(), offlineCacheBean.getAdid()),
                        0, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * paramString is the app id and paramInt1 the ad type; together they pick the folder.
     * paramInt2 to paramInt4 are sent as the request's w, h and adtypeReq. The request runs on the
     * calling thread.
     */
    public final void refreshCache(String paramString, Activity paramActivity, int paramInt1,
                                   int paramInt2, int paramInt3, int paramInt4) {
        try {
            // A .tmp left by an interrupted run would make loadImageContent treat that image as
            // still downloading on every later refresh. A missing folder makes listFiles return
            // null; that exception is ignored and the request still goes out.
            File file = new File(String.format(cachePathFormat, Integer.valueOf(paramInt1)) + paramString);// delete leftover tmp files
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().endsWith(".tmp")) {
                    files[i].delete();
                }
            }
        } catch (Exception localException) {
        }
        requestCacheList(paramString, paramActivity, paramInt1, paramInt2, paramInt3, paramInt4);
    }
}

/*
 * Performs blocking HTTP GET and POST requests with a connection and socket timeout of timeoutMs,
 * 30000 ms by default. The public requestContent and requestStatusCode wrap a URL in an HttpGet
 * and pass it to a private method. That method runs execute, which creates a fresh client and
 * stores it in the shared httpClient field. It then reads the response and shuts that client's
 * connection manager down. These methods are synchronized because they share httpClient. post
 * builds its own local client instead.
 */
package com.brinotia.listen.natives.config;

import com.brinotia.listen.natives.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class HttpRequester
{
  private HttpClient httpClient;
  private int timeoutMs = 30000;

  public HttpRequester()
  {
  }

  public HttpRequester(int paramInt)
  {
    this.timeoutMs = paramInt;
  }

  /**
   * Each call creates a new client rather than reusing one, so the timeout in force is always the
   * current timeoutMs. Returns null when any exception occurs, for example a timeout or an unknown
   * host.
   */
  private synchronized HttpResponse execute(HttpGet paramHttpGet) {
    HttpResponse localHttpResponse = null;
    try {
      L.i("AdsMOGO SDK", "HttpResponse time out:" + this.timeoutMs);
      BasicHttpParams localBasicHttpParams = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, this.timeoutMs);
      HttpConnectionParams.setSoTimeout(localBasicHttpParams, this.timeoutMs);
      // Kept in the field, not a local, so the caller can shut it down after reading the response.
      this.httpClient = new DefaultHttpClient(localBasicHttpParams);
      localHttpResponse = this.httpClient.execute(paramHttpGet);
    } catch (Exception localException) {
      L.e("AdsMOGO SDK", "Exception in ExecuteGetType", localException);
    }
    return localHttpResponse;
  }

  /**
   * Returns the HTTP status code, or -1 when no response was obtained.
   */
  private synchronized int getStatusCode2(HttpGet paramString) {
    int i = -1;
    try {
      HttpResponse localHttpResponse = execute(paramString);
      if (localHttpResponse != null) {
        i = localHttpResponse.getStatusLine().getStatusCode();
      }

      // The client is assigned before the request runs, so it is shut down even when execute
      // failed and returned null.
      if (this.httpClient != null) {
        ClientConnectionManager localClientConnectionManager = this.httpClient.getConnectionManager();
        localClientConnectionManager.shutdown();
        this.httpClient = null;
      }
    } catch (Exception localException) {
      L.e("AdsMOGO SDK", "getStatusCodeByGetType error", localException);
    }
    return i;
  }

  /**
   * Returns the body decoded as UTF-8 only for status 200; any other status, a missing response or
   * a read error yields null.
   */
  private synchronized String getContent(HttpGet paramHttpGet) {
    String str = null;
    try {
      HttpResponse localHttpResponse = execute(paramHttpGet);
      if ((localHttpResponse != null) && (localHttpResponse.getStatusLine().getStatusCode() == 200)) {
        L.i("AdsMOGO SDK", "HttpGet StatusCode is  200 ");
        str = EntityUtils.toString(localHttpResponse.getEntity(), "UTF-8");
      } else {
        L.i("AdsMOGO SDK", "HttpGet StatusCode is not 200 ");
      }
    } catch (Exception localException1) {
      L.i("AdsMOGO SDK", "Exception in getContentByGetType " + localException1);
    }
    // Separate try block so the client is shut down even when reading the body threw.
    try {
      if (this.httpClient != null) {
        ClientConnectionManager localClientConnectionManager2 = this.httpClient.getConnectionManager();
        localClientConnectionManager2.shutdown();
        this.httpClient = null;
      }
    } catch (Exception localException4) {
      L.e("AdsMOGO SDK", "httpClient shutdown :" + localException4);
    }
    return str;
  }

  public final int requestStatusCode(String paramString)
  {
    HttpGet localHttpGet = new HttpGet(paramString);
    return getStatusCode2(localHttpGet);
  }

  /**
   * The response status is only logged; callers get no indication of success or failure.
   */
  public final void post(String paramString, byte[] paramArrayOfByte) {
    BasicHttpParams localBasicHttpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, this.timeoutMs);
    HttpConnectionParams.setSoTimeout(localBasicHttpParams, this.timeoutMs);
    HttpClient localHttpClient = new DefaultHttpClient(localBasicHttpParams);
    HttpPost localHttpPost = new HttpPost(paramString);
    try {
      ByteArrayEntity localByteArrayEntity = new ByteArrayEntity(paramArrayOfByte);
      localByteArrayEntity.setContentType("application/octet-stream");
      localHttpPost.setEntity(localByteArrayEntity);
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpPost);
      if (localHttpResponse.getStatusLine().getStatusCode() == 200)
        L.d("AdsMOGO SDK", "executePostType success ! StatusCode :" + localHttpResponse.getStatusLine().getStatusCode());
      else
        L.e("AdsMOGO SDK", " executePostType failure StatusCode :" + localHttpResponse.getStatusLine().getStatusCode());
    } catch (Exception localException) {
      L.e("AdsMOGO SDK", "executePostType  err:" + localException);
    } finally {
      // Runs whether or not execute threw, so the local client's connections are always released.
      localHttpClient.getConnectionManager().shutdown();
    }
  }

  public final String requestContent(String paramString)
  {
    HttpGet localHttpGet = new HttpGet(paramString);
    return getContent(localHttpGet);
  }
}

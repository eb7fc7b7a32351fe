/*
 * Receives an image size from page JavaScript and, when it is large enough, stores it on the
 * shared adapter as banner dimensions scaled by the adapter's density.
 */
package com.brinotia.listen.adp.adapters;

import android.webkit.JavascriptInterface;

import com.brinotia.listen.util.ListenScreenCalc;

public final class MojivaJavaScriptInterface
{
  final MojivaAdapter adapter;
  
  public MojivaJavaScriptInterface(MojivaAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @JavascriptInterface
  public final void adsmogoGetImageSize(int width, int height)
  {
    // Smaller sizes leave the earlier banner dimensions unchanged, so 320x50 is stored but 180x50
    // is ignored.
    if ((width >= 200) && (height >= 40))
    {
      this.adapter.bannerHeight = ListenScreenCalc.convertToScreenPixels(height, this.adapter.density);
      this.adapter.bannerWidth = ListenScreenCalc.convertToScreenPixels(width, this.adapter.density);
    }
  }
}

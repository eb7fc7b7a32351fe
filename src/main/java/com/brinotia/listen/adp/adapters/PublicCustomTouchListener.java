/*
 * Counts a click on every press of the ad view and returns false, so the touch still reaches the
 * view's own handling.
 */
package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class PublicCustomTouchListener
  implements View.OnTouchListener
{
  private PublicCustomAdapter ad;

  PublicCustomTouchListener(PublicCustomAdapter ListenCustomAdapter)
  {
    this.ad = ListenCustomAdapter;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.ad.sendCountClick();
    }
    return false;
  }
}

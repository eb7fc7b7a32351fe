package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a click to the adapter on each press-down event. It returns false,
 * leaving the event unconsumed so the view still handles the touch itself.
 */
final class BeiJingTouchListener implements View.OnTouchListener
{
  private BeiJingMobileApiAdapter adapter;

  BeiJingTouchListener(BeiJingMobileApiAdapter paramBeiJingMobileApiAdapter) {
  	this.adapter = paramBeiJingMobileApiAdapter;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) { 
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
    	adapter.reportClick();
    }
    return false;
  }
}

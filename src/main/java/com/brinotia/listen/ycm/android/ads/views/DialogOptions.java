/*
 * Nullable options read by ExpandWebDialog; a null field counts as not set.
 */
package com.brinotia.listen.ycm.android.ads.views;

public class DialogOptions {
    Integer backgroundColor = null;
    Integer height = null;
    Integer width = null;
    Boolean customClose = null;
    Boolean noClose = null;
    Runnable dismissRunnable = null;
}

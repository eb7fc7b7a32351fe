/*
 * Public string constants, each equal to its own name in lower case, so ICON_URL is "icon_url".
 * The class holds no other state, and its constructor only calls super.
 */
package com.brinotia.listen.natives;

public class ListenNativeKey {
    public static final String DESCRIPTION = "description";
    public static final String ICON_HEIGHT = "icon_height";
    public static final String ICON_URL = "icon_url";
    public static final String ICON_WIDTH = "icon_width";
    public static final String IMAGE_HEIGHT = "image_height";
    public static final String IMAGE_URL = "image_url";
    public static final String IMAGE_WIDTH = "image_width";
    public static final String LATYPE = "latype";
    public static final String LINK = "link";
    public static final String RATING = "rating";
    public static final String RATION_NAME = "ration_name";
    public static final String TITLE = "title";

    public ListenNativeKey() {
        super();
    }
}

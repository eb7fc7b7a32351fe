package com.brinotia.listen.util;

import java.util.Date;

public class DateUtils {

    /** Returns null for a null date. */
    public static String dateToString(Date date) {
        if (date == null) {
            return null;
        }
        synchronized (Constant.URL_FORMAT) {
            return Constant.URL_FORMAT.format(date);
        }
    }
}

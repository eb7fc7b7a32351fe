package com.brinotia.listen.util;

import java.util.Date;

public class DateUtils {

    public static String dateToString(Date date) {
        return Constant.URL_FORMAT.format(date);
    }
}

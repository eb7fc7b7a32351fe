package com.brinotia.listen.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Constant {

    /** The form of the times kept in the database. */
    public static final DateFormat URL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}

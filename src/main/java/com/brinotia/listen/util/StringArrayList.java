/*
 * ArrayList filled in order with every element of the given array, null entries included; a null
 * array throws.
 */
package com.brinotia.listen.util;

import java.io.Serializable;
import java.util.ArrayList;

final class StringArrayList extends ArrayList<String> implements Serializable {
    public StringArrayList(String[] paramArrayOfString) {
        int i = paramArrayOfString.length;
        for (int j = 0; j < i; j++) {
            String str = paramArrayOfString[j];
            add(str);
        }
    }

}

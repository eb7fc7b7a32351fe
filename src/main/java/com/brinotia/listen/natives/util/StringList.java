/*
 * Builds an ArrayList of the given strings, keeping their order; a null array throws.
 */
package com.brinotia.listen.natives.util;

import java.io.Serializable;
import java.util.ArrayList;

final class StringList extends ArrayList<String>
  implements Serializable
{
    public StringList(String[] array)
    {
      for (String str : array)
        add(str);
    }
}

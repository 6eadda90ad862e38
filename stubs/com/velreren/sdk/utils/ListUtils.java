// Stand-in for the host app's utilities (com.velreren.sdk.utils): list helpers.
package com.velreren.sdk.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The size of list; 0 for null. */
    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }
}

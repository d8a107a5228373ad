/*
 * Compares two lists as sets of elements: two nulls are equal, one null is not, and order and
 * duplicates are ignored.
 */
package com.lorsatia.app.framework.utils;

import java.util.List;

public class ListUtils {

    public static boolean areListsEqual(List list1, List list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        // Example: [a, a, b] and [b, a] count as equal.
        return list1.containsAll(list2) && list2.containsAll(list1);
    }
}

// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.util;

import java.util.Collection;

public class ArrayUtil {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }

    public static boolean notEmpty(Collection<?> coll) {
        return !isEmpty(coll);
    }
}

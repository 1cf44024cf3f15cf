// Stands in for the outside base framework; written from this project's callers.
package com.melnelor.bdf.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }
}

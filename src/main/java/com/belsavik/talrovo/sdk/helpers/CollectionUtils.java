/*
 * Tells whether a collection is null or has no elements, so callers need no separate null check.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Collection;

import javax.annotation.Nullable;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isNullOrEmpty(@Nullable final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

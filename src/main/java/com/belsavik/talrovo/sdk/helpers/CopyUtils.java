package com.belsavik.talrovo.sdk.helpers;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Copies of mutable values, so a model's fields can't be changed through what it was given or gives.
 */
public final class CopyUtils {

    private CopyUtils() {
    }

    @Nonnull
    public static Date copyOf(@Nonnull final Date date) {
        return new Date(date.getTime());
    }

    @Nonnull
    public static <T> List<T> copyOf(@Nonnull final List<T> list) {
        return ImmutableLists.copyOf(list);
    }
}

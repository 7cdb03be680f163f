package com.belsavik.talrovo.sdk.helpers;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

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

    @Nullable
    public static Date nullableCopyOf(@Nullable final Date date) {
        return date == null ? null : copyOf(date);
    }

    @Nonnull
    public static <T> List<T> copyOf(@Nonnull final List<T> list) {
        return ImmutableLists.copyOf(list);
    }
}

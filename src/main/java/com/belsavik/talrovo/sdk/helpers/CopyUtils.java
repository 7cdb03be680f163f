package com.belsavik.talrovo.sdk.helpers;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defensive copies of mutable values models hand out.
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
}

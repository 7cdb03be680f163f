package com.belsavik.talrovo.sdk.helpers;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(@Nullable final String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable final String string) {
        return !isEmpty(string);
    }

    /**
     * "" for null, the string itself otherwise.
     */
    @Nonnull
    public static String getNonNullString(@Nullable final String string) {
        return string == null ? "" : string;
    }

    /**
     * Null for null or "", the string itself otherwise.
     */
    @Nullable
    public static String getNonEmptyOrNull(@Nullable final String string) {
        return isEmpty(string) ? null : string;
    }

    /**
     * The parts joined by the delimiter: "," and ["A", "B"] give "A,B".
     */
    @Nonnull
    public static String join(@Nonnull final String delimiter, @Nonnull final Iterable<String> parts) {
        return String.join(delimiter, parts);
    }
}

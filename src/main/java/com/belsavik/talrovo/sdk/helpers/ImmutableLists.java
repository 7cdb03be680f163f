package com.belsavik.talrovo.sdk.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Unmodifiable copies of lists, so a model's lists can't change after it is built.
 */
public final class ImmutableLists {

    private ImmutableLists() {
    }

    @Nonnull
    public static <T> List<T> copyOf(@Nonnull final Collection<? extends T> collection) {
        return Collections.unmodifiableList(new ArrayList<>(collection));
    }

    @Nullable
    public static <T> List<T> nullableCopyOf(@Nullable final Collection<? extends T> collection) {
        return collection == null ? null : copyOf(collection);
    }
}

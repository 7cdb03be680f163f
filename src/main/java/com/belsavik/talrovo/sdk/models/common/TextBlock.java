/*
 * Immutable pair of an optional title and a required text, with value equality, so two blocks with
 * the same title and text compare equal and hash alike.
 */
package com.belsavik.talrovo.sdk.models.common;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A piece of text to show, with an optional title.
 */
public class TextBlock {

    @Nullable
    private final String title;
    @Nonnull
    private final String text;

    public TextBlock(@Nullable final String title, @Nonnull final String text) {
        this.title = title;
        this.text = text;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nonnull
    public String getText() {
        return text;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TextBlock textBlock = (TextBlock) o;
        // A null title matches only another null title. The text is dereferenced directly, so a
        // null text breaks the non-null contract and makes equals throw.
        return Objects.equals(title, textBlock.title) && text.equals(textBlock.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, text);
    }
}

/*
 * Gives the JVM's default locale, read again on each call so a changed default shows at once.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * The device's current locale.
 */
public class LocaleProvider {

    @Nonnull
    public Locale getLocale() {
        return Locale.getDefault();
    }
}

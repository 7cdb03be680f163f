/*
 * Fixed folder names passed as the folder argument of the file store, one per kind of data; no
 * instance can be made.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * The folders the SDK keeps its files in.
 */
public final class Folder {

    private Folder() {
    }

    @Nonnull
    public static String getAccountFolderName() {
        return "account";
    }

    @Nonnull
    public static String getBrandDataFolderName() {
        return "brand_data";
    }

    @Nonnull
    public static String getTicketsFolderName() {
        return "tickets";
    }
}

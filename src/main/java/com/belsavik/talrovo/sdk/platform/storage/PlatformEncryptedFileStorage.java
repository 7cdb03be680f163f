package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * The SDK's private file store. A file that does not exist reads as a success holding null.
 */
public interface PlatformEncryptedFileStorage {

    @Nonnull
    Result<byte[]> getFileContents(@Nonnull String folder, @Nonnull String fileName);

    @Nonnull
    Result<Void> saveFileContents(@Nonnull String folder, @Nonnull String fileName, @Nonnull byte[] contents);

    @Nonnull
    Result<Void> deleteFile(@Nonnull String folder, @Nonnull String fileName);
}

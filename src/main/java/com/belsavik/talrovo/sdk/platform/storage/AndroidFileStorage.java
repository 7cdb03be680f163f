/*
 * Maps a folder and file name to root/folder/fileName and reads, writes or deletes that file with
 * java.nio Files. Any IOException becomes an Error with the storage domain and code 100.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.Error;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.annotation.Nonnull;

/**
 * Keeps the SDK's files under one directory of the app's private storage, a folder each.
 */
public class AndroidFileStorage implements PlatformEncryptedFileStorage {

    /**
     * Package-private so that AndroidLogStorage reports its IO failures with the same domain and
     * code.
     */
    static final String STORAGE_ERROR_DOMAIN = "platform.storage";
    static final int CODE_IO_FAILED = 100;

    @Nonnull
    private final File root;

    public AndroidFileStorage(@Nonnull final File root) {
        this.root = root;
    }

    @Nonnull
    @Override
    public Result<byte[]> getFileContents(@Nonnull final String folder, @Nonnull final String fileName) {
        final File file = new File(new File(root, folder), fileName);
        // A missing file is not an error: it reads as a success holding null, as the file-store
        // contract requires.
        if (!file.exists()) {
            return Result.success(null);
        }
        try {
            return Result.success(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Result.failure(new Error(STORAGE_ERROR_DOMAIN, CODE_IO_FAILED, e.getMessage()));
        }
    }

    @Nonnull
    @Override
    public Result<Void> saveFileContents(
            @Nonnull final String folder,
            @Nonnull final String fileName,
            @Nonnull final byte[] contents
    ) {
        final File directory = new File(root, folder);
        try {
            // The folder is created on the first save; Files.write then creates the file or
            // truncates an existing one.
            Files.createDirectories(directory.toPath());
            Files.write(new File(directory, fileName).toPath(), contents);
            return Result.success(null);
        } catch (IOException e) {
            return Result.failure(new Error(STORAGE_ERROR_DOMAIN, CODE_IO_FAILED, e.getMessage()));
        }
    }

    @Nonnull
    @Override
    public Result<Void> deleteFile(@Nonnull final String folder, @Nonnull final String fileName) {
        try {
            // Deleting a file that does not exist still succeeds.
            Files.deleteIfExists(new File(new File(root, folder), fileName).toPath());
            return Result.success(null);
        } catch (IOException e) {
            return Result.failure(new Error(STORAGE_ERROR_DOMAIN, CODE_IO_FAILED, e.getMessage()));
        }
    }
}

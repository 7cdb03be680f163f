/*
 * Callers take a batch, upload its lines, then delete it or reinstate it by the absolute path the
 * take returned. Every IOException becomes an Error with AndroidFileStorage's domain and code.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.models.logging.LogStorageResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * {@link PlatformLogStorage} in one directory: new lines are appended to {@code current.log}, which
 * becomes a batch ({@code <number>.batch}) when it is taken with no older batch waiting. A taken
 * batch is renamed {@code .taken} until it is deleted or reinstated.
 */
public class AndroidLogStorage implements PlatformLogStorage {

    private static final String CURRENT = "current.log";
    private static final String BATCH = ".batch";
    private static final String TAKEN = ".taken";

    @Nonnull
    private final File directory;

    public AndroidLogStorage(@Nonnull final File directory) {
        this.directory = directory;
    }

    @Nonnull
    @Override
    public Result<Void> saveLogs(@Nonnull final List<String> logs) {
        // An empty list succeeds without touching the disk, so no empty current.log is created.
        if (logs.isEmpty()) {
            return Result.success(null);
        }
        try {
            Files.createDirectories(directory.toPath());
            // Each string becomes one UTF-8 line; CREATE with APPEND makes the file on first use
            // and adds to it afterwards.
            Files.write(new File(directory, CURRENT).toPath(), logs, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return Result.success(null);
        } catch (IOException e) {
            return failure(e);
        }
    }

    @Nonnull
    @Override
    public Result<LogStorageResponse> takeOldestLogs() {
        File[] batches = directory.listFiles((dir, name) -> name.endsWith(BATCH));
        // listFiles gives null when the directory does not exist yet, i.e. nothing was ever saved,
        // which counts as no batch.
        if (batches == null) {
            return Result.success(null);
        }
        if (batches.length == 0) {
            final File current = new File(directory, CURRENT);
            final File batch = newBatchFile();
            // The rename fails when there is no current.log, so an empty store answers a success
            // holding null; after a rename, the next save starts a fresh current.log.
            if (!current.renameTo(batch)) {
                return Result.success(null);
            }
            batches = new File[]{batch};
        }
        // batches is never empty here, so get() has a value; given 0000000000000000123.batch and
        // 0000000000000000456.batch, the first is taken.
        final File oldest = Arrays.stream(batches).min(Comparator.comparing(File::getName)).get();
        // The .taken name keeps the number, so reinstating puts the batch back in its place in the
        // order.
        final File taken = new File(directory, oldest.getName().replace(BATCH, TAKEN));
        try {
            Files.move(oldest.toPath(), taken.toPath());
            return Result.success(new LogStorageResponse(
                    taken.getAbsolutePath(),
                    Files.readAllLines(taken.toPath(), StandardCharsets.UTF_8)
            ));
        } catch (IOException e) {
            return failure(e);
        }
    }

    @Nonnull
    @Override
    public Result<Void> deleteLogs(@Nonnull final String absoluteFilePath) {
        try {
            Files.deleteIfExists(new File(absoluteFilePath).toPath());
            return Result.success(null);
        } catch (IOException e) {
            return failure(e);
        }
    }

    @Nonnull
    @Override
    public Result<Void> reinstateLogFile(@Nonnull final String absoluteFilePath) {
        final File taken = new File(absoluteFilePath);
        try {
            // The file goes back into this directory under its .batch name, whatever directory the
            // path named.
            Files.move(taken.toPath(), new File(directory, taken.getName().replace(TAKEN, BATCH)).toPath());
            return Result.success(null);
        } catch (IOException e) {
            return failure(e);
        }
    }

    @Nonnull
    @Override
    public Result<Void> copyLogFile(@Nonnull final String absoluteFilePath) {
        try {
            Files.createDirectories(directory.toPath());
            // A fresh time-based name makes the copy the newest batch of this store.
            Files.copy(new File(absoluteFilePath).toPath(), newBatchFile().toPath());
            return Result.success(null);
        } catch (IOException e) {
            return failure(e);
        }
    }

    /**
     * Named by the time, zero-padded so that names sort oldest first.
     */
    @Nonnull
    private File newBatchFile() {
        // Example: at 1234 ms the name is 0000000000000001234.batch; if that name or its .taken
        // twin exists, 1235 is tried, and so on, so a number is not reused while its batch is out.
        long number = System.currentTimeMillis();
        File file;
        do {
            file = new File(directory, String.format(Locale.ROOT, "%019d", number++) + BATCH);
        } while (file.exists() || new File(directory, file.getName().replace(BATCH, TAKEN)).exists());
        return file;
    }

    @Nonnull
    private static <T> Result<T> failure(@Nonnull final IOException e) {
        return Result.failure(new Error(AndroidFileStorage.STORAGE_ERROR_DOMAIN, AndroidFileStorage.CODE_IO_FAILED, e.getMessage()));
    }
}

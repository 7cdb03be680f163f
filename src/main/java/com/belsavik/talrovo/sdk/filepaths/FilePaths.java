package com.belsavik.talrovo.sdk.filepaths;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * Where the SDK keeps its files on this device.
 */
public class FilePaths {

    @Nonnull
    private final File sdkFolder;

    public FilePaths(@Nonnull final File sdkFolder) {
        this.sdkFolder = sdkFolder;
    }

    @Nonnull
    public File getSdkFolder() {
        return sdkFolder;
    }
}

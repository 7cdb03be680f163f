package com.belsavik.talrovo.sdk.internal.models.info_logging;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The body of an upload of info log entries.
 */
public class InfoLoggerRequestBody {

    @Nonnull
    private final List<InfoForLogging> logs;

    public InfoLoggerRequestBody(@Nonnull final List<InfoForLogging> logs) {
        this.logs = logs;
    }

    @Nonnull
    public List<InfoForLogging> getLogs() {
        return logs;
    }
}

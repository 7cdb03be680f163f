/*
 * Builds slash-joined relative paths for log files and the log cache, substituting each empty
 * segment with its default.
 */
package com.belsavik.talrovo.models

public data class LogPathConfig(
  public val pathToLogsDirectory: String = "logs",
  public val pathToLogsCacheDirectory: String = "cache",
  public val environment: String = "integration",
  public val logType: String = "error",
  public val logFileName: String = "sdk.log"
) {
  /**
   * Always yields three segments, since empty ones fall back to defaults; defaults give
   * logs/integration/error.
   */
  public fun buildLogsDirectoryPath(): String {
    return listOf(
        pathToLogsDirectory.ifEmpty { "logs" },
        environment.ifEmpty { "integration" },
        logType.ifEmpty { "error" }
      )
      .joinToString("/")
  }

  /**
   * Appends the file name to the directory path, e.g. logs/integration/error/sdk.log.
   */
  public fun buildLogsFilePath(): String {
    return listOf(
      buildLogsDirectoryPath(),
      logFileName.ifEmpty { "sdk.log" }
    ).joinToString("/")
  }

  public fun buildLogsCachePath(): String {
    return listOf(
      pathToLogsCacheDirectory.ifEmpty { "cache" },
      environment.ifEmpty { "integration" }
    ).joinToString("/")
  }
}

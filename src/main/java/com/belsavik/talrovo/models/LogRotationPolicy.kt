package com.belsavik.talrovo.models

/**
 * Represents the log file rotation policy.
 */
public data class LogRotationPolicy(
  /**
   * Max allowed log file size in bytes. Defaults to 8000.
   */
  val maxLogFileSizeBytes: Int = 8000,
  /**
   * Max allowed log file index. Defaults to 9.
   */
  val maxLogFileIndex: Int = 9
) {

  /**
   * Invalid values throw IllegalArgumentException at construction; a zero file index is accepted.
   */
  init {
    require(maxLogFileSizeBytes > 0) {
      "maxLogFileSizeBytes must be positive"
    }
    require(maxLogFileIndex >= 0) {
      "maxLogFileIndex must be zero or greater"
    }
  }
}

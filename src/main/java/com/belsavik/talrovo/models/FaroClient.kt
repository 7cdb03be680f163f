package com.belsavik.talrovo.models

/**
 * Identifies the Faro collector that logs are sent to.
 *
 * @property environment - The environment of the collector.
 * @property brand - The brand identifier.
 * @property telemetrySource - The telemetry source identifier.
 */
data class FaroClient(
    val environment: Environment,
    val brand: String,
    val telemetrySource: String
) {
    val faroCollectorUrl
        get() =
            "https://${environment.hostname}/api/v4/$brand/telemetry/$telemetrySource"
}

package com.belsavik.talrovo.models

/**
 * Identifies the Faro collector that logs are sent to.
 *
 * @property environment - The environment of the collector.
 * @property brand - The brand identifier.
 * @property telemetrySource - The telemetry source identifier.
 * @property hostname - The collector's host (and port), the environment's own unless set.
 */
data class FaroClient(
    val environment: Environment,
    val brand: String,
    val telemetrySource: String,
    val hostname: String = environment.hostname
) {
    val faroCollectorUrl
        get() =
            "https://$hostname/api/v4/$brand/telemetry/$telemetrySource"
}

/*
 * Flattens an internal autoload configuration into the public AutoloadOptions model, passing
 * balance thresholds, amount limits and both increment values by position.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfig
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadOptions

class AutoloadOptionsFactory() {

    fun convert(autoloadConfig: AutoloadConfig?): AutoloadOptions? {
        // A null configuration yields null, so callers with no autoload settings get no options
        // rather than an exception.
        return if (autoloadConfig != null) {
            AutoloadOptions(
                autoloadConfig.thresholds.minBalance,
                autoloadConfig.thresholds.maxBalance,
                autoloadConfig.limits.minAmount,
                autoloadConfig.limits.maxAmount,
                autoloadConfig.autoloadIncrements,
                autoloadConfig.autoloadThresholdIncrements,
            )
        } else {
            null
        }
    }

}

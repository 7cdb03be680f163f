package com.belsavik.talrovo.models

/**
 * The environment to send logs to.
 *
 * @property hostname The hostname of the environment.
 */
enum class Environment(val hostname: String) {

    /**
     * The integration environment.
     */
    INTEGRATION("integration.sandbox.example"),

    /**
     * The UAT environment.
     */
    UAT("uat.service.example"),

    /**
     * The live environment for Europe.
     */
    EU_LIVE("eu-app.service.example"),

    /**
     * The live environment for the United States.
     */
    US_LIVE("us-app.service.example"),

    /**
     * The live environment for Australia.
     */
    AU_LIVE("au-app.service.example"),

    /**
     * The live environment for Singapore.
     */
    SG_LIVE("sg-app.service.example"),
}

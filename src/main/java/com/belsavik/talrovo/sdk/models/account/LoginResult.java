package com.belsavik.talrovo.sdk.models.account;

/**
 * How a login ended when it succeeded.
 */
public enum LoginResult {
    /**
     * The account was logged in on this device, which it was already bound to.
     */
    LOGGED_IN,
    /**
     * The account was moved from another device to this one.
     */
    LOGGED_IN_WITH_DEVICE_SWITCH
}

package com.belsavik.talrovo.sdk.internal.models.authentication;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import javax.annotation.Nullable;

/**
 * Asks the broker for a session for this installation. A null app id asks for a new one; a known
 * app id keeps the installation's identity.
 */
public class DeviceAuthenticationRequest extends BrokerRequest {

    @Nullable
    private final String appId;

    public DeviceAuthenticationRequest(@Nullable final String appId) {
        this.appId = appId;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }
}

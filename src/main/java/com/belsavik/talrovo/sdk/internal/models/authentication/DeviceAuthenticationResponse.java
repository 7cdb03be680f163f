/*
 * Response holding a single app id alongside whatever BrokerResponse holds; equality and hashing
 * extend the superclass versions with that one field.
 */
package com.belsavik.talrovo.sdk.internal.models.authentication;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

public class DeviceAuthenticationResponse extends BrokerResponse {

    private final String appId;

    public DeviceAuthenticationResponse(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DeviceAuthenticationResponse that = (DeviceAuthenticationResponse) o;
        // Null-safe comparison: two null app ids are equal, and a null never equals a non-null
        // one.
        return appId != null ? appId.equals(that.appId) : that.appId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null app id contributes 0, so hashing does not throw and stays in step with equals.
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        return result;
    }

}

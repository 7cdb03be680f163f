/*
 * Immutable request carrying an entitlement id, the enabled state to apply and a proof id, on top
 * of whatever BrokerRequest holds. The constructor stores the three values as given, without null
 * checks. Equality needs the BrokerRequest part to match and all three fields to match null-safely
 * through Objects.equals. hashCode mixes the superclass hash with the same three fields, so equal
 * requests hash alike.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

/**
 * Wrapper class for requests to change an entitlement's enabled state.
 */
public class UpdateEntitlementRequestDetails extends BrokerRequest {

    public UpdateEntitlementRequestDetails(Integer entitlementId, Boolean enabled, String proofId)
    {
        this.entitlementId = entitlementId;
        this.enabled = enabled;
        this.proofId = proofId;
    }

    private final Integer entitlementId;
    private final Boolean enabled;
    private final String proofId;

    public Integer getEntitlementId() {
        return entitlementId;
    }
    public Boolean getEnabled() {
        return enabled;
    }
    public String getProofId() { return proofId; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        UpdateEntitlementRequestDetails that = (UpdateEntitlementRequestDetails) o;
        return Objects.equals(entitlementId, that.entitlementId) &&
                Objects.equals(enabled, that.enabled) &&
                Objects.equals(proofId, that.proofId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), entitlementId, enabled, proofId);
    }
}

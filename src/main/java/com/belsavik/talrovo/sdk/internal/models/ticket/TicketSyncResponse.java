/*
 * Broker response that carries a ticket sync body and adds that body to the inherited equality, so
 * two responses match only when both the base fields and the bodies match.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

public class TicketSyncResponse extends BrokerResponse {

    private TicketSyncResponseBody body;

    public TicketSyncResponseBody getBody() {
        return body;
    }

    public void setBody(final TicketSyncResponseBody body) {
        this.body = body;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Inherited fields are checked before the body is looked at.
        if (!super.equals(o)) {
            return false;
        }
        final TicketSyncResponse that = (TicketSyncResponse) o;
        return body != null ? body.equals(that.body) : that.body == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines parent hash h and body hash b as 31*h+b; with h=5 and a null body, the result
        // is 155.
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

}

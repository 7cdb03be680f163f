/*
 * Mutable broker request holding the list of ticket sync entries, with value equality that rests
 * on that list alone.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.List;

public class TicketSyncRequestBody extends BrokerRequest {

    private List<TicketSyncData> ticketSyncData;

    public List<TicketSyncData> getTicketSyncData() {
        return ticketSyncData;
    }

    public void setTicketSyncData(final List<TicketSyncData> ticketSyncData) {
        this.ticketSyncData = ticketSyncData;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketSyncRequestBody that = (TicketSyncRequestBody) o;
        // Two bodies are equal when both lists are null or both hold equal elements in the same
        // order; inherited request state is not compared, and hashCode below uses the same single
        // field.
        return ticketSyncData != null ? ticketSyncData.equals(that.ticketSyncData) : that.ticketSyncData == null;
    }

    @Override
    public int hashCode() {
        return ticketSyncData != null ? ticketSyncData.hashCode() : 0;
    }

}

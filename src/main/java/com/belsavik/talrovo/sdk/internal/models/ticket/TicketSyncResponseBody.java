/*
 * Mutable sync reply holding the returned tickets, the ids of tickets to delete and a status
 * string, all nullable. Equality and hashing cover the same three fields, in the same order.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;

public class TicketSyncResponseBody {

    private List<RawTicket> ticketList;

    /**
     * A null list and an empty list are different values to equals.
     */
    private List<String> ticketToDeletedIds;

    private String status;

    public List<RawTicket> getTicketList() {
        return ticketList;
    }

    public void setTicketList(final List<RawTicket> ticketList) {
        this.ticketList = ticketList;
    }

    public List<String> getTicketToDeletedIds() {
        return ticketToDeletedIds;
    }

    public void setTicketToDeletedIds(final List<String> ticketToDeletedIds) {
        this.ticketToDeletedIds = ticketToDeletedIds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketSyncResponseBody that = (TicketSyncResponseBody) o;
        // Each field is compared null-safely; a null list equals only another null list, never an
        // empty one.
        if (ticketList != null ? !ticketList.equals(that.ticketList) : that.ticketList != null) {
            return false;
        }
        if (ticketToDeletedIds != null ? !ticketToDeletedIds.equals(that.ticketToDeletedIds)
            : that.ticketToDeletedIds != null) {
            return false;
        }
        return status != null ? status.equals(that.status) : that.status == null;
    }

    @Override
    public int hashCode() {
        // The hash chains by 31 in field order: with only status set to a string hashing to s, the
        // result is 31*(31*0+0)+s = s.
        int result = ticketList != null ? ticketList.hashCode() : 0;
        result = 31 * result + (ticketToDeletedIds != null ? ticketToDeletedIds.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }

}

package com.belsavik.talrovo.sdk.jobs.config;

/**
 * What this app's brand is entitled to use: the Universal Ticket screen, and whether the app is the
 * brand's only sales channel (then the ticket face is the app's own).
 */
public class ApiEntitlements {

    private final boolean universalTicket;
    private final boolean soleSalesChannel;

    public ApiEntitlements(final boolean universalTicket, final boolean soleSalesChannel) {
        this.universalTicket = universalTicket;
        this.soleSalesChannel = soleSalesChannel;
    }

    public boolean hasUniversalTicket() {
        return universalTicket;
    }

    public boolean isSoleSalesChannel() {
        return soleSalesChannel;
    }
}

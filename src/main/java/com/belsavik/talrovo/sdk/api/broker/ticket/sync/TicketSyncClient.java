/*
 * Sends a TicketSyncRequestBody to the ticket sync endpoint and decodes the reply as a
 * TicketSyncResponse. Everything else is inherited from BrokerClient.
 */
package com.belsavik.talrovo.sdk.api.broker.ticket.sync;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequestBody;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The wallet sync with the broker, under the device's session.
 */
public class TicketSyncClient extends BrokerClient<TicketSyncRequestBody, TicketSyncResponse> {

    public TicketSyncClient(
            @Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            @Nullable final BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // The request type is named as a body, unlike the other clients' request models. Only the
        // endpoint constant and the reply class are chosen here.
        super(BrokerEndpoint.TICKET_SYNC, typedBrokerHttpJobFactory, brokerHttpJobInterceptor, TicketSyncResponse.class);
    }
}

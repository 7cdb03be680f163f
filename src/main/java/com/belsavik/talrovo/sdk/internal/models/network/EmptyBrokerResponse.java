package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A broker reply that holds nothing beside the envelope.
 */
public class EmptyBrokerResponse extends BrokerResponse {
}

package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A request body sent to the broker. Each implementing class needs a converter, which writes its
 * fields as the body's JSON object.
 */
public interface BrokerRequest {
}

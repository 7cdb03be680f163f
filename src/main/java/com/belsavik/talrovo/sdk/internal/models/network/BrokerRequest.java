package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A request body sent to the broker. Each subclass needs a converter, which writes its fields as
 * the body's JSON object.
 */
public abstract class BrokerRequest {
}

package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A request body sent to the broker. Each subclass needs a converter, which writes its fields as
 * the body's JSON object.
 */
public abstract class BrokerRequest {

    /**
     * A request has no fields of its own here: two requests of the same class are equal as far as
     * this base goes, and subclasses compare their own fields.
     */
    @Override
    public boolean equals(final Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return 0;
    }
}

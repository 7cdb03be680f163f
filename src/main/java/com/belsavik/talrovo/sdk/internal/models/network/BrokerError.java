/*
 * Holds one broker error as an immutable module, code and description, any of which may be null,
 * and compares and hashes by all three.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

public class BrokerError {

    private final String module;

    private final String code;

    private final String description;

    public BrokerError(final String module, final String code, final String description) {
        this.module = module;
        this.code = code;
        this.description = description;
    }

    public String getModule() {
        return module;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BrokerError e = (BrokerError) o;
        // Each field gets the same null-aware test: it matches when both sides are null or when
        // the non-null side's equals accepts the other, and the first mismatch returns false.
        if (module != null ? !module.equals(e.module) : e.module != null) {
            return false;
        }
        if (code != null ? !code.equals(e.code) : e.code != null) {
            return false;
        }
        return description != null ? description.equals(e.description) : e.description == null;
    }

    @Override
    public int hashCode() {
        // Folds the field hashes with the multiplier 31, a null field adding 0; with all three
        // null the result is 0, and with only module set it is 961 times module's hash.
        int result = module != null ? module.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}

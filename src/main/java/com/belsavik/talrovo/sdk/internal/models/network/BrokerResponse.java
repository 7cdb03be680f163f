/*
 * Abstract base for broker replies, holding a mutable header, a status string and a list of
 * BrokerError entries that subclasses and callers fill through setters. Equality and hashing cover
 * only these three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.List;

/**
 * The broker response contains a header, status and error list. These fields can be set or retrieved from this class.
 *
 * Any classes that represent a response from the broker should extend this class.
 */

public abstract class BrokerResponse {

    /**
     * Protected so subclasses can assign them directly; all three start as null until something
     * sets them.
     */
    protected ResponseHeader header;
    protected String status;
    protected List<BrokerError> errorList;

    public ResponseHeader getHeader() {
        return header;
    }

    public void setHeader(final ResponseHeader header) {
        this.header = header;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public List<BrokerError> getErrorList() {
        return errorList;
    }

    public void setErrorList(final List<BrokerError> errorList) {
        this.errorList = errorList;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Because this uses getClass rather than instanceof, two different subclasses are never
        // equal, even when their header, status and errors are the same.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BrokerResponse response = (BrokerResponse) o;
        if (header != null ? !header.equals(response.header) : response.header != null) {
            return false;
        }
        if (status != null ? !status.equals(response.status) : response.status != null) {
            return false;
        }
        // List equality compares elements pairwise in order, so the same errors in a different
        // order make two responses unequal.
        return errorList != null ? errorList.equals(response.errorList) : response.errorList == null;
    }

    @Override
    public int hashCode() {
        int result = header != null ? header.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (errorList != null ? errorList.hashCode() : 0);
        return result;
    }
}

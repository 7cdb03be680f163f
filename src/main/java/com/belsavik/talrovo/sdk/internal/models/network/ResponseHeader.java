/*
 * Mutable holder for the header block of a broker reply: an app id, a session token and its
 * expiry, a brand id, a timestamp and an update-ready flag, each filled through a setter after
 * construction. It also exposes string constants named after each field, and it compares and
 * hashes by all six values, which is how it takes part in BrokerResponse equality.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A response from the broker contains headers.  Headers are accessible in this class
 */
public class ResponseHeader {

    /**
     * One key string per field; TIME_STAMP's value is all lower case, while the field it pairs
     * with is named timeStamp.
     */
    public static final String APP_ID = "appId";
    public static final String SESSION_TOKEN = "sessionToken";
    public static final String SESSION_TOKEN_EXPIRY = "sessionTokenExpiry";
    public static final String BRAND_ID = "brandId";
    public static final String TIME_STAMP = "timestamp";
    public static final String IS_UPDATE_READY = "isUpdateReady";

    private String appId;
    private String sessionToken;
    /**
     * The boxed Long and Boolean fields let null stand for a value that was never set, which is
     * distinct from 0 or false.
     */
    private Long sessionTokenExpiry;
    private String brandId;
    private Long timeStamp;
    private Boolean isUpdateReady;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(final String brandId) {
        this.brandId = brandId;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(final Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * isUpdateReady/setIsUpdateReady and getUpdateReady/setUpdateReady read and write the same
     * field, so each pair sees what the other writes.
     */
    public Boolean isUpdateReady() {
        return isUpdateReady;
    }

    public void setIsUpdateReady(final Boolean isUpdateReady) {
        this.isUpdateReady = isUpdateReady;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public Long getSessionTokenExpiry() {
        return sessionTokenExpiry;
    }

    public void setSessionTokenExpiry(final Long sessionTokenExpiry) {
        this.sessionTokenExpiry = sessionTokenExpiry;
    }

    public Boolean getUpdateReady() {
        return isUpdateReady;
    }

    public void setUpdateReady(final Boolean updateReady) {
        isUpdateReady = updateReady;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ResponseHeader that = (ResponseHeader) o;
        // Compares each field null-aware in declaration order and returns false at the first
        // difference; two headers with every field null are equal.
        if (appId != null ? !appId.equals(that.appId) : that.appId != null) {
            return false;
        }
        if (sessionToken != null ? !sessionToken.equals(that.sessionToken)
                : that.sessionToken != null) {
            return false;
        }
        if (sessionTokenExpiry != null ? !sessionTokenExpiry.equals(that.sessionTokenExpiry)
                : that.sessionTokenExpiry != null) {
            return false;
        }
        if (brandId != null ? !brandId.equals(that.brandId) : that.brandId != null) {
            return false;
        }
        if (timeStamp != null ? !timeStamp.equals(that.timeStamp) : that.timeStamp != null) {
            return false;
        }
        return isUpdateReady != null
                ? isUpdateReady.equals(that.isUpdateReady)
                : that.isUpdateReady == null;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based fold as BrokerError over six fields; a header with only brandId
        // set hashes to brandId's hash times 961, because two more steps (timeStamp and
        // isUpdateReady) follow it.
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (sessionToken != null ? sessionToken.hashCode() : 0);
        result = 31 * result + (sessionTokenExpiry != null ? sessionTokenExpiry.hashCode() : 0);
        result = 31 * result + (brandId != null ? brandId.hashCode() : 0);
        result = 31 * result + (timeStamp != null ? timeStamp.hashCode() : 0);
        result = 31 * result + (isUpdateReady != null ? isUpdateReady.hashCode() : 0);
        return result;
    }
}

/*
 * Holds a challenge as three immutable strings, a return URL, a script and a signature, and
 * compares and hashes them by value.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class AuthenticationChallenge {

    @Nonnull
    private final String returnURL;

    @Nonnull
    private final String authenticationScript;

    @Nonnull
    private final String signature;

    /**
     * Stores the three arguments as given; equals relies on all of them being non-null.
     */
    public AuthenticationChallenge(
            @Nonnull final String returnURL,
            @Nonnull final String authenticationScript,
            @Nonnull final String signature) {
        this.returnURL = returnURL;
        this.authenticationScript = authenticationScript;
        this.signature = signature;
    }

    @Nonnull
    public String getReturnURL() {
        return returnURL;
    }

    @Nonnull
    public String getAuthenticationScript() {
        return authenticationScript;
    }

    @Nonnull
    public String getSignature() {
        return signature;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AuthenticationChallenge that = (AuthenticationChallenge) o;
        // Calls equals on each field directly, checking returnURL first, and returns false at the
        // first string that differs.
        return returnURL.equals(that.returnURL)
                && authenticationScript.equals(that.authenticationScript)
                && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        // Hashes the fields in the same order that equals compares them, so equal challenges share
        // a hash code.
        return Objects.hash(returnURL, authenticationScript, signature);
    }
}

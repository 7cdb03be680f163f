package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nullable;

/**
 * Whether an account is logged in on this device, and which.
 */
public class LoginStatus {

    private final boolean loggedIn;
    @Nullable
    private final UserAccount userAccount;

    public LoginStatus(final boolean loggedIn, @Nullable final UserAccount userAccount) {
        this.loggedIn = loggedIn;
        this.userAccount = userAccount;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }
}

package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nullable;

/**
 * The card an authorisation was made with, when it was not saved: its first six and last four
 * digits.
 */
public class NewCardResponse {

    @Nullable private final String firstSix;
    @Nullable private final String lastFour;

    public NewCardResponse(@Nullable final String firstSix, @Nullable final String lastFour) {
        this.firstSix = firstSix;
        this.lastFour = lastFour;
    }

    @Nullable
    public String getFirstSix() {
        return firstSix;
    }

    @Nullable
    public String getLastFour() {
        return lastFour;
    }
}

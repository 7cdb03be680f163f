/*
 * Immutable screen styling for the ticket view: four optional colours as Integer and a button
 * corner radius as a primitive float, all fixed at construction. Equality compares the radius with
 * Float.compare and the colours null-safely, and hashing uses the same five values.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

public class UniversalTicketScreenConfigurationInternal {

    /**
     * Null means no colour was given, which equals treats as different from a colour value of 0.
     */
    @Nullable
    private final Integer activateTicketButtonBackgroundColour;

    /**
     * Primitive, so the radius always has a value; a caller with no radius must still pass one,
     * such as 0f.
     */
    private final float activateTicketButtonCornerRadius;

    @Nullable
    private final Integer fullScreenBackgroundColour;

    @Nullable
    private final Integer navigationButtonsTintColour;

    @Nullable
    private final Integer dismissButtonTintColour;

    public UniversalTicketScreenConfigurationInternal(
            @Nullable final Integer activateTicketButtonBackgroundColour,
            final float activateTicketButtonCornerRadius,
            @Nullable final Integer fullScreenBackgroundColour,
            @Nullable final Integer navigationButtonsTintColour,
            @Nullable final Integer dismissButtonTintColour) {
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
        this.navigationButtonsTintColour = navigationButtonsTintColour;
        this.dismissButtonTintColour = dismissButtonTintColour;
    }

    @Nullable
    public Integer getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    public float getActivateTicketButtonCornerRadius() {
        return activateTicketButtonCornerRadius;
    }

    @Nullable
    public Integer getFullScreenBackgroundColour() {
        return fullScreenBackgroundColour;
    }

    @Nullable
    public Integer getNavigationButtonsTintColour() {
        return navigationButtonsTintColour;
    }

    @Nullable
    public Integer getDismissButtonTintColour() {
        return dismissButtonTintColour;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UniversalTicketScreenConfigurationInternal that = (UniversalTicketScreenConfigurationInternal) o;
        // Float.compare rather than == makes NaN equal to NaN and tells 0.0f apart from -0.0f, the
        // same way the boxed Float hashes in Objects.hash below, so equal objects keep equal
        // hashes.
        return Float.compare(that.activateTicketButtonCornerRadius, activateTicketButtonCornerRadius) == 0
            && Objects.equals(activateTicketButtonBackgroundColour, that.activateTicketButtonBackgroundColour)
            && Objects.equals(fullScreenBackgroundColour, that.fullScreenBackgroundColour)
            && Objects.equals(navigationButtonsTintColour, that.navigationButtonsTintColour)
            && Objects.equals(dismissButtonTintColour, that.dismissButtonTintColour);
    }

    @Override
    public int hashCode() {
        return Objects
            .hash(activateTicketButtonBackgroundColour, activateTicketButtonCornerRadius, fullScreenBackgroundColour,
                navigationButtonsTintColour, dismissButtonTintColour);
    }

}

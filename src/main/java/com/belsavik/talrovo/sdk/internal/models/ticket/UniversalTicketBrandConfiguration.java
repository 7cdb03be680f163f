/*
 * Immutable set of ticket display settings: face heights, validation date formats, colour strings,
 * a recent-activation indicator, button styling and a price-hiding flag. Every value is set once
 * in the constructor, may be null, and comes back unchanged through its getter. Equality and
 * hashing cover all sixteen fields. The screen configuration class in this package holds four of
 * the same colour and radius settings as Integer and float.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

public class UniversalTicketBrandConfiguration {

    /**
     * Stored and returned as the very instance given, with no copy, so any later change to that
     * map changes what equals and hashCode see.
     */
    @Nullable
    private final Map<String, Integer> ticketFaceHeights;

    @Nullable
    private final String visualValidationDateTimeFormat;

    @Nullable
    private final String visualValidationDateTimeFormatLine1;

    @Nullable
    private final String visualValidationDateTimeFormatLine2;

    @Nullable
    private final String productNameBackgroundColour;

    @Nullable
    private final String recentActivationIndicatorBackgroundColour;

    /**
     * Boxed so null can mean not configured; to equals, null and zero are different values.
     */
    @Nullable
    private final Long recentActivationIndicatorDurationInSeconds;

    /**
     * Compared through its own equals, so equality here depends on how that type defines it.
     */
    @Nullable
    private final SelectedForValidationBrandConfiguration selectedForValidationConfig;

    /**
     * Like the face heights map, kept as the given instance with no copy.
     */
    @Nullable
    private final Map<String, String> secondaryBarcodeNames;

    @Nullable
    private final String defaultLayoutPreset;

    @Nullable
    private final String activateTicketButtonBackgroundColour;

    /**
     * A nullable Double, unlike the primitive float radius in the screen configuration class; a
     * null here cannot be stored in that float field as is.
     */
    @Nullable
    private final Double activateTicketButtonCornerRadius;

    @Nullable
    private final String fullScreenBackgroundColour;

    @Nullable
    private final String navigationButtonsTintColour;

    @Nullable
    private final String dismissButtonTintColour;

    /**
     * Three states: null, true and false; Objects.equals keeps null apart from false, so an unset
     * flag and an explicit false make unequal objects.
     */
    @Nullable
    private final Boolean hideTicketPrice;

    /**
     * Sixteen positional arguments, many of them adjacent Strings, so swapping two colour or
     * format arguments compiles without complaint; callers must follow the parameter order
     * exactly. No value is checked or defaulted.
     */
    public UniversalTicketBrandConfiguration(
            @Nullable final Map<String, Integer> ticketFaceHeights,
            @Nullable final String visualValidationDateTimeFormat,
            @Nullable final String visualValidationDateTimeFormatLine1,
            @Nullable final String visualValidationDateTimeFormatLine2,
            @Nullable final String productNameBackgroundColour,
            @Nullable final String recentActivationIndicatorBackgroundColour,
            @Nullable final Long recentActivationIndicatorDurationInSeconds,
            @Nullable final SelectedForValidationBrandConfiguration selectedForValidationConfig,
            @Nullable final Map<String, String> secondaryBarcodeNames,
            @Nullable final String defaultLayoutPreset,
            @Nullable final String activateTicketButtonBackgroundColour,
            @Nullable final Double activateTicketButtonCornerRadius,
            @Nullable final String fullScreenBackgroundColour,
            @Nullable final String navigationButtonsTintColour,
            @Nullable final String dismissButtonTintColour,
            @Nullable final Boolean hideTicketPrice) {
        this.ticketFaceHeights = ticketFaceHeights;
        this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
        this.visualValidationDateTimeFormatLine1 = visualValidationDateTimeFormatLine1;
        this.visualValidationDateTimeFormatLine2 = visualValidationDateTimeFormatLine2;
        this.productNameBackgroundColour = productNameBackgroundColour;
        this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
        this.recentActivationIndicatorDurationInSeconds = recentActivationIndicatorDurationInSeconds;
        this.selectedForValidationConfig = selectedForValidationConfig;
        this.secondaryBarcodeNames = secondaryBarcodeNames;
        this.defaultLayoutPreset = defaultLayoutPreset;
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
        this.navigationButtonsTintColour = navigationButtonsTintColour;
        this.dismissButtonTintColour = dismissButtonTintColour;
        this.hideTicketPrice = hideTicketPrice;
    }

    @Nullable
    public Map<String, Integer> getTicketFaceHeights() {
        return ticketFaceHeights;
    }

    @Nullable
    public String getVisualValidationDateTimeFormat() {
        return visualValidationDateTimeFormat;
    }

    @Nullable
    public String getProductNameBackgroundColour() {
        return productNameBackgroundColour;
    }

    @Nullable
    public String getRecentActivationIndicatorBackgroundColour() {
        return recentActivationIndicatorBackgroundColour;
    }

    @Nullable
    public Long getRecentActivationIndicatorDurationInSeconds() {
        return recentActivationIndicatorDurationInSeconds;
    }

    @Nullable
    public SelectedForValidationBrandConfiguration getSelectedForValidationConfig() {
        return selectedForValidationConfig;
    }

    @Nullable
    public Map<String, String> getSecondaryBarcodeNames() {
        return secondaryBarcodeNames;
    }

    @Nullable
    public String getDefaultLayoutPreset() {
        return defaultLayoutPreset;
    }

    @Nullable
    public String getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    @Nullable
    public Double getActivateTicketButtonCornerRadius() {
        return activateTicketButtonCornerRadius;
    }

    @Nullable
    public String getFullScreenBackgroundColour() {
        return fullScreenBackgroundColour;
    }

    @Nullable
    public String getNavigationButtonsTintColour() {
        return navigationButtonsTintColour;
    }

    @Nullable
    public String getDismissButtonTintColour() {
        return dismissButtonTintColour;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine1() {
        return visualValidationDateTimeFormatLine1;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine2() {
        return visualValidationDateTimeFormatLine2;
    }

    @Nullable
    public Boolean getHideTicketPrice() {
        return hideTicketPrice;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UniversalTicketBrandConfiguration that = (UniversalTicketBrandConfiguration) o;
        // The Double field compares through Double.equals inside Objects.equals, so NaN matches
        // NaN while 0.0 and -0.0 do not.
        return Objects.equals(ticketFaceHeights, that.ticketFaceHeights) &&
            Objects.equals(visualValidationDateTimeFormat, that.visualValidationDateTimeFormat) &&
            Objects.equals(visualValidationDateTimeFormatLine1, that.visualValidationDateTimeFormatLine1) &&
            Objects.equals(visualValidationDateTimeFormatLine2, that.visualValidationDateTimeFormatLine2) &&
            Objects.equals(productNameBackgroundColour, that.productNameBackgroundColour) &&
            Objects.equals(recentActivationIndicatorBackgroundColour, that.recentActivationIndicatorBackgroundColour) &&
            Objects.equals(recentActivationIndicatorDurationInSeconds, that.recentActivationIndicatorDurationInSeconds) &&
            Objects.equals(selectedForValidationConfig, that.selectedForValidationConfig) &&
            Objects.equals(secondaryBarcodeNames, that.secondaryBarcodeNames) &&
            Objects.equals(defaultLayoutPreset, that.defaultLayoutPreset) &&
            Objects.equals(activateTicketButtonBackgroundColour, that.activateTicketButtonBackgroundColour) &&
            Objects.equals(activateTicketButtonCornerRadius, that.activateTicketButtonCornerRadius) &&
            Objects.equals(fullScreenBackgroundColour, that.fullScreenBackgroundColour) &&
            Objects.equals(navigationButtonsTintColour, that.navigationButtonsTintColour) &&
            Objects.equals(dismissButtonTintColour, that.dismissButtonTintColour) &&
            Objects.equals(hideTicketPrice, that.hideTicketPrice);
    }

    @Override
    public int hashCode() {
        // Lists the same sixteen fields as equals, in declaration order; a new field must be added
        // here, in equals and in the constructor so that equal objects hash alike.
        return Objects.hash(
            ticketFaceHeights,
            visualValidationDateTimeFormat,
            visualValidationDateTimeFormatLine1,
            visualValidationDateTimeFormatLine2,
            productNameBackgroundColour,
            recentActivationIndicatorBackgroundColour,
            recentActivationIndicatorDurationInSeconds,
            selectedForValidationConfig,
            secondaryBarcodeNames,
            defaultLayoutPreset,
            activateTicketButtonBackgroundColour,
            activateTicketButtonCornerRadius,
            fullScreenBackgroundColour,
            navigationButtonsTintColour,
            dismissButtonTintColour,
            hideTicketPrice
        );
    }

}

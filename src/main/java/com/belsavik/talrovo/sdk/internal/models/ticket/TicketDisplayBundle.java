/*
 * Gathers everything a ticket screen needs into one immutable value: the parsed ticket details and
 * wallet summary, the current state, the helpers that build barcodes, visual-validation colours,
 * state and usage-period information, and the raw JSON, template id, display configuration,
 * validation-selection predicate, brand name and custom-face flag. Values go in through the single
 * constructor and come out through plain getters. Equality and hashing cover every field, so two
 * bundles match only when all thirteen parts match.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Every field is final and has no setter, so a bundle stays the same after construction; a change
 * means building a new instance.
 */
public class TicketDisplayBundle {

    @Nonnull
    private final TicketDetails ticketDetails;
    @Nonnull
    private final TicketSummary ticketSummary;
    @Nonnull
    private final TicketState ticketState;
    /**
     * Barcode and visual-validation generators may be absent, so callers of their getters must
     * handle null.
     */
    @Nullable
    private final BarcodeInternalGenerator barcodeGenerator;
    @Nullable
    private final VisualValidationColoursGenerator visualValidationColoursGenerator;
    @Nonnull
    private final TicketStateGenerator ticketStateGenerator;
    @Nonnull
    private final UsagePeriodInfoGenerator usagePeriodInfoGenerator;
    /**
     * Kept alongside the parsed details and included in equality, so two bundles with equal
     * details but differently formatted JSON text are not equal.
     */
    @Nonnull
    private final String ticketDetailsJsonString;
    @Nonnull
    private final String ticketFaceTemplateId;
    @Nonnull
    private final TicketDisplayConfiguration ticketDisplayConfiguration;
    @Nonnull
    private final SelectedForValidationPredicate selectedForValidationPredicate;
    @Nonnull
    private final String brandName;
    private final boolean customTicketFaceEnabled;

    public TicketDisplayBundle(
            @Nonnull TicketDetails ticketDetails,
            @Nonnull TicketSummary ticketSummary,
            @Nonnull TicketState ticketState,
            @Nullable BarcodeInternalGenerator barcodeGenerator,
            @Nullable VisualValidationColoursGenerator visualValidationColoursGenerator,
            @Nonnull TicketStateGenerator ticketStateGenerator,
            @Nonnull UsagePeriodInfoGenerator usagePeriodInfoGenerator,
            @Nonnull String ticketDetailsJsonString,
            @Nonnull String ticketFaceTemplateId,
            @Nonnull TicketDisplayConfiguration ticketDisplayConfiguration,
            @Nonnull SelectedForValidationPredicate selectedForValidationPredicate,
            @Nonnull String brandName,
            boolean customTicketFaceEnabled) {

        // Arguments are stored exactly as given; the nullness annotations state the contract, but
        // nothing in this constructor checks them.
        this.ticketDetails = ticketDetails;
        this.ticketSummary = ticketSummary;
        this.ticketState = ticketState;
        this.barcodeGenerator = barcodeGenerator;
        this.visualValidationColoursGenerator = visualValidationColoursGenerator;
        this.ticketStateGenerator = ticketStateGenerator;
        this.usagePeriodInfoGenerator = usagePeriodInfoGenerator;
        this.ticketDetailsJsonString = ticketDetailsJsonString;
        this.ticketFaceTemplateId = ticketFaceTemplateId;
        this.ticketDisplayConfiguration = ticketDisplayConfiguration;
        this.selectedForValidationPredicate = selectedForValidationPredicate;
        this.brandName = brandName;
        this.customTicketFaceEnabled = customTicketFaceEnabled;
    }

    @Nonnull
    public TicketDetails getTicketDetails() {
        return ticketDetails;
    }

    @Nonnull
    public TicketSummary getTicketSummary() {
        return ticketSummary;
    }

    @Nonnull
    public TicketState getTicketState() {
        return ticketState;
    }

    /**
     * Returns null when the bundle was built without a barcode generator.
     */
    @Nullable
    public BarcodeInternalGenerator getBarcodeGenerator() {
        return barcodeGenerator;
    }

    /**
     * Returns null when the bundle was built without a visual-validation colours generator.
     */
    @Nullable
    public VisualValidationColoursGenerator getVisualValidationColoursGenerator() {
        return visualValidationColoursGenerator;
    }

    @Nonnull
    public TicketStateGenerator getTicketStateGenerator() {
        return ticketStateGenerator;
    }

    @Nonnull
    public UsagePeriodInfoGenerator getUsagePeriodInfoGenerator() {
        return usagePeriodInfoGenerator;
    }

    @Nonnull
    public String getTicketDetailsJsonString() {
        return ticketDetailsJsonString;
    }

    @Nonnull
    public String getTicketFaceTemplateId() {
        return ticketFaceTemplateId;
    }

    @Nonnull
    public TicketDisplayConfiguration getTicketDisplayConfiguration() {
        return ticketDisplayConfiguration;
    }

    @Nonnull
    public SelectedForValidationPredicate getSelectedForValidationPredicate() {
        return selectedForValidationPredicate;
    }

    @Nonnull
    public String getBrandName() {
        return brandName;
    }

    public boolean isCustomTicketFaceEnabled() {
        return customTicketFaceEnabled;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing exact runtime classes means a subclass instance never equals a plain bundle,
        // even with identical fields; a null argument returns false.
        if (o == null || getClass() != o.getClass()) return false;
        TicketDisplayBundle that = (TicketDisplayBundle) o;
        // The state is compared by reference, while the other objects go through Objects.equals,
        // which is null-safe and relies on each type's own equals, falling back to identity where
        // a type defines none.
        return customTicketFaceEnabled == that.customTicketFaceEnabled &&
                Objects.equals(ticketDetails, that.ticketDetails) &&
                Objects.equals(ticketSummary, that.ticketSummary) &&
                ticketState == that.ticketState &&
                Objects.equals(barcodeGenerator, that.barcodeGenerator) &&
                Objects.equals(visualValidationColoursGenerator, that.visualValidationColoursGenerator) &&
                Objects.equals(ticketStateGenerator, that.ticketStateGenerator) &&
                Objects.equals(usagePeriodInfoGenerator, that.usagePeriodInfoGenerator) &&
                Objects.equals(ticketDetailsJsonString, that.ticketDetailsJsonString) &&
                Objects.equals(ticketFaceTemplateId, that.ticketFaceTemplateId) &&
                Objects.equals(ticketDisplayConfiguration, that.ticketDisplayConfiguration) &&
                Objects.equals(selectedForValidationPredicate, that.selectedForValidationPredicate) &&
                Objects.equals(brandName, that.brandName);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal bundles give equal hash
        // codes; the reference check on the state stays consistent because the same instance
        // always yields the same hash, and Objects.hash boxes the boolean and accepts the nullable
        // generators.
        return Objects.hash(ticketDetails, ticketSummary, ticketState, barcodeGenerator, visualValidationColoursGenerator, ticketStateGenerator, usagePeriodInfoGenerator, ticketDetailsJsonString, ticketFaceTemplateId, ticketDisplayConfiguration, selectedForValidationPredicate, brandName, customTicketFaceEnabled);
    }
}

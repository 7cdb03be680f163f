/*
 * Mutable bean describing one encoded payload: its encoding type and format, symbology, name and
 * primary/dynamic flags, with value equality across all seven fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

public class TypedPayload {

    private String payload;

    private String encodingType;

    private String encodingFormat;

    private String symbology;

    /**
     * Boxed so an unset flag stays null, apart from false; this and dynamic are returned as
     * Boolean, so callers that unbox into boolean get a NullPointerException when the flag is
     * unset.
     */
    private Boolean primary;

    private Boolean dynamic;

    private String name;

    public String getPayload() {
        return payload;
    }

    public void setPayload(final String payload) {
        this.payload = payload;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(final String encodingType) {
        this.encodingType = encodingType;
    }

    public String getEncodingFormat() {
        return encodingFormat;
    }

    public void setEncodingFormat(final String encodingFormat) {
        this.encodingFormat = encodingFormat;
    }

    public String getSymbology() {
        return symbology;
    }

    public void setSymbology(final String symbology) {
        this.symbology = symbology;
    }

    public Boolean isPrimary() {
        return primary;
    }

    public void setPrimary(final Boolean primary) {
        this.primary = primary;
    }

    public Boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(final Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TypedPayload that = (TypedPayload) o;
        // Objects.equals treats two nulls as equal, so an unset primary equals another unset one
        // but not Boolean.FALSE.
        return Objects.equals(payload, that.payload)
            && Objects.equals(encodingType, that.encodingType)
            && Objects.equals(encodingFormat, that.encodingFormat)
            && Objects.equals(symbology, that.symbology)
            && Objects.equals(primary, that.primary)
            && Objects.equals(dynamic, that.dynamic)
            && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects get equal hashes; a
        // new field must go into both methods.
        return Objects.hash(payload, encodingType, encodingFormat, symbology, primary, dynamic, name);
    }

}

package com.belsavik.talrovo.sdk.jobs.visval;

/**
 * The colours of an active ticket's visual validation. No ticket carries visual validation data and
 * the screen never asks to show it, so there are none.
 */
public class VisualValidationColoursGenerator {
}

package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket

/**
 * What an app would give to draw ticket faces itself. This app draws none (the bundle's custom face
 * flag is off for it), so it has no members yet.
 */
interface TicketFaceProvider

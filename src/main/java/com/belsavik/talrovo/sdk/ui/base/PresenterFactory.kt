package com.belsavik.talrovo.sdk.ui.base

/**
 * Marks the factories of the SDK's screen presenters, which [com.belsavik.talrovo.sdk.ui.UiElements]
 * hands out from the service locator by class. Each factory has its own create method.
 */
interface PresenterFactory

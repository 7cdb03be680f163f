package com.belsavik.talrovo.sdk.ui.base

/**
 * What [com.belsavik.talrovo.sdk.ui.UiElements.getScreenCapturePreventer] hands out to the SDK's
 * screens. No screen uses one yet, so it has no members and none is registered (the getter throws).
 */
interface ScreenCapturePreventer

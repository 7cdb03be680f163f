package com.belsavik.talrovo.sdk.platform.events;

/**
 * Tells the app of SDK events. No job in this build notifies any.
 */
public class PlatformEventsNotifier {
}

package com.belsavik.talrovo.sdk.platform.geolocation;

/**
 * The device's location, which purchases may carry. This app asks for no location permission, so
 * a requested update never comes and no location is known.
 */
public class PlatformGeolocationService {

    public void requestLocationUpdate() {
        // No location permission: nothing to request.
    }
}

package com.belsavik.talrovo.sdk.service_locator;

/**
 * A group of services that registers itself with the service locator.
 */
public interface Module {

    void populateDependencies(ServiceLocator serviceLocator);
}

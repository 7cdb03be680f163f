package com.belsavik.talrovo.sdk.service_locator;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Holds the SDK's services by class. Modules register them in order, and a service is looked up
 * when the next one is built, so nothing resolves lazily.
 */
public class ServiceLocator {

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, Object> namedServices = new HashMap<>();

    /**
     * Registers the service under its own runtime class.
     */
    public void addService(@Nonnull final Object service) {
        services.put(service.getClass(), service);
    }

    /**
     * Registers the service under the given type, usually an interface it implements.
     */
    public <T> void addService(@Nonnull final T service, @Nonnull final Class<? super T> serviceClass) {
        services.put(serviceClass, service);
    }

    /**
     * Registers the service under the given type and name, for services whose type alone (a List,
     * say) does not tell them apart.
     */
    public <T> void addService(@Nonnull final T service, @Nonnull final Class<? super T> serviceClass, @Nonnull final String name) {
        namedServices.put(serviceClass.getName() + "/" + name, service);
    }

    @Nonnull
    public <T> T get(@Nonnull final Class<T> serviceClass, @Nonnull final String name) {
        final Object service = namedServices.get(serviceClass.getName() + "/" + name);
        if (service == null) {
            throw new IllegalStateException("No service registered for " + serviceClass.getName() + " named " + name);
        }
        return serviceClass.cast(service);
    }

    @Nonnull
    public <T> T get(@Nonnull final Class<T> serviceClass) {
        final Object service = services.get(serviceClass);
        if (service == null) {
            throw new IllegalStateException("No service registered for " + serviceClass.getName());
        }
        return serviceClass.cast(service);
    }
}

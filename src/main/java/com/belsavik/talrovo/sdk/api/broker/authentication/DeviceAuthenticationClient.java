/*
 * Sends a DeviceAuthenticationRequest to the device authentication endpoint and decodes the reply
 * as a DeviceAuthenticationResponse. Per its converter, the request body holds only the appId.
 */
package com.belsavik.talrovo.sdk.api.broker.authentication;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DeviceAuthenticationClient extends BrokerClient<DeviceAuthenticationRequest, DeviceAuthenticationResponse> {

    public DeviceAuthenticationClient(
            @Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            @Nullable final BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // The reply class is given explicitly so replies can be decoded at runtime. A null
        // interceptor is accepted here, as the parameter's annotation allows.
        super(BrokerEndpoint.DEVICE_AUTHENTICATION, typedBrokerHttpJobFactory, brokerHttpJobInterceptor,
                DeviceAuthenticationResponse.class);
    }
}

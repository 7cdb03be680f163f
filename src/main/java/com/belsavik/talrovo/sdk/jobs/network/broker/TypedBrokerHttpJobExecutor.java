/*
 * Turns a typed broker request into JSON, sends it through the string-based broker job, and parses
 * the JSON reply into the caller's response class. The steps run in a fixed order: serialise,
 * send, stop on transport failure, parse, then reject any reply that carries a broker error.
 * Serialisation, parsing and broker-error failures go through refineError. Failures reported by
 * the string job are returned unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Executes HTTP requests on the Broker API.
 *
 * Unlike {@link StringBrokerHttpJob}, this class accepts and returns generic POJOs that must
 * implement {@link BrokerRequest} and {@link BrokerResponse}.
 */
public class TypedBrokerHttpJobExecutor {
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final BrokerErrorMapper brokerErrorMapper;
    @Nonnull
    private final StringBrokerHttpJob stringBrokerHttpJob;

    public TypedBrokerHttpJobExecutor(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final BrokerErrorMapper brokerErrorMapper,
            @Nonnull final StringBrokerHttpJob stringBrokerHttpJob
    ) {
        this.jsonConverter = jsonConverter;
        this.brokerErrorMapper = brokerErrorMapper;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
    }

    public <R extends BrokerResponse> JobResult<R> execute(
            @Nonnull final HttpMethod method,
            @Nonnull final String path,
            @Nonnull final BrokerRequest request,
            @Nonnull final Class<R> responseClazz,
            final boolean authenticated
    ) {
        final String requestMessageStringBody;
        try {
            // A JSONException here means nothing is sent. Its message becomes a JsonError, which
            // refineError nests as an unexpected broker error unless its domain is already
            // "network.http.broker".
            requestMessageStringBody = jsonConverter.convert(request);
        } catch (final JSONException e) {
            final Error jsonError = new JsonError(e.getMessage());
            return new JobResult<>(null, refineError(jsonError));
        }

        final JobResult<String> stringResult = stringBrokerHttpJob.execute(
                method,
                path,
                requestMessageStringBody,
                authenticated
        );

        // The string job's failure is passed on as it is, without refineError, so it keeps
        // whatever domain that job gave it.
        if (stringResult.hasFailed()) {
            return new JobResult<>(null, stringResult.getFailure());
        }

        final String responseJsonBody = stringResult.getSuccess();

        final R responseMessage;
        try {
            // Parsing uses the class the caller passed in. A body that will not parse into R fails
            // the same way as a request that will not serialise.
            responseMessage = jsonConverter.convert(responseJsonBody, responseClazz);
        } catch (final JSONException e) {
            final Error jsonError = new JsonError(e.getMessage());
            return new JobResult<>(null, refineError(jsonError));
        }

        // Only the first error in the reply's list is reported; any further entries are dropped.
        final BrokerError brokerError = getFirstBrokerError(responseMessage);

        if (brokerError != null) {
            // The mapped broker error is nested inside a BrokerHttpError with the
            // underlying-network code. refineError returns this wrapper unchanged if its domain is
            // "network.http.broker", and otherwise nests it once more as an unexpected error.
            final Error brokerErrorWrapper = new BrokerHttpError(
                    BrokerHttpError.CODE_UNDERLYING_NETWORK_ERROR,
                    "Underlying network error.",
                    brokerErrorMapper.mapError(brokerError)
            );
            return new JobResult<>(null, refineError(brokerErrorWrapper));
        }

        return new JobResult<>(responseMessage, null);
    }

    /**
     * A null list and an empty list both mean the reply carries no error, and the method returns
     * null.
     */
    private BrokerError getFirstBrokerError(final BrokerResponse responseObject) {
        final List<BrokerError> errorList = responseObject.getErrorList();

        if (errorList == null || errorList.isEmpty()) {
            return null;
        }

        return errorList.get(0);
    }

    /**
     * Compares the domain by exact string. The literal is the receiver of equals, so a null domain
     * counts as a mismatch and the error is wrapped under CODE_UNEXPECTED_ERROR with the original
     * inside.
     */
    private Error refineError(final Error error) {
        if ("network.http.broker".equals(error.getDomain())) {
            return error;
        }
        else {
            return new BrokerHttpError(
                    BrokerHttpError.CODE_UNEXPECTED_ERROR,
                    "Unexpected error.",
                    error
            );
        }
    }
}

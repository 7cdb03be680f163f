/*
 * Runs a login with an external token in a fixed order: the no-login check, a device session from
 * AuthenticateDeviceJobExecutor, the app id, the common headers, then one plain HTTP POST whose
 * JSON reply becomes the stored session and account. Unlike the password login, it builds the URL
 * and the request body and parses the reply here, with PlainHttpJob and JsonConverter instead of a
 * broker client. Every failing step returns at once; only the first step's failure comes back
 * unchanged, the rest are wrapped as account errors. The session and account writes share the
 * session repository's lock, as in the password login.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.authentication.ExternalAccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.ExternalAccountLoginResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4UrlBuilder;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Logs in with a token another service issued: POSTs the device's session, app id and the token to
 * {@code /accounts/external-login} of the v4 API and keeps the session and account it answers
 * with. Its reply does not say whether the account moved from another device, so a success is
 * {@link LoginResult#LOGGED_IN}.
 */
public class ExternalAccountLoginUseCase {

    /**
     * Joined to the v4 base by TalrovoV4UrlBuilder together with hostName and brandId.
     */
    private static final String PATH = "/accounts/external-login";

    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    @Nonnull
    private final GetAppIdJob getAppIdJob;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final JsonConverter jsonConverter;
    /**
     * hostName and brandId are fixed when the use case is built, so every call posts to the same
     * URL.
     */
    @Nonnull
    private final String hostName;
    @Nonnull
    private final String brandId;

    public ExternalAccountLoginUseCase(
            @Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
            @Nonnull final GetAppIdJob getAppIdJob,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final String hostName,
            @Nonnull final String brandId
    ) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.getAppIdJob = getAppIdJob;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.commonHeadersProvider = commonHeadersProvider;
        this.jsonConverter = jsonConverter;
        this.hostName = hostName;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<LoginResult> execute(@Nonnull final String authToken, final boolean acceptDeviceSwitch) {
        // No session is fetched and no request is sent while an account is logged in.
        final JobResult<Void> notLoggedIn = LoginRules.checkNoAccountLoggedIn(getLoginStatusUseCase);
        if (notLoggedIn.hasFailed()) {
            return JobResult.failureResult(notLoggedIn.getFailure());
        }
        // This has to come before the request because the body carries this session's token. When
        // the stored session has expired, the executor authenticates the device, which also writes
        // a new app id and deletes any kept account file.
        final JobResult<AuthenticationToken> session = authenticateDeviceJobExecutor.execute();
        if (session.hasFailed()) {
            return AccountError.errorAsFailureResult(session.getFailure());
        }
        // Read after the device session is settled, since authenticating may have written a new
        // app id to storage.
        final JobResult<String> appId = getAppIdJob.execute();
        if (appId.hasFailed()) {
            return AccountError.errorAsFailureResult(appId.getFailure());
        }
        // A failure here stops the login before the body is built or anything is sent.
        final JobResult<Map<String, String>> headers = commonHeadersProvider.provide();
        if (headers.hasFailed()) {
            return AccountError.errorAsFailureResult(headers.getFailure());
        }

        // Declared outside the try and assigned once inside it, so the save block below can use it
        // while JSON errors from building the body and from reading the reply land in the one
        // catch.
        final ExternalAccountLoginResponse response;
        try {
            // acceptDeviceSwitch only travels in the body; nothing in the reply is checked for
            // whether a switch took place.
            final String body = jsonConverter.convert(new ExternalAccountLoginRequest(
                    session.getSuccess().getToken(), appId.getSuccess(), authToken, acceptDeviceSwitch));
            final JobResult<HttpResponse> result = plainHttpJobFactory.create(
                    new TalrovoV4UrlBuilder().setHostname(hostName).setBrandId(brandId).setPath(PATH).build(),
                    HttpMethod.POST,
                    headers.getSuccess(),
                    Collections.emptyMap(),
                    body.getBytes(StandardCharsets.UTF_8)
            ).execute();
            // A failed HTTP job ends the login here, before any parsing and before anything is
            // stored.
            if (result.hasFailed()) {
                return AccountError.errorAsFailureResult(result.getFailure());
            }
            // The reply body is decoded as UTF-8 and converted to the reply type; a body that does
            // not parse goes to the catch below.
            response = jsonConverter.convertNonNull(
                    new String(result.getSuccess().getResponseBody(), StandardCharsets.UTF_8),
                    ExternalAccountLoginResponse.class);
        } catch (JSONException e) {
            // Both directions of conversion end here: a request that cannot be turned into JSON
            // and a reply that cannot be parsed both become account errors, and nothing is stored.
            return AccountError.errorAsFailureResult(new JsonError(e.getMessage()));
        }

        // Unlike the password login, the session comes from fields in the reply body and is
        // written with save, not taken from a response header.
        synchronized (authenticationTokenRepository.getLock()) {
            // The token and expiry are taken as the reply gives them; nothing here checks them
            // before they are stored.
            final JobResult<Void> savedToken = authenticationTokenRepository.save(
                    new AuthenticationToken(response.getSessionToken(), response.getSessionTokenExpiry()));
            if (savedToken.hasFailed()) {
                return AccountError.errorAsFailureResult(savedToken.getFailure());
            }
            // If this write fails, the session stored just above stays in place while the method
            // returns a failure.
            final JobResult<Void> savedAccount = saveUserAccountJobFactory.create(new UserAccount(
                    response.getAccountId(), response.getUsername(), response.getEmailAddress())).execute();
            if (savedAccount.hasFailed()) {
                return AccountError.errorAsFailureResult(savedAccount.getFailure());
            }
        }
        return JobResult.successResult(LoginResult.LOGGED_IN);
    }
}

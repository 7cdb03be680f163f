/*
 * Gives the app its account calls. Each one fetches its job or use case from the service locator
 * at the moment of the call and returns that JobResult unchanged. Nothing but the locator is kept
 * between calls.
 */
package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase
import com.belsavik.talrovo.sdk.jobs.account.login.AccountLoginUseCase
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordChangeUseCase
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordResetUseCase
import com.belsavik.talrovo.sdk.models.account.LoginResult
import com.belsavik.talrovo.sdk.models.account.LoginStatus
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * Logging in and out, and the account's password.
 */
class AccountUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    /**
     * acceptDeviceSwitch is passed through as is; the login use case decides what it allows.
     */
    fun accountLogin(username: String, password: String, acceptDeviceSwitch: Boolean): JobResult<LoginResult> =
        serviceLocator.get(AccountLoginUseCase::class.java).execute(username, password, acceptDeviceSwitch)

    fun loginWithExternalToken(token: String, acceptDeviceSwitch: Boolean): JobResult<LoginResult> =
        serviceLocator.get(ExternalAccountLoginUseCase::class.java).execute(token, acceptDeviceSwitch)

    fun changeAccountPassword(oldPassword: String, newPassword: String): JobResult<Void> =
        serviceLocator.get(AccountPasswordChangeUseCase::class.java).execute(oldPassword, newPassword)

    /**
     * Unlike the other calls, the reset use case is built for each call by its factory from the
     * username, then run with no arguments.
     */
    fun resetAccountPassword(username: String): JobResult<Void> =
        serviceLocator.get(AccountPasswordResetUseCase.Factory::class.java).create(username).execute()

    /**
     * Logging out is done by the job that deletes the user account, and that job's result is
     * returned as the logout's result.
     */
    fun accountLogout(): JobResult<Void> = serviceLocator.get(DeleteUserAccountJob::class.java).deleteUserAccount()

    /**
     * Although it is a property, each read runs the login-status use case again rather than
     * returning a stored value.
     */
    val loginStatus: JobResult<LoginStatus>
        get() = serviceLocator.get(GetLoginStatusUseCase::class.java).execute()
}

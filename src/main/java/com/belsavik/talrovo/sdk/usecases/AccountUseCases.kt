package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.account.LoginResult
import com.belsavik.talrovo.sdk.models.account.LoginStatus
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * Logging in and out, and the account's password.
 */
class AccountUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    fun accountLogin(username: String, password: String, acceptDeviceSwitch: Boolean): JobResult<LoginResult> =
        notAvailable("accountLogin")

    fun loginWithExternalToken(token: String, acceptDeviceSwitch: Boolean): JobResult<LoginResult> =
        notAvailable("loginWithExternalToken")

    fun changeAccountPassword(oldPassword: String, newPassword: String): JobResult<Void> =
        notAvailable("changeAccountPassword")

    fun resetAccountPassword(username: String): JobResult<Void> = notAvailable("resetAccountPassword")

    fun accountLogout(): JobResult<Void> = notAvailable("accountLogout")

    val loginStatus: JobResult<LoginStatus>
        get() = notAvailable("loginStatus")
}

/*
 * Gives SDK UI code access to objects held by the ServiceLocator: the encrypted memory storage and
 * Luhn helper for SecureEditText, presenter factories, and the screen capture preventer. The
 * storage and Luhn helper are fetched once and shared by every SecureEditText set up through this
 * instance. The other getters query the locator on each call. The deprecated getPresenter
 * overloads look up the factory class named by the fragment and build its presenter, while
 * getPresenterFactory leaves creation to the caller.
 */
package com.belsavik.talrovo.sdk.ui

import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory
import com.belsavik.talrovo.sdk.ui.base.ScreenCapturePreventer
import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedDialogFragment
import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedFragment
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseDialogFragmentPresenter
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditText

class UiElements internal constructor(
    internal val serviceLocator: ServiceLocator
) {

    /**
     * Resolved once, when UiElements is constructed, not on each call.
     */
    private val encryptedMemoryStorage =
        serviceLocator.get(PlatformEncryptedMemoryStorage::class.java)

    private val luhnAlgorithm = serviceLocator.get(LuhnAlgorithm::class.java)

    /**
     * Assigns the shared instances to the view's fields, so every SecureEditText set up here gets
     * the same two objects.
     */
    internal fun setUpSecureEditText(secureEditText: SecureEditText) {
        secureEditText.encryptedMemoryStorage = encryptedMemoryStorage
        secureEditText.luhnAlgorithm = luhnAlgorithm
    }

    @Deprecated(
        message = "Use the UiElements.getPresenterFactory(Class) method instead."
    )
    fun <F, P> getPresenter(
        presentedFragment: BasePresentedFragment<F, P>
    ): P where F : BasePresentedFragment<F, P>, P : BaseFragmentPresenter<F> {

        // The fragment names its own factory class, and the looked-up object is cast to the base
        // Factory. An object of another type fails with ClassCastException. The created presenter
        // is cast to P without a check.
        val factory = serviceLocator.get(
            presentedFragment.presenterFactoryClass
        ) as BaseFragmentPresenter.Factory
        return factory.create(presentedFragment) as P
    }

    @Deprecated(
        message = "Use the UiElements.getPresenterFactory(Class) method instead."
    )
    fun <F, P> getPresenter(
        presentedDialogFragment: BasePresentedDialogFragment<F, P>
    ): P where F : BasePresentedDialogFragment<F, P>, P : BaseDialogFragmentPresenter<F> {

        // Same lookup as the fragment overload, using the dialog factory type.
        val factory = serviceLocator.get(
            presentedDialogFragment.presenterFactoryClass
        ) as BaseDialogFragmentPresenter.Factory
        return factory.create(presentedDialogFragment) as P
    }

    /**
     * Returns the presenter factory of the given class from the service locator.
     */
    fun <P> getPresenterFactory(presenterFactoryClass: Class<P>): P where P : PresenterFactory {
        return serviceLocator.get(presenterFactoryClass)
    }

    /**
     * Looked up on every call rather than cached like the storage and Luhn helper.
     */
    fun getScreenCapturePreventer(): ScreenCapturePreventer {
        return serviceLocator.get(ScreenCapturePreventer::class.java)
    }

}

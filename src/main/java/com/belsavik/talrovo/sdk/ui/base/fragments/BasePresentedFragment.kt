package com.belsavik.talrovo.sdk.ui.base.fragments

import androidx.fragment.app.Fragment
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter

/**
 * A fragment whose presenter comes from a factory in the SDK's service locator. Only the deprecated
 * UiElements.getPresenter reaches it; no screen of this build is one.
 */
abstract class BasePresentedFragment<F, P> : Fragment()
        where F : BasePresentedFragment<F, P>, P : BaseFragmentPresenter<F> {

    /** The class the presenter's factory (a [BaseFragmentPresenter.Factory]) is registered under. */
    abstract val presenterFactoryClass: Class<*>
}

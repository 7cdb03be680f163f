package com.belsavik.talrovo.sdk.ui.base.presenter

import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedFragment

/**
 * The presenter of a [BasePresentedFragment] of type [F]; only the deprecated UiElements.getPresenter
 * reaches it, so it holds just the factory that call uses.
 */
abstract class BaseFragmentPresenter<F> {

    interface Factory {
        fun create(fragment: BasePresentedFragment<*, *>): BaseFragmentPresenter<*>
    }
}

package com.belsavik.talrovo.sdk.ui.base.presenter

import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedDialogFragment

/**
 * The presenter of a [BasePresentedDialogFragment] of type [F]; only the deprecated
 * UiElements.getPresenter reaches it, so it holds just the factory that call uses.
 */
abstract class BaseDialogFragmentPresenter<F> {

    interface Factory {
        fun create(fragment: BasePresentedDialogFragment<*, *>): BaseDialogFragmentPresenter<*>
    }
}

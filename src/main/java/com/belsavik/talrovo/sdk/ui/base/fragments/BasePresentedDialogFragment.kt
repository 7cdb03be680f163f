package com.belsavik.talrovo.sdk.ui.base.fragments

import androidx.fragment.app.DialogFragment
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseDialogFragmentPresenter

/**
 * The dialog form of [BasePresentedFragment]; only the deprecated UiElements.getPresenter reaches it.
 */
abstract class BasePresentedDialogFragment<F, P> : DialogFragment()
        where F : BasePresentedDialogFragment<F, P>, P : BaseDialogFragmentPresenter<F> {

    /** The class the presenter's factory (a [BaseDialogFragmentPresenter.Factory]) is registered under. */
    abstract val presenterFactoryClass: Class<*>
}

/*
 * Exposes RNGooglePayButton to JS under that name, maps the native onClick event to a bubbling
 * onClick prop, and forwards the spinnerMode prop to the view, defaulting to false.
 */
package com.telsator.mobileapp.googlepay

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class RNGooglePayButtonManager(var callerContext: ReactApplicationContext) : SimpleViewManager<RNGooglePayButton>() {

    override fun getName(): String {
        return "RNGooglePayButton"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): RNGooglePayButton {
        // Built from the stored application context rather than the themed one passed in, which
        // still satisfies the button's ReactContext cast.
        return RNGooglePayButton(callerContext)
    }

    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> =
        mapOf("onClick" to mapOf(
            "phasedRegistrationNames" to mapOf(
                "bubbled" to "onClick"
            )
        ))

    @ReactProp(name = "spinnerMode", defaultBoolean = false)
    fun setSpinnerMode(view: RNGooglePayButton, spinnerMode: Boolean) {
        view.setSpinnerMode(spinnerMode)
    }

}

/*
 * Registers the Google Pay native module and its button view manager with React Native, each built
 * from the same application context, so JS can call payments and render the button.
 */
package com.telsator.mobileapp.googlepay

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNGoogleCheckoutPackage : ReactPackage {
    override fun createNativeModules(
            reactContext: ReactApplicationContext): MutableList<NativeModule> {
        var modules = mutableListOf<NativeModule>()
        modules.add(RNGooglePayModule(reactContext))

        return modules
    }

    override fun createViewManagers(
            reactContext: ReactApplicationContext)
            : List<RNGooglePayButtonManager> {
        return listOf(
                RNGooglePayButtonManager(reactContext)
        )
    }
}

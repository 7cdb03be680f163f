/*
 * Sets up the React Native host with the TalroVo and Google checkout packages. At start it builds
 * the SDK into the companion field, which native modules read through MainApplication.
 */
package com.telsator.mobileapp

import android.app.Application
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.telsator.mobileapp.googlepay.RNGoogleCheckoutPackage
import com.telsator.mobileapp.talrovo.TalroVoModule
import com.telsator.mobileapp.talrovo.TalroVoPackage

class MainApplication : Application(), ReactApplication {

    companion object {
        /**
         * The SDK the native modules use; reloadSdk replaces it.
         */
        var talroVoSdk: AndroidTalroVoSdk? = null
    }

    override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
        // A package's native modules and views reach JS only if the package is listed here.
        override fun getPackages(): List<ReactPackage> = listOf(TalroVoPackage(), RNGoogleCheckoutPackage())

        // With developer support off, the JS bundle is not fetched from a development server.
        override fun getUseDeveloperSupport(): Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        // Built from the bundled prod config, as reloadSdk(false) does, before any module reads it.
        talroVoSdk = AndroidTalroVoSdk.builder()
            .application(this)
            .configuration(assets.open(TalroVoModule.PROD))
            .build()
    }
}

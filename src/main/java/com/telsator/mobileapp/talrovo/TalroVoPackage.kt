package com.telsator.mobileapp.talrovo

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager

/**
 * Registers the secure text field view manager and TalroVoModule with React Native, both built on
 * the same application context.
 */
class TalroVoPackage : ReactPackage {
  override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<SimpleViewManager<out View>> {
    return mutableListOf(RNTMJRSecureTextFieldManager(reactContext))
  }

  override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
    return mutableListOf(TalroVoModule(reactContext))
  }
}

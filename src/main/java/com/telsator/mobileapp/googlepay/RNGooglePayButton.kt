/*
 * Native Google Pay button that inflates its layout, sends an onClick event to JS through
 * RCTEventEmitter tagged with the view's id, and shows or hides a spinner on request.
 */
package com.telsator.mobileapp.googlepay

import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.telsator.mobileapp.R

private val TAG = "RNGooglePayButton"

class RNGooglePayButton(context: Context) : LinearLayout(context) {
  init {
    inflate(context, R.layout.pay_with_googlepay_button, this)
    val googlePayButton = this.findViewById<RelativeLayout>(R.id.googlePayButton)
    // The cast below needs the view to be built with a ReactContext, which the manager does by
    // passing its application context.
    googlePayButton.setOnClickListener {
      val payload = Arguments.createMap()
      payload.putString("Clicked", "Button Clicked")
      (context as ReactContext).getJSModule(RCTEventEmitter::class.java).receiveEvent(
        id,
        "onClick",
        payload
      )
    }
  }

  fun setSpinnerMode(spinnerMode: Boolean) {
    val spinner = this.findViewById<ProgressBar>(R.id.spinner)
    // INVISIBLE rather than GONE keeps the spinner's space, so the button does not resize.
    if (spinnerMode){ spinner.visibility = VISIBLE } else { spinner.visibility = INVISIBLE }
  }
}

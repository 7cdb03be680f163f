/*
 * Exercises RNGooglePayButton through its view manager, and the module's Google Pay calls while
 * TalroVoModule holds no finalised order; the SDK is not reloaded here.
 */
package com.telsator.mobileapp.googlepay

import android.view.View
import android.widget.ProgressBar
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.google.gson.JsonParser
import com.telsator.mobileapp.R
import com.telsator.mobileapp.example.JsHost
import com.telsator.mobileapp.talrovo.TalroVoModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Google Pay without a finalised order: the button view, isReadyToPay and requestPayment. */
@RunWith(RobolectricTestRunner::class)
class GooglePayTest {
    private val host = JsHost.ofApp()

    @Before
    fun noFinalisedOrder() {
        // TalroVoModule's companion state outlives each test's app.
        TalroVoModule.finalisedOrder = null
    }

    @After
    fun close() = host.close()

    @Test
    fun theButtonShowsItsSpinnerOnRequestAndSendsOnClick() {
        // view() returns the index of the created view in host.views.
        val index = host.view("RNGooglePayButton", JsonParser.parseString("""{"spinnerMode":true}""").asJsonObject)
        val button = host.views[index] as RNGooglePayButton
        val spinner = button.findViewById<ProgressBar>(R.id.spinner)
        assertEquals(View.VISIBLE, spinner.visibility)
        val manager = host.viewManagers.single { it.name == "RNGooglePayButton" } as RNGooglePayButtonManager
        // Props arrive as a diff map, as React Native sends them on an update.
        manager.updateProperties(button, ReactStylesDiffMap(JavaOnlyMap.of("spinnerMode", false)))
        // spinnerMode false hides the spinner as INVISIBLE, which keeps its space, rather than
        // GONE.
        assertEquals(View.INVISIBLE, spinner.visibility)
        host.click(index)
        // The click is sent to JS as an onClick event with a fixed payload.
        val clicks = host.context.events.filter { it.name == "onClick" }
        assertEquals(listOf("""{"Clicked":"Button Clicked"}"""), clicks.map { JsHost.json(it.payload) })
    }

    @Test
    fun withoutAFinalisedOrderGooglePayIsNotReadyAndPaymentIsRejected() {
        // isReadyToPay resolves false rather than rejecting, while requestPayment rejects with
        // NO_TALROVO_ORDER.
        assertEquals("resolve false", host.call("isReadyToPay").result)
        assertEquals("reject NO_TALROVO_ORDER finalized order was null", host.call("requestPayment").result)
    }
}

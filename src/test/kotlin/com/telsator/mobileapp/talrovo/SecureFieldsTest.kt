/*
 * Checks the secure text fields that take card details: created through the view manager from
 * React Native style properties, typed into through the host, and read back from the SDK's
 * encrypted memory storage. A field writes what is typed under the purchase id TalroVoModule holds
 * at the time the field is created, and under its field type, so each purchase and card has its
 * own entries. getLastFourOfNewCard reads from the module's first or second field, which are the
 * most recently created fields of each kind. The module's companion state is reset before each
 * test, since it outlives each test's app.
 */
package com.telsator.mobileapp.talrovo

import android.graphics.Color
import android.util.TypedValue
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditText
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType.PAYMENT_CARD_NUMBER
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType.SECURITY_CODE
import com.google.gson.JsonParser
import com.telsator.mobileapp.MainApplication
import com.telsator.mobileapp.example.JsHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The secure text fields: created through the view manager for a purchase, typed into, read back by the SDK. */
@RunWith(RobolectricTestRunner::class)
class SecureFieldsTest {
    private val host = JsHost.ofApp()
    /**
     * A getter, so each use fetches the storage of the SDK instance the current test loaded.
     */
    private val storage get() =
        MainApplication.talroVoSdk!!.uiElements.serviceLocator.get(PlatformEncryptedMemoryStorage::class.java)

    @Before
    fun noFieldsYet() {
        // TalroVoModule's companion state outlives each test's app.
        TalroVoModule.firstSecureTextField = null
        TalroVoModule.secondSecureTextField = null
        TalroVoModule.securePurchaseIdForTextField = null
    }

    @After
    fun close() = host.close()

    /** Creates a field as React Native would; returns its index in the host's views. */
    private fun field(type: Int) = host.view(
        "RNTMJRSecureTextField",
        JsonParser.parseString(
            """{"fieldType":$type,"fontSize":18,"placeholder":"Card number","textColor":"#112233","hintTextColor":"#445566"}"""
        ).asJsonObject
    )

    private fun text(view: Int) = host.views[view].let { (it as SecureEditText).text.toString() }

    private fun lastFour(first: Boolean) = host.call("getLastFourOfNewCard", JsHost.args(first)).result

    @Test
    fun fieldsOfAFinalisedOrderKeepTheCardInTheSdkAndGiveItsLastFour() {
        // No field has been created yet, so the module has nothing to read.
        assertEquals("reject -1 SecureEditText component does not exist", lastFour(true))
        TalroVoModule.securePurchaseIdForTextField = "order-1"
        val pan = field(1)
        val view = host.views[pan] as SecureEditText
        // The font size is given in sp, so the view's text size is 18 sp turned into pixels for
        // the display's metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, view.resources.displayMetrics), view.textSize)
        assertEquals("Card number", view.hint)
        assertEquals(Color.parseColor("#112233"), view.currentTextColor)
        assertEquals(Color.parseColor("#445566"), view.currentHintTextColor)
        host.type(pan, "4111111111111111")
        // The field shows the digits grouped by four, while storage keeps them without spaces, as
        // asserted below.
        assertEquals("4111 1111 1111 1111", text(pan))
        host.type(field(4), "123")
        // The security-code field is now the first field; it answers for its card's number.
        assertEquals("resolve \"1111\"", lastFour(true))
        assertEquals("4111111111111111", storage.get("order-1", PAYMENT_CARD_NUMBER))
        assertEquals("123", storage.get("order-1", SECURITY_CODE))
    }

    @Test
    fun amexNumbersAreGrouped4_6_5AndOtherNumbers4_4_4_4() {
        TalroVoModule.securePurchaseIdForTextField = "order-1"
        val pan = field(1)
        // Fifteen digits starting with 37 are grouped 4-6-5.
        host.type(pan, "378282246310005")
        assertEquals("3782 822463 10005", text(pan))
        // Typing into the same field replaces what it showed; these sixteen digits are grouped
        // 4-4-4-4.
        host.type(pan, "3530111333300000")
        assertEquals("3530 1113 3330 0000", text(pan))
    }

    @Test
    fun eachPurchaseAndCardHasItsOwnEntries() {
        TalroVoModule.securePurchaseIdForTextField = "order-1"
        host.type(field(1), "4111111111111111")
        // Fields created from here on write under order-2, while the first field keeps order-1's
        // entry.
        TalroVoModule.securePurchaseIdForTextField = "order-2"
        host.type(field(1), "5555555555554444")
        host.type(field(3), "4012888888881881")
        // The first field is now order-2's card-number field and the second is the type 3 field.
        assertEquals("resolve \"4444\"", lastFour(true))
        assertEquals("resolve \"1881\"", lastFour(false))
        // Clearing removes only order-2's entries; order-1's card number remains.
        storage.clear("order-2")
        assertEquals(null, storage.get("order-2", PAYMENT_CARD_NUMBER_FOR_CARD_2))
        assertEquals("4111111111111111", storage.get("order-1", PAYMENT_CARD_NUMBER))
    }

    @Test
    fun aCardNumberFailingTheLuhnCheckHasNoLastFour() {
        TalroVoModule.securePurchaseIdForTextField = "order-1"
        host.type(field(1), "4111111111111112")
        // The last digit breaks the Luhn check, so the number is refused with the SDK's error code
        // 101.
        assertEquals("reject 101 The card number is not valid.", lastFour(true))
    }
}

/*
 * Exposes the SDK's SecureEditText to React Native as the view "RNTMJRSecureTextField" and maps JS
 * props onto it. createViewInstance builds a transparent field with card-number spacing patterns.
 * The fieldType prop then stores the field in one of TalroVoModule's two static slots and calls
 * setUp with the SDK from MainApplication and the purchase id held on TalroVoModule. That id must
 * already be set when fieldType is applied, or the field stays unregistered and not set up. The
 * remaining props only style text and hint.
 */
package com.telsator.mobileapp.talrovo

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditText
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType
import com.telsator.mobileapp.MainApplication
import kotlin.Pair

class RNTMJRSecureTextFieldManager(var mCallerContext: ReactApplicationContext) :
  SimpleViewManager<SecureEditText>() {
  override fun getName(): String {
    return "RNTMJRSecureTextField"
  }

  override fun createViewInstance(context: ThemedReactContext): SecureEditText {
    // The view is built on the manager's application context, not the themed context passed in.
    val ed = SecureEditText(mCallerContext, null)
    ed.setBackgroundColor(Color.TRANSPARENT)

    // The second regex matches any digit string, so only the first singles out a prefix: "3712…"
    // matches both, while "3512…" matches only the catch-all.
    ed.setCardSpacingPatterns(
      listOf(
        Pair("^(3)(?!5)[0-9]+", "1234 123456 1234"), // Amex card starts with 3, excluding all 35xx
        Pair("^[0-9]+", "1234 1234 1234 1234"), // Default pattern for all cards
      )
    );
    ed.setOnFocusChangeListener { view: View?, hasFocus: Boolean -> }

    return ed
  }

  @ReactProp(name = "fieldType")
  fun setFieldType(field: SecureEditText, type: Int) {
    // Without a purchase id, the field is neither registered on TalroVoModule nor set up.
    val securePurchaseIdForTextField = TalroVoModule.securePurchaseIdForTextField
    if (securePurchaseIdForTextField != null) {
      // Unlisted codes, such as 0 or 4, keep SECURITY_CODE and go into the first slot. Codes 2 and
      // 3 share the second slot, so whichever is applied later replaces the earlier field.
      var secureEditTextType: SecureEditTextType =
        SecureEditTextType.SECURITY_CODE
      when (type) {
        1 -> {
          secureEditTextType = SecureEditTextType.PAYMENT_CARD_NUMBER
          TalroVoModule.firstSecureTextField = field
        }

        2 -> {
          secureEditTextType = SecureEditTextType.SECURITY_CODE_FOR_CARD_2
          TalroVoModule.secondSecureTextField = field
        }

        3 -> {
          secureEditTextType = SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2
          TalroVoModule.secondSecureTextField = field
        }

        else -> TalroVoModule.firstSecureTextField = field
      }
      val talroVoSdk = MainApplication.talroVoSdk
      // Setup is skipped when MainApplication.talroVoSdk is null.
      talroVoSdk?.let { field.setUp(it, securePurchaseIdForTextField, secureEditTextType) }
    }
  }

  @ReactProp(name = "fontSize")
  fun setFontSize(field: SecureEditText, size: Int) {
    // The size is read as sp, so 16 becomes 16sp and follows the user's font scale.
    field.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
  }

  @ReactProp(name = "placeholder")
  fun setPlaceholder(view: SecureEditText, placeholder: String) {
    view.hint = placeholder
  }

  @ReactProp(name = "textColor")
  fun setTextColor(view: SecureEditText, color: String) {
    // Color.parseColor throws IllegalArgumentException on strings it cannot parse; it accepts
    // forms like "#RRGGBB", "#AARRGGBB" or a named color.
    view.setTextColor(Color.parseColor(color))
  }

  @ReactProp(name = "hintTextColor")
  fun setHintTextColor(view: SecureEditText, color: String) {
    // Same parsing rules and exception as textColor.
    view.setHintTextColor(Color.parseColor(color))
  }
}

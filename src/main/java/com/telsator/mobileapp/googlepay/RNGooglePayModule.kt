/*
 * Exposes Google Pay to React Native: isReadyToPay asks Google whether the request carried by the
 * current TalroVo finalised order can be paid, and requestPayment opens the payment sheet for that
 * order. requestPayment stores its promise and hands the payment task to AutoResolveHelper; the
 * outcome comes back through the activity listener registered in init, keyed by
 * LOAD_PAYMENT_DATA_REQUEST_CODE. On success the payment data is parsed and passed to the TalroVo
 * SDK to complete the purchase, which then resolves or rejects the stored promise. Both methods
 * read the shared finalised order from TalroVoModule, so it must be set before they are called.
 */
package com.telsator.mobileapp.googlepay

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData
import com.telsator.mobileapp.MainApplication
import com.telsator.mobileapp.talrovo.TalroVoModule
import org.json.JSONException

private const val TAG = "RNGooglePayModule"

class RNGooglePayModule(var reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {
        /**
         * Every client this module builds targets Google Pay's production environment rather than
         * the test one.
         */
        private const val PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_PRODUCTION
        /**
         * Tags the resolveTask launch so onActivityResult can pick out the payment sheet's result;
         * results with any other request code are ignored.
         */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
        /**
         * Rejection codes sent to JS: the system code marks missing data or Google Pay errors, the
         * user code marks cancellations and failed TalroVo purchases.
         */
        const val SYSTEM_ERROR_CODE = "SYSTEM_ERROR_CODE"
        const val USER_ERROR_CODE = "USER_ERROR_CODE"

        /**
         * Needs an Activity; in this module it is called only from the paymentsClient getter,
         * which supplies the current activity.
         */
        fun createPaymentsClient(context: Activity): PaymentsClient {
            val walletOptions = Wallet.WalletOptions.Builder()
                .setEnvironment(PAYMENTS_ENVIRONMENT).build()
            return Wallet.getPaymentsClient(context, walletOptions)
        }
    }

    /**
     * Holds the promise of the latest requestPayment call; each new call overwrites it, and the
     * activity listener, handlePaymentSuccess and purchaseTicketFromTalrovo settle whichever one
     * is stored.
     */
    private var requestPaymentPromise: Promise? = null

    /**
     * Built once, from the activity that is current at the first access that has one; null while
     * there is no activity.
     */
    private var paymentsClient: PaymentsClient? = null
        get() = field ?: reactContext.currentActivity?.let { createPaymentsClient(it) }.also { field = it }

    /**
     * Receives results for every activity in the React context; only the payment request code is
     * acted on.
     */
    private val activityEventListener = object : BaseActivityEventListener() {
        override fun onActivityResult(
            activity: Activity,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            super.onActivityResult(activity, requestCode, resultCode, data)

            // A null intent is treated as a cancel of the payment request; other requests' results are
            // not the payment's.
            if (data == null) {
                if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
                    requestPaymentPromise?.reject(USER_ERROR_CODE, "Payment has been canceled")
                }
                return
            }
            when (requestCode) {
                LOAD_PAYMENT_DATA_REQUEST_CODE -> {
                    when (resultCode) {
                        // handlePaymentSuccess returns Unit, so the elvis branch runs only when
                        // getFromIntent finds no payment data.
                        Activity.RESULT_OK ->
                            PaymentData.getFromIntent(data)?.let(
                                ::handlePaymentSuccess
                            ) ?: requestPaymentPromise?.reject(SYSTEM_ERROR_CODE, "No payment data in the result")
                        Activity.RESULT_CANCELED -> requestPaymentPromise?.reject(
                            USER_ERROR_CODE,
                            "Payment has been canceled"
                        )
                        AutoResolveHelper.RESULT_ERROR -> {
                            // If no status can be read, %d formats the null as the text null,
                            // giving "Error code: null".
                            val errorMessage = String.format(
                                "loadPaymentData failed. Error code: %d",
                                AutoResolveHelper.getStatusFromIntent(data)?.statusCode
                            )
                            Log.w(TAG, "[GooglePay] $errorMessage")
                            requestPaymentPromise?.reject(SYSTEM_ERROR_CODE, errorMessage)
                        }
                    }
                }
            }
        }
    }

    override fun getName(): String {
        return "RNGooglePayModule"
    }

    init {
        // Registering here is what routes the payment sheet's result back to this module; without
        // it a launched payment's promise would never settle.
        reactContext.addActivityEventListener(activityEventListener)
    }

    /*
        Checks that the google pay module is setup properly
        resolves true or false if google pay is available
     */
    @ReactMethod
    fun isReadyToPay(promise: Promise) {
        // Every failure path below resolves false instead of rejecting, so JS only learns whether
        // Google Pay can be offered.
        try{
            // Get JSON object for isReadyToPay request from talrovo
            val finalizedOrder = TalroVoModule.finalisedOrder
            if (finalizedOrder == null) {
                Log.w(TAG, "Google Pay check: talrovo finalzied order was null")
                promise.resolve(false)
                return
            }

            val isReadyToPayRequestJsonString = finalizedOrder
                .availablePaymentOptions
                .googlePayPaymentOption
                ?.isReadyToPayRequestJson
            if (isReadyToPayRequestJsonString == null) {
                promise.resolve(false)
                Log.w(TAG, "Google Pay Check: isReadyToPayRequestJson was null")
                return
            }

            // Null while no activity is current; reading the getter here also creates and caches
            // the client used below.
            if (paymentsClient == null) {
                promise.resolve(false)
                Log.w(TAG, "Google Pay Check: paymentsClient was null")
                return
            }

            // Perform the Google Pay check on Google's end using the json payload from talrovo called "isReadyToPayRequest"
            val request = IsReadyToPayRequest.fromJson(isReadyToPayRequestJsonString)
            val task = paymentsClient!!.isReadyToPay(request)
            // Runs after isReadyToPay has returned, so the outer catch does not cover it; an
            // ApiException from getResult is handled inside.
            task.addOnCompleteListener { completedTask ->
                try {
                    if (completedTask.isSuccessful) {
                        val result = completedTask.getResult(ApiException::class.java)
                        // The result is a nullable Boolean: only true resolves true, while false
                        // or null take the else branch.
                        when (result) {
                            true -> {
                                Log.d(TAG, "Google Pay Check: Google Pay Check was successful")
                                promise.resolve(true)
                            }
                            else -> {
                                Log.w(TAG, "Google Pay Check: Failed completedTask.getResult() == false")
                                promise.resolve(false)
                            }
                        }
                    } else {
                        Log.w(TAG, "Google Pay Check: Failed completedTask.isSuccessful == false")
                        promise.resolve(false)
                    }
                } catch (exception: ApiException) {
                    Log.w(TAG, "Google Pay Check: isReadyToPay failed with exception: ", exception)
                    promise.resolve(false)
                }
            }
        } catch (exception: Exception) {
            // Reached for exceptions thrown before the listener runs, such as while building the
            // request from JSON or starting the task.
            promise.resolve(false)
            Log.w(TAG, "Google Pay Check: Exception during ready to pay check for google pay")
            Log.w(TAG, exception)
        }
    }

    /*
        Requests payment from the user. The promise resolves with true once the purchase is completed
     */
    @ReactMethod
    fun requestPayment(promise: Promise) {
        // Stored before the checks so the activity listener can settle it later; the early
        // failures below reject this same promise directly.
        requestPaymentPromise = promise

        // get activity
        val activity = reactContext.currentActivity
        if (activity == null) {
            Log.w(TAG, "[GooglePay] activity is null")
            promise.reject("NO_ACTIVITY", "activity is null")
            return
        }

        val finalisedOrder = TalroVoModule.finalisedOrder
        if (finalisedOrder == null) {
            Log.w(TAG, "talrovo finalzied order was null")
            promise.reject("NO_TALROVO_ORDER", "finalized order was null")
            return
        }

        if (paymentsClient == null) {
            Log.w(TAG, "paymentsClient was null")
            promise.reject("NO_PAYMENT_CLIENT", "paymentsClient was null")
            return
        }

        /*
         * TalroVo returned JSON string to be passed to LoadPay request
         */
        val paymentDataRequestJson = finalisedOrder
            .availablePaymentOptions
            .googlePayPaymentOption!!
            .paymentDataRequestJson
        val request = PaymentDataRequest.fromJson(paymentDataRequestJson)

        val futurePaymentData = paymentsClient!!.loadPaymentData(request)
        // Shows the payment sheet when needed and delivers the outcome to onActivityResult under
        // LOAD_PAYMENT_DATA_REQUEST_CODE; the promise stays pending until then.
        AutoResolveHelper.resolveTask(futurePaymentData, activity, LOAD_PAYMENT_DATA_REQUEST_CODE)
    }

    // Hands the Google Pay payment data to TalroVo to complete the purchase
    private fun handlePaymentSuccess(paymentData: PaymentData) {
        val payload = Arguments.createMap()
        // JS is notified with an empty payload before the TalroVo purchase runs.
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("AndroidOnBelsavikInitiated", payload)
        // toJson gives the payment data as a JSON string, which GooglePayPaymentData parses; a
        // JSONException rejects the stored promise with the system code.
        val json = paymentData.toJson()
        try {
            val data = GooglePayPaymentData.fromPaymentData(json)
            purchaseTicketFromTalrovo(data)

            Log.d(TAG, "Finished processing using google pay data")
        } catch (e: JSONException) {
            Log.e("handlePaymentSuccess", "Error: $e")
            requestPaymentPromise?.reject(SYSTEM_ERROR_CODE, "Error: $e")
        }
    }

    // TalroVo SDK instance held by the application; fails if it has not been initialized yet
    private val talroVoSdk: AndroidTalroVoSdk
        get() = MainApplication.talroVoSdk
            ?: throw IllegalStateException("mainTalroVoSdk is null and should not be accessed before initialization")

    /**
     * Completes the purchase for the same finalised order the payment request was built from, then
     * settles the stored promise: true on success, or the error's description under
     * USER_ERROR_CODE on failure.
     */
    private fun purchaseTicketFromTalrovo(paymentData: GooglePayPaymentData) {
        val useCase = talroVoSdk.purchaseUseCases
        val finalizedOrder = TalroVoModule.finalisedOrder!!
        val result = useCase.completePurchase(finalizedOrder, paymentData, null)

        if (result.hasFailed()) {
            Log.w(TAG, result.error.recursiveErrorDescription)
            requestPaymentPromise?.reject(USER_ERROR_CODE, result.error.recursiveErrorDescription)
            return
        } else {
            // Return the success to JS
            requestPaymentPromise?.resolve(true)
        }

        // Reached only on success, since the failure branch returns first.
        Log.d(TAG, "Google Pay is used to buy a ticket")
    }
}

/*
 * Bridges a React Native JavaScript layer to the TalroVo Android SDK. Each @ReactMethod calls an
 * SDK use case, converts the result with toWritableMap or toWritableArray and settles the promise,
 * sending failures through rejectMJRError. Purchase state flows through companion fields:
 * createOrder stores orders in activeOrders, addProduct and removeProduct swap them for updated
 * orders, finaliseOrder records finalisedOrder, and the complete*Payment methods consume and clear
 * it. The module also supplies ticket-screen actions to the SDK, which emit "ticketAction" events
 * back to JavaScript, and it resolves the presentUniversalTicketScreen promise when an activity
 * result arrives. reloadSdk swaps the SDK held by MainApplication and resets the order and card
 * caches.
 */
package com.telsator.mobileapp.talrovo

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData
import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder
import com.belsavik.talrovo.sdk.models.purchase.Card
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary
import com.belsavik.talrovo.sdk.models.purchase.PaymentData
import com.belsavik.talrovo.sdk.models.purchase.SaveCardInfo
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.OnTicketActionClickListener
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketAction
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditText
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketActivity
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketScreenConfiguration
import com.telsator.mobileapp.MainApplication
import com.telsator.mobileapp.R
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Implements UniversalTicketActionsProvider so the SDK can ask this module which buttons to show
 * on its ticket screen. The module is therefore both the JavaScript bridge and that provider.
 */
class TalroVoModule(val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context), UniversalTicketActionsProvider {

    /**
     * Shape returned to JavaScript by getLocalEnvironment. A missing app id or account id arrives
     * as the UNKNOWN string rather than null.
     */
    data class LocalEnvironment(
        val appId: String,
        val accountId: String,
        val sdkVersion: String
    )

    // We handle back navigation for the Universal Ticket Screen
    private var mTicketScreenPromise: Promise? = null
    /**
     * Registered with the React context in init. It is the only place that resolves the promise
     * stored by presentUniversalTicketScreen; the catch in that method is the only place that
     * rejects it.
     */
    private val mActivityEventListener: ActivityEventListener =
        object : BaseActivityEventListener() {
            override fun onActivityResult(
                activity: Activity,
                requestCode: Int,
                resultCode: Int,
                data: Intent?
            ) {
                // Resolve the promise for the UniversalTicket screen so that the js promise can be resolved.
                mTicketScreenPromise?.resolve(true)
                // This runs for every activity result reaching the React context, whatever
                // requestCode or resultCode it has; the ticket-screen promise is settled once, then
                // cleared. The screen was started with request code 1.
                mTicketScreenPromise = null
                // finishActivity closes the activity this one started with request code 1 if it is
                // still open, so the ticket screen is closed whatever result triggered this
                // callback.
                activity.finishActivity(1)
            }
        }

    /**
     * JavaScript reaches this module through NativeModules under the name returned here, so every
     * JavaScript caller depends on this exact string.
     */
    override fun getName(): String {
        return "RNTalroVo"
    }

    /**
     * These fields live in the companion, so they are shared by every instance of the module and
     * outlive a module instance. reloadSdk clears activeOrders, savedCards, finalisedOrder and
     * securePurchaseIdForTextField. It leaves saveCardInfo, refundPreview, lockFinalisedOrder and
     * the secure text fields as they are.
     */
    companion object {

        /**
         * reloadSdk reads PROD from the app assets. The UAT config is read from a file of the same
         * name in the app's internal files directory, so that file must exist there before a UAT
         * reload.
         */
        const val UAT = "uat.justrideconfig"
        const val PROD = "prod.justrideconfig"

        /**
         * Keep track of active orders so they can be modified and finalised.
         */
        val activeOrders = mutableMapOf<String, OrderSummary>()

        /**
         * Keep track of finalised orders so they can be completed more easily.
         */
        var finalisedOrder: FinalisedOrder? = null

        /**
         * Id of the current finalised order or save card request, for the secure text fields.
         */
        var securePurchaseIdForTextField: String? = null

        /**
         * When set, finaliseOrder keeps the current finalisedOrder instead of replacing it.
         */
        var lockFinalisedOrder: Boolean = false

        /**
         * Stores the SaveCard info obtained from the apis
         */
        var saveCardInfo: SaveCardInfo? = null

        /**
         * Stores the saved cards obtained from the apis, keyed by saved token
         */
        val savedCards = mutableMapOf<String, Card>()

        /**
         * Stores the latest RefundPreview object
         */
        var refundPreview: RefundPreview? = null

        /**
         * Stores the details of the first new Card used in a split payment
         */
        var firstSecureTextField: SecureEditText? = null
        /**
         * Counterpart of firstSecureTextField for the second new card; getLastFourOfNewCard reads
         * this one when isFirst is false.
         */
        var secondSecureTextField: SecureEditText? = null
        /**
         * completeSplitPayment treats a first token equal to FIRST_NEW_CARD, or a second token
         * equal to SECOND_NEW_CARD, as a new card rather than a saved-card token. Each sentinel is
         * checked only in its own position, so SECOND_NEW_CARD passed as the first token is
         * handled as a saved token.
         */
        const val FIRST_NEW_CARD = "__FIRST_TEMP_NEW_CARD"
        const val SECOND_NEW_CARD = "__SECOND_TEMP_NEW_CARD"

    }

    /**
     * Computed on each access rather than cached. After reloadSdk publishes a new SDK, every later
     * call in this class uses the new one without being rebuilt.
     */
    val talroVoSdk: AndroidTalroVoSdk
        get() {
            // This throws until MainApplication.talroVoSdk is set. The init block reads it, so
            // the module can only be constructed after the SDK exists.
            return MainApplication.talroVoSdk ?: throw IllegalStateException("mainTalroVoSdk is null and should not be accessed before initialization")
        }

    /**
     * Runs before the properties declared below it are initialized, because Kotlin runs
     * initializers in declaration order. This does not affect the ticket actions, since they read
     * TICKET_ACTION only when clicked. reloadSdk sets the provider again on each SDK it builds.
     */
    init {
        talroVoSdk.uiConfiguration.universalTicketActionsProvider = this
        context.addActivityEventListener(mActivityEventListener)

    }

    // Get Ticket Actions
    val TICKET_ACTION = "ticketAction"

    /**
     * getIdentifier looks the drawable up by name at runtime. It returns 0 when this package has
     * no drawable named "search", and the action then gets icon id 0; the other three icon lookups
     * behave the same way.
     */
    var tripSearchIconId = context.resources.getIdentifier("search", "drawable", context.packageName)
    // the following 'tripSearchAction' is used by getActionsForUniversalTicket
    val tripSearchAction = UniversalTicketAction(
        tripSearchIconId,
        "Search for trips",
        OnTicketActionClickListener { thisContext, ticketSummary ->
            (thisContext as Activity).finish()
            // Closes the ticket screen first, then emits a "ticketAction" event with the ticket id
            // and type "tripSearch". The cast throws ClassCastException if the SDK passes a
            // context that is not an Activity. The three actions below follow the same pattern and
            // differ only in type.
            context.getJSModule(RCTDeviceEventEmitter::class.java).apply {
                val paramsMap = Arguments.createMap()
                paramsMap.putString("ticketId", ticketSummary.ticketId)
                paramsMap.putString("type", "tripSearch")
                emit(TICKET_ACTION, paramsMap)
            }
        }
    )
    private var purchaseAgainIconId = context.resources.getIdentifier("repurchase", "drawable", context.packageName)
    // the following 'purchaseAgainAction' is used by getActionsForUniversalTicket
    private val purchaseAgainAction = UniversalTicketAction(
        purchaseAgainIconId,
        "Purchase again"
    ) { thisContext, ticketSummary ->
        (thisContext as Activity).finish()
        // The type string is the only field that tells this event apart from the other three
        // actions, since all of them carry the same ticketId key.
        context.getJSModule(RCTDeviceEventEmitter::class.java).apply {
            val paramsMap = Arguments.createMap()
            paramsMap.putString("ticketId", ticketSummary.ticketId)
            paramsMap.putString("type", "purchaseAgain")
            emit(TICKET_ACTION, paramsMap)
        }
    }
    private var resendReceiptIconId = context.resources.getIdentifier("resend", "drawable", context.packageName)
    // the following 'resendReceiptAction' is used by getActionsForUniversalTicket
    private val resendReceiptAction = UniversalTicketAction(
        resendReceiptIconId,
        "Request receipt"
    ) { thisContext, ticketSummary ->
        (thisContext as Activity).finish()
        // Only emits the event. No receipt is requested here; requestTicketReceipt does that when
        // JavaScript calls it.
        context.getJSModule(RCTDeviceEventEmitter::class.java).apply {
            val paramsMap = Arguments.createMap()
            paramsMap.putString("ticketId", ticketSummary.ticketId)
            paramsMap.putString("type", "requestReceipt")
            emit(TICKET_ACTION, paramsMap)
        }
    }
    private var refundIconId = context.resources.getIdentifier("refund", "drawable", context.packageName)
    // the following 'refundAction' is used by getActionsForUniversalTicket
    private val refundAction = UniversalTicketAction(
        refundIconId,
        "Refund"
    ) { thisContext, ticketSummary ->
        (thisContext as Activity).finish()
        // getActionsForUniversalTicket lists this action only for tickets with self-service refund
        // enabled, so this "refund" event is emitted only for such tickets.
        context.getJSModule(RCTDeviceEventEmitter::class.java).apply {
            val paramsMap = Arguments.createMap()
            paramsMap.putString("ticketId", ticketSummary.ticketId)
            paramsMap.putString("type", "refund")
            emit(TICKET_ACTION, paramsMap)
        }
    }

    /**
     * Placeholder that getLocalEnvironment sends when the SDK reports no app id, or when no
     * account id is known.
     */
    val UNKNOWN = "unknown"

    /**
     * Dispatches on the main thread. The SupervisorJob stops one failed launch from cancelling the
     * scope, so later getLoyaltyCounters calls still run.
     */
    private val moduleScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Called by the SDK for each ticket it shows. A ticket with isSelfServiceRefundEnabled true
     * gets trip search, purchase again, request receipt and refund, in that order. Otherwise
     * refund is left out and three actions remain.
     */
    override fun getActionsForUniversalTicket(ticketSummary: TicketSummary) : List<UniversalTicketAction> {
        return if (ticketSummary.isSelfServiceRefundEnabled) {
            listOf(tripSearchAction, purchaseAgainAction, resendReceiptAction, refundAction)
        } else {
            listOf(tripSearchAction, purchaseAgainAction, resendReceiptAction)
        }
    }

    /**
     * Account Management Apis
     */

    @ReactMethod
    @Throws(IOException::class)
    fun reloadSdk(isUat: Boolean, promise: Promise) {
        Log.d("TalroVo config: ", if (isUat) "uat" else "prod")
        val application = context.applicationContext as MainApplication
        // An IOException from opening the config or from the builder rejects the promise, and the
        // previous SDK and state stay in place.
        val sdk = try {
            // UAT reads its config from internal storage and PROD from the bundled assets. A
            // missing UAT file makes FileInputStream throw FileNotFoundException, which is an
            // IOException and is handled by the catch below.
            val configStream = if (isUat) {
                val configFile = File(context.filesDir, "uat.justrideconfig")
                FileInputStream(configFile)
            } else {
                application.assets.open(PROD)
            }
            AndroidTalroVoSdk.builder()
                .application(application)
                .configuration(configStream)
                .build()
        } catch (e: IOException) {
            e.printStackTrace()
            promise.reject("-1", "Unable to find SDK config file")
            return
        }
        // ensure that a valid universalTicketActionsProvider value does exist in the returned uiConfiguration from the sdk.
        sdk.uiConfiguration.universalTicketActionsProvider = this

        // Reset class state to match the new SDK
        activeOrders.clear()
        // After a reload, activeOrders and savedCards are empty. addProduct, finaliseOrder and
        // removeSavedCard therefore reject until createOrder and getSavedCards fill them again.
        savedCards.clear()
        // With finalisedOrder cleared, the complete*Payment methods reject with "No finalised
        // order" until finaliseOrder succeeds against the new SDK.
        finalisedOrder = null
        securePurchaseIdForTextField = null

        // Publish the new SDK only after the old state is reset, so talroVoSdk returns it from
        // here on.
        MainApplication.talroVoSdk = sdk
        promise.resolve(null)
    }


    //// LoginWithToken
    @ReactMethod
    fun loginWithToken(token: String, acceptDeviceSwitch: Boolean, promise: Promise) {
        // Calls the SDK synchronously on the thread React Native uses for this method, as most
        // methods here do. Only getLoyaltyCounters moves its SDK call onto Dispatchers.IO.
        val result = talroVoSdk.accountUseCases.loginWithExternalToken(
            token,
            acceptDeviceSwitch
        )
        // error!! relies on a failed result always carrying an error; if it is null, a
        // NullPointerException is thrown instead of a rejection. The methods below use the same
        // check-then-reject shape.
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        // A successful result with no response resolves the promise with null rather than
        // rejecting it.
        val writableMap = result.response?.let { toWritableMap(it) }
        promise.resolve(writableMap)
    }

    // LoginWithUsername
    @ReactMethod
    fun loginWithUsername(
        username: String,
        password: String,
        acceptDeviceSwitch: Boolean,
        promise: Promise
    ) {
        val result = talroVoSdk.accountUseCases.accountLogin(
            username,
            password,
            acceptDeviceSwitch
        )
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val writableMap = result.response?.let { toWritableMap(it) }
        promise.resolve(writableMap)
    }

    // changePassword
    @ReactMethod
    fun changePassword(oldPassword: String, newPassword: String, promise: Promise) {
        val result = talroVoSdk.accountUseCases.changeAccountPassword(oldPassword, newPassword)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
    }

    // resetPassword
    @ReactMethod
    fun resetPassword(username: String, promise: Promise) {
        val result = talroVoSdk.accountUseCases.resetAccountPassword(username)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
    }

    // logout
    @ReactMethod
    fun logout(promise: Promise) {
        // Logging out leaves the companion caches alone, so activeOrders, finalisedOrder and
        // savedCards keep whatever they held before.
        val result = talroVoSdk.accountUseCases.accountLogout()
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
    }

    // getLoginStatus
    @ReactMethod
    fun getLoginStatus(promise: Promise) {
        // loginStatus is a property read that calls the SDK getter on each access;
        // getLocalEnvironment reads it separately.
        val loginStatus = talroVoSdk.accountUseCases.loginStatus
        if (loginStatus.hasFailed()) {
            val error = loginStatus.error
            rejectMJRError(error!!, promise)
            return
        }
        val writableMap = loginStatus.response?.let { toWritableMap(it) }
        promise.resolve(writableMap)
    }

    /**
     * Looks up both stations by internal id, creates an order and caches it in activeOrders under
     * its orderId. JavaScript must pass that id to addProduct, removeProduct and finaliseOrder.
     * Only the order creation result is checked for failure; the station lookups hand their
     * responses on without a check.
     */
    @ReactMethod
    /**
     * Purchase Ticket Apis
     */
    fun createOrder(originId: Int, destId: Int, includeTicketlessProducts: Boolean, promise: Promise) {
        val originStation = talroVoSdk.brandDataUseCases.getStationWithInternalId(originId)
        val destStation = talroVoSdk.brandDataUseCases.getStationWithInternalId(destId)
        val result = talroVoSdk.purchaseUseCases
            .createOrder(originStation.response, destStation.response, includeTicketlessProducts)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val order = result.response
        if (order == null) {
            promise.reject("-1", "No order")
            return
        }
        // A later order with the same orderId replaces the earlier entry.
        activeOrders[order.orderId] = order
        val writableMap = toWritableMap(order)
        promise.resolve(writableMap)
    }

    /**
     * Caches the order the same way as createOrder, but builds it from a single selection key
     * wrapped in a list.
     */
    @ReactMethod
    fun createOrderWithSelectionKey(selectionKey: String, promise: Promise) {
        val result = talroVoSdk.purchaseUseCases.createOrder(mutableListOf(selectionKey))
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val order = result.response
        if (order == null) {
            promise.reject("-1", "No order")
            return
        }
        activeOrders[order.orderId] = order
        val writableMap = toWritableMap(order)
        promise.resolve(writableMap)
    }

    // addProduct
    @ReactMethod
    fun addProduct(orderId: String, productId: Int, quantity: Int, promise: Promise) {

        val order = activeOrders[orderId]
        if (order == null) {
            promise.reject("-1", "Unable to find order")
            return
        }
        // first throws NoSuchElementException when no available product has this productId. The id
        // must therefore come from this order's availableProducts.
        val product = order.availableProducts.first { it.productId == productId }
        val result = talroVoSdk.purchaseUseCases.addProductToOrder(order, product, quantity)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val newOrder = result.response
        if (newOrder == null) {
            promise.reject("-1", "No new order")
            return
        }
        // The SDK returns a new order, possibly with a new id. The old key is removed before the
        // new one is written, so the fresh entry survives when both ids are equal. Example: order
        // "A" plus a product becomes order "B"; activeOrders then holds only "B", and a later call
        // with "A" rejects with "Unable to find order".
        activeOrders.remove(orderId)
        activeOrders[newOrder.orderId] = newOrder
        val writableMap = toWritableMap(newOrder)
        promise.resolve(writableMap)
    }

    // removeProduct
    @ReactMethod
    fun removeProduct(orderId: String, productId: Int, promise: Promise) {

        val order = activeOrders[orderId]
        if (order == null) {
            promise.reject("-1", "Unable to find order")
            return
        }
        val product = order.availableProducts.first { it.productId == productId }
        // Removes exactly one unit of the product per call, so dropping a quantity of 3 takes
        // three calls.
        val result = talroVoSdk.purchaseUseCases.removeProductFromOrder(order, product, 1)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val newOrder = result.response
        if (newOrder == null) {
            promise.reject("-1", "No new order")
            return
        }
        // Replaces the cached order the same way as addProduct, so JavaScript must continue with
        // the returned orderId.
        activeOrders.remove(orderId)
        activeOrders[newOrder.orderId] = newOrder
        val writableMap = toWritableMap(newOrder)
        promise.resolve(writableMap)
    }

    /**
     * Finalise Ticket Apis
     */
    @ReactMethod
    fun checkFinalisedOrderId(orderId: String, promise: Promise) {
        // When the ids match, sets lockFinalisedOrder, which finaliseOrder checks before replacing
        // the stored order. Otherwise it clears the stored order and the secure-field id. Example:
        // with stored id "F1", a call with "F1" resolves true; a call with "F2" resolves false and
        // leaves finalisedOrder null.
        if (finalisedOrder?.finalisedOrderId == orderId) {
            lockFinalisedOrder = true
            promise.resolve(true)
        } else {
            finalisedOrder = null
            securePurchaseIdForTextField = null
            promise.resolve(false)
        }
    }

    // finaliseOrder
    @ReactMethod
    fun finaliseOrder(orderId: String, promoCodes: ReadableArray, promise: Promise) {
        // We set this flag to false once we want to finalise a new order.
        lockFinalisedOrder = false
        // The order stays in activeOrders after finalising, so the same orderId can be finalised
        // again.
        val order = activeOrders[orderId]
        if (order == null) {
            promise.reject("-1", "Unable to find order")
            return
        }
        // Keeps only string entries and drops duplicates. Example: ["SAVE10", 5, "SAVE10"] becomes
        // the set {"SAVE10"}; the number arrives as a Double, and the safe cast drops it.
        val convertedPromoCodes = promoCodes.toArrayList().mapNotNull { it as? String }.toSet()
        val result = talroVoSdk.purchaseUseCases.finaliseOrder(order, convertedPromoCodes)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val finalisedOrder = result.response
        if (finalisedOrder == null) {
            promise.reject("-1", "No finalisedOrder")
            return
        }
        val writableMap = toWritableMap(finalisedOrder)
        // The promise resolves before the order is stored below. JavaScript can therefore receive
        // the result just before finalisedOrder and securePurchaseIdForTextField are set.
        promise.resolve(writableMap)
        // The flag was cleared on entry, so the stored order is replaced unless
        // checkFinalisedOrderId sets the flag again while this call runs.
        if (!lockFinalisedOrder) {
            // Keep track of finalised order
            TalroVoModule.finalisedOrder = finalisedOrder
            // securePurchaseIdForTextField takes the finalised order id. getSaveCardInfo writes
            // the same field with a save-card request id, so the later of the two calls wins.
            securePurchaseIdForTextField = finalisedOrder.finalisedOrderId
        }
    }

    // completePaymentWithNewCard
    @ReactMethod
    fun completePaymentWithNewCard(
        cardholderName: String,
        cardExpiryDate: String,
        postalCode: String,
        shouldSave: Boolean,
        promise: Promise
    ) {

        // Pays for the order stored by finaliseOrder rather than an id from JavaScript, so
        // finaliseOrder must have succeeded first.
        val finalisedOrder = TalroVoModule.finalisedOrder
        if (finalisedOrder == null) {
            promise.reject("-1", "No finalised order")
            return
        }
        val paymentData = SecureNewCardPaymentData.Builder()
            .setCardholderName(cardholderName)
            .setCardExpiryDate(cardExpiryDate)
            .setPostalCode(postalCode)
            .setShouldSave(shouldSave)
            .build()
        // Every purchase call in this module passes null as the last argument to completePurchase.
        val result =
            talroVoSdk.purchaseUseCases.completePurchase(finalisedOrder, paymentData, null)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
        // The stored order is cleared only after success. On failure it stays, so JavaScript can
        // retry the payment without finalising again.
        TalroVoModule.finalisedOrder = null
        securePurchaseIdForTextField = null
    }

    // completePaymentWithSavedCard
    @ReactMethod
    fun completePaymentWithSavedCard(
        token: String,
        requiresSecurityCode: Boolean,
        promise: Promise
    ) {

        val finalisedOrder = TalroVoModule.finalisedOrder
        if (finalisedOrder == null) {
            promise.reject("-1", "No finalised order")
            return
        }
        // createPaymentData picks the secure saved-card type when a security code is required.
        val paymentData = createPaymentData(token, requiresSecurityCode)
        val result =
            talroVoSdk.purchaseUseCases.completePurchase(finalisedOrder, paymentData, null)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
        TalroVoModule.finalisedOrder = null
        securePurchaseIdForTextField = null
    }

    @ReactMethod
    fun completeSplitPayment(
        firstToken: String,
        firstAmount: Int,
        firstCardholder: String?,
        firstExpiry: String?,
        firstPostal: String?,
        firstShouldSave: Boolean,
        firstRequiresSecurityCode: Boolean,
        secondToken: String,
        secondAmount: Int,
        secondCardholder: String?,
        secondExpiry: String?,
        secondPostal: String?,
        secondShouldSave: Boolean,
        secondRequiresSecurityCode: Boolean,
        promise: Promise
    ) {
        val finalisedOrder = TalroVoModule.finalisedOrder
        if (finalisedOrder == null) {
            promise.reject("-1", "No finalised order")
            return
        }
        // Each half is built on its own. Example: firstToken FIRST_NEW_CARD and a saved second
        // token with secondRequiresSecurityCode true give a new-card payment plus a
        // SecureSavedCardPaymentData. orEmpty turns null cardholder, expiry or postal values into
        // empty strings. For a saved-card half, the cardholder, expiry, postal and shouldSave
        // arguments are ignored.
        val firstPaymentData: PaymentData = if (firstToken == FIRST_NEW_CARD) {
            SecureNewCardPaymentData.Builder()
                .setCardholderName(firstCardholder.orEmpty())
                .setCardExpiryDate(firstExpiry.orEmpty())
                .setPostalCode(firstPostal.orEmpty())
                .setShouldSave(firstShouldSave)
                .build()
        } else {
            createPaymentData(firstToken, firstRequiresSecurityCode)
        }
        val secondPaymentData: PaymentData = if (secondToken == SECOND_NEW_CARD) {
            SecureNewCardPaymentData.Builder()
                .setCardholderName(secondCardholder.orEmpty())
                .setCardExpiryDate(secondExpiry.orEmpty())
                .setPostalCode(secondPostal.orEmpty())
                .setShouldSave(secondShouldSave)
                .build()
        } else {
            createPaymentData(secondToken, secondRequiresSecurityCode)
        }
        // Both amounts go to the SDK unchanged, so the split is exactly what JavaScript sends.
        val result = talroVoSdk.purchaseUseCases
            .completePurchase(
                finalisedOrder,
                firstPaymentData,
                firstAmount,
                secondPaymentData,
                secondAmount,
                null
            )
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
        TalroVoModule.finalisedOrder = null
        securePurchaseIdForTextField = null
    }

    // getSavedCards
    @Throws(JSONException::class)
    @ReactMethod
    fun getSavedCards(promise: Promise) {
        // On each successful call the savedCards cache is rebuilt from scratch, keyed by
        // savedToken; if two cards share a token, the later one is kept. On failure the old cache
        // stays.
        val result = talroVoSdk.purchaseUseCases.savedCards
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val cards = result.response
        savedCards.clear()
        cards?.forEach { // update savedCards map
            savedCards[it.savedToken] = it
        }
        val writableArray = toWritableArray(cards)
        promise.resolve(writableArray)
    }

    // removeSavedCard
    @ReactMethod
    fun removeSavedCard(cardToken: String, promise: Promise) {
        // Accepts only tokens returned by an earlier getSavedCards, because the lookup goes
        // through savedCards. After a successful removal the card stays in savedCards until the
        // next getSavedCards.
        val card = savedCards[cardToken]
        if (card == null) {
            promise.reject("-1", "No order")
            return
        }
        val result = talroVoSdk.purchaseUseCases.removeSavedCard(card)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
    }

    // getSaveCardInfo
    @ReactMethod
    fun getSaveCardInfo(promise: Promise) {
        val result = talroVoSdk.purchaseUseCases.saveCardInfo
        if (result.hasFailed()) {
            // A failed request clears the stored info and the secure-field id, so a later saveCard
            // rejects.
            saveCardInfo = null
            securePurchaseIdForTextField = null
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        saveCardInfo = result.response
        // !! relies on a successful result having a response. The request id is kept twice:
        // saveCardInfo holds it for the check in saveCard, and securePurchaseIdForTextField
        // exposes it as the current secure id.
        securePurchaseIdForTextField = result.response!!.saveCardRequestId
        val writableMap = toWritableMap(result.response!!)
        promise.resolve(writableMap)
    }

    // saveCard
    @ReactMethod
    fun saveCard(
        requestId: String,
        cardholderName: String,
        cardExpiryDate: String,
        postalCode: String,
        promise: Promise
    ) {

        // Reads the companion field into a local so the null check smart-casts it.
        val saveCardInfo = TalroVoModule.saveCardInfo
        if (saveCardInfo == null) {
            promise.reject("-1", "No finalised order")
            return
        }
        // Rejects a request id from an older getSaveCardInfo call. Example: info fetched with id
        // "R2" and saveCard called with "R1" rejects without reaching the SDK.
        if (requestId != saveCardInfo.saveCardRequestId) {
            promise.reject("-1", "Save card info request ID does not match")
            return
        }
        val paymentData = SecureNewCardPaymentData.Builder()
            .setCardholderName(cardholderName)
            .setCardExpiryDate(cardExpiryDate)
            .setPostalCode(postalCode)
            .setShouldSave(true)
            .build()
        // shouldSave is forced to true above. The SDK receives the stored request id, which equals
        // requestId once the check has passed.
        val result = talroVoSdk.purchaseUseCases
            .saveCard(saveCardInfo.saveCardRequestId, paymentData)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        // Clearing after success allows one saveCard per getSaveCardInfo; a second call rejects
        // until the info is fetched again.
        TalroVoModule.saveCardInfo = null
        securePurchaseIdForTextField = null
        promise.resolve(null)
    }

    /**
     * Wallet Apis
     */
    @Throws(JSONException::class)
    @ReactMethod
    fun getAvailableTickets(promise: Promise) {
        // Tickets come back ordered by RECENTLY_PURCHASED, and a null response is passed to
        // toWritableArray as it is.
        val result = talroVoSdk.walletUseCases
            .getAvailableTickets(AvailableTicketsSortOrder.RECENTLY_PURCHASED)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val writableArray = toWritableArray(result.response)
        promise.resolve(writableArray)
    }

    // getHistoricalTickets
    @ReactMethod
    @Throws(JSONException::class)
    fun getHistoricalTickets(promise: Promise) {
        val result = talroVoSdk.walletUseCases
            .historicalTickets
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val writableArray = toWritableArray(result.response)
        promise.resolve(writableArray)
    }

    // getWalletStatus
    @ReactMethod
    fun getWalletStatus(promise: Promise) {
        val result = talroVoSdk.walletUseCases.walletStatus
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        // Unlike getWalletContents and syncWallet, a successful result with no response here
        // throws through !! instead of resolving null.
        val writableMap = toWritableMap(result.response!!)
        promise.resolve(writableMap)
    }

    // getWalletContents
    @ReactMethod
    fun getWalletContents(promise: Promise) {
        val result = talroVoSdk.walletUseCases.walletContents
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val walletContents = result.response
        if (walletContents == null) {
            promise.resolve(null)
            return
        }

        val writableMap = toWritableMap(walletContents)
        promise.resolve(writableMap)
    }

    // syncWallet
    @ReactMethod
    fun syncWallet(promise: Promise) {
        // Resolves the wallet status returned after syncing, converted the same way as in
        // getWalletStatus.
        val result = talroVoSdk.walletUseCases.syncWallet()
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val walletStatus = result.response
        if (walletStatus == null) {
            promise.resolve(null)
            return
        }

        val writableMap = toWritableMap(walletStatus)
        promise.resolve(writableMap)
    }

    /**
     * Ticket Apis
     */
    @ReactMethod
    fun requestTicketRefundPreview(ticketId: String, promise: Promise) {
        val result = talroVoSdk.ticketUseCases.requestTicketRefundPreview(ticketId)
        if (result.hasFailed()) {
            // A failed preview clears the stored one, so confirmTicketRefund cannot confirm an
            // earlier ticket's preview afterwards. A successful call with no response keeps the
            // previous preview.
            refundPreview = null
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val newRefundPreview = result.response
        if (newRefundPreview == null) {
            promise.resolve(null)
            return
        }

        refundPreview = newRefundPreview
        val writableMap = toWritableMap(newRefundPreview)
        promise.resolve(writableMap)
    }

    // confirmTicketRefund
    @ReactMethod
    fun confirmTicketRefund(promise: Promise) {
        // The local copy shadows the companion field so the null check smart-casts. The preview is
        // not cleared after confirming and stays until the next requestTicketRefundPreview.
        val refundPreview = refundPreview
        if (refundPreview == null) {
            promise.reject("-1", "Unable to find refund preview")
            return
        }
        val result = talroVoSdk.ticketUseCases.confirmTicketRefund(refundPreview)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
    }

    // requestTicketReceipt
    @ReactMethod
    fun requestTicketReceipt(ticketId: String, promise: Promise) {
        val result = talroVoSdk.ticketUseCases.requestTicketReceipt(ticketId)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
    }

    // presentUniversalTicketScreen
    @ReactMethod
    fun presentUniversalTicketScreen(ticketId: String, animated: Boolean, promise: Promise) {
        // Rejects at once when no activity is in the foreground. Otherwise the promise is held in
        // mTicketScreenPromise, replacing any earlier pending one, until the activity result
        // listener or the catch below settles it.
        val activity = context.currentActivity
        if (activity == null) {
            promise.reject("Failed", "Activity doesn't exist")
            return
        }

        // Save the promise for activityEventListener
        mTicketScreenPromise = promise
        try {
            val universalTicketConfig = UniversalTicketScreenConfiguration().apply {
                activateTicketButtonCornerRadius = 10F
                // Reads currentActivity again, so a null activity here leaves the background
                // colour unset. The dismiss tint uses the activity captured above.
                fullScreenBackgroundColour = context.currentActivity?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.splashscreen_background
                    )
                }
                dismissButtonTintColour = ContextCompat.getColor(activity, R.color.close_button)
            }

            // The intent is null when currentActivity has gone in the meantime, and the safe-call
            // start below then does nothing. The screen is started with request code 1, the same
            // code the listener passes to finishActivity.
            val intent = context.currentActivity?.let { nonNullActivity ->
                UniversalTicketActivity.getIntent(
                    talroVoSdk,
                    nonNullActivity,
                    ticketId,
                    universalTicketConfig
                )
            }

            // Configuring the Intent to remove animation
            if (!animated && intent != null) {
                // FLAG_ACTIVITY_NO_ANIMATION disables the transition animation
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }

            // Use startActivityForResult() to start an activity and get a result back
            // we need to handle new onActivityResult from side effects
            context.currentActivity?.startActivityForResult(intent, 1)
        } catch (e: Exception) {
            // Any exception from building the config or starting the activity rejects the stored
            // promise and clears it, so the listener cannot resolve it later.
            mTicketScreenPromise?.reject("Failed", e)
            mTicketScreenPromise = null
        }
    }

    @ReactMethod
    fun getLastFourOfNewCard(isFirst: Boolean, promise: Promise) {
        // isFirst selects which secure field to read. When that field is null, or its result has
        // an error, the method rejects through rejectMJRError, with a fallback error when no field
        // exists.
        val component = if (isFirst) firstSecureTextField else secondSecureTextField
        val result = component?.lastFourDigits
        if (result != null && result.error == null) {
            promise.resolve(result.response)
        } else {
            rejectMJRError(
                result?.error ?: Error("", -1, "SecureEditText component does not exist"),
                promise
            )
        }
    }

    /**
     * Diagnostic APIs
     */
    @ReactMethod
    fun getLocalEnvironment(promise: Promise) {
        // Only the environment result decides success. The login status is read just for the
        // account id, and its failure leaves accountId as UNKNOWN. Example: a null appId and no
        // logged-in account give appId "unknown", accountId "unknown" and the SDK's version.
        val localEnvResult = talroVoSdk.localEnvironmentInfo
        if (localEnvResult.hasFailed()) {
            rejectMJRError(localEnvResult.error!!, promise)
            return
        }
        val userAccount = talroVoSdk.accountUseCases.loginStatus.response
        val localEnv = localEnvResult.response
        if (localEnv == null) {
            promise.resolve(null)
            return
        }
        val writableMap = toWritableMap(
            LocalEnvironment(
                appId = localEnv.appId ?: UNKNOWN,
                sdkVersion = localEnv.sdkVersion,
                accountId = userAccount?.userAccount?.accountId ?: UNKNOWN
            )
        )
        promise.resolve(writableMap)
    }

    /**
     * Loyalty Apis
     */
    @ReactMethod
    fun getLoyaltyCounters(promise: Promise) {
        // The SDK call runs on Dispatchers.IO, and the result is handled back on moduleScope's
        // main thread. The method returns before the promise settles.
        moduleScope.launch {
            val countersResult =
                withContext(Dispatchers.IO) { talroVoSdk.purchaseUseCases.loyaltyCounters }
            if (countersResult.hasFailed()) {
                val error = countersResult.error
                rejectMJRError(error!!, promise)
            } else {
                val loyaltyCounters = countersResult.response
                val writableMap = toWritableMap(loyaltyCounters!!)
                promise.resolve(writableMap)
            }
        }
    }

    @ReactMethod
    fun getRedeemLoyaltyTicketInfo(
        originId: Int,
        destId: Int,
        promise: Promise
    ) {
        // Station ids go to the SDK as they are, unlike createOrder, which first resolves them to
        // stations.
        val result = talroVoSdk.purchaseUseCases
            .getRedeemLoyaltyTicketInfo(originId, destId)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        val redeemLoyaltyTicketInfo = result.response
        val writableMap = toWritableMap(redeemLoyaltyTicketInfo!!)
        promise.resolve(writableMap)
    }

    // redeemLoyaltyTicket
    @ReactMethod
    fun redeemLoyaltyTicket(
        requestReference: String,
        productReference: String,
        journeyId: String,
        promise: Promise
    ) {
        val result = talroVoSdk.purchaseUseCases
            .redeemLoyaltyTicket(requestReference, productReference, journeyId)
        if (result.hasFailed()) {
            val error = result.error
            rejectMJRError(error!!, promise)
            return
        }
        promise.resolve(null)
    }

    /**
     * Util
     */
    private fun rejectMJRError(error: com.belsavik.talrovo.sdk.error.Error, promise: Promise) {
        // For codes 200 and 900, report the underlying error when there is one
        if (error.code == 200 || error.code == 900) {
            // Recurses through nested errors while the code is 200 or 900 and an underlying error
            // exists. Example: 200 wrapping 900 wrapping code 404 rejects with code "404". A 200
            // with no underlying error is reported itself.
            val underlyingError = error.underlyingError
            if (underlyingError != null) {
                rejectMJRError(underlyingError, promise)
                return
            }
        }

        // Descriptions mentioning "Handling Errors" are replaced by domain/code
        val desc = error.description
        // Example: domain "Network", code 12 and a description containing "Handling Errors" reject
        // with message "Network/12". A null description passes through as null.
        val description = if (desc != null && desc.contains("Handling Errors")) {
            "${error.domain}/${error.code}"
        } else {
            error.description
        }

        // The rejection code is the numeric error code converted to a string.
        promise.reject(error.code.toString(), description)
    }

    /**
     * Returns SecureSavedCardPaymentData when a security code is required and SavedCardPaymentData
     * otherwise. Both are built from the token alone and serve single and split payments.
     */
    private fun createPaymentData(token: String, requiresSecurityCode: Boolean): PaymentData {
        return if (requiresSecurityCode) {
            SecureSavedCardPaymentData.Builder().setToken(token).build()
        } else {
            SavedCardPaymentData.Builder().setToken(token).build()
        }
    }
}

/*
 * Stands in for the backend's brand data and purchase areas: the brand's stations (internal ids,
 * zones) and configuration, the fare table the broker's product lookup reads (products per station
 * pair and per selection key, their fulfilment types and prices, priced from the zones crossed),
 * transaction fees, the FOrc payment options (Google Pay requests built for the amount), the edge
 * tokens for FOrc and promotions, and promotion validation against the promotion codes it holds.
 */
package com.telsator.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap


class PurchaseApi(private val backend: Backend) {
    class Station(val id: Int, val name: String, val zone: Int, val lat: Double, val lon: Double)

    /**
     * A product of the fare table, sold under one selection key; [refundable] tickets allow self-service refund, and
     * [usagePeriod] bounds a ticket's use from its first activation.
     */
    class Fare(
        val id: Int, val name: String, val ref: String, val journey: String, val price: Int,
        val fulfilment: List<String>, val stations: List<Int> = emptyList(), val maxQuantity: Int = 9,
        val accountRequired: Boolean = false, val fee: Int? = null, val requiresFeature: List<String> = emptyList(),
        val refundable: Boolean = false, val usagePeriod: String? = null,
    )

    val currency = "GBP"
    val stations = listOf(
        Station(1, "Central", 1, 51.5072, -0.1276),
        Station(2, "Harbour", 1, 51.5010, -0.1410),
        Station(3, "Northfield", 2, 51.5550, -0.1200),
        Station(4, "Airport", 3, 51.4700, -0.4543),
    )

    /**
     * The fare table by selection key: "a,b" (a < b) for each station pair, priced by the zones the
     * journey touches, and the passes sold under their own keys.
     */
    val fares: Map<String, List<Fare>> = stations.flatMap { a -> stations.filter { it.id > a.id }.map { b -> a to b } }
        .associate { (a, b) -> "${a.id},${b.id}" to pairFares(a, b) } + mapOf(
        "DAY-ZONE1" to listOf(Fare(11, "Zone 1 day pass", "DAY-Z1", "DAY-ZONE1", 450, listOf("MOBILE"), listOf(1, 2),
            usagePeriod = "DURATION=1D,DAYSTART=04:30:00")),
        "WEEK-ALL" to listOf(Fare(12, "All zones week pass", "WEEK-ALL", "WEEK-ALL", 2800, listOf("MOBILE"), accountRequired = true)),
    )

    /** A promotion code: a percentage or an amount (per unit) off the products it names (all when null), until it expires. */
    class Promotion(val code: String, val campaignId: String, val percentOff: Int = 0, val amountOff: Int = 0,
                    val refs: Set<String>? = null, val expires: Long)

    val promotions: List<Promotion> = System.currentTimeMillis().let { now ->
        listOf(
            Promotion("SPRING10", "spring", percentOff = 10, expires = now + DAY * 30),
            Promotion("RETURN50", "returns", amountOff = 50, refs = setOf("ADULT-RETURN"), expires = now + DAY * 30),
            Promotion("WINTER20", "winter", percentOff = 20, expires = now - DAY),
        )
    }

    /** The promotion validations still held, by key: the account and the total after promotion. */
    val validations = ConcurrentHashMap<String, Pair<String, Int>>()

    /** How many times each brand data document was fetched. */
    val brandDataFetches = ConcurrentHashMap<String, Int>()
    private val forcTokens = ConcurrentHashMap<String, Session>()
    private val promotionTokens = ConcurrentHashMap<String, Session>()

    init {
        backend.route("GET", "/api/v1/{brand}/brand-data/{document}") { req ->
            val document = req.params.getValue("document")
            brandDataFetches.merge(document, 1, Int::plus)
            when (document) {
                "stations" -> Backend.json(mapOf("stations" to stations.map { station(it) }))
                "brand" -> Backend.json(mapOf("currencyCode" to currency, "ticketGiftingEnabled" to false, "promotionsEnabled" to true))
                else -> Backend.json(mapOf("error" to "no brand data $document"), 404)
            }
        }
        backend.route("POST", "/broker/products/lookup") { req -> lookup(req) }
        backend.route("POST", "/broker/products/fee") { req -> fee(req) }
        backend.route("POST", "/edge/v1/{brand}/tokens/forc") { req -> token(req, forcTokens, accountOnly = false) }
        backend.route("POST", "/edge/v1/{brand}/tokens/promotions") { req -> token(req, promotionTokens, accountOnly = true) }
        backend.route("GET", "/forc/v1/{brand}/payment-options") { req -> paymentOptions(req) }
        backend.route("POST", "/api/v4/{brand}/promotion-validations") { req -> validatePromotions(req) }
    }

    /** The fare with this product and journey reference. */
    fun fare(ref: String, journey: String): Fare? = fares.values.flatten().firstOrNull { it.ref == ref && it.journey == journey }

    private fun pairFares(a: Station, b: Station): List<Fare> {
        val single = 120 + 80 * (Math.abs(a.zone - b.zone) + 1)
        val journey = "${a.id}-${b.id}"
        val via = listOf(a.id, b.id)
        return listOfNotNull(
            Fare(1, "Adult single", "ADULT-SINGLE", journey, single, listOf("MOBILE"), via),
            Fare(2, "Adult return", "ADULT-RETURN", journey, 2 * single - 40, listOf("MOBILE"), via, refundable = true),
            Fare(3, "Child single", "CHILD-SINGLE", journey, single / 2, listOf("MOBILE", "TICKETLESS"), via),
            Fare(4, "Tap single", "TAP-SINGLE", journey, single - 20, listOf("TICKETLESS"), via, fee = 15),
            Fare(5, "Group day return", "GROUP-RETURN", journey, 5 * single, listOf("MOBILE"), via, requiresFeature = listOf("GROUP_TRAVEL"))
                .takeIf { a.zone != b.zone },
        )
    }

    /**
     * Products for the criteria's selection keys (keys not in the fare table match nothing) whose
     * fulfilment types meet the asked-for ones.
     */
    private fun lookup(req: Backend.Request): Backend.Reply {
        if (backend.session(req) == null) return backend.brokerReply(req, fault = AccountApi.NO_SESSION)
        val steps = req.json.asJsonObject.getAsJsonObject("criteria").getAsJsonArray("criteriaData").map { it.asJsonObject }
            .associate { it["stepId"].asString to it["value"] }
        val keys = steps["selectionKeys"]?.asJsonArray?.map { it.asString }.orEmpty()
        val types = steps["fulfilmentTypes"]?.asString.orEmpty().split(',')
        val products = keys.flatMap { fares[it].orEmpty() }.filter { fare -> fare.fulfilment.any { it in types } }
        return backend.brokerReply(req, mapOf("lookupData" to products.map { product(it) }))
    }

    /** The fee of the line items: each product's transaction fee times its quantity. */
    private fun fee(req: Backend.Request): Backend.Reply {
        if (backend.session(req) == null) return backend.brokerReply(req, fault = AccountApi.NO_SESSION)
        val amount = req.json.asJsonObject.getAsJsonArray("lineItems").map { it.asJsonObject }.sumOf { item ->
            val fare = fare(item["productRef"].asString, item["journeyRef"].asString)
                ?: return backend.brokerReply(req, fault = BrokerFault("purchase", 404, "Unknown product."))
            (fare.fee ?: 0) * item["quantity"].asInt
        }
        return backend.brokerReply(req, mapOf("fee" to mapOf("currencyCode" to currency, "amount" to amount)))
    }

    /** An edge token for the request's session; promotion tokens go to logged-in sessions only. */
    private fun token(req: Backend.Request, tokens: MutableMap<String, Session>, accountOnly: Boolean): Backend.Reply {
        val session = backend.session(req)?.takeIf { !accountOnly || it.accountId != null }
            ?: return Backend.json(mapOf("error" to "no valid session"), 401)
        return Backend.json(mapOf("token" to UUID.randomUUID().toString().also { tokens[it] = session }))
    }

    /** The session the request's FOrc token was issued to (the payment and refund areas take it too). */
    fun forcSession(req: Backend.Request): Session? = bearer(req, forcTokens)

    private fun bearer(req: Backend.Request, tokens: Map<String, Session>): Session? =
        req.header("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }

    /**
     * The ways the token's user (its account, or the device's wallet for a guest) may pay the amount: a new card
     * (saving it only for an account; split over two cards from 2.00, at least 1.00 each), Google Pay with both
     * requests built for the amount, and PayPal.
     */
    private fun paymentOptions(req: Backend.Request): Backend.Reply {
        val session = bearer(req, forcTokens) ?: return Backend.json(mapOf("error" to "unknown FOrc token"), 401)
        if (req.query["userId"] != (session.accountId ?: session.appId)) return Backend.json(mapOf("error" to "not this user's"), 403)
        val amount = req.query["amount"]?.toIntOrNull() ?: return Backend.json(mapOf("error" to "amount required"), 400)
        val card = mapOf("type" to "CARD", "parameters" to mapOf(
            "allowedAuthMethods" to listOf("PAN_ONLY", "CRYPTOGRAM_3DS"), "allowedCardNetworks" to listOf("VISA", "MASTERCARD"),
            "billingAddressRequired" to true, "billingAddressParameters" to mapOf("format" to "FULL")),
            "tokenizationSpecification" to mapOf("type" to "PAYMENT_GATEWAY",
                "parameters" to mapOf("gateway" to "telsator", "gatewayMerchantId" to "telsator-rail")))
        val readyToPay = mapOf("apiVersion" to 2, "apiVersionMinor" to 0, "allowedPaymentMethods" to listOf(card))
        val paymentData = readyToPay + mapOf("emailRequired" to true, "merchantInfo" to mapOf("merchantName" to "Telsator"),
            "transactionInfo" to mapOf("totalPriceStatus" to "FINAL", "totalPrice" to "%d.%02d".format(amount / 100, amount % 100),
                "currencyCode" to currency, "countryCode" to "GB"))
        return Backend.json(mapOf("paymentOptions" to listOf(
            mapOf("type" to "CARD", "supports3ds" to true, "canSave" to (session.accountId != null),
                "requiredFields" to listOf("cardNumber", "securityCode", "expiryDate", "cardholderName", "postCode"),
                "optionalFields" to listOf("label"), "countriesRequiringState" to mapOf("US" to listOf("CA", "NY", "TX")),
                "cards" to backend.payments.cards(session.accountId ?: session.appId), "minimumSplitPaymentAmount" to (100.takeIf { amount >= 200 })),
            mapOf("type" to "GOOGLE_PAY", "isReadyToPayRequest" to readyToPay, "paymentDataRequest" to paymentData),
            mapOf("type" to "WEBPAYMENTS", "name" to "PayPal"),
        )))
    }

    /**
     * Validates the codes for the order's items (priced from the fare table) for the token's account: an unknown
     * code is INVALID, an expired one or one for none of the products NOT_APPLIED, each with its reason; the others
     * take their discount off the items they name. The validation is held under a new key; releaseKeys are let go.
     */
    private fun validatePromotions(req: Backend.Request): Backend.Reply {
        val session = bearer(req, promotionTokens) ?: return Backend.json(mapOf("error" to "unknown promotions token"), 401)
        val body = req.json.asJsonObject
        if (body["accountId"]?.asString != session.accountId) return Backend.json(mapOf("error" to "not this account's"), 403)
        class Item(val ref: String, val journey: String, val quantity: Int, val initial: Int) {
            var after = initial
            val applied = mutableListOf<Map<String, Any?>>()
        }
        val items = body.getAsJsonObject("order").getAsJsonArray("items").map { it.asJsonObject }.map { item ->
            val (ref, journey, quantity) = Triple(item["productRef"].asString, item["journeyRef"].asString, item["quantity"].asInt)
            val fare = fare(ref, journey) ?: return Backend.json(mapOf("error" to "unknown product $ref $journey"), 400)
            Item(ref, journey, quantity, fare.price * quantity)
        }
        val codes = body.getAsJsonArray("codes").map { it.asString }.map { code ->
            val promotion = promotions.firstOrNull { it.code == code }
            val matching = items.filter { promotion?.refs?.contains(it.ref) ?: true }
            val (status, message) = when {
                promotion == null -> "INVALID" to "Unknown code."
                promotion.expires < System.currentTimeMillis() -> "NOT_APPLIED" to "The code has expired."
                matching.isEmpty() -> "NOT_APPLIED" to "The code is for none of these products."
                else -> "APPLIED" to null
            }
            if (status == "APPLIED") matching.forEach { item ->
                val discount = minOf(item.after, item.after * promotion!!.percentOff / 100 + promotion.amountOff * item.quantity)
                item.after -= discount
                item.applied += mapOf("code" to code, "discountAmount" to price(discount), "campaignId" to promotion.campaignId)
            }
            mapOf("code" to code, "status" to status, "message" to message, "campaignId" to promotion?.campaignId)
        }
        body.getAsJsonArray("releaseKeys")?.forEach { validations.remove(it.asString) }
        val key = UUID.randomUUID().toString()
        validations[key] = session.accountId!! to items.sumOf { it.after }
        return Backend.json(mapOf(
            "key" to key, "codes" to codes,
            "orderPrice" to mapOf("initial" to price(items.sumOf { it.initial }), "afterPromotion" to price(items.sumOf { it.after })),
            "items" to items.map {
                mapOf("productRef" to it.ref, "journeyRef" to it.journey, "initialSubtotalPrice" to price(it.initial),
                    "subtotalPriceAfterPromotion" to price(it.after), "initialQuantity" to it.quantity,
                    "quantityAfterPromotion" to it.quantity, "appliedCodes" to it.applied)
            },
        ))
    }

    private fun price(amount: Int) = mapOf("currencyCode" to currency, "amount" to amount)

    private fun product(f: Fare) = mapOf(
        "id" to f.id, "name" to f.name, "externalProductReference" to f.ref, "journeyId" to f.journey,
        "price" to mapOf("currencyCode" to currency, "amount" to f.price), "subBrandId" to "rail",
        "maxQuantity" to f.maxQuantity, "accountRequired" to f.accountRequired, "availableViaStationIds" to f.stations,
        "fulfilmentTypes" to f.fulfilment, "transactionFee" to f.fee, "requiresFeature" to f.requiresFeature,
        "helpText" to mapOf("title" to f.name, "text" to "Valid for travel on ${f.journey}."),
    )

    private fun station(s: Station) = mapOf(
        "id" to s.id, "name" to s.name, "shortName" to s.name.take(3).uppercase(), "longName" to "${s.name} station",
        "zoneId" to s.zone.toString(), "subBrand" to "rail", "lat" to s.lat, "lon" to s.lon,
        "hidden" to false, "important" to (s.zone == 1), "externalIds" to mapOf("naptan" to "9100${s.id}"),
    )

    companion object {
        const val DAY = 86_400_000L
    }
}

/*
 * Stands in for the backend's payment area (FOrc, behind the FOrc edge token the purchase area issues): purchases
 * of finalised orders paid by a new card, a saved card or a Google Pay token, alone or split over two payments;
 * each account's saved cards (listed, deleted, saved through a zero-value authorisation); and the Google Pay
 * gateway's tokens. A purchase is checked against the fare table (and the promotion validation it names), records
 * its payments and issues its tickets through the wallet area to the account, or to the app when nobody is logged
 * in, counting them with the loyalty area. Every reply is computed from this state and the request.
 */
package com.telsator.backend

import com.google.gson.JsonObject
import java.time.YearMonth
import java.util.UUID

class PaymentApi(private val backend: Backend) {
    /** A saved card; an Amex card needs its 4-digit security code with every payment. */
    class SavedCard(
        val token: String, val owner: String, val cardType: String, val firstSix: String, val lastFour: String,
        val expiryDate: String, val cardholderName: String?, val postCode: String?,
    ) {
        val requiresSecurityCode get() = cardType == AMEX
    }

    /** One payment of a purchase: how it paid ("newCard ...1111", "savedCard <token>", "googlePay") and how much. */
    class Leg(val method: String, val amount: Int)

    class Purchase(val purchaseId: String, val owner: String, val requestReference: String, val amount: Int, val legs: List<Leg>)

    private val cards = LinkedHashMap<String, SavedCard>()
    val purchases = mutableListOf<Purchase>()
    /** Google Pay tokens issued and not yet paid with, and the amount each pays. */
    private val googlePayTokens = mutableMapOf<String, Int>()

    init {
        backend.route("POST", "/forc/v1/{brand}/purchases") { req -> forUser(req) { session, body -> purchase(session, body) } }
        backend.route("POST", "/forc/v1/{brand}/authorisations") { req -> forUser(req) { session, body -> authorise(session, body) } }
        backend.route("GET", "/forc/v1/{brand}/payment-instruments") { req ->
            forUser(req) { session, _ -> Backend.json(mapOf("paymentOptions" to listOf(mapOf("type" to "CARD", "cards" to cards(owner(session)))))) }
        }
        backend.route("DELETE", "/forc/v1/{brand}/payment-instruments/{token}") { req ->
            forUser(req) { session, _ ->
                val card = cards[req.params["token"]]?.takeIf { it.owner == owner(session) }
                    ?: return@forUser Backend.json(mapOf("error" to "no such saved card"), 404)
                cards.remove(card.token)
                Backend.Reply(204, null)
            }
        }
    }

    /**
     * A token for the gateway paying [amount], as Google's payment sheet hands one to the app once the rider
     * has paid the payment data request's total; each pays once. (Tests build the stand-in sheet's paid
     * result with it.)
     */
    @Synchronized
    fun googlePayToken(amount: Int): String = "gpay-${UUID.randomUUID()}".also { googlePayTokens[it] = amount }

    /** [owner]'s saved cards as a card payment option lists them. */
    @Synchronized
    fun cards(owner: String): List<Map<String, Any?>> = cards.values.filter { it.owner == owner }.map {
        mapOf("cardType" to it.cardType, "cardholderName" to it.cardholderName, "expiryDate" to it.expiryDate,
            "firstSix" to it.firstSix, "lastFour" to it.lastFour, "savedToken" to it.token,
            "address" to mapOf("postCode" to it.postCode), "missingFields" to emptyList<String>(),
            "mitEnabled" to false, "requiresSecurityCode" to it.requiresSecurityCode)
    }

    private fun owner(session: Session) = session.accountId ?: session.appId

    /** Runs [handle] for the FOrc token's session when the query's userId is that session's owner. */
    private fun forUser(req: Backend.Request, handle: (Session, JsonObject?) -> Backend.Reply): Backend.Reply {
        val session = backend.purchase.forcSession(req) ?: return Backend.json(mapOf("error" to "unknown FOrc token"), 401)
        val userId = req.query["userId"]
        if (userId != null && userId != owner(session)) return Backend.json(mapOf("error" to "not this user's"), 403)
        return synchronized(this) { handle(session, req.json as? JsonObject) }
    }

    /**
     * The request's amount must be what its items cost (after the promotion validation it names, if any) plus
     * their transaction fees, and its payments (one or two) must add up to it; then each payment's card is checked.
     * A refusal is `{error, outcome:"FAILED"}` with the card error the SDK maps (INVALID_CARD_NUMBER, EXPIRED_CARD,
     * CVV_FAIL, DECLINED) or AMOUNT_MISMATCH / SPLIT_AMOUNTS_MISMATCH.
     */
    private fun purchase(session: Session, body: JsonObject?): Backend.Reply {
        body ?: return Backend.json(mapOf("error" to "no body"), 400)
        val reference = body["requestReference"].asString
        val amount = body.getAsJsonObject("amount")["amount"].asInt
        val items = body.getAsJsonObject("products")?.getAsJsonArray("items")?.map { it.asJsonObject }
            ?: return Backend.json(mapOf("error" to "products required"), 400)
        val fares = items.map { item ->
            val fare = backend.purchase.fare(item["productRef"].asString, item["journeyId"].asString)
                ?: return Backend.json(mapOf("error" to "unknown product"), 400)
            fare to item["quantity"].asInt
        }
        val key = body.text("promotionValidationKey")
        val subtotal = if (key == null) fares.sumOf { (fare, quantity) -> fare.price * quantity }
        else backend.purchase.validations[key]?.takeIf { it.first == session.accountId }?.second
            ?: return refused(reference, "UNKNOWN_PROMOTION_VALIDATION")
        if (amount != subtotal + fares.sumOf { (fare, quantity) -> (fare.fee ?: 0) * quantity }) return refused(reference, "AMOUNT_MISMATCH")
        val payments = body.getAsJsonArray("payments").map { it.asJsonObject }
        if (payments.size !in 1..2 || payments.sumOf { it.getAsJsonObject("amount")["amount"].asInt } != amount) {
            return refused(reference, "SPLIT_AMOUNTS_MISMATCH")
        }
        payments.firstNotNullOfOrNull { check(it, owner(session)) }?.let { return refused(reference, it) }

        val purchaseId = UUID.randomUUID().toString()
        val legs = payments.map { payment ->
            val paid = payment.getAsJsonObject("amount")["amount"].asInt
            payment.getAsJsonObject("newCard")?.let { card ->
                if (card["save"]?.asBoolean == true && session.accountId != null) save(session.accountId, card)
                Leg("newCard ..." + card["cardNumber"].asString.takeLast(4), paid)
            } ?: payment.getAsJsonObject("savedCard")?.let { Leg("savedCard " + it["token"].asString, paid) }
            ?: Leg("googlePay", paid).also { googlePayTokens -= payment.getAsJsonObject("paymentProvider")["token"].asString }
        }
        purchases += Purchase(purchaseId, owner(session), reference, amount, legs)
        val tickets = fares.flatMap { (fare, quantity) ->
            List(quantity) {
                backend.wallet.issueTicket(owner(session), fare.name, purchaseId, selfServiceRefundEnabled = fare.refundable,
                    usagePeriod = fare.usagePeriod, price = fare.price).also { ticket ->
                    val zones = fare.stations.map { id -> backend.purchase.stations.first { it.id == id }.zone.toString() }
                    session.accountId?.let { backend.loyalty.recordPurchase(it, fare.ref, *zones.toTypedArray(), ticketId = ticket["ticketId"].asString) }
                }
            }
        }
        return Backend.json(mapOf(
            "outcome" to "SUCCESS", "purchaseId" to purchaseId, "requestReference" to reference, "etickets" to tickets,
            "paymentReferences" to legs.mapIndexed { i, leg -> mapOf("reference" to "$purchaseId/${i + 1}", "amount" to price(leg.amount)) },
        ))
    }

    /**
     * A zero-value authorisation of a new card for the rider's account (the session's): the card is checked and,
     * with save set, kept; `{transactions:[{status, amount, savedCard:{token, firstSix, lastFour}}]}`.
     */
    private fun authorise(session: Session, body: JsonObject?): Backend.Reply {
        body ?: return Backend.json(mapOf("error" to "no body"), 400)
        val accountId = session.accountId ?: return Backend.json(mapOf("error" to "cards are saved for accounts"), 403)
        val rider = body.getAsJsonObject("rider").getAsJsonObject("riderIdentity")
        if (rider.text("accountId") != accountId) return Backend.json(mapOf("error" to "not this account"), 403)
        val reference = body["requestReference"].asString
        if (body.getAsJsonObject("amount")["amount"].asInt != 0) return Backend.json(mapOf("error" to "only zero-value authorisations"), 422)
        val payment = body.getAsJsonObject("transaction")
        val card = payment.getAsJsonObject("newCard") ?: return Backend.json(mapOf("error" to "a new card is authorised"), 400)
        check(payment, accountId)?.let { return Backend.json(mapOf("error" to it, "outcome" to "DECLINED", "requestReference" to reference, "transactions" to emptyList<Any>())) }
        val saved = if (card["save"]?.asBoolean == true) save(accountId, card) else null
        val number = card["cardNumber"].asString
        return Backend.json(mapOf(
            "outcome" to "APPROVED", "requestReference" to reference,
            "transactions" to listOf(mapOf(
                "status" to "APPROVED", "amount" to price(0), "merchantReference" to reference,
                "newCard" to mapOf("firstSix" to number.take(6), "lastFour" to number.takeLast(4)).takeIf { saved == null },
                "savedCard" to saved?.let { mapOf("token" to it.token, "firstSix" to it.firstSix, "lastFour" to it.lastFour) },
            )),
        ))
    }

    /** Null when the payment's card may pay, else the card error. */
    private fun check(payment: JsonObject, owner: String): String? {
        payment.getAsJsonObject("newCard")?.let { card ->
            val number = card["cardNumber"].asString
            if (!luhn(number)) return "INVALID_CARD_NUMBER"
            val expiry = card.text("expiryDate")?.let { Regex("(\\d\\d)/(\\d\\d)").matchEntire(it) }
            val month = expiry?.let { YearMonth.of(2000 + it.groupValues[2].toInt(), it.groupValues[1].toInt().coerceIn(1, 12)) }
            if (month == null || month.isBefore(YearMonth.now())) return "EXPIRED_CARD"
            return if (securityCodeFits(type(number), card.text("securityCode"))) null else "CVV_FAIL"
        }
        payment.getAsJsonObject("savedCard")?.let { saved ->
            val card = cards[saved["token"].asString]?.takeIf { it.owner == owner } ?: return "DECLINED"
            val code = saved.text("securityCode")
            return if ((code == null && !card.requiresSecurityCode) || securityCodeFits(card.cardType, code)) null else "CVV_FAIL"
        }
        val provider = payment.getAsJsonObject("paymentProvider")
        val paid = payment.getAsJsonObject("amount")["amount"].asInt
        return if (provider?.get("provider")?.asString == "GOOGLE_PAY" && googlePayTokens[provider["token"].asString] == paid) null else "DECLINED"
    }

    private fun securityCodeFits(cardType: String, code: String?): Boolean =
        code != null && Regex(if (cardType == AMEX) "\\d{4}" else "\\d{3}").matches(code)

    private fun save(accountId: String, card: JsonObject): SavedCard {
        val number = card["cardNumber"].asString
        return SavedCard("card-" + UUID.randomUUID(), accountId, type(number), number.take(6), number.takeLast(4),
            card.text("expiryDate")!!, card.text("cardholderName"), card.getAsJsonObject("billingAddress").text("postCode"))
            .also { cards[it.token] = it }
    }

    private fun refused(reference: String, error: String) = Backend.json(mapOf(
        "error" to error, "outcome" to "FAILED", "requestReference" to reference, "paymentReferences" to emptyList<Any>()))

    private fun price(amount: Int) = mapOf("currencyCode" to backend.purchase.currency, "amount" to amount)

    companion object {
        const val AMEX = "AMEX"

        fun type(number: String) = when {
            number.startsWith("34") || number.startsWith("37") -> AMEX
            number.startsWith("4") -> "VISA"
            number.take(2).toInt() in 51..55 -> "MASTERCARD"
            else -> "CARD"
        }

        fun luhn(number: String): Boolean = number.length >= 12 && number.all { it.isDigit() } &&
            number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0
    }
}

/** A string field, null when absent or JSON null. */
private fun JsonObject?.text(key: String): String? = this?.get(key)?.takeUnless { it.isJsonNull }?.asString

/*
 * Stands in for the backend's brand data and purchase areas: the brand's stations (internal ids,
 * zones) and configuration, and the fare table the broker's product lookup reads (products per
 * station pair and per selection key, their fulfilment types and prices, priced from the zones
 * crossed).
 */
package com.telsator.backend


class PurchaseApi(private val backend: Backend) {
    class Station(val id: Int, val name: String, val zone: Int, val lat: Double, val lon: Double)

    /** A product of the fare table, sold under one selection key. */
    class Fare(
        val id: Int, val name: String, val ref: String, val journey: String, val price: Int,
        val fulfilment: List<String>, val stations: List<Int> = emptyList(), val maxQuantity: Int = 9,
        val accountRequired: Boolean = false, val fee: Int? = null, val requiresFeature: List<String> = emptyList(),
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
        "DAY-ZONE1" to listOf(Fare(11, "Zone 1 day pass", "DAY-Z1", "DAY-ZONE1", 450, listOf("MOBILE"), listOf(1, 2))),
        "WEEK-ALL" to listOf(Fare(12, "All zones week pass", "WEEK-ALL", "WEEK-ALL", 2800, listOf("MOBILE"), accountRequired = true)),
    )

    /** How many times each brand data document was fetched. */
    val brandDataFetches = java.util.concurrent.ConcurrentHashMap<String, Int>()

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
    }

    /** The fare with this product and journey reference. */
    fun fare(ref: String, journey: String): Fare? = fares.values.flatten().firstOrNull { it.ref == ref && it.journey == journey }

    private fun pairFares(a: Station, b: Station): List<Fare> {
        val single = 120 + 80 * (Math.abs(a.zone - b.zone) + 1)
        val journey = "${a.id}-${b.id}"
        val via = listOf(a.id, b.id)
        return listOfNotNull(
            Fare(1, "Adult single", "ADULT-SINGLE", journey, single, listOf("MOBILE"), via),
            Fare(2, "Adult return", "ADULT-RETURN", journey, 2 * single - 40, listOf("MOBILE"), via),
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
}

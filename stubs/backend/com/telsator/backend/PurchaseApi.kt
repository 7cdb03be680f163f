/*
 * Stands in for the backend's brand data and purchase areas: the brand's stations (internal ids,
 * zones) and configuration, and the fare table the product lookup reads (products per station pair
 * and per selection key, with their fulfilment types and prices, priced from the zones crossed).
 */
package com.telsator.backend

class PurchaseApi(private val backend: Backend) {
    class Station(val id: Int, val name: String, val zone: Int, val lat: Double, val lon: Double)

    val currency = "GBP"
    val stations = listOf(
        Station(1, "Central", 1, 51.5072, -0.1276),
        Station(2, "Harbour", 1, 51.5010, -0.1410),
        Station(3, "Northfield", 2, 51.5550, -0.1200),
        Station(4, "Airport", 3, 51.4700, -0.4543),
    )

    /** How many times each brand data document was fetched. */
    val brandDataFetches = mutableMapOf<String, Int>()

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
    }

    private fun station(s: Station) = mapOf(
        "id" to s.id, "name" to s.name, "shortName" to s.name.take(3).uppercase(), "longName" to "${s.name} station",
        "zoneId" to s.zone.toString(), "subBrand" to "rail", "lat" to s.lat, "lon" to s.lon,
        "hidden" to false, "important" to (s.zone == 1), "externalIds" to mapOf("naptan" to "9100${s.id}"),
    )
}

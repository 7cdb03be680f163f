/*
 * Drives order building through the host: createOrder between two stations or from a selection
 * key, then addProduct and removeProduct on the returned order id. Every call returns the whole
 * order as a map, so each step is checked by reading prices, line-item quantities or the order
 * total from that map. The small helpers reduce those maps to productId-to-price or
 * productId-to-quantity maps, so a test can compare one order with one literal map. Prices come
 * from the backend's fare table, and refusals come back as "reject code message" strings.
 */
package com.telsator.mobileapp.talrovo

import com.telsator.mobileapp.example.JsHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Orders: createOrder by stations or selection key, addProduct/removeProduct, against stubs/backend's fare table. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    private val host = JsHost.ofApp()

    @Before
    fun uat() {
        host.call("reloadSdk", JsHost.args(true))
    }

    @After
    fun close() = host.close()

    /**
     * Fails the test with the method and its arguments when the call yields no map, such as when
     * it was rejected.
     */
    private fun order(method: String, vararg args: Any?): Map<*, *> =
        host.call(method, JsHost.args(*args)).value as? Map<*, *> ?: error("$method ${args.toList()} did not resolve")

    private fun int(value: Any?) = (value as Number).toInt()

    private fun products(order: Map<*, *>) = (order["availableProducts"] as List<*>).map { it as Map<*, *> }
        .associate { int(it["productId"]) to int((it["price"] as Map<*, *>)["amount"]) }

    private fun total(order: Map<*, *>) = int((order["totalPrice"] as Map<*, *>)["amount"])

    private fun quantities(order: Map<*, *>) = (order["lineItems"] as List<*>).map { it as Map<*, *> }
        .associate { int((it["product"] as Map<*, *>)["productId"]) to int(it["quantity"]) }

    @Test
    fun createOrderBetweenStationsWithAndWithoutTicketlessProducts() {
        // Central (zone 1) to Airport (zone 3): a single is 120 + 80 x 3 zones; the group fare needs a feature this SDK lacks.
        val mobile = order("createOrder", 1, 4, false)
        // The single's 360 is 120 + 80 × 3, with the three zones of the comment above; product 4
        // is absent and counted in unsupportedProductsCount.
        assertEquals(mapOf(1 to 360, 2 to 680, 3 to 180), products(mobile))
        assertEquals(1, int(mobile["unsupportedProductsCount"]))
        assertEquals("Airport", (mobile["destinationStation"] as Map<*, *>)["name"])
        // With the last argument true, the group fare appears as product 4 at 340.
        assertEquals(mapOf(1 to 360, 2 to 680, 3 to 180, 4 to 340), products(order("createOrder", 1, 4, true)))
    }

    @Test
    fun createOrderWithSelectionKey() {
        val pass = order("createOrderWithSelectionKey", "DAY-ZONE1")
        assertEquals(mapOf(11 to 450), products(pass))
        // A new order holds no line items, so its total is 0 even though product 11 costs 450.
        assertEquals(0, total(pass))
    }

    @Test
    fun addProductTwiceThenRemoveProduct() {
        val id = order("createOrder", 1, 3, false)["orderId"]
        // Two singles between stations 1 and 3 at 280 each make 560, which is also 120 + 80 × 2
        // for two zones.
        assertEquals(560, total(order("addProduct", id, 1, 2)))
        val both = order("addProduct", id, 2, 1)
        assertEquals(mapOf(1 to 2, 2 to 1), quantities(both))
        assertEquals(2 * 280 + 520, total(both))
        // removeProduct takes one off the quantity rather than dropping the line: 2 becomes 1, and
        // the total falls from 1080 to 800.
        val removed = order("removeProduct", id, 1)
        assertEquals(mapOf(1 to 1, 2 to 1), quantities(removed))
        assertEquals(280 + 520, total(removed))
        // A second removal takes product 1 to zero, and its line leaves the order.
        assertEquals(mapOf(2 to 1), quantities(order("removeProduct", id, 1)))
    }

    @Test
    fun quantitiesStayBetweenZeroAndTheProductsMaximum() {
        val id = order("createOrder", 1, 2, false)["orderId"]
        // Ten is refused, while nine is accepted at the end of this test, so 9 is the largest
        // quantity a single call can add here.
        assertEquals("reject 309 purchase/309", host.call("addProduct", JsHost.args(id, 1, 10)).result)
        // Nothing has been added yet, so there is nothing to remove, and adding zero is refused
        // with the same code.
        assertEquals("reject 307 purchase/307", host.call("removeProduct", JsHost.args(id, 1)).result)
        assertEquals("reject 307 purchase/307", host.call("addProduct", JsHost.args(id, 1, 0)).result)
        assertEquals(9, quantities(order("addProduct", id, 1, 9))[1])
    }

    @Test
    fun harmlessMistakes() {
        // An unknown order id is refused by the module itself (code -1), while an unknown
        // selection key is refused with an SDK purchase code.
        assertEquals("reject -1 Unable to find order", host.call("addProduct", JsHost.args("no-such-order", 1, 1)).result)
        assertEquals("reject 305 purchase/305", host.call("createOrderWithSelectionKey", JsHost.args("NO-SUCH-KEY")).result)
    }

    @Test
    fun stationsAreFetchedOnFirstUseOnly() {
        // The count is absent, not 0, until the first fetch, so null is asserted.
        assertEquals(null, host.backend.purchase.brandDataFetches["stations"])
        order("createOrder", 1, 2, false)
        order("createOrder", 2, 3, false)
        // Two orders between different stations led to one stations fetch, so the list is kept
        // after first use.
        assertEquals(1, host.backend.purchase.brandDataFetches["stations"])
    }
}

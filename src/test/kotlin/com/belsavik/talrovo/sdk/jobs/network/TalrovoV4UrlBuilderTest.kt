/*
 * Checks how TalrovoV4UrlBuilder joins host, brand and path into an https V4 URL, and in what
 * order it refuses missing parts.
 */
package com.belsavik.talrovo.sdk.jobs.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The V4 URL rule that the loyalty and promotion requests rest on. */
class TalrovoV4UrlBuilderTest {

    @Test
    fun buildsHttpsUrlUnderBrandAndAddsLeadingSlash() {
        val withSlash = TalrovoV4UrlBuilder().setHostname("h.example:8443").setBrandId("b1").setPath("/x/y").build()
        val withoutSlash = TalrovoV4UrlBuilder().setHostname("h.example:8443").setBrandId("b1").setPath("x/y").build()
        assertEquals("https://h.example:8443/api/v4/b1/x/y", withSlash)
        // A path without its leading slash yields the same URL, and the port in the host name is
        // kept.
        assertEquals(withSlash, withoutSlash)
    }

    @Test
    fun refusesTheFirstMissingPart() {
        // Hostname is checked before brandId: with only a path set, the hostname message is the
        // one thrown.
        val e = assertThrows(RuntimeException::class.java) { TalrovoV4UrlBuilder().setPath("p").build() }
        assertEquals("hostname cannot be null", e.message)
        val e2 = assertThrows(RuntimeException::class.java) { TalrovoV4UrlBuilder().setHostname("h").build() }
        assertEquals("brandId cannot be null", e2.message)
    }
}

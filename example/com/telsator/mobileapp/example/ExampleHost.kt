package com.telsator.mobileapp.example

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * README's example: Robolectric starts the app, then [JsHost] plays React Native's JavaScript side,
 * running the calls file named by -Dcalls line by line. Its name does not end in Test, so only
 *   mvn -q test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false -Dcalls=example/calls.txt
 * runs it.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        JsHost.ofApp().use { host ->
            host.backend.accounts.registerExampleAccounts()
            host.backend.refunds.issueExampleTickets()
            // example/ticket-screen.txt's ticket, until purchases reach the wallet: a refundable day return of tess@example.com.
            val tess = host.backend.accounts.register("tess@example.com", "tess-pw")
            host.backend.wallet.issueTicket(tess.id, "Day return", selfServiceRefundEnabled = true)
            File(System.getProperty("calls", "example/calls.txt")).forEachLine { host.run(it) }
        }
    }
}

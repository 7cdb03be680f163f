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
            File(System.getProperty("calls", "example/calls.txt")).forEachLine { host.run(it) }
        }
    }
}

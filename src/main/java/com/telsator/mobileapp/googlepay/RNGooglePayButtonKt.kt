package com.telsator.mobileapp.googlepay

/**
 * Log tag that is private, so it is visible only within this file.
 */
private val TAG = "RNGooglePayButton"

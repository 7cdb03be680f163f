/*
 * Turns HTML text into a Spanned for display. It first unescapes entity-encoded markup, then swaps
 * list tags for paragraphs, bullets and line breaks, which the final Html.fromHtml pass renders.
 */
package com.belsavik.talrovo.sdk.ui

import android.text.Html
import android.text.Spanned

/**
 * A first fromHtml pass turns entities such as &lt; back into real tags, so that the second pass
 * renders them.
 */
private fun String.decodeHtmlIfNeeded() = if(this.contains("&lt;")) Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString() else this

internal fun String.toSpannedHtml(): Spanned {
    return Html.fromHtml(fixList(decodeHtmlIfNeeded()), Html.FROM_HTML_MODE_LEGACY)
}

private fun fixList(htmlString: String): String {

    val uls = "<ul>"
    val ule = "</ul>"
    val lis = "<li>"
    val lie = "</li>"
    //fix the incompatible <ul><li>s tags
    return htmlString
        .replace(uls, "<p>", true)
        .replace(ule, "</p>", true)
        .replace(lis, "&nbsp;&nbsp;\u2022&nbsp;&nbsp;", true)
        .replace(lie, "<br/>", true)
}

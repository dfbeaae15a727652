// Stand-in for the ixsafen capture SDK's html text helper.
package com.ixsafen.android.sdk.capture.ui.userconsent.htmlutil

import android.text.Html
import android.widget.TextView

fun TextView.setTextFromHtml(html: String) {
    text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
}

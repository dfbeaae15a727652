// Stand-in for the ixsafen capture SDK's collection and text helpers.
package com.ixsafen.android.sdk.capture.utils

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun Collection<*>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

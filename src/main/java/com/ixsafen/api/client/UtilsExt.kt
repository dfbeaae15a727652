/*
 * Registers interceptors on an OkHttp builder, appended in list order.
 */
package com.ixsafen.api.client

import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal fun OkHttpClient.Builder.addInterceptors(interceptors: List<Interceptor>) {
    // Earlier copies are removed first, so adding one again moves it to the end instead of
    // registering it twice.
    this.interceptors().removeAll(interceptors)
    interceptors.forEach { addInterceptor(it) }
}

/*
 * Contract for supplying a list of OkHttp interceptors.
 */
package app.cyvovel.android.data.common

import okhttp3.Interceptor

interface TargetInterceptors {
    fun getInterceptors(): List<Interceptor>
}

/*
 * Implements TargetInterceptors by supplying no interceptors at all.
 */
package app.cyvovel.android.data.common

import okhttp3.Interceptor

class TargetInterceptorsImpl : TargetInterceptors {
    override fun getInterceptors(): List<Interceptor> {
        return emptyList()
    }
}

/*
 * Holds each outgoing OkHttp request while the injected network-blocked LiveData reads true. It
 * polls every 200 ms for at most 15 rounds, about 3 seconds, then proceeds regardless.
 */
package app.cyvovel.android.data.common

import androidx.lifecycle.MutableLiveData
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NetworkRetryInterceptor : Interceptor, KoinComponent {

    private val networkBlockedLiveData: MutableLiveData<Boolean> by inject(named("APPLICATION_LIVEDATA_NETWORK_BLOCKED"))

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var retryCount = 0
        while (networkBlockedLiveData.value == true && retryCount < 15) {
            retryCount++
            Thread.sleep(200)
        }
        // The request is sent unchanged even if the flag is still true.
        return chain.proceed(request)
    }
}

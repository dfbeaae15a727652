/*
 * Adds a bearer token and, when their values are non-empty, Fingerprint and User-Agent headers to
 * each outgoing OkHttp request, with its dependencies supplied by Koin. The token is fetched from
 * AuthRepository by blocking the calling network thread. The two extra header values are each
 * computed once, on first use, and then reused. A 403 response is closed and the request is sent
 * again with a force-refreshed token. The result of that second attempt is returned as is.
 */
package app.cyvovel.android.data.common

import app.cyvovel.android.domain.features.auth.AuthRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttp
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Automatically add Authorization header to requests
 */
class AuthorizationInterceptor : Interceptor, KoinComponent {
    private val authRepository: AuthRepository by inject()
    private val userAgent: UserAgent by inject()
    private val tracking: Tracking by inject()
    private val userAgentFormatted: String by lazy {
        userAgent.appendClientUserAgent(OkHttp.VERSION)
    }

    /**
     * The Fingerprint value is whatever getAccessToken returns on first use, and it is kept for
     * the life of this interceptor.
     */
    private val deviceId: String by lazy {
        runBlocking {
            authRepository.getAccessToken()
        }
    }

    private fun applyBearerToken(builder: Request.Builder, token: String): Request.Builder {
        // Removing before adding keeps a single Authorization header, which matters on the retry,
        // when the builder already carries the first token.
        builder.removeHeader("Authorization")
        builder.addHeader("Authorization", "Bearer $token")
        return builder
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = runBlocking {
            try {
                authRepository.getToken()
            } catch (currentException: java.lang.Exception) {
                tracking.logException(currentException)
                authRepository.getToken(forceRefresh = true)
            }
        }

        val builderWithAuth = applyBearerToken(chain.request().newBuilder(), token)
        if (deviceId.isNotEmpty()) {
            builderWithAuth.addHeader("Fingerprint", deviceId)
        }
        if (userAgentFormatted.isNotEmpty()) {
            builderWithAuth.addHeader("User-Agent", userAgentFormatted)
        }
        val response: Response = chain.proceed(builderWithAuth.build())
        // Retry once with a refreshed token when the request is rejected
        return if (response.code == 403) {
            val tokenResponse = runBlocking { authRepository.getToken(forceRefresh = true) }
            // OkHttp requires the first response to be closed before proceed is called again on
            // the same chain.
            response.close()
            // Reusing builderWithAuth keeps the Fingerprint and User-Agent headers; only
            // Authorization is replaced.
            chain.proceed(applyBearerToken(builderWithAuth, tokenResponse).build())
        } else {
            response
        }
    }
}

// Stand-in for Amplify's Kotlin facade (com.amplifyframework:core-kotlin, not served here): only the member the app calls.
package com.amplifyframework.kotlin.core

import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import com.amplifyframework.core.Amplify as CoreAmplify

object Amplify {
    object Auth {
        /** Hands on to the configured auth plugin of the core Amplify. */
        @Throws(AuthException::class)
        suspend fun fetchAuthSession(): AuthSession = suspendCoroutine { continuation ->
            CoreAmplify.Auth.fetchAuthSession(
                { session -> continuation.resume(session) },
                { error -> continuation.resumeWithException(error) }
            )
        }
    }
}

/*
 * Wraps a Retrofit call so that repositories get either a mapped result or a DataModuleException
 * carrying a Failure. An optional MemoryCacheItem is consulted first unless the caller forces a
 * fetch, and every 2xx body is written back to it. Non-2xx codes and thrown errors are turned into
 * Failure values. Cancellation passes through untouched, so coroutine cancellation still works.
 * The top-level requestWithHandler form only reorders the arguments and delegates to the
 * extension.
 */
@file:JvmName("NetworkHandlerKt")

package app.cyvovel.android.data.common

import app.cyvovel.android.data.common.entities.ErrorEntity
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import com.google.gson.JsonSyntaxException
import java.util.concurrent.CancellationException
import retrofit2.Response

/**
 * The same request with the handler passed first, as the repositories call it; updateCache forces
 * a fetch from the cloud.
 */
@JvmName("requestWithHandler")
internal suspend fun <T, R> request(
        networkHandler: NetworkHandler,
        apiResponse: suspend () -> Response<T>,
        mapper: (T) -> R,
        defaultResult: T,
        cache: MemoryCacheItem<T>? = null,
        updateCache: Boolean = false
): R = networkHandler.request(apiResponse, mapper, defaultResult, cache, updateCache)

/**
 * When useCache is true, the cache read is skipped, but a successful body is still written to the
 * cache.
 */
@Suppress("TooGenericExceptionCaught", "ComplexMethod")
internal suspend fun <T, R> NetworkHandler.request(
        deferred: suspend () -> Response<T>,
        transform: (T) -> R,
        default: T,
        cache: MemoryCacheItem<T>? = null,
        useCache: Boolean = false
): R {
    // A cached value is used only when the caller does not force a fetch from the cloud
    if (!useCache && cache != null) {
        // A null from getIfFresh falls through to the network call.
        val cached = cache.getIfFresh()
        if (cached != null) {
            return transform(cached)
        }
    }
    // Everything thrown inside this try, including the DataModuleExceptions built below, reaches
    // the outer catch, which rethrows them unchanged.
    return try {
        val response = deferred()
        // Codes outside 2xx and 4xx, for example 500 or 304, take the else branch as a ServerError
        // that carries only the status code.
        when (response.code()) {
            in 200..299 -> {
                // A 2xx with no body, such as a 204, substitutes default, and that default is
                // cached as if the server had sent it.
                val result: T = response.body() ?: default
                cache?.setValue(result)
                transform(result)
            }

            // 401 has to come before the 400..499 range, because when takes the first branch that
            // matches.
            401 -> throw DataModuleException(Failure.UnauthorizedError)
            in 400..499 -> {
                try {
                    // string() consumes the OkHttp error body, so it can be read only once. The
                    // raw text is kept in the failure for later use.
                    val rawError = response.errorBody()?.string()
                    // Gson returns null for null or empty input, which leads to a ServerError
                    // without a reason or message.
                    val errorResponse = gson.fromJson(rawError, ErrorEntity::class.java)
                            ?: throw DataModuleException(
                                    Failure.ServerError(
                                            statusCode = response.code(),
                                            response = response,
                                            rawError = rawError
                                    )
                            )
                    // These throws are DataModuleExceptions, not JsonSyntaxExceptions, so they
                    // escape the inner catch and pass through the outer one unchanged.
                    throw DataModuleException(
                            Failure.ServerError(
                                    statusCode = response.code(),
                                    reason = errorResponse.reason,
                                    serverMessage = errorResponse.message,
                                    response = response,
                                    rawError = rawError
                            )
                    )
                } catch (e: JsonSyntaxException) {
                    // Error body not JSON
                    throw DataModuleException(
                            Failure.ServerError(statusCode = response.code(), exception = e)
                    )
                }
            }

            else -> throw DataModuleException(Failure.ServerError(statusCode = response.code()))
        }
    } catch (exception: Throwable) {
        // Any other failure, for example an IOException from a dropped socket, becomes a
        // ServerError with status 0 if a network is still up, and NetworkConnection otherwise. The
        // message joins the lambda's class with the original message.
        throw when (exception) {
            is DataModuleException -> exception
            is CancellationException -> exception
            else ->
                    DataModuleException(
                            if (isNetworkAvailable())
                                    Failure.ServerError(
                                            statusCode = 0,
                                            exception =
                                                    Throwable(
                                                            "${deferred.javaClass} | ${exception.message}"
                                                    )
                                    )
                            else Failure.NetworkConnection("Network not connected")
                    )
        }
    }
}

/*
 * Wires the app's networking stack into Koin's dependency graph. One shared OkHttpClient feeds one
 * Retrofit instance. The client is built with retry, authorization, logging and injected target
 * interceptors. Every feature API interface is a proxy created from that Retrofit. A
 * TargetInterceptors binding must be registered in the same Koin graph, or resolving the client
 * fails.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.data.common.AuthorizationInterceptor
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.common.NetworkRetryInterceptor
import app.cyvovel.android.data.common.TargetInterceptors
import app.cyvovel.android.data.common.UserAgent
import app.cyvovel.android.data.features.city.datasource.CityApi
import app.cyvovel.android.data.features.financialTrust.FinancialTrustApi
import app.cyvovel.android.data.features.location.datasource.LocationApi
import app.cyvovel.android.data.features.membership.MembershipApi
import app.cyvovel.android.data.features.payment.PaymentApi
import app.cyvovel.android.data.features.promo.datasource.PromoApi
import app.cyvovel.android.data.features.rating.RatingApi
import app.cyvovel.android.data.features.reservations.ReservationApi
import app.cyvovel.android.data.features.support.SupportApi
import app.cyvovel.android.data.features.trip.datasource.TripApi
import app.cyvovel.android.data.features.user.datasource.UserApi
import app.cyvovel.android.data.features.vehicle.datasource.VehicleApi
import app.cyvovel.android.data.features.wallet.WalletApi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Koin builds single entries once, on first request, and shares them. Factory entries are rebuilt
 * on every injection.
 */
val networkModule = module {
    single<OkHttpClient> { createOkHttpClient(targetInterceptors = get()) }
    single<UserAgent> { UserAgent(get()) }
    single { NetworkHandler(get(), get()) }
    single<Gson> {
        GsonBuilder()
            .create()
    }
    // Retrofit rejects a base URL without a trailing slash, and relative endpoint paths resolve
    // under the version segment. The system property cyvovel.api.url points it at another server.
    single<Retrofit> { createRetrofit(get(), System.getProperty("cyvovel.api.url") ?: "https://api.service.example/2.6/") }
    // Each injection calls Retrofit.create and returns a fresh dynamic proxy. All proxies share
    // the singleton Retrofit, so they use the same client, converter and base URL.
    factory { get<Retrofit>().create(UserApi::class.java) }
    factory { get<Retrofit>().create(PaymentApi::class.java) }
    factory { get<Retrofit>().create(WalletApi::class.java) }
    factory { get<Retrofit>().create(VehicleApi::class.java) }
    factory { get<Retrofit>().create(TripApi::class.java) }
    factory { get<Retrofit>().create(CityApi::class.java) }
    factory { get<Retrofit>().create(RatingApi::class.java) }
    factory { get<Retrofit>().create(LocationApi::class.java) }
    factory { get<Retrofit>().create(PromoApi::class.java) }
    factory { get<Retrofit>().create(FinancialTrustApi::class.java) }
    factory { get<Retrofit>().create(MembershipApi::class.java) }
    factory { get<Retrofit>().create(SupportApi::class.java) }
    factory { get<Retrofit>().create(ReservationApi::class.java) }
}

/**
 * The timeout covers connecting and reading only. The write timeout stays at OkHttp's default.
 */
fun createOkHttpClient(
    timeout: Long = 60L,
    targetInterceptors: TargetInterceptors
): OkHttpClient {
    // BASIC logs only request and response lines with sizes, not headers or bodies. Application
    // interceptors run in the order added, each wrapping the ones after it, so the earlier ones
    // see the final response last.
    HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }.let { interceptor ->
        return OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(NetworkRetryInterceptor())
            .addInterceptor(AuthorizationInterceptor())
            .addInterceptor(NetworkRetryInterceptor())
            .addInterceptor(interceptor).apply {
                // These interceptors are added after logging, so they run later in the chain. Any
                // request changes they make do not appear in the logged line.
                targetInterceptors.getInterceptors().forEach { addInterceptor(it) }
            }
            .build()
    }
}

/**
 * baseUrl throws IllegalArgumentException for an unparseable URL or a path without a trailing
 * slash. A bad system property therefore fails when the Retrofit singleton is first resolved.
 */
fun createRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

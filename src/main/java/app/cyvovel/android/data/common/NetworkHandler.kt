/*
 * Answers whether the device can reach the internet, in two stages. isNetworkAvailable asks
 * ConnectivityManager whether the active network uses Wi-Fi, cellular or VPN transport. Only when
 * that holds does isInternetReachable send an HTTPS request and count a 200 reply as reachable.
 * checkConnection runs that probe on the IO dispatcher of the given scope. The shared Gson serves
 * the request extension functions, which also call isNetworkAvailable to sort failures.
 */
package app.cyvovel.android.data.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkHandler(
    private val appContext: Context,
    val gson: Gson
) {
    fun checkConnection(
            coroutineScope: CoroutineScope,
            callback: (internetReachable: Boolean) -> Unit
    ) {
        // The callback runs on an IO thread, not the caller's thread, so UI work inside it must
        // switch dispatcher.
        coroutineScope.launch(Dispatchers.IO) { callback(isInternetReachable()) }
    }

    fun isNetworkAvailable(): Boolean {
            val connectivityManager =
                    appContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network or no capabilities, the answer is false without any transport
            // check.
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                // Other transports, such as Ethernet, fall to the else branch and count as
                // unavailable.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                else -> false
            }

    }

    fun isInternetReachable(): Boolean {
        return if (isNetworkAvailable()) {
            // Any IOException, including a connect timeout after 1000 ms, yields false. Any code
            // other than 200, such as a redirect, also yields false.
            try {
                val url = URL("https://www.google.com")
                val urlConnection =
                        FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                try {
                    urlConnection.setRequestProperty("User-Agent", "ConnectionTest")
                    urlConnection.setRequestProperty("Connection", "close")
                    urlConnection.connectTimeout = 1000
                    urlConnection.connect()
                    (urlConnection.responseCode == HttpURLConnection.HTTP_OK)
                } finally {
                    // The disconnect runs even when reading responseCode throws, so the connection
                    // is released before the catch returns false.
                    urlConnection.disconnect()
                }
            } catch (e: IOException) {
                false
            }
        } else {
            Log.w("NetworkConnectivity", "No network available!")
            false
        }
    }
}

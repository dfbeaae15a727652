// Stand-in for Firebase Performance's URL connection instrumentation: hands the connection back unchanged.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): Any = connection
}

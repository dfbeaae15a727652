package app.cyvovel.android.data.common.ext

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.tasks.await

/**
 * Suspends until the Play services task completes and returns its result; a failed task throws
 * its exception.
 */
suspend fun <T> Task<T>.awaitTask(): T = await()

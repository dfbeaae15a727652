/*
 * Holds one in-memory value with a time-to-live measured from construction or from the last
 * setValue or clear call.
 */
package app.cyvovel.android.data.common

internal class MemoryCacheItem<T>(
    item: T? = null,
    private val millisToLive: Long = 60 * 60 * 1000, // 1 hour
) {
    private var value: T? = item
    private var lastUpdatedMillis = System.currentTimeMillis()
    fun clear() = setValue(null)
    /**
     * With the default 3,600,000 ms, a value set at t=0 is returned until t=3,599,999. From
     * t=3,600,000 on, this returns null.
     */
    fun getIfFresh(): T? = if (lastUpdatedMillis + millisToLive > System.currentTimeMillis()) value else null
    fun setValue(value: T?) {
        lastUpdatedMillis = System.currentTimeMillis()
        this.value = value
    }
}

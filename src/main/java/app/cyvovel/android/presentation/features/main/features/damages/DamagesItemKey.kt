/*
 * Maps a lazy-list index to a key by applying keyOf to the item there, callable directly as an
 * (Int) -> Any? lambda.
 */
package app.cyvovel.android.presentation.features.main.features.damages

class DamagesItemKey(
    private val keyOf: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    fun itemKey(index: Int): Any? {
        return keyOf(items[index])
    }

    override fun invoke(p1: Int): Any? {
        return itemKey(p1)
    }
}

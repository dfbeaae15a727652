/*
 * Maps a lazy-list index to a content type by applying keyOf to the item at that index.
 */
package app.cyvovel.android.presentation.features.main.features.damages

class DamagesContentType(
    private val keyOf: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    fun contentTypeOf(index: Int): Any? {
        return keyOf(items[index])
    }

    override fun invoke(p1: Int): Any? {
        return contentTypeOf(p1)
    }
}

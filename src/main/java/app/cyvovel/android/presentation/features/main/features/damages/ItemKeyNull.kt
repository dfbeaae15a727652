package app.cyvovel.android.presentation.features.main.features.damages

// Default content type: no item has one.
object ItemKeyNull : (Any?) -> Any? {
    /**
     * Ignores the item, so every row gets the same null value.
     */
    override fun invoke(p1: Any?): Any? {
        return null
    }
}

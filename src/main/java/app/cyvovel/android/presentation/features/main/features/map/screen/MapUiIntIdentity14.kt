package app.cyvovel.android.presentation.features.main.features.map.screen

/** Identity mapping for an integer value used by the map UI. */
object MapUiIntIdentity14 : (Int) -> Int {
    fun boxInt(p1: Int): Int = p1

    /**
     * Returns p1 unchanged for every input, with no range check or clamping.
     */
    override fun invoke(p1: Int): Int = boxInt(p1)
}

package app.cyvovel.android.presentation.features.main.features.map.screen

// Callback that ignores the given string.
internal object MapScreenIgnoreString : (String) -> Unit {
    /**
     * The argument is discarded and nothing else happens.
     */
    override fun invoke(value: String) = Unit
}

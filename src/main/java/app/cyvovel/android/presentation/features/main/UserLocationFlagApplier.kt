package app.cyvovel.android.presentation.features.main

class UserLocationFlagApplier(
    private val model: MainViewModel,
) : (Boolean) -> Any {
    /**
     * Stores the flag as the view model's signup-location pending flag; the new Any returned
     * carries no value.
     */
    override fun invoke(flag: Boolean): Any {
        model.signupLocationPending = flag
        return Any()
    }
}

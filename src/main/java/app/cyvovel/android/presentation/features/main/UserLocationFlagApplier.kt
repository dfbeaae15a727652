package app.cyvovel.android.presentation.features.main

class UserLocationFlagApplier(
    private val model: MainViewModel,
) : (Boolean) -> Any {
    /**
     * Passes the flag to setSignupLocationPending; the new Any returned carries no value.
     */
    override fun invoke(flag: Boolean): Any {
        model.setSignupLocationPending(flag)
        return Any()
    }
}

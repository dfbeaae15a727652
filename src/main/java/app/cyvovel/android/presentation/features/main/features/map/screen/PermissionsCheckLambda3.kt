/*
 * Exposes one shared, stateless callback through the static INSTANCE field; calling it with true
 * or false has no effect.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

/** Ignores the permission result. */
internal class PermissionsCheckLambda3 : Function1<Boolean, Unit> {

    override fun invoke(granted: Boolean) {
    }

    companion object {
        @JvmField
        val INSTANCE = PermissionsCheckLambda3()
    }
}

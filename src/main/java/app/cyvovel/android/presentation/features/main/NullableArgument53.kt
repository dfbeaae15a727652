/*
 * Sets the nullable flag on the builder so the navigation argument accepts null values.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

internal object NullableArgument53 : Function1<NavArgumentBuilder, Unit> {

    override fun invoke(p1: NavArgumentBuilder) {
        p1.nullable = true
    }
}

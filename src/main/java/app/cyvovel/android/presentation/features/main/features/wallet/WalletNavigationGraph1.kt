/*
 * Configures a navigation argument by making it nullable. invoke only calls configureArgument, so
 * both give the same result.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.navigation.NavArgumentBuilder

internal object WalletNavigationGraph1 : (NavArgumentBuilder) -> Unit {
        fun configureArgument(builder: NavArgumentBuilder) {
                builder.nullable = true
            }

        override fun invoke(builder: NavArgumentBuilder) { return configureArgument(builder) }
    }

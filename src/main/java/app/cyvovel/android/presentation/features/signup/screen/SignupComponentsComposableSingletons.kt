/*
 * Holds one shared composable that draws the right-arrow drawable as an Icon with a null content
 * description, which marks it as decorative for accessibility.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import app.cyvovel.android.R

object SignupComponentsComposableSingletons {
    /**
     * Built once with a fixed key and tracked set to false. Its RowScope receiver is ignored.
     */
    @JvmField
    val `lambda-1` = androidx.compose.runtime.internal.composableLambdaInstance(
        1630774233,
        /* tracked = */
        false,
    ) @Composable { _: RowScope ->
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right_light),
                contentDescription = null
            )
    }
}

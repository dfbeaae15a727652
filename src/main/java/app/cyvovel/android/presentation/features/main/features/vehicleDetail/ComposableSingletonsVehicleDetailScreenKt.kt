/*
 * Holds fixed content lambdas for the vehicle detail screen: three have a RowScope receiver, so
 * they fit Row-based slots, and draw a horn icon, an uppercased label and a right-arrow icon; the
 * fourth draws nothing.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

object ComposableSingletonsVehicleDetailScreenKt {

    val lambda1: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_horn),
            contentDescription = null,
        )
    }

    val lambda2: @Composable RowScope.() -> Unit = {
        val arg0 = localizedStringRes(R.string.vehicle_detail_open_saddle_button)
        val str =
            arg0.uppercase()
        Text(text = str, style = MaterialTheme.typography.labelLarge)
    }

    val lambda3: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
        )
    }

    val lambda4: @Composable () -> Unit = {
    }
}

/*
 * Renders one vehicle property as a fixed-size tile with a 24 dp icon above its text, centred on a
 * light cyan background. The property is fixed at construction. drawPropertyItem is an extension
 * on LazyItemScope, so it can only be called from inside a lazy list item's content.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.cyvovel.android.presentation.features.main.features.newVehicleDetails.VehicleDetailsContractNew
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.cyanLight

class VehicleDetailScreenInfoPageItem(
    private val property: VehicleDetailsContractNew.VehiclePage.VehicleProperty
) {

    @Composable
    fun LazyItemScope.drawPropertyItem() {
        // The tile is 88 dp wide and 72 dp high whatever the text length. Content is centred both
        // vertically and horizontally.
        Column(
            modifier = Modifier
                .size(88.dp, 72.dp)
                .background(cyanLight),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative
            // and rely on the text below it.
            Icon(
                painter = painterResource(property.iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = black
            )
            // Leaves an 8 dp gap between the icon and the text.
            Spacer(Modifier.height(8.dp))
            Text(
                text = property.text,
                style = CheckTypography.Body.Regular.xlarge()
            )
        }
    }
}

/*
 * Draws the collapsed header of a vehicle details screen from one MainInfo value: a 100 dp white
 * column with a small lilac handle above a single row of content. The row holds the vehicle image
 * on the left, a weighted column with name, coins and a promo-or-price line in the middle, and a
 * property badge plus license plate on the right. Layout branches on VehicleType: mopeds get two
 * 48 dp squares side by side, and every other type gets a 74 by 24 dp plate stacked over a strip
 * of the same size. Each piece applies shimmerEffect from isLoading, and the only interaction is
 * the promo-or-price row, which sends a VehicleDetailsContract event to onEvent.
 */
package app.cyvovel.android.presentation.features.main.features.newVehicleDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.views.shimmerEffect
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.coin
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.CyanLight
import app.cyvovel.common.ui.LilacLight
import app.cyvovel.common.ui.BlueSky
import app.cyvovel.common.ui.White
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixsafen.android.sdk.capture.utils.isNotNullOrEmpty
import java.util.Locale

/**
 * Plate badge for non-moped vehicles, with a fixed 74 by 24 dp size; the text is uppercased with
 * Locale.ROOT so the result does not depend on the device language.
 */
@Composable
private fun CarLicensePlate(licensePlate: String, isLoading: Boolean) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier
            .size(74.dp, 24.dp)
            .border(
                width = 2.dp,
                color = CyanLight
            )
            .shimmerEffect(
                isLoading
            )
    ) {
        Text(
            text = licensePlate.uppercase(Locale.ROOT),
            style = CheckTypography.Body.Bold.large()
        )
    }
}

/**
 * onEvent is only forwarded to VehicleNameAndPromo, which is the single place an event is sent;
 * the 100 dp height is shared by both type branches and does not grow with content.
 */
@Composable
fun CollapsedHeader(
    info: VehicleDetailsContractNew.MainInfo,
    onEvent: (VehicleDetailsContract.Event) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .background(White)
            .padding(horizontal = 22.dp)
    ) {
        // The 8 dp spacer, 3 dp handle and 12 dp spacer use 23 dp of the 100 dp height before the
        // content row starts.
        Spacer(modifier = Modifier.height(8.dp))
        Divider(
            modifier = Modifier.width(53.dp),
            thickness = 3.dp,
            color = LilacLight
        )

        Spacer(modifier = Modifier.height(12.dp))

        Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
            // With aspectRatio(0.6f) below, height is width divided by 0.6, e.g. 70 / 0.6 ≈ 116.7
            // dp for a moped and 76 / 0.6 ≈ 126.7 dp otherwise, both taller than the header
            // itself.
            val imageWidth = if (info.type == VehicleType.MOPED) {
                70.dp
            } else {
                76.dp
            }

            // An active discount overrides the type and gives -10 dp; without one a moped moves up
            // 25 dp, a car 20 dp, and other types stay put. For example, a MOPED with
            // isDiscountActive false ends at -25 dp.
            val imageOffset = if (info.isDiscountActive) {
                (-10).dp
            } else {
                when (info.type) {
                    VehicleType.MOPED -> (-25).dp
                    VehicleType.CAR -> (-20).dp
                    else -> 0.dp
                }
            }

            // shimmerEffect is first in the chain, so it sits outside the width, aspect ratio and
            // offset that follow.
            VehicleImage(
                modifier = Modifier
                    .shimmerEffect(info.isLoading)
                    .width(imageWidth)
                    .aspectRatio(0.6f)
                    .offset(y = imageOffset),
                vehicleImageUrl = info.imageUrl
            )

            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) gives this column all width left after the fixed-size image, spacer and
            // right-hand badges.
            VehicleNameAndPromo(
                modifier = Modifier.weight(1f),
                info = info,
                onEvent = onEvent
            )

            // The else branch covers CAR and every other non-moped type.
            if (info.type == VehicleType.MOPED) {
                VerticalVehicleProperty(
                    property = info.property,
                    isLoading = info.isLoading
                )
                Spacer(modifier = Modifier.width(4.dp))
                MopedLicensePlate(info.licensePlate, info.isLoading)
            } else {
                Column {
                    CarLicensePlate(info.licensePlate, info.isLoading)
                    Spacer(modifier = Modifier.height(4.dp))
                    HorizontalVehicleProperty(info.property, info.isLoading)
                }
            }
        }
    }
}

/**
 * Same 74 by 24 dp footprint as CarLicensePlate, so the two stack as equal-width blocks in the
 * non-moped branch.
 */
@Composable
private fun HorizontalVehicleProperty(
    property: VehicleDetailsContractNew.VehiclePage.VehicleProperty?,
    isLoading: Boolean
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .size(74.dp, 24.dp)
            .background(CyanLight)
            .shimmerEffect(isLoading)
    ) {
        // The icon is skipped when property or its icon id is null, but the 2 dp spacer after it
        // is always placed.
        property?.icon?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = null
            )
        }
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = property?.name ?: "",
            style = CheckTypography.Body.Regular.large()
        )
    }
}

/**
 * Moped with no promo, so the line under the name shows the price; the plate string holds a line
 * break, which the plate Text renders as two lines inside the 48 dp square.
 */
@Preview
@Composable
fun MainInfoDefaultPreview() {
    CollapsedHeader(
        VehicleDetailsContractNew.MainInfo(
            imageUrl = "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png",
            name = "Alex Sample",
            type = VehicleType.MOPED,
            coins = VehicleDetailsContractNew.Coins(2),
            property = VehicleDetailsContractNew.VehiclePage.VehicleProperty(
                icon = R.drawable.ic_speedometer,
                name = "45 km/h",
            ),
            licensePlate = "DRV\n17K",
            plateType = VehicleDetailsContractNew.MainInfo.PlateType.YELLOW,
            promo = null,
            price = "€0.33/min",
            isLoading = false
        ),
        {}
    )
}

/**
 * Same moped data but with a promo, so the promo replaces the price line.
 */
@Preview
@Composable
fun MainInfoDiscountActivePreview() {
    CollapsedHeader(
        VehicleDetailsContractNew.MainInfo(
            imageUrl = "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png",
            name = "Alex Sample",
            type = VehicleType.MOPED,
            coins = VehicleDetailsContractNew.Coins(2),
            property = VehicleDetailsContractNew.VehiclePage.VehicleProperty(
                icon = R.drawable.ic_speedometer,
                name = "45 km/h",
            ),
            licensePlate = "DRV\n17K",
            plateType = VehicleDetailsContractNew.MainInfo.PlateType.YELLOW,
            promo = VehicleDetailsContractNew.Promo("€2.50 discount active"),
            price = "€0.33/min",
            isLoading = false
        ),
        {}
    )
}

@Preview
@Composable
fun MainInfoDiscountAvailablePreview() {
    CollapsedHeader(
        VehicleDetailsContractNew.MainInfo(
            imageUrl = "https://www.carsized.com/resources/volkswagen/id3/d/2019/fa_276000000_volkswagen-id3-2019-front-view_4x.png",
            name = "Alex Sample",
            type = VehicleType.MOPED,
            coins = VehicleDetailsContractNew.Coins(2),
            property = VehicleDetailsContractNew.VehiclePage.VehicleProperty(
                icon = R.drawable.ic_speedometer,
                name = "45 km/h",
            ),
            licensePlate = "DRV\n17K",
            plateType = VehicleDetailsContractNew.MainInfo.PlateType.YELLOW,
            promo = VehicleDetailsContractNew.Promo("Discount available"),
            price = "€0.33/min",
            isLoading = false
        ),
        {}
    )
}

// Moped license plate
@Composable
private fun MopedLicensePlate(licensePlate: String, isLoading: Boolean) {
    // A 48 dp square instead of the 74 by 24 dp car plate, so a plate with a line break fits as
    // two lines; styling otherwise matches CarLicensePlate.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier
            .size(48.dp)
            .border(
                width = 2.dp,
                color = CyanLight
            )
            .shimmerEffect(isLoading)
    ) {
        Text(
            text = licensePlate.uppercase(Locale.ROOT),
            style = CheckTypography.Body.Bold.large()
        )
    }
}

// Name and coin
@Composable
private fun NameAndCoin(info: VehicleDetailsContractNew.MainInfo) {
    // The shimmer covers the whole full-width row, name and coin badge together.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .shimmerEffect(info.isLoading)
    ) {
        Text(
            text = info.name.uppercase(Locale.ROOT),
            style = CheckTypography.Heading.heading2(LocalContext.current),
            modifier = Modifier.wrapContentWidth()
        )
        // The coin badge and its spacer appear only when coins is non-null.
        info.coins?.let {
            Spacer(modifier = Modifier.width(4.dp))
            coin(
                amount = it.amount,
                size = 24.dp
            )
        }
    }
}

// Price
@Composable
private fun PerMinutePrice(info: VehicleDetailsContractNew.MainInfo) {
    // A moped with a price gets the price, a space and the localized driving-fee label; a car with
    // a price gets only the localized car pricing string, without the price value; any other type,
    // or a price failing isNotNullOrEmpty, gives an empty string.
    val text = if ((info.type == VehicleType.MOPED) && (info.price.isNotNullOrEmpty())) {
        info.price + " " + localizedStringById(R.string.vehicle_detail_pricing_driving_fee_label)
    } else if ((info.type == VehicleType.CAR) && (info.price.isNotNullOrEmpty())) {
        localizedStringWithContext(LocalContext.current, R.string.vehicle_details_price_car)
    } else {
        ""
    }
    // With an empty label nothing is emitted, not even the arrow. Text and Icon go straight into
    // the caller's layout and line up only because VehicleNameAndPromo calls this inside a Row.
    if (text.isNotNullOrEmpty()) {
        Text(
            text = text,
            style = CheckTypography.Body.Regular.large()
        )
        Icon(
            painter = painterResource(R.drawable.ic_new_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(9.dp, 6.dp)
        )
    }
}

// Promo
@Composable
private fun Promo(promo: VehicleDetailsContractNew.Promo) {
    // Like PerMinutePrice, this has no container of its own and relies on the Row in
    // VehicleNameAndPromo; every part is tinted BlueSky.
    Icon(
        painter = painterResource(R.drawable.ic_discount),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = BlueSky
    )
    Spacer(Modifier.width(4.dp))
    Text(
        text = promo.text,
        color = BlueSky,
        style = CheckTypography.Body.Bold.large()
    )
    Icon(
        painter = painterResource(R.drawable.ic_new_arrow_right),
        contentDescription = null,
        modifier = Modifier.size(9.dp, 6.dp),
    tint = BlueSky
    )
}

// Vehicle image
@Composable
fun VehicleImage
            (modifier: Modifier, vehicleImageUrl: String) {
    // Coil loads the URL asynchronously with a crossfade; FillWidth scales the image to the width
    // set by the caller's modifier, which carries all sizing, offset and shimmer.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(vehicleImageUrl)
            .crossfade(true)
            .build(),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.FillWidth
    )
}

// Vehicle name and promo
@Composable
private fun VehicleNameAndPromo(
    modifier: Modifier = Modifier,
    info: VehicleDetailsContractNew.MainInfo,
    onEvent: (VehicleDetailsContract.Event) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NameAndCoin(info)

        Spacer(modifier = Modifier.height(8.dp))

        // Replaced below depending on whether a promo or the price is shown
        var onClick: () -> Unit = { }
        // The clickable lambda reads onClick at tap time, not when the modifier is built, so it
        // calls whichever handler the content below assigned in the latest composition.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .clickable { onClick() }
                .shimmerEffect(info.isLoading)
        ) {
            // A non-null promo takes precedence: taps then send ShowActivePromo, otherwise
            // ShowTariffs, even when PerMinutePrice drew nothing.
            if (info.promo != null) {
                Promo(info.promo)
                // remember keyed on onEvent keeps the same lambda across recompositions until
                // onEvent changes; each branch has its own remember slot.
                onClick = remember(onEvent) { { onEvent(VehicleDetailsContract.Event.ShowActivePromo) } }
            } else {
                PerMinutePrice(info)
                onClick = remember(onEvent) { { onEvent(VehicleDetailsContract.Event.ShowTariffs) } }
            }
        }
    }
}

@Composable
private fun VerticalVehicleProperty(
    property: VehicleDetailsContractNew.VehiclePage.VehicleProperty?,
    isLoading: Boolean
) {
    // Moped counterpart of HorizontalVehicleProperty: a 48 dp square with the icon above the text,
    // the same size as MopedLicensePlate beside it.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .size(48.dp)
            .background(CyanLight)
            .shimmerEffect(isLoading)
    ) {
        property?.icon?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = null
            )
        }
        Spacer(modifier = Modifier.height(2.dp))
        // A null property leaves this text empty while the square and its shimmer are still drawn;
        // the style is xxlarge, not the large used by the horizontal strip.
        Text(
            text = property?.name ?: "",
            style = CheckTypography.Body.Regular.xxlarge()
        )
    }
}

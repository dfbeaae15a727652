/*
 * Holds sample composables for the large and small pass cards, rendered with fixed data. Each
 * preview is a lambda stored as a property rather than a function, so it must be invoked inside a
 * composition. The large-card samples cover two cases: a card with a time label, detail lines,
 * footer and note, and cards that set only an icon resource. The small-card sample lines four
 * cards up in one row.
 */
package app.cyvovel.common.ui.card

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cyvovel.common.ui.R

object PassCardPreviews {
    val PassCardPreview1 = @Composable {
        LargePassCard(
            isActive = true,
            title = "4 uur pass",
            price = "€30",
            priceDetail = "€0,30/minut",
            timeLabel = "4",
            priceDetailLink = "€0,19/min",
            priceDetails = listOf("Including 100 km (€0.39 per extra km)", "4 uur parkeren en pauzeren", "Slechts €40"),
            priceDetailFooter = "Na 4 uur weer normaal",
            note = "Minimum of €40 credit required.",
        )
    }

    val PassCardPreview2 = @Composable {
        // Inactive variant with an icon resource and no time label, detail list, footer or note,
        // showing the card with mostly default optional arguments.
        LargePassCard(
            isActive = false,
            title = "4 hour pass",
            price = "€ 45,00",
            priceDetail = "Incl. 50 km",
            imageVectorRes = R.drawable.ic_pass_ticket,
            priceDetailLink = "€0,19/min",
        )
    }

    val PassCardPreview3 = @Composable {
        LargePassCard(
            isActive = true,
            title = "4 uur pass",
            price = "€ 45,00",
            priceDetail = "€0,30/minut",
            imageVectorRes = R.drawable.ic_time,
            priceDetailLink = "€0,19/min",
        )
    }

    val PassCardPreview4 = @Composable {

        // The 2000 dp width gives the four cards room side by side, and the 58 dp height with
        // vertical centring shows how they sit in a strip of that height.
        Row(modifier = Modifier.width(2000.dp).height(58.dp), verticalAlignment = Alignment.CenterVertically) {
            // Passes null for priceDetail to exercise the nullable case, next to three identical
            // inactive cards that set it.
            SmallPassCard(
                isActive = true,
                title = "Per minuut",
                price = "€0,39",
                priceDetail = null,
                timeLabel = "4",
            )

            SmallPassCard(
                isActive = false,
                title = "4 uur pass",
                price = "€0,30/minuut",
                priceDetail = "Incl. 100 km",
                timeLabel = "4",
            )

            SmallPassCard(
                isActive = false,
                title = "4 uur pass",
                price = "€0,30/minuut",
                priceDetail = "Incl. 100 km",
                timeLabel = "4",
            )

            SmallPassCard(
                isActive = false,
                title = "4 uur pass",
                price = "€0,30/minuut",
                priceDetail = "Incl. 100 km",
                timeLabel = "4",
            )
        }
    }
}

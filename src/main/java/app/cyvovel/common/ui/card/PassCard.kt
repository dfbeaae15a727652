/*
 * Draws three pass cards in Compose: a large expandable card, a small selectable chip and a
 * full-width discount card, each with a square icon tile beside text. Each card takes its state
 * from the caller as plain booleans and holds no state of its own beyond animation state. The
 * selection flag changes the border, the icon tile colour and the icon, and in the large card it
 * also reveals a details panel. Colours come from the shared palette and text styles from
 * CheckTypography.
 */
package app.cyvovel.common.ui.card

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.android.R
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blueSea
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.lilacLight
import app.cyvovel.common.ui.slateGray
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.image.PassImage
import app.cyvovel.common.ui.list.CheckList

/**
 * Splits into a header that always shows and a details panel that shows only while isActive is
 * true. In the header, isActive picks a lilacLight or grayLight background and swaps the icon for
 * a check mark. The details panel lists features, pricing rows, a price line and a footer. Every
 * text slot is nullable and is left out of the layout when null, so a card with only a title is
 * valid.
 */
@Composable
fun LargePassCard(
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    title: String? = null,
    isUnderlined: Boolean = false,
    overline: String? = null,
    primaryText: String? = null,
    titleColor: Color = slateGray,
    @DrawableRes iconRes: Int = R.drawable.ic_pass_ticket,
    note: String? = null,
    secondaryText: String? = null,
    secondaryColor: Color = MaterialTheme.colorScheme.onSurface,
    features: List<String> = emptyList(),
    footer: String? = null,
    pricingRows: List<PricingRow>? = null,
    priceText: String? = null,
) {
    // The caller's modifier applies only to this outer column, so sizing or padding passed in
    // wraps both the header and the details panel.
    Column(modifier = modifier) {
        // Fades the whole header between its two backgrounds when isActive flips; the lambda's
        // active value selects the background for each faded copy.
        Crossfade(targetState = isActive, label = "") { active ->
            Box(
                modifier = Modifier.then(
                    if (active) Modifier.background(lilacLight) else Modifier.background(grayLight)
                )
            ) {
                Row(
                    modifier = Modifier
                        .padding(12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the icon and text block all the width the overline column
                    // does not need, which pushes the overline to the right edge.
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Used as a minimum, so a larger drawable can still grow the tile past
                        // 48dp.
                        val iconSize = 48.dp
                        AnimatedContent(
                            targetState = isActive,
                            transitionSpec = {
                                // Slide in from the side that matches the new state
                                if (targetState) {
                                    // Going active, the new tile enters from the right (offset
                                    // +fullWidth, e.g. +48dp for a 48dp tile) while the old one
                                    // leaves to the left.
                                    ContentTransform(
                                        slideInHorizontally { fullWidth -> fullWidth },
                                        slideOutHorizontally { fullWidth -> -fullWidth }
                                    )
                                } else {
                                    // Going inactive, the direction is mirrored: the new tile
                                    // enters from the left and the old one exits to the right.
                                    ContentTransform(
                                        slideInHorizontally { fullWidth -> -fullWidth },
                                        slideOutHorizontally { fullWidth -> fullWidth }
                                    )
                                }
                            }
                        ) { selected ->
                            Box(
                                modifier = Modifier
                                    .defaultMinSize(iconSize, iconSize)
                                    .background(if (selected) blueSky else black),
                                contentAlignment = Alignment.Center
                            ) {
                                // When selected, the tile is blueSky and shows the check mark with
                                // color black; otherwise the tile is black and shows iconRes with
                                // color white.
                                PassImage(
                                    modifier = Modifier.padding(8.dp),
                                    filter = ColorFilter.tint(white),
                                    color = if (selected) black else white,
                                    image = if (selected) R.drawable.ic_checkmark_new else iconRes,
                                )
                            }
                        }
                        Column(
                            modifier = Modifier.padding(start = 12.dp)
                        ) {
                            // The title is underlined only when the caller sets isUnderlined; the
                            // active state does not affect it.
                            title?.let {
                                Text(
                                    text = it,
                                    style = CheckTypography.getSubtitleText(),
                                    textDecoration = if (isUnderlined) TextDecoration.Underline else null,
                                )
                            }
                            note?.let {
                                Text(
                                    text = it,
                                    color = slateGray,
                                    style = CheckTypography.getCaptionText(),
                                )
                            }
                            // Holds one weighted child, so SpaceBetween has nothing to spread; the
                            // inner row takes the full width.
                            Row(
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) bounds this row's width, so the maxLines and Ellipsis
                                // settings on primaryText can cut it off instead of letting it
                                // push secondaryText out.
                                Row(
                                    modifier = Modifier
                                        .padding(top = 6.dp)
                                        .weight(1f),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Example: primaryText "2 поездки" with secondaryText "на 2
                                    // года" shows the first struck through, followed by the second
                                    // 8dp to its right.
                                    primaryText?.let {
                                        Text(
                                            text = it,
                                            color = titleColor,
                                            // Crossed out when a secondary text is shown next to it
                                            textDecoration = if (secondaryText != null) TextDecoration.LineThrough else null,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                            style = CheckTypography.getCaptionText(),
                                        )
                                    }
                                    // Copies the caption style with secondaryColor so that only
                                    // the colour differs from the primary text.
                                    secondaryText?.let {
                                        Text(
                                            text = it,
                                            style = CheckTypography.getCaptionText().copy(color = secondaryColor),
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        // Uppercased at display time, so callers may pass any case.
                        overline?.let {
                            Text(
                                text = it.uppercase(),
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                }
            }
        }

        // No exit transition is given here, so the library default applies when the card becomes
        // inactive. The enter transition is only a fade.
        AnimatedVisibility(visible = isActive, enter = fadeIn()) {
            // Same lilacLight as the active header, so the header and the panel read as one block.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(lilacLight)
                    .padding(horizontal = 16.dp)
            ) {
                // Always passes features through, even when the list is empty.
                CheckList(items = features)
                // Each row puts tariff at the left edge and unit at the right edge, with 8dp below
                // each row.
                pricingRows?.forEach { row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = row.tariff,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            text = row.unit,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // Shown after all pricing rows, with 16dp above it to set it apart from them.
                priceText?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 16.dp),
                        color = black,
                        style = CheckTypography.getBodyText()
                    )
                }
                // The top gap drops to 0dp only when features is empty and pricingRows is null. An
                // empty pricingRows list is not null, so it still gets 8dp. Example: features =
                // listOf("a") gives 8dp.
                footer?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = if (features.isEmpty() && pricingRows == null) 0.dp else 8.dp),
                        color = black,
                        style = CheckTypography.getBodyText()
                    )
                }
                // Adds a fixed 16dp at the bottom of the panel, whatever content it has.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Active state: header in lilac with the check mark, and the details panel showing features, the
 * price line and the footer.
 */
@Preview(showBackground = true)
@Composable
fun LargePassCardActivePreview() {
    CheckDefaultTheme {
        LargePassCard(
            modifier = Modifier,
            isActive = true,
            title = "Разобрать велосипед",
            iconRes = R.drawable.ic_pass_ticket,
            overline = "Проезд и багаж бесплатно",
            primaryText = "2 поездки",
            priceText = "от 5 500 ₽",
            secondaryText = "на 2 года",
            secondaryColor = blueSea,
            features = listOf(
                "Объем 1–20 л",
                "Снятие колес / Перемещение в пределах сса",
                "4 ч ожидания",
                "Сумка в подарок"
            ),
            footer = "Покрываемая сумма ущерба — до 50 000 рублей"
        )
    }
}

/**
 * Inactive state: the pricing rows and price text are passed but stay hidden because isActive is
 * false. The header still shows primaryText struck through next to secondaryText.
 */
@Preview(showBackground = true)
@Composable
fun LargePassCardInactivePreview() {
    CheckDefaultTheme {
        LargePassCard(
            modifier = Modifier,
            isActive = false,
            title = "Гидравлические тормоза",
            isUnderlined = false,
            iconRes = R.drawable.ic_pass_ticket,
            note = "пожалуй самый популярный тариф",
            secondaryText = "на 1 год",
            secondaryColor = blueSky,
            pricingRows = listOf(
                PricingRow("5 шт.", "5 500₽"),
                PricingRow("10 шт.", "10 150₽"),
                PricingRow("20 шт.", "17 950₽"),
                PricingRow("50 шт.", "34 900₽"),
            ),
            priceText = "в росcии с 2019 года",
            primaryText = "50+ шт.",
        )
    }
}

/**
 * Default inactive card with an underlined title and an overline. The overline is already
 * uppercase, so uppercase() leaves it unchanged.
 */
@Preview
@Composable
fun LargePassCardPreview() {
    CheckDefaultTheme {
        LargePassCard(
            modifier = Modifier,
            title = "Брейклдэнс",
            isUnderlined = true,
            iconRes = R.drawable.ic_pass_ticket,
            note = "пожалуй самый популярный тариф",
            overline = "С ЭТИМ ТАРИФОМ У ВАС ВСЕГДА БУДЕТ ЧЕМ ЗАНЯТЬСЯ!",
            primaryText = "50 шт.",
        )
    }
}

/**
 * isSelected has three states. null means no choice has been made and shows the card at full
 * strength with a plain border. true shows a shadow, a lilac fill and a check mark. false dims the
 * card to half opacity with the plain border.
 */
@Composable
fun SmallPassCard(
    modifier: Modifier = Modifier,
    isSelected: Boolean? = null,
    title: String,
    price: String,
    subtitle: String? = null,
    @DrawableRes iconRes: Int = R.drawable.ic_pass_ticket,
    imageUrl: String?,
) {
    // Only an explicit false dims the card: null gives 1.0, true gives 1.0 and false gives 0.5.
    val alphaValue = if (isSelected != false) 1.0f else 0.5f
    // The alpha sits on the Crossfade, while the caller's modifier goes on the inner Box, so both
    // faded copies share the dimming.
    Crossfade(
        targetState = isSelected,
        modifier = Modifier.alpha(alphaValue),
        label = ""
    ) { selected ->
        val borderModifier = if (selected == true) {
            // Selected style: a 4dp shadow, a lilacLight fill and a lilacLight border, so the
            // border blends into the fill.
            Modifier
                .shadow(4.dp)
                .background(lilacLight)
                .border(2.dp, lilacLight)
        } else {
            // Used for both null and false, so the two states differ only in alpha.
            Modifier.border(2.dp, grayLight)
        }
        // The minimum width of 150dp keeps short titles from making the chip too narrow to tap.
        Box(
            modifier = modifier
                .defaultMinSize(minWidth = 150.dp)
                .then(borderModifier)
        ) {
            Row(
                modifier = Modifier.padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Animates the tile between blueSky and black from the outer isSelected value, so
                // it changes smoothly instead of inside the crossfade.
                val bgColor by animateColorAsState(
                    targetValue = if (isSelected == true) blueSky else black,
                    label = ""
                )
                Box(
                    modifier = Modifier
                        .background(bgColor)
                        .then(Modifier.defaultMinSize(minHeight = 40.dp, minWidth = 40.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Always tinted white; the drawable becomes the check mark only when
                    // isSelected is true, and null or false keep iconRes.
                    PassImage(
                        modifier = Modifier.padding(8.dp),
                        filter = ColorFilter.tint(white),
                        color = white,
                        image = if (isSelected == true) R.drawable.ic_checkmark_new else iconRes,
                    )
                }
                Column(modifier = Modifier.padding(start = 8.dp)) {
                    Text(
                        text = title,
                        style = CheckTypography.getSubtitleText(),
                    )
                    subtitle?.let {
                        Text(
                            text = it,
                            color = slateGray,
                            style = CheckTypography.getCaptionText(),
                        )
                    }
                }
                // With no weighted child, the price follows the text column directly, 8dp after
                // it, instead of sitting at the far edge.
                Spacer(modifier = Modifier.width(8.dp))
                // The price colour follows the crossfade's own state: blueSky only for true,
                // slateGray for null and false.
                Text(
                    text = price,
                    color = if (selected == true) blueSky else slateGray,
                    style = CheckTypography.getCaptionText(),
                )
            }
        }
    }
}

/**
 * Shows the dimmed, unselected look because isSelected is false.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Composable
fun SmallPassCardPreview() {
    CheckDefaultTheme {
        SmallPassCard(
            title = "Гидравлические тормоза",
            isSelected = false,
            price = "1 750 ₽/шт",
            subtitle = "в минимальном пакете 5 шт.",
            iconRes = R.drawable.ic_pass_ticket,
            imageUrl = "Проезд и багаж бесплатно"
        )
    }
}

/**
 * A discount card: icon, title, uses left, subtitle and description. A selected card gets a
 * shadow and a check mark; an invalid one is dimmed and its title struck through. The icon is a
 * drawable resource or an image URL; anything else shows the pass ticket.
 */
@Composable
fun PassCard(
    baseModifier: Modifier = Modifier,
    isSelected: Boolean,
    title: String?,
    usesLeft: String? = null,
    subTitle: String? = null,
    icon: Any? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    description: String? = null,
    invalid: Boolean = false,
) {
    // Selection swaps the gray border for a lilacLight one and adds a 4dp shadow; the card
    // background stays backgroundColor in both cases.
    val borderModifier = if (isSelected) {
        Modifier.shadow(4.dp).border(2.dp, lilacLight)
    } else {
        Modifier.border(2.dp, grayLight)
    }
    // The alpha comes before the border and background in the chain, so an invalid card is dimmed
    // as a whole, border and content included.
    Box(
        modifier = baseModifier
            .fillMaxWidth()
            .alpha(if (invalid) 0.5f else 1.0f)
            .then(borderModifier)
            .background(backgroundColor)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The tile colour follows selection only: blueSky when selected, black otherwise.
            Box(
                modifier = Modifier
                    .background(if (isSelected) blueSky else black)
                    .defaultMinSize(minHeight = 40.dp, minWidth = 40.dp),
                contentAlignment = Alignment.Center,
            ) {
                // A URL string loads through Coil only while the card is unselected. When the card
                // is selected, the check mark replaces it, and an empty string falls through to
                // the ticket drawable.
                if (icon is String && icon.isNotEmpty() && !isSelected) {
                    coil.compose.AsyncImage(model = icon, contentDescription = null, modifier = Modifier.padding(8.dp))
                } else {
                    PassImage(
                        modifier = Modifier.padding(8.dp),
                        filter = ColorFilter.tint(white),
                        color = white,
                        image = when {
                            isSelected -> R.drawable.ic_checkmark_new
                            icon is Int -> icon
                            else -> R.drawable.ic_pass_ticket
                        },
                    )
                }
            }
            // weight(1f) lets the text column take the space left over, which pins usesLeft to the
            // right edge.
            Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
                title?.let {
                    Text(
                        text = it,
                        style = CheckTypography.getSubtitleText(),
                        textDecoration = if (invalid) TextDecoration.LineThrough else null,
                    )
                }
                subTitle?.let { Text(text = it, color = slateGray, style = CheckTypography.getCaptionText()) }
                description?.let { Text(text = it, color = slateGray, style = CheckTypography.getCaptionText()) }
            }
            // The spacer sits inside the let, so no 8dp gap is left when usesLeft is null.
            usesLeft?.let {
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = it, color = if (isSelected) blueSky else slateGray, style = CheckTypography.getCaptionText())
            }
        }
    }
}

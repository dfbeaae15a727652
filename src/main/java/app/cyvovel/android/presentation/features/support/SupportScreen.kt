/*
 * Renders the support screen in Jetpack Compose. The screen only reads state: SupportScreen
 * receives a SupportContract.State and reports every user action to its caller as a
 * SupportContract.Event, without changing any state itself. It sends OnScreenStarted when it first
 * enters composition, and sends OnBackClicked from both the system back gesture and the close
 * icon. Below a title and a search field, it shows one of two bodies. If state.issues is
 * non-empty, it shows the matching issues as a list. Otherwise it shows the default support
 * options: the current chat card, the modality details card, a two-column grid of option tiles, an
 * "other issues" entry or a loading indicator, and a fixed three-item menu.
 */
package app.cyvovel.android.presentation.features.support

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.support.report.LoadingState
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blueSky
import app.cyvovel.common.ui.common.CheckTextField
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.redPale
import app.cyvovel.common.ui.screenBackground
import app.cyvovel.common.ui.slateGray
import app.cyvovel.common.ui.violetLight
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.ixsafen.android.sdk.capture.utils.isNotNullOrEmpty

/**
 * Emits a spacer, a header row and a card as siblings, with no container of its own, so the
 * caller's Column decides how they stack. The header shows the chat title in upper case. Tapping
 * anywhere on the card sends OnChatClicked with state.id.
 */
@Composable
fun CurrentChat(
    state: SupportContract.Chat,
    onEvent: (SupportContract.Event) -> Unit,
) {
    Spacer(modifier = Modifier.height(24.dp))
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = state.title.uppercase(),
            color = slateGray,
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp, end = 4.dp),
            style = CheckTypography.overlineRegular()
        )

        // The weighted spacer takes all free width, which pushes the "all chats" link and its
        // arrow to the end of the row.
        Spacer(modifier = Modifier.weight(1F))

        // The link and arrow appear only when other chats are available; otherwise the header row
        // holds just the title.
        if (state.areOtherChatsAvailable) {
            val context = LocalContext.current
            // Only the text carries the click handler, so tapping the small arrow next to it does
            // nothing.
            Text(
                text = localizedStringWithContext(context, R.string.support_title_go_to_all_chats_title),
                color = slateGray,
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 4.dp, end = 4.dp)
                    .clickable {
                        onEvent(SupportContract.Event.OnGoToAllChats)
                    },
                style = CheckTypography.captionText
            )
            Image(
                painter = painterResource(R.drawable.ic_new_arrow_right),
                modifier = Modifier.size(width = 6.dp, height = 9.dp),
                colorFilter = ColorFilter.tint(color = slateGray),
                contentDescription = null
            )
        }
    }
    Spacer(modifier = Modifier.height(10.dp))
    // clickable comes before padding, so the 16dp padding is part of the touch target and the
    // ripple covers the whole grey card.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 72.dp)
            .background(color = grayLight)
            .clickable {
                onEvent(SupportContract.Event.OnChatClicked(state.id))
            }
            .padding(16.dp)
    ) {
        // Unread marker: a 6dp blue dot plus a 6dp gap appear only when isNew is true; without it
        // the text starts at the card's left edge.
        if (state.isNew) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(blueSky)
            )
            Spacer(modifier = Modifier.width(6.dp))
        }

        // weight(1f) gives the text column all width not used by the dot and the chevron, so the
        // chevron stays at the right edge even with long text.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .weight(1F)
                .padding(12.dp)
        ) {
            Text(
                text = state.date.uppercase(),
                color = black,
                style = CheckTypography.overlineRegular()
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = state.lastMessage,
                color = slateGray,
                style = CheckTypography.overlineRegular()
            )
        }

        Image(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = black)
        )
    }
}

/**
 * Emits three fixed entries as siblings: rides, FAQ and how-it-works, each sending its own event.
 * The last entry passes showDivider = false, so the menu ends without a trailing divider line.
 */
@Composable
private fun DefaultMenu(event: (SupportContract.Event) -> Unit) {
    MenuItem(
        presentation = SupportContract.Resource(R.drawable.ic_trip),
        label = localizedStringRes(R.string.support_item2),
        onClick = {
            event(SupportContract.Event.OnMyRidesClicked)
        },
    )

    MenuItem(
        presentation = SupportContract.Resource(R.drawable.ic_doc),
        label = localizedStringRes(R.string.support_item3),
        onClick = {
            event(SupportContract.Event.OnFaqClicked)
        },
    )

    MenuItem(
        presentation = SupportContract.Resource(R.drawable.ic_additional_info),
        label = localizedStringRes(R.string.support_item4),
        onClick = {
            event(SupportContract.Event.OnHowItWorksClicked)
        },
        showDivider = false
    )
}

/**
 * Uses a FlowRow with maxItemsInEachRow = 1, so every issue wraps onto its own line and the result
 * behaves like a vertical list. issue.title is passed to localizedStringByKey, so it is treated as
 * a lookup key rather than as display text. A tap sends OnSupportIssueClicked with the issue id. A
 * half-transparent divider follows every issue, the last one included.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Issue(
    list: List<SupportContract.SupportIssuePresentation>,
    onSendEvent: (SupportContract.Event) -> Unit
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = 1,
    ) {

        list.forEach { issue ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The vertical padding comes after clickable, so the 16dp above and below the
                // title is also tappable.
                Text(
                    text = localizedStringByKey(issue.title),
                    color = Color.Unspecified,
                    style = CheckTypography.titleText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            onSendEvent(SupportContract.Event.OnSupportIssueClicked(issue.id))
                        }
                        .padding(vertical = 16.dp)
                )
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.5f)
            )
        }
    }
}

/**
 * Draws a box with a minimum size of 44 by 40 dp, a 2dp violet border, a pale red fill and 10dp
 * inner padding. The plate text is shown in upper case in bold overline style.
 */
@Composable
fun LicensePlate(licenseNumber: String) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .defaultMinSize(minWidth = 44.dp, minHeight = 40.dp)
            .border(
                width = 2.dp,
                color = violetLight
            )
            .background(color = redPale)
            .padding(10.dp)
    ) {
        Text(
            text = licenseNumber.uppercase(),
            color = black,
            style = CheckTypography.overlineBold(),
        )
    }
}

/**
 * Renders one tappable menu row with an optional leading icon, a label and a trailing chevron. The
 * icon depends on the subtype of presentation. A Resource icon is drawn from a local drawable. A
 * Url icon is loaded through Coil's async painter. A null presentation, or any other subtype,
 * gives no icon box, and the label then starts at the left edge with only its 8dp padding. A grey
 * divider follows the row unless showDivider is false.
 */
@Composable
fun MenuItem(
    presentation: SupportContract.IconPresentation?,
    label: String,
    onClick: () -> Unit,
    showDivider: Boolean = true
) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 64.dp)
                .clickable(onClick = { onClick() })
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .weight(1f)
            ) {
                // Resolved during composition because both painterResource and
                // rememberAsyncImagePainter are composable calls; the result drives whether the
                // 48dp icon box is emitted at all.
                val painter: Painter? = when (presentation) {
                    is SupportContract.Resource -> {
                        painterResource(id = presentation.iconRes)
                    }

                    is SupportContract.Url -> {
                        rememberAsyncImagePainter(presentation.iconUrl)
                    }

                    else -> {
                        null
                    }
                }

                if (painter != null) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .size(48.dp)
                            .background(MaterialTheme.colorScheme.surface)
                    ) {
                        Image(
                            painter = painter,
                            contentScale = ContentScale.Fit,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(14.dp)
                        )
                    }
                }

                // capitalize with the current locale upper-cases only the first character; for
                // example, "my rides" becomes "My rides" and the rest of the label is left as it
                // is.
                Text(
                    text = label.capitalize(Locale.current),
                    color = Color.Unspecified,
                    style = CheckTypography.titleText,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface),
                contentDescription = null
            )
        }
        if (showDivider) {
            Divider(
                color = grayLight,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Shows a header and a grey card for the current vehicle or trip: its icon, its name in upper
 * case, and an optional date and address. The right-hand slot depends on state.extra. A moped or
 * car licence gives a license plate, a trip cost gives the price with a chevron, and any other
 * value leaves the slot empty.
 */
@Composable
fun ModalityDetails(
    state: SupportContract.ModalityDetails,
    onEvent: (SupportContract.Event) -> Unit,
) {
    val context = LocalContext.current
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = state.header.uppercase(),
        color = slateGray,
        style = CheckTypography.overlineRegular()
    )
    Spacer(modifier = Modifier.height(10.dp))

    // Computed once and used as the clickable enabled flag. Only trip cards respond to taps and
    // send OnTripClicked; for other cards the click handler is disabled, so they show no ripple.
    val isTrip = state.extra is SupportContract.TripCost
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(grayLight)
            .clickable(
                enabled = isTrip,
                onClick = {
                    onEvent(SupportContract.Event.OnTripClicked)
                }
            )
            .padding(horizontal = 16.dp)
    ) {

        Image(
            painter = painterResource(state.vehicleIconRes),
            contentDescription = null,
            colorFilter = ColorFilter.tint(black)
        )

        Column(
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp, vertical = 18.dp)
                .defaultMinSize(minHeight = 48.dp)
        ) {
            Text(
                text = state.name.uppercase(),
                color = black,
                style = with(CheckTypography) { context.H5() }
            )

            // The date and address lines, with their spacers, appear only when isNotNullOrEmpty
            // holds, so a missing value adds no empty gap to the card.
            if (state.date.isNotNullOrEmpty()) {
                Spacer(modifier = Modifier.height(6.dp))

                Text(
                    text = state.date.uppercase(),
                    color = black,
                    style = CheckTypography.overlineRegular()
                )
            }

            if (state.address.isNotNullOrEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = state.address ?: "",
                    color = slateGray,
                    style = CheckTypography.bodyText
                )
            }
        }

        // Binding the subject to a local val lets each branch read the subtype's fields (license,
        // cost) through a smart cast.
        when (val extra = state.extra) {
            is SupportContract.MopedLicenseNumber -> {
                LicensePlate(licenseNumber = extra.license.uppercase())
            }

            is SupportContract.CarLicenseNumber -> {
                LicensePlate(licenseNumber = extra.license.uppercase())
            }

            is SupportContract.TripCost -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = extra.cost.uppercase(),
                        color = black,
                        style = CheckTypography.Heading.heading4(context)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Image(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(color = black)
                    )
                }
            }
            else -> Unit
        }
    }
}

/**
 * Binds the text field to searchInput; every keystroke sends OnSearchInputChanged with the new
 * text, so the field shows whatever the state holds next. Gaining focus sends OnSearchFocussed;
 * losing focus sends nothing.
 */
@Composable
fun Search(
    searchInput: String,
    onEvent: (SupportContract.Event) -> Unit,
) {
    val context = LocalContext.current
    CheckTextField(
        searchInput,
        {
            onEvent(SupportContract.Event.OnSearchInputChanged(it))
        },
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 54.dp)
            .background(color = grayLight)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    onEvent(SupportContract.Event.OnSearchFocussed)
                }
            }
            .padding(end = 8.dp),
        placeholder = localizedStringWithContext(context, R.string.support_search_hint),
        trailingIcon = {
            if (searchInput.trim().isEmpty()) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            } else {
                // The clear button does not edit the field directly; it sends OnSearchInputChanged
                // with an empty string, and the field empties only when the new state comes back.
                Image(
                    painter = painterResource(id = R.drawable.ic_clear),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable {
                            onEvent(SupportContract.Event.OnSearchInputChanged(""))
                        },
                    contentDescription = null
                )
            }
        },
        contentPadding = PaddingValues(start = 16.dp, end = 0.dp),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
    )
}

/**
 * Passes its arguments straight through to SupportIssuesList.
 */
@Composable
private fun SupportIssues(
    list: List<SupportContract.SupportIssuePresentation>,
    onSendEvent: (SupportContract.Event) -> Unit
) {
    SupportIssuesList(
        list,
        onSendEvent,
    )
}

/**
 * An empty list shows LoadingState in place of an empty message; the 24dp spacer follows in both
 * cases. SupportScreen reaches this only when state.issues is non-empty.
 */
@Composable
fun SupportIssuesList(
    items: List<SupportContract.SupportIssuePresentation>,
    onEvent: (SupportContract.Event) -> Unit
) {
    if (items.isEmpty()) {
        LoadingState()
    } else {
        Issue(items, onEvent)
    }
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * Declared on RowScope because it applies weight(1f) to share row width; the FlowRow content scope
 * in SupportOptions provides that receiver. The icon is loaded from iconUrl through Coil. The
 * transform swaps the painter of an Error state for the local question-mark drawable, so a failed
 * load shows that fallback.
 */
@Composable
private fun RowScope.SupportItem(
    modifier: Modifier,
    iconUrl: String,
    title: String,
    onClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .background(grayLight)
            .clickable { onClick() }
            .padding(horizontal = 10.dp, vertical = 24.dp)
            .weight(1f)
    ) {
        // Obtained here because painterResource is composable, and the transform lambda below is
        // an ordinary function where composable calls are not allowed.
        val errorPainter = painterResource(R.drawable.ic_support_question)
        Image(
            painter = rememberAsyncImagePainter(
                model = iconUrl,
                transform = { state ->
                    if (state is AsyncImagePainter.State.Error)
                        state.copy(painter = errorPainter)
                    else
                        state
                }
            ),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(32.dp)
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                color = black,
                style = CheckTypography.captionText
            )

            Spacer(modifier = Modifier.width(5.dp))

            Icon(
                painter = painterResource(id = R.drawable.ic_new_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(width = 6.dp, height = 12.dp)
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SupportOptions(
    state: SupportContract.State,
    onSendEvent: (SupportContract.Event) -> Unit
) {
    // Each optional card expands in when its value becomes non-null and fades out when it goes
    // away. The null check inside is still needed: the property cannot be smart-cast there, and
    // during the fade-out the value is already null.
    AnimatedVisibility(
        visible = state.chat != null,
        enter = expandVertically(),
        exit = fadeOut(),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            state.chat?.let {
                CurrentChat(it, onSendEvent)
            }
        }
    }

    AnimatedVisibility(
        visible = state.modalityDetails != null,
        enter = expandVertically(),
        exit = fadeOut(),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            state.modalityDetails?.let {
                ModalityDetails(it, onSendEvent)
            }
        }
    }

    Spacer(modifier = Modifier.height(2.dp))

    AnimatedVisibility(
        visible = state.options.isNotEmpty(),
        enter = expandVertically(),
        exit = fadeOut(),
    ) {
        // Pixel density, used below to turn measured pixel widths into dp.
        val density = LocalDensity.current.density
        // Measured option size, reused as the height of every option once known
        var optionsWidth by remember { mutableStateOf(0.dp) }
        // Before the first measurement optionsWidth is 0.dp, so tiles take their natural height.
        // After the first layout pass every tile gets a height equal to the measured width, which
        // makes the tiles square; for example, a measured width of 150.dp gives each tile a height
        // of 150.dp.
        val modifier = if (optionsWidth != 0.dp) Modifier.height(optionsWidth) else Modifier

        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                maxItemsInEachRow = 2,
            ) {
                // Option tiles send the same OnSupportIssueClicked event as entries in the issues
                // list, carrying the option's id.
                state.options.forEachIndexed { index, presentation ->
                    SupportItem(
                        modifier = modifier.onGloballyPositioned {
                            // Converts layout pixels to dp. For example, a tile 300 px wide at
                            // density 2.0 stores 150.dp. Only second tiles of a row, or a single
                            // option, write to the shared state, so a lone last tile does not set
                            // the height for all of them.
                            if (index % 2 == 1 || state.options.size == 1) {
                                optionsWidth = (it.size.width / density).dp
                            }
                        },
                        iconUrl = presentation.iconUrl,
                        title = presentation.title,
                        onClick = {
                            onSendEvent(
                                SupportContract.Event.OnSupportIssueClicked(
                                    presentation.id
                                )
                            )
                        }
                    )
                }
            }
        }
    }

    // While isLoading is true, LoadingState takes the place of the 24dp spacer and the "other
    // issues" entry.
    if (state.isLoading) {
        LoadingState()
    } else {
        Spacer(modifier = Modifier.height(24.dp))
        MenuItem(
            presentation = SupportContract.Resource(R.drawable.ic_menu_faq),
            label = localizedStringRes(R.string.support_item1),
            onClick = {
                onSendEvent(SupportContract.Event.OnOtherIssuesClicked)
            },
        )
    }

    // The fixed menu is drawn in every case, whether loading or not.
    DefaultMenu(onSendEvent)
}

/**
 * LaunchedEffect(Unit) runs once each time the screen enters composition and is not restarted by
 * recomposition. BackHandler catches the system back gesture and only sends OnBackClicked, so the
 * screen never closes itself.
 */
@Composable
fun SupportScreen(state: SupportContract.State, onEvent: (SupportContract.Event) -> Unit) {
    LaunchedEffect(Unit) {
        onEvent(SupportContract.Event.OnScreenStarted)
    }
    BackHandler {
        onEvent(SupportContract.Event.OnBackClicked)
    }
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // safeDrawingPadding keeps the content clear of the system bars and display cutouts before the
    // 24dp side margins are added.
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(horizontal = 24.dp)
    ) {
        Spacer(modifier = Modifier.height(10.dp))

        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 12.dp)
                .clickable { onEvent(SupportContract.Event.OnBackClicked) }
        )

        // Only this inner column scrolls, so the close icon above stays in place while the title,
        // search field and content scroll.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .background(screenBackground)
        ) {
            Text(
                color = Color.Unspecified,
                fontWeight = FontWeight.Bold,
                text = localizedStringWithContext(context, R.string.support_flow_title).uppercase(),
                style = CheckTypography.Heading.heading1(context),
            )

            Spacer(modifier = Modifier.height(24.dp))

            Search(
                searchInput = state.searchInput,
                onEvent = onEvent,
            )

            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Non-empty issues replace the whole options section, including the chat card,
                // modality card, tiles and menu.
                if (state.issues.isNotEmpty()) {
                    SupportIssues(state.issues, onEvent)
                } else {
                    SupportOptions(state, onEvent)
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Preview built from the default SupportContract.State with a no-op event handler.
 */
@Composable
@Preview(showBackground = true, apiLevel = 33)
fun SupportScreenPreviewNoIssues() {
    CheckDefaultTheme {
        SupportScreen(
            state = SupportContract.State(),
            onEvent = { }
        )
    }
}

/**
 * Preview whose only change from the defaults is isLoading set to false, so the options branch
 * shows the "other issues" entry instead of LoadingState.
 */
@Composable
@Preview(showBackground = true, apiLevel = 33)
fun SupportScreenPreviewWithIssues() {
    CheckDefaultTheme {
        SupportScreen(
            state = SupportContract.State(isLoading = false),
            onEvent = { }
        )
    }
}


/**
 * Preview with "helmet" already in the search field, so the trailing slot shows the clear button
 * rather than the search icon.
 */
@Composable
@Preview(showBackground = true, apiLevel = 33)
fun SupportScreenPreviewWithModality() {
    CheckDefaultTheme {
        SupportScreen(
            state = SupportContract.State(searchInput = "helmet"),
            onEvent = { }
        )
    }
}
/**
 * Preview with isLoading set to true; whenever the options branch is shown, LoadingState replaces
 * the "other issues" entry.
 */
@Composable
@Preview(showBackground = true, apiLevel = 33)
fun SupportScreenPreviewWithChat() {
    CheckDefaultTheme {
        SupportScreen(
            state = SupportContract.State(isLoading = true),
            onEvent = { }
        )
    }
}

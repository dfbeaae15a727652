/*
 * Renders the report-an-issue support screen from a ReportIssueContract.State and turns each user
 * action it handles into a ReportIssueContract.Event passed to the caller's onEvent, keeping no
 * state of its own. ReportIssueScreen sends a start event once, routes both system back and the
 * arrow icon to the same back event, then fills a lazy list with an optional search field followed
 * by at most one content block chosen by priority. Subcategory and issue rows are drawn without
 * icons, while category rows show an icon from a URL. Search events from the shared support
 * contract are translated into this screen's own events.
 */
package app.cyvovel.android.presentation.features.support.report

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.support.MenuItem
import app.cyvovel.android.presentation.features.support.Search
import app.cyvovel.android.presentation.features.support.SupportContract
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.common.Loader
import app.cyvovel.common.ui.white

import java.util.Locale

/**
 * Only the header is set and the event handler is empty, so clicks in the preview do nothing.
 */
@Preview
@Composable
fun ReportIssuePreview() {
    CheckDefaultTheme {
        ReportIssueScreen(
            ReportIssueContract.State(
                header = "Report an Issue",
            ),
            {}
        )
    }
}

@Composable
private fun MenuItem(iconPresentation: SupportContract.IconPresentation?, title: String, onClick: () -> Unit) {
    MenuItem(iconPresentation, title, { onClick() })
}

@Composable
fun ReportIssueScreen(
    state: ReportIssueContract.State,
    onEvent: (ReportIssueContract.Event) -> Unit,
) {
    val context = LocalContext.current
    // Keying on Unit makes the effect run once when the screen enters composition, not on every
    // recomposition, so OnScreenStarted is sent once per visit.
    LaunchedEffect(key1 = Unit) {
        onEvent(ReportIssueContract.Event.OnScreenStarted)
    }

    // Intercepting system back and sending the same event as the arrow icon leaves the caller to
    // decide what going back means.
    BackHandler {
        onEvent(ReportIssueContract.Event.OnBackClicked)
    }
    Column(
        Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .background(white),
        horizontalAlignment = Alignment.Start
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_left),
            contentDescription = null,
            modifier = Modifier
                .clickable {
                    onEvent(ReportIssueContract.Event.OnBackClicked)
                }
                .padding(24.dp)
        )

        Text(
            text = state.header.uppercase(Locale.ROOT),
            modifier = Modifier
                .padding(start = 24.dp),
            fontWeight = FontWeight.Bold,
            style = CheckTypography.Heading.heading1(context)
        )
        LazyColumn(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .safeDrawingPadding(),
        ) {
            // This first item is always present, so the 16dp gap appears even when the search
            // field is hidden.
            item {
                if (state.isSearchVisible) {
                    Spacer(modifier = Modifier.height(24.dp))
                    // A null search input is shown as an empty field.
                    Search(state.searchInput ?: "") {
                        // Only three search events are forwarded; for example OnSearchInputChanged
                        // with newInput "wifi" becomes this screen's OnSearchInputChanged("wifi"),
                        // and any other event is dropped.
                        when (it) {
                            is SupportContract.Event.OnClearInputClicked -> onEvent(
                                ReportIssueContract.Event.OnClearInputClicked
                            )

                            is SupportContract.Event.OnSearchFocussed -> onEvent(
                                ReportIssueContract.Event.OnSearchFocussed
                            )

                            is SupportContract.Event.OnSearchInputChanged -> onEvent(
                                ReportIssueContract.Event.OnSearchInputChanged(
                                    it.newInput
                                )
                            )

                            else -> {}
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
            // While loading, only the loader shows below the search. Otherwise issues win over
            // subcategories, which win over categories, so a state holding both issues and
            // categories lists only the issues; if all three are empty, nothing follows the search
            // item.
            if (state.isLoading) {
                item {
                    LoadingState()
                }
            } else {
                if (state.issues.isNotEmpty()) {
                    item {
                        // Issues and subcategories are each composed inside a single lazy item, so
                        // all their rows are laid out together, unlike categories, which get one
                        // item each.
                        Issues(state, onEvent)
                    }
                } else if (state.subcategories.isNotEmpty()) {
                    item {
                        Subcategories(state, onEvent)
                    }
                } else if (state.categories.isNotEmpty()) {
                    // Each category becomes its own lazy item; its icon comes from iconUrl, and a
                    // click sends the category id.
                    state.categories.forEach { category ->
                        item {
                            MenuItem(
                                SupportContract.Url(category.iconUrl),
                                category.title,
                                {
                                    onEvent(ReportIssueContract.Event.OnCategoryClicked(category.id))
                                }
                            )
                        }
                    }
                }
            }
        }
        // This spacer sits outside the list, so it stays fixed below the list rather than
        // scrolling with it.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
fun LoadingState() {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Loader(true, Color.Black) {}
    }
}

@Composable
private fun Subcategories(state: ReportIssueContract.State, onEvent: (ReportIssueContract.Event) -> Unit) {
    // Subcategory rows have no icon, and a click sends the subcategory id.
    state.subcategories.forEach {
        MenuItem(
            null,
            it.title,
            {
                onEvent(ReportIssueContract.Event.OnSubCategoryClicked(it.id))
            }
        )
    }
}

@Composable
private fun Issues(state: ReportIssueContract.State, onEvent: (ReportIssueContract.Event) -> Unit) {
    // Issue rows have no icon, and a click sends the issue id.
    state.issues.forEach {
        MenuItem(
            null,
            it.title,
            {
                onEvent(ReportIssueContract.Event.OnIssueClicked(it.id))
            }
        )
    }
}

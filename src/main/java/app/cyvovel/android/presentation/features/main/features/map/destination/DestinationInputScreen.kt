/*
 * Renders a destination search screen that keeps no state of its own: everything shown comes from
 * the State passed in, and every user action goes out through onEvent. On entry it sends
 * OnScreenStarted once, then stacks a header over a body. The header has a close icon that sends
 * Close and a title built from the user name. The body has a search field that sends
 * OnQueryChanged on each edit and a list of suggestions that sends OnSuggestionClicked, so the
 * caller must feed back an updated State for any change to appear.
 */
package app.cyvovel.android.presentation.features.main.features.map.destination

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.CheckTextField

@Composable
fun DestinationInputUi(
    state: DestinationInputContract.State,
    onEvent: (DestinationInputContract.Event) -> Unit
) {

    // Keyed on Unit, the effect runs once per entry into composition and not on recomposition, so
    // OnScreenStarted is sent again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) { onEvent(DestinationInputContract.Event.OnScreenStarted) }

    // The insets padding comes before background, so the background colour is drawn only inside
    // the area left after the system bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(MaterialTheme.colorScheme.background),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Header(state, onEvent)
            Body(state, onEvent)
        }
    }
}

@Composable
@Preview
fun DamagesPreview() {
    CheckDefaultTheme {
        DestinationInputUi(
            state = DestinationInputContract.State(
                userName = "John",
            ),
            onEvent = {}
        )
    }

}

@Composable
private fun Header(
    state: DestinationInputContract.State,
    onEvent: (DestinationInputContract.Event) -> Unit,
) {
    // SpaceBetween with equal-width items at both ends keeps the middle title column centred in
    // the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .padding(start = 24.dp, top = 24.dp, end = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable(
                    onClick = { onEvent(DestinationInputContract.Event.Close) }
                )
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null userName becomes an empty string for the "name" placeholder, and the whole
            // localized result is then uppercased.
            Text(
                text = localizedStringRes(
                    R.string.destination_input_screen_title,
                    mapOf("name" to state.userName.orEmpty())
                ).uppercase(),
                style = MaterialTheme.typography.titleLarge,
            )
        }

        // Spacer matching the close icon so the title stays centered
        Box(modifier = Modifier.size(24.dp))
    }
}

@Composable
private fun Body(
    state: DestinationInputContract.State,
    onEvent: (DestinationInputContract.Event) -> Unit,
) {

    Column(
        modifier = Modifier
            .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp),
    ) {
        SearchField(state, onEvent)
        Suggestions(state, onEvent)
    }

}

@Composable
private fun ColumnScope.Suggestions(
    state: DestinationInputContract.State,
    onEvent: (DestinationInputContract.Event) -> Unit
) {
    // weight(1f) gives the list the height left in the column below the search field, which is why
    // Suggestions is declared on ColumnScope.
    LazyColumn(
        modifier = Modifier.weight(1f)
    ) {
        // The spinner is the first item in the list, above any suggestions, so it can show
        // together with results from an earlier query.
        if (state.isLoading) item { CircularProgressIndicator(Modifier.size(32.dp)) }

        items(state.suggestions) {
            // Each suggestion is wrapped in a clickable column, so the whole entry, its divider
            // included, sends that AutocompleteResult when tapped.
            Column(modifier = Modifier.clickable { onEvent(DestinationInputContract.Event.OnSuggestionClicked(it)) }) {
                Address(it)
            }
        }
    }
}

@Composable
private fun SearchField(
    state: DestinationInputContract.State,
    onEvent: (DestinationInputContract.Event) -> Unit,
) {
    // The field is controlled: it shows state.searchValue, so typed text appears only after the
    // caller handles OnQueryChanged and puts the new value back in State.
    CheckTextField(
        state.searchValue,
        { onEvent(DestinationInputContract.Event.OnQueryChanged(it)) },
        Modifier
            .fillMaxWidth(),
        supportingText = localizedStringRes(R.string.destination_input_screen_label)
    )
}

@Composable
private fun Address(result: AutocompleteResult) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(R.drawable.ic_poi),
            contentDescription = null,
        )
        Column(
            modifier = Modifier.padding(start = 8.dp, top = 16.dp, bottom = 16.dp),
        ) {
            Text(
                text = result.mainText,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = result.address,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
    // A divider follows every entry, the last one included.
    Divider(
        modifier = Modifier
            .fillMaxWidth(),
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}

/*
 * Shows the running trip's package: its type name, a countdown with a progress bar, an expired
 * notice, and the per-minute tariff that applies next. State comes from ActivePackageViewModel,
 * which is attached as a lifecycle observer for as long as the screen is composed. Errors go to
 * onEvent and then resetState is called. The back key, the toolbar arrow and the close button all
 * pop the back stack.
 */
package app.cyvovel.android.presentation.features.main.features.packages.active

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.common.Loader
import app.cyvovel.common.ui.toolbar.DefaultToolbar
import org.koin.androidx.compose.koinViewModel

/**
 * The package of the running trip: its name, the time left on it, and the per-minute tariff that
 * follows. Failures go to onEvent.
 */
@Composable
fun ActivePackageScreen(
    onEvent: (Any) -> Unit,
    actions: MainActions,
    model: ActivePackageViewModel = koinViewModel(),
    owner: LifecycleOwner = LocalLifecycleOwner.current,
) {
    val state = model.state.collectAsState().value
    // The observer is removed in onDispose, and a new owner registers the model again, so the
    // model is never left attached to an old lifecycle.
    DisposableEffect(owner) {
        owner.lifecycle.addObserver(model)
        onDispose { owner.lifecycle.removeObserver(model) }
    }
    // The effect runs only when state.error changes, so a plain recomposition does not resend the
    // error; resetState is called after the report.
    LaunchedEffect(state.error) {
        state.error?.let {
            onEvent(it)
            model.resetState()
        }
    }
    BackHandler { actions.onPopBackStack() }

    val pass = state.trip?.pass
    // A missing pass or timeLeft becomes 0. That selects the expired branch, or neither branch
    // when there is no pass at all.
    val timeLeft = (pass?.timeLeft ?: 0).toLong()
    Column(Modifier.fillMaxSize()) {
        DefaultToolbar(
            title = localizedStringRes(R.string.trip_package_title),
            showBackArrow = true,
            onNavigateClick = { actions.onPopBackStack() }
        )
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Loader(state.loading)
            Text(text = pass?.type?.name.orEmpty(), style = CheckTypography.titleText)
            if (timeLeft > 0) {
                // timeLeft is read as seconds. For 5400, hours are 5400 / 3600 = 1 and minutes are
                // 5400 / 60 % 60 = 30, shown as 1:30.
                Text(
                    text = localizedStringRes(R.string.trip_package_left) + " " +
                            "%d:%02d".format(timeLeft / 3600, timeLeft / 60 % 60),
                    style = CheckTypography.bodyText
                )
                // The ratio from hoursPerUnit is clamped to 0..1, so the bar never under-fills or
                // over-fills.
                LinearProgressIndicator(
                    progress = { state.hoursPerUnit(timeLeft).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth()
                )
            } else if (pass != null) {
                Text(text = localizedStringRes(R.string.trip_package_expired), style = CheckTypography.bodyText)
                Text(text = localizedStringRes(R.string.trip_package_expired_description), style = CheckTypography.captionText)
            }
            state.nextTariff?.let { tariff ->
                Text(
                    text = localizedStringRes(R.string.trip_package_minute_price_description) + " " +
                            tariff.name.orEmpty(),
                    style = CheckTypography.captionText
                )
            }
        }
        DefaultButton(
            text = localizedStringRes(R.string.trip_package_close_button),
            onClick = { actions.onPopBackStack() },
            modifier = Modifier.fillMaxWidth().padding(24.dp)
        )
    }
}

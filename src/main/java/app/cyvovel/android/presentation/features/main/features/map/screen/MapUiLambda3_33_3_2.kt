/*
 * Adapts the menu view model into a plain one-argument callback. Each event is passed straight to
 * handleEvent on the held instance, with nothing filtered, changed or queued on the way.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.features.main.features.menu.MenuContract
import app.cyvovel.android.presentation.features.main.features.menu.MenuScreenViewModel

/** Forwards menu events to [MenuScreenViewModel.handleEvent]. */
internal class MapUiLambda3_33_3_2(
    internal val viewModel: MenuScreenViewModel
) : Function1<MenuContract.Event, Unit> {

    override fun invoke(event: MenuContract.Event) {
        viewModel.handleEvent(event)
    }
}

package app.cyvovel.android.presentation.features.account.icon

import androidx.compose.runtime.Composable

/**
 * The object creates this lambda once, so every caller reuses one instance.
 */
object ComposableSingletonsIconChangeComposablesKt {

    // Icon change screen with the default state and a no-op event handler
    val previewFun: @Composable () -> Unit = {
        ChangeAppIconScreen(
            state = IconChangeContract.State(),
            onEvent = {},
        )
    }
}

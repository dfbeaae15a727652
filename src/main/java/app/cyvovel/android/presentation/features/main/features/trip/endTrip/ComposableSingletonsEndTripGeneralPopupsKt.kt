/*
 * Holds end-trip popup previews as fixed composable lambdas, each created once when the object is
 * first used. Most wrap a named preview function, while lambdas 2 to 4 render nothing. The last
 * one draws the wrong-result bottom bar itself rather than going through a preview function.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripGeneralPopupsKt {
    val lambda1: @Composable () -> Unit = { EndTripSliderTouchedPreview() }
    val lambda2: @Composable () -> Unit = {}
    val lambda3: @Composable () -> Unit = {}
    val lambda4: @Composable () -> Unit = {}
    val lambda5: @Composable () -> Unit = { EndTripSliderDisabledPreview() }

    val lambda6: @Composable () -> Unit = { EndTripSummaryPopupBodyPreview() }

    val lambda7: @Composable () -> Unit = { EndTripSummaryPopupContentPreview() }

    val lambda8: @Composable () -> Unit = { EndTripSummaryPopupBottomBarPreview() }

    val lambda9: @Composable () -> Unit = { EndTripSummaryPopupHeaderLeftPreview() }

    val lambda10: @Composable () -> Unit = { EndTripSummaryPopupHeaderRightPreview() }

    val lambda11: @Composable () -> Unit = { EndTripFinalResultPopupContentPreview() }

    val lambda12: @Composable () -> Unit = { EndTripFinalResultPopupPreview() }

    val lambda13: @Composable () -> Unit = { EndTripFinalResultRightPopupBottomBarPreview() }

    /**
     * Passes "niu_moped", false and three empty callbacks, so any tap on this bar does nothing
     * here.
     */
    val lambda14: @Composable () -> Unit = {
        EndTripFinalResultWrongPopupBottomBar("niu_moped", false, {}, {}, {})
    }
}

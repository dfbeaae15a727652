/*
 * Lists the vehicle onboarding flows named in a config setting as a scrolling Compose list hosted
 * in a fragment. The setting is read once when the view is created and yields string identifiers.
 * Each identifier is used twice: to look up its row label by resource name, and as the argument to
 * Onboarding.start when that row is tapped. A divider follows every row except the last.
 */
package app.cyvovel.android.presentation.features.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.cyvovel.android.presentation.common.base.BaseComposeFragment
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import components.VehicleOnboardingRow
import config.ConfigProvider
import extensions.activity
import extensions.stringByName
import extensions.stringList
import settings.settingsOf
import theme.DefaultPreview

class SupporVehicleOnboardingFragment : BaseComposeFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Read once per view creation, outside setContent, so recompositions reuse this same list.
        val availableVehicleOnboardings =
            stringList(settingsOf(ConfigProvider), "availableVehicleOnboardings")

        // Disposes the composition when the fragment's view lifecycle is destroyed, which ties it
        // to the view's lifetime rather than to window attachment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            DefaultPreview {
                val context = LocalContext.current
                BoxWithConstraints(
                    modifier = Modifier
                        .systemBarsPadding()
                        .fillMaxSize()
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(maxHeight)
                    ) {
                        // The spacer takes the first slot. Indices from itemsIndexed count only
                        // the onboarding rows, not this item.
                        item { SupportScreenTopSpacer() }
                        itemsIndexed(
                            items = availableVehicleOnboardings,
                        ) { index, item ->
                            Box(
                                modifier = Modifier.padding(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The identifier is treated as a string resource name to get the
                                // displayed label.
                                val label = stringByName(item)
                                // Divider on every row but the last. For example, with 3 entries,
                                // indices 0 and 1 show one and index 2 does not.
                                val showDivider = index < availableVehicleOnboardings.size - 1

                                VehicleOnboardingRow(
                                    icon = null,
                                    itemLabler = label,
                                    onClick = {
                                        context.activity?.let { activity ->
                                            Onboarding.start(activity, item)
                                        }
                                    },
                                    showDivider = showDivider
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

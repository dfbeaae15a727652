package app.cyvovel.android.presentation.features.main.features.map.screen

import android.os.CountDownTimer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.cyvovel.android.databinding.LayoutCoinProgressBinding
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.openUrl
import coil.compose.AsyncImage
import com.ireward.htmlcompose.HtmlText
import kotlin.jvm.internal.Ref

@Composable
fun MapBannerNotifcation(
    constructMapNotificationPage: MapNotificationPage?,
    notificationDuration: Long?,
    timerSec: Int?,
    totalTimerSec: Int?,
    dismissVisibleNotification: () -> Unit
) {
    val appContext = LocalContext.current
    // Kept across recompositions so a running timer can be cancelled when the duration changes
    val countDownTimer = remember { Ref.ObjectRef<CountDownTimer>() }

    // The effect restarts only when the duration value changes, so a repeated identical duration
    // keeps the running timer and its original deadline.
    LaunchedEffect(notificationDuration) {
        if (notificationDuration == null) return@LaunchedEffect
        // Cancelling first ensures only one timer can fire dismissVisibleNotification for this
        // banner.
        countDownTimer.element?.cancel()
        countDownTimer.element =
            object : CountDownTimer(notificationDuration, 1000L) {
                override fun onTick(millisUntilFinished: Long) = Unit

                override fun onFinish() {
                    dismissVisibleNotification()
                }
            }
        countDownTimer.element?.start()
    }

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable {
                    // Taps do nothing without a link: the banner is neither opened nor dismissed.
                    val contextUrl = constructMapNotificationPage?.link
                    contextUrl?.let {
                        appContext.openUrl(it)
                        dismissVisibleNotification()
                    }
                }.padding(24.dp)
                .shadow(4.dp)
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp))
    ) {
        Box(
            modifier =
                Modifier.padding(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight gives this row the leftover width, keeping the close icon at its fixed
                // size at the far end.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    constructMapNotificationPage?.imageUrl?.let {
                        AsyncImage(
                            model = it,
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .padding(end = 12.dp)
                                    .size(60.dp)
                        )
                    }
                    // The percentage is the remaining share of the timer, e.g. 15 of 60 seconds
                    // gives 25.
                    if (constructMapNotificationPage?.showCoinProgress == true) {
                        AndroidViewBinding(
                            factory = LayoutCoinProgressBinding::inflate,
                            modifier =
                                Modifier
                                    .padding(end = 12.dp)
                                    .size(60.dp),
                            update = {
                                val indicatorProgress =
                                    if (timerSec != null && totalTimerSec != null) {
                                        (timerSec.toFloat() / totalTimerSec * 100).toInt()
                                    } else {
                                        // Without both timer values the ring shows as full.
                                        100
                                    }
                                progressBar.progress = indicatorProgress
                            }
                        )
                    }
                    Column {
                        constructMapNotificationPage?.title?.let {
                            Text(
                                text = it.localizedStringKey(),
                                modifier = Modifier,
                                style = MaterialTheme.typography.labelMedium,
                                fontSize = 14.sp,
                            )
                        }
                        constructMapNotificationPage?.body?.let {
                            HtmlText(
                                text = it.localizedStringKey(),
                                modifier = Modifier,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
                Icon(
                    painter = painterResource(app.cyvovel.android.R.drawable.ic_close),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .clickable {
                                // Closing dismisses without opening the link, and since clickable
                                // comes before padding the 12 dp start gap is also tappable.
                                dismissVisibleNotification()
                            }.padding(start = 12.dp)
                            .align(Alignment.Top)
                            .size(16.dp)
                )
            }
        }
    }
}

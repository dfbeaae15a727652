/*
 * Builds the shared layout pieces for signup steps in Jetpack Compose. SignupTitleButton and its
 * dark twin put an uppercased title and the caller's content inside ScrollColumn, and pass a
 * separate composable as its sticky bottom slot. SignupTitleNext fills that slot with
 * DefaultNextButton. It wraps the button in a full-size Box because the button is a BoxScope
 * extension that aligns itself to the bottom-end corner. The enabled and loading flags flow
 * unchanged from SignupTitleNext down to Button.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cyvovel.common.ui.common.Button

/**
 * This must be called inside a Box. align(BottomEnd) pins the button to the Box's bottom-right
 * corner with 24dp margins on the end, top and bottom sides, and the height is fixed at 56dp.
 * enabled and loading are handed straight to Button.
 */
@Composable
fun BoxScope.DefaultNextButton(enabled: Boolean = true, loading: Boolean = false, onNext: () -> Unit) {
    Button(
        onClick = onNext,
        modifier = Modifier
            .padding(end = 24.dp, bottom = 24.dp, top = 24.dp)
            .align(Alignment.BottomEnd)
            .height(56.dp),
        enabled = enabled,
        loading = loading,
    ) {
        // The arrow icon has no content description and is tinted with the theme's onPrimary
        // color. Its 2dp padding inside the 26dp size leaves a 22dp drawn area.
        Image(
            painter = painterResource(id = app.cyvovel.android.R.drawable.ic_arrow_right),
            modifier = Modifier
                .size(26.dp)
                .padding(2.dp),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary),
        )
    }
}

/**
 * This is the light variant, using the theme background and the default title color. The title is
 * uppercased before display, so "Your name" shows as "YOUR NAME".
 */
@Composable
fun ColumnScope.SignupTitleButton(title: String, content: @Composable () -> Unit, stickyButtonBottom: @Composable () -> Unit) {
    ScrollColumn(
        modifier = Modifier.background(MaterialTheme.colorScheme.background),
        stickyButtonBottom = { stickyButtonBottom() },
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier.padding(bottom = 24.dp),
                    text = title.uppercase(),
                    style = MaterialTheme.typography.titleLarge,
                )

                content()
            }
        }
    }
}

@Composable
fun ColumnScope.SignupTitleButtonDark(title: String, content: @Composable () -> Unit, stickyButtonBottom: @Composable () -> Unit) {
    ScrollColumn(
        modifier = Modifier.background(MaterialTheme.colorScheme.surface),
        stickyButtonBottom = { stickyButtonBottom() },
    ) {
        // Unlike the light variant, this Box is given weight(1f), so it takes leftover height in
        // its column scope instead of wrapping its content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(start = 24.dp, top = 24.dp, end = 24.dp),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // onSurface is set explicitly so the title contrasts with the surface background
                // applied above.
                Text(
                    modifier = Modifier.padding(bottom = 24.dp),
                    text = title.uppercase(),
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                )

                content()
            }
        }
    }
}

/**
 * This is the common next-step form, with SignupTitleButton's bottom slot fixed to the arrow
 * button.
 */
@Composable
fun ColumnScope.SignupTitleNext(title: String, enabled: Boolean = true, loading: Boolean = false, onNext: () -> Unit, content: @Composable () -> Unit) {
    SignupTitleButton(
        title = title,
        content = content,
        stickyButtonBottom = {
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The surrounding fillMaxSize Box gives DefaultNextButton the BoxScope receiver it
                // needs. How large that Box is depends on the space ScrollColumn gives its sticky
                // slot.
                DefaultNextButton(enabled = enabled, loading = loading, onNext = onNext)
            }
        },
    )
}

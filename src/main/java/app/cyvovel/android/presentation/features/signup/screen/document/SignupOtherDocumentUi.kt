/*
 * Draws the other-document signup step in a full-size box: a column with the step frame and one
 * ghost button, and an "add later" text pinned to the box's bottom centre over it. The system back
 * action goes to back, the ghost button to uploadSuccess (showing its loading state while loading
 * is true), and the text to next.
 */
package app.cyvovel.android.presentation.features.signup.screen.document

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.signup.screen.SignupComponents
import app.cyvovel.common.ui.common.GhostButton

/**
 * The other-document step: one card for an identity document other than a licence, which starts
 * the document capture, and the "add later" action, which moves on without a document.
 */
@Composable
fun SignupOtherDocumentUi(
    back: () -> Unit,
    loading: Boolean,
    uploadSuccess: () -> Unit,
    next: () -> Unit,
) {
    // While this step is composed, the system back action calls back() instead of the default pop.
    BackHandler { back() }

    Box(Modifier.fillMaxSize()) {
        // The 80dp bottom padding keeps the column's content above the add-later text, which is
        // drawn over the box's bottom.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(bottom = 80.dp),
        ) {
            // Neither onSubmit nor buttonLayout is passed, so SignupComponents falls through to
            // its empty default footer and this step has no next button of its own.
            SignupComponents(
                title = localizedStringRes(R.string.signup_document_start_title),
                content = {
                    GhostButton(uploadSuccess, Modifier.padding(top = 24.dp), loading = loading, content = buttonContentLambda)
                },
            )
        }
        // Padding comes before clickable in the chain, so only the text itself reacts to taps and
        // its padding does not.
        Text(
            localizedStringRes(R.string.signup_document_start_add_later_button),
            modifier = Modifier
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 40.dp)
                .clickable { next() }
                .align(Alignment.BottomCenter),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

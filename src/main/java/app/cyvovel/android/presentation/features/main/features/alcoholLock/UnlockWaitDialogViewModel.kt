/*
 * Builds the slides for the unlock-wait dialog from localized strings and fills in their images
 * asynchronously. Construction runs loadPages, which collects pages by consecutive id and
 * publishes them with placeholder drawables. It then starts one image request per page, and each
 * request patches only its own page when it finishes.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.assets.AssetRepository
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class UnlockWaitDialogViewModel(
    private val assetRepository: AssetRepository
) : BaseViewModel(), LifecycleEventObserver {

    /**
     * Declared before init, so it already exists when loadPages writes to it during construction.
     */
    private val mutableState = MutableStateFlow(UnlockWaitDialogUiState())
    val state = mutableState.asStateFlow()

    private fun requestImageUpdateForPage(id: Int) {
        launchLoading {
            val imageUri = assetRepository.getImageAsset("safety_lock_$id").toString()

            // update works on the latest list, so requests that finish in any order do not erase
            // each other. An id missing from the list changes nothing.
            mutableState.update {
                it.copy(
                    unlockPages = it.unlockPages.map { page ->
                        if (page.id == id) {
                            page.copy(
                                image = imageUri
                            )
                        } else {
                            page
                        }
                    }
                )
            }
        }
    }

    init {
        loadPages()
    }

    private fun loadPages() {
        val pages = mutableListOf<SafetyPage>()

        var id = 1

        // Ids are tried from 1 upward until the first missing title. With titles 1 to 3 present,
        // pages 1, 2 and 3 are built and the loop stops after trying 4, so a gap hides every later
        // slide.
        do {
            val title = localizedStringOrNull("safety_lock_unlock_timer_slide_title_$id")

            if (title != null) {
                pages.add(
                    SafetyPage(
                        id = id,
                        title = title,
                        text = localizedStringByKey("safety_lock_unlock_timer_slide_text_$id"),
                        placeHolder = R.drawable.ic_safety
                    )
                )
            }

            id++
        } while (title != null)

        mutableState.update { it.copy(unlockPages = pages) }

        // Image requests start only after the pages are in the state, so each update finds its
        // page by id.
        pages.forEach { page -> requestImageUpdateForPage(page.id) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {

            }

            else -> {

            }

        }
    }
}

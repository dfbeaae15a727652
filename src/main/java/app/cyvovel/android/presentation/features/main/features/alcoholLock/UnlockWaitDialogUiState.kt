/*
 * Dialog state: an optional failure and the slides, which stay empty until they are loaded.
 */
package app.cyvovel.android.presentation.features.main.features.alcoholLock

import app.cyvovel.android.domain.common.Failure

data class UnlockWaitDialogUiState(
    val failure: Failure? = null,
    val unlockPages: List<SafetyPage> = listOf()
)

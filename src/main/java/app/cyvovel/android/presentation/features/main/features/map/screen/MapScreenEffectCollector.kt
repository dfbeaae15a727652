/*
 * Turns blocked-handler effects from a flow into Android UI actions: opening a PDF, opening a
 * payment URL in a custom tab, showing a snackbar or a dialog, or opening the support request
 * list. emit hands each value to handleEffect, which picks the action by effect type, and one
 * branch also clears MainViewModel.loadingState.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.ext.openPdf
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.ext.showFilteredRequestListWithDefaults
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.main.features.blocked.BlockedHandlerContract
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects side-effect handling for blocked/payment-related states in the map screen.
 */
class MapScreenEffectCollector(
    private val context: Context,
    private val model: MainViewModel,
) : FlowCollector<BlockedHandlerContract.Effect> {
    override suspend fun emit(value: BlockedHandlerContract.Effect) {
        handleEffect(value)
    }

    /**
     * Runs synchronously on the collecting coroutine; nothing here suspends.
     */
    private fun handleEffect(effect: BlockedHandlerContract.Effect) {
        // Process effect for obtained event
        when (effect) {
            is BlockedHandlerContract.Effect.OpenPdf -> context.openPdf(effect.url)
            is BlockedHandlerContract.Effect.Pay -> {
                context.openCustomTab(effect.url)
            }

            is BlockedHandlerContract.Effect.ShowError -> {
                val activity = context.findActivity()
                // If the context does not resolve to an activity, the error message is not shown.
                activity?.showSnackbar(effect.message)
            }

            is BlockedHandlerContract.Effect.NotifyPaymentValidation -> {
                // Clears the shared loading flag before showing the dialog, so observers of
                // loadingState see loading end.
                model.loadingState.value = false
                // The OK listener adds no action of its own.
                context.showDialog(
                    message = localizedString(effect.message),
                    positiveTxt = localizedString(R.string.general_ok),
                    positiveClickListener = {

                    }
                )
            }

            is BlockedHandlerContract.Effect.ContactSupport -> {
                // As with ShowError, nothing happens when no activity is found.
                context.findActivity()?.showFilteredRequestListWithDefaults(
                    tracking = tracking,
                    title = localizedString(R.string.support_question_title),
                )
            }
        }
    }
}

/*
 * Renders the signup step where a user can type a promo code, see a list of active credits and
 * campaign discounts, skip the step, or continue. Text typed into the field goes to a
 * SignupPromoValidation, and its state flow feeds back into the field's value. Pressing Done asks
 * the validation to check the code, and an effect watching that request passes the code to the
 * caller only when validation passed. The info list is a snapshot list that is rebuilt whenever
 * the balance or discount inputs change. A preview shows the screen with sample data.
 */
package app.cyvovel.android.presentation.features.signup.screen.promo

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.annotatedLocalizedStringRes
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.ext.openInApp
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import app.cyvovel.android.presentation.features.signup.screen.SignupStepLayout
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.FieldForm
import app.cyvovel.common.ui.common.CheckTextField
import app.cyvovel.common.ui.common.GhostButton
import app.cyvovel.common.ui.common.Button

/**
 * Design-time preview that feeds the screen one credit entry and two campaign discounts, with
 * no-op callbacks.
 */
@Composable
@Preview(showBackground = true)
fun SignupPromoCodePreview() {
    // The screen is a ColumnScope extension, so the preview must host it inside a Column.
    CheckDefaultTheme {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Only title, code and usesLeft feed the info lines; the other model fields are filled
            // with neutral values to satisfy the constructor.
            SignupPromoCodeUi(
                availableCreditBalance = "$20 reactivation credit",
                campaignDiscounts = listOf(
                    CampaignDiscountUiModel(
                        title = app.cyvovel.android.R.string.signup_referral_active_promos_credit to mapOf(
                            "balance" to "$20"
                        ),
                        code = "CREDIT",
                        usesLeft = "3",
                        id = null, description = "", icon = 0, cities = "", modalities = emptyList(), amount = "",
                        fulfilled = false, valid = true, validTo = null, validForDays = "", validToShort = "",
                    ),
                    CampaignDiscountUiModel(
                        title = app.cyvovel.android.R.string.signup_referral_active_promos_discount to mapOf(
                            "code" to "WELCOME25",
                            "percentage" to "25",
                            "remaining" to "12"
                        ),
                        code = "WELCOME25",
                        usesLeft = "2",
                        id = null, description = "", icon = 0, cities = "", modalities = emptyList(), amount = "",
                        fulfilled = false, valid = true, validTo = null, validForDays = "", validToShort = "",
                    )
                ),
                submitEnabled = true,
                validation = remember { SignupPromoValidation() },
                onSubmitValidatedValues = { },
                onSkip = { }
            )
        }
    }
}

/**
 * Stateless about its inputs: the caller supplies the display data and the enabled flag, and it
 * receives the code through onSubmitValidatedValues or a skip through onSkip; the validation
 * object holds the typed code and the validation outcome.
 */
@Composable
fun ColumnScope.SignupPromoCodeUi(
    availableCreditBalance: String?,
    campaignDiscounts: List<CampaignDiscountUiModel>?,
    submitEnabled: Boolean,
    validation: SignupPromoValidation = remember { SignupPromoValidation() },
    onSubmitValidatedValues: (code: String) -> Unit,
    onSkip: () -> Unit,
) {
    // Back navigation is consumed and ignored on this step
    BackHandler {}

    // Collecting the flow as Compose state recomposes the field and the effect below whenever the
    // validation state changes.
    val validationState by validation.state.collectAsState()

    // Keyed on the request flag, so the effect restarts each time that flag changes value; it does
    // nothing while the flag is false.
    LaunchedEffect(validationState.validationRequested) {
        // A failed validation still calls clearCode, but the callback is skipped, so the user
        // stays on this step.
        if (validationState.validationRequested) {
            validation.clearCode()
            if (validationState.isValidationPassed) {
                // A null code is passed on as an empty string.
                onSubmitValidatedValues(validationState.code.orEmpty())
            }
        }
    }

    // Remembered across recompositions so the list survives them, while the effect below decides
    // its contents.
    val infoSections = remember { mutableStateListOf<String>() }
    // Restarts only when the balance text or the discount list changes, so the list is not rebuilt
    // on every recomposition.
    LaunchedEffect(availableCreditBalance, campaignDiscounts) {
        // Clearing first keeps lines from an earlier run from being duplicated.
        infoSections.clear()

        // A null balance adds no credit line, and an empty string still adds one.
        availableCreditBalance?.let {
            infoSections.add(
                localizedStringById(R.string.signup_referral_active_promos_credit, mapOf("balance" to it))
            )
        }

        campaignDiscounts?.forEach {
            // Discounts without a title produce no line at all.
            it.title?.let { title ->
                val code = it.code?.let { code ->
                    "($code)"
                } ?: ""
                // For the preview's first discount, usesLeft "3", the resolved credit title and
                // code "CREDIT" join into "3 <title> (CREDIT)"; with a null code the line ends in
                // a space, because the empty suffix follows it.
                infoSections.add("${it.usesLeft} ${localizedStringById(title.first, title.second.toMap())} $code")
            }
        }
    }

    SignupStepLayout(
        heading = annotatedLocalizedStringRes(R.string.signup_referral_title, separator = "~").toString(),
        content = {
            Text(
                text = localizedStringRes(R.string.signup_referral_description),
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier,
            )

            FieldForm { _, imeDoneOptions, focusRequester ->
                CheckTextField(
                    value = validationState.code.orEmpty(),
                    onValueChange = {
                        validation.updateCode(it)
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .onFocusChanged {
                                // Fires on every gain of focus, so focusing the field again logs
                                // the event again.
                                if (it.isFocused) {
                                    tracking.trackEvent(TrackingEvent.promocodeSignupCodeInt)
                                }
                            }.focusRequester(focusRequester),
                    label = localizedStringRes(R.string.signup_referral_code_placeholder),
                    keyboardOptions =
                        imeDoneOptions.copy(
                            keyboardType = KeyboardType.Text,
                        ),
                    keyboardActions =
                        KeyboardActions(
                            onDone = {
                                validation.requestValidation()
                                tracking.trackEvent(TrackingEvent.promocodeSignupPromocodeCollectCta)
                            },
                        ),
                )
            }

            if (infoSections.isNotEmpty()) {
                // The whole active-promos block is left out when no info line was built.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = localizedStringRes(R.string.signup_referral_active_promos_title).uppercase(),
                        style = MaterialTheme.typography.labelLarge
                    )

                    // In a preview or other inspection tool, two fixed placeholder lines are shown
                    // in place of the built list.
                    val items = if (LocalInspectionMode.current) listOf("Promo", "Promo") else infoSections
                    Column(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each entry is drawn as its own text followed by a full-width divider, so
                        // the last entry also ends with a divider.
                        items.forEach {
                            Column (
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = it,
                                    style = MaterialTheme.typography.bodyLarge,
                                    modifier = Modifier.padding(top = 16.dp, bottom = 16.dp)
                                )
                                HorizontalDivider(
                                    modifier = Modifier.fillMaxWidth(),
                                    color = MaterialTheme.colorScheme.outline
                                )
                            }
                        }
                    }
                }
            }
        },
        actions = {
            val context = LocalContext.current
            Column(
                modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The callback runs before the skip event is logged.
                GhostButton(
                    onClick = {
                        onSkip()
                        tracking.trackEvent(TrackingEvent.promocodeSignupSkipCta)
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(text = stringResource(R.string.signup_referral_skip_cta))
                }

                // This button opens an in-app link instead of requesting validation, and it is
                // enabled only by the caller's submitEnabled flag, not by the validation state.
                Button(
                    onClick = {
                        context.openInApp("check://promo/redeem")
                        tracking.trackEvent(TrackingEvent.promocodeSignupPromocodeCollectCta)
                    },
                    enabled = submitEnabled,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Uses the plain Android string resource lookup, unlike the localized helpers
                    // used above.
                    Text(text = stringResource(R.string.signup_referral_continue_cta))
                }
            }
        },
    )
}

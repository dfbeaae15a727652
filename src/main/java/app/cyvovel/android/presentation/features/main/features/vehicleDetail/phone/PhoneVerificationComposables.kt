/*
 * Shows three modal popups for phone verification: phone-number entry, country prefix selection
 * and code entry, each drawn over a dimmed full-screen backdrop. Each public composable gets its
 * view model from a ViewModelProvider owned by the hosting activity, using a Koin factory built on
 * the root scope. Because the owner and class match, the phone-entry popup and the prefix selector
 * get one PhoneNumberViewModel instance and share its state. On first composition each popup sends
 * its start event, then collects the view model's effects for as long as it stays composed,
 * turning them into caller callbacks, focus requests or dialogs. Drawing is done by private
 * content functions that take only state, an event sink, a dismiss callback and the focus
 * requester.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail.phone

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberContract
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneNumberViewModel
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.CountrySelector
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.PhoneEnter
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationContract
import app.cyvovel.android.presentation.features.signup.screen.phonenumber.codeverification.CodeVerificationViewModel
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.translucentBlack
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.CheckTextField

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/**
 * Code-entry popup: calls onPhoneVerified when the view model emits NavigateNext, and calls
 * onDismissed when the backdrop is tapped.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun CodeVerificationPopup(
  onDismissed: () -> Unit,
  onPhoneVerified: () -> Unit,
) {
  // Read here in composable scope because composition locals can't be read inside the
  // LaunchedEffect coroutine, where showDialog needs the context.
  val localContext = LocalContext.current
  // Remembered so the requester that effects target is the same one attached to the code field
  // across recompositions.
  val focusRequester = remember { FocusRequester() }
  // View model shared with the hosting activity
  val activity = LocalContext.current as ComponentActivity
  // The root Koin scope is passed explicitly to the factory builder, which is internal Koin API
  // and therefore needs the opt-in above.
  val scope: Scope = GlobalContext.get().scopeRegistry.rootScope
  // The instance belongs to the activity's ViewModelStore, not to this popup, so its state
  // outlives the popup and is still there when the popup is shown again.
  val viewModel: CodeVerificationViewModel =
    remember {
      val vmClazz = CodeVerificationViewModel::class
      ViewModelProvider(activity, getViewModelFactory(activity, vmClazz, null, null, scope = scope))
        .get(vmClazz.java)
    }

  // Keyed on Unit, so this runs once each time the popup enters composition and is cancelled when
  // it leaves, which stops effect collection.
  LaunchedEffect(Unit) {
    viewModel.sendEvent(CodeVerificationContract.Event.OnScreenShown)
    // collect suspends for the effect's whole lifetime, so nothing placed after it in this block
    // would run while the popup is shown.
    viewModel.effects.collect {
      // ShowGeneralError uses fixed localized text, while ShowError shows the message carried by
      // the effect. Both dialogs offer a single OK button with no extra action.
      when (it) {
        is CodeVerificationContract.Effect.NavigateNext -> onPhoneVerified()
        is CodeVerificationContract.Effect.RequestFocus ->
          focusRequester.requestFocus()

        is CodeVerificationContract.Effect.HideKeyboard -> focusRequester.freeFocus()
        is CodeVerificationContract.Effect.ShowGeneralError ->
          localContext.showDialog(
            title = localizedStringById(R.string.general_error_title_failure),
            message = localizedStringById(R.string.general_error_message_failure),
            positiveTxt = localizedStringById(R.string.general_ok),
            positiveClickListener = { },
          )

        is CodeVerificationContract.Effect.ShowError ->
          localContext.showDialog(
            title = localizedStringById(R.string.general_error_title_failure),
            message = it.message,
            positiveTxt = localizedStringById(R.string.general_ok),
            positiveClickListener = { },
          )
      }
    }
  }

  // collectAsState recomposes the content with each new state the view model publishes.
  codeVerificationContent(
    state = viewModel.state.collectAsState().value,
    onEvent = viewModel::handleEvent,
    onDismiss = onDismissed,
    focusRequester = focusRequester,
  )
}

/**
 * Stateless: everything shown comes from state, and every user action goes out as an event or as
 * onDismiss.
 */
@Composable
private fun codeVerificationContent(
  state: CodeVerificationContract.State,
  onEvent: (CodeVerificationContract.Event) -> Unit,
  onDismiss: () -> Unit,
  focusRequester: FocusRequester,
) {
  val localContext = LocalContext.current
  val padding = 16.dp

  // The translucent backdrop covers the screen, and a tap on it dismisses the popup.
  Box(
    modifier =
      Modifier.fillMaxSize()
        .background(translucentBlack)
        .clickable { onDismiss() },
  ) {
    Column(
      modifier =
        Modifier.align(Alignment.Center)
          .padding(horizontal = 24.dp)
          .fillMaxWidth()
          .background(white)
          // Consumes clicks so they don't reach the dismissing background
          .clickable {},
    ) {
      Spacer(Modifier.height(padding))

      Text(
        text = localizedStringRes(R.string.phone_verification_code_title).uppercase(),
        modifier = Modifier.padding(horizontal = padding),
        style = CheckTypography.Heading.heading3(localContext),
      )

      Spacer(Modifier.height(8.dp))

      // The description template has a phone_number placeholder, which is filled with the number
      // held in state.
      Text(
        text =
          localizedStringRes(
            R.string.phone_verification_verify_description,
            mapOf("phone_number" to state.phoneNumber),
          ),
        modifier = Modifier.padding(horizontal = padding),
      )
      Row(
        modifier = Modifier.padding(horizontal = padding).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
      ) {
        // Each keystroke is sent as OnCodeEdited, but the field shows state.code, so the text
        // changes only when the view model updates the state.
        CheckTextField(
          value = state.code,
          onValueChange = { onEvent(CodeVerificationContract.Event.OnCodeEdited(it)) },
          modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
          label = localizedStringById(R.string.phone_verification_code_label),
          keyboardOptions =
            KeyboardOptions(
              keyboardType = KeyboardType.Phone,
            ),
          contentPadding = PaddingValues(end = 0.dp),
        )
      }
      Spacer(Modifier.height(8.dp))
      // Shows a loader while state.loading is true. Whether it can be clicked depends only on
      // state.isPrimaryButtonEnabled.
      LoadingButton(
        modifier = Modifier
          .fillMaxWidth()
          .background(color = black),
        isLoading = state.loading,
        text = localizedStringById(R.string.phone_verification_request_code_btn),
        onClick = { onEvent(CodeVerificationContract.Event.OnPrimaryButtonClicked) },
        style =
          CheckTypography.legacyButton(localContext).copy(color = white),
        loaderColor = white,
        enabled = state.isPrimaryButtonEnabled,
      )
      Spacer(Modifier.height(padding))
      // Minimum height of 56dp with wrapContentHeight centers the label vertically. This button
      // never shows a loader.
      LoadingButton(
        modifier = Modifier
          .fillMaxWidth()
          .background(color = white)
          .border(2.dp, black)
          .defaultMinSize(minHeight = 56.dp)
          .wrapContentHeight(Alignment.CenterVertically),
        isLoading = false,
        text = if (state.timeUntilResend == 0) {
          localizedStringById(R.string.phone_verification_resend).uppercase()
        } else {
          localizedStringById(
            R.string.signup_phone_verification_code_resend,
            mapOf("seconds" to state.timeUntilResend.toString()),
          ).uppercase()
        },
        onClick = { onEvent(CodeVerificationContract.Event.OnResendButtonClicked) },
        style =
          CheckTypography.legacyButton(localContext).copy(color = black),
        enabled = state.isResendButtonEnabled,
      )
      Spacer(Modifier.height(padding))
    }
  }
}

/**
 * Draws nothing unless state.isSelectPrefixPopupShown is true. It shares the activity-owned
 * PhoneNumberViewModel with PhoneVerificationPopup, so flags and events from the phone-entry popup
 * drive it.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun CountryPrefixSelectionPopup() {
  // View model shared with the hosting activity
  val activity = LocalContext.current as ComponentActivity
  val scope: Scope = GlobalContext.get().scopeRegistry.rootScope
  val viewModel: PhoneNumberViewModel =
    remember {
      val vmClazz = PhoneNumberViewModel::class
      ViewModelProvider(activity, getViewModelFactory(activity, vmClazz, null, null, scope = scope))
        .get(vmClazz.java)
    }
  val state = viewModel.state.collectAsState().value
  val keyboardController = LocalSoftwareKeyboardController.current

  // Runs again each time the flag changes, but hides the keyboard only when the flag is true, so
  // the selector is not covered.
  LaunchedEffect(state.isSelectPrefixPopupShown) {
    if (state.isSelectPrefixPopupShown) {
      keyboardController?.hide()
    }
  }

  if (state.isSelectPrefixPopupShown) {
    // Bottom-aligned like a sheet. imePadding lifts it above the keyboard if the keyboard is still
    // open.
    Box(
      modifier = Modifier.fillMaxSize().imePadding(),
      contentAlignment = Alignment.BottomCenter,
    ) { CountrySelector(state, viewModel::handleEvent) }
  }
}

/**
 * Phone-number entry popup: calls onShowVerificationPopup on NavigateNext, and calls onDismissed
 * when the backdrop is tapped.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun PhoneVerificationPopup(
  onDismissed: () -> Unit,
  onShowVerificationPopup: () -> Unit,
) {
  // View model shared with the hosting activity
  val activity = LocalContext.current as ComponentActivity
  val scope: Scope = GlobalContext.get().scopeRegistry.rootScope
  val viewModel: PhoneNumberViewModel =
    remember {
      val vmClazz = PhoneNumberViewModel::class
      ViewModelProvider(activity, getViewModelFactory(activity, vmClazz, null, null, scope = scope))
        .get(vmClazz.java)
    }
  // Remembered so effect-driven focus calls reach the input that PhoneEnter attaches it to.
  val focusRequester = remember { FocusRequester() }

  LaunchedEffect(Unit) {
    // The start event is sent before effect collection begins in this same coroutine.
    viewModel.sendEvent(PhoneNumberContract.Event.OnScreenStarted)
    viewModel.effects.collect {
      when (it) {
        // Effects not matched here fall to the else branch and are dropped, so this popup shows no
        // dialogs.
        PhoneNumberContract.Effect.NavigateNext -> onShowVerificationPopup()
        PhoneNumberContract.Effect.RequestFocus -> focusRequester.requestFocus()
        PhoneNumberContract.Effect.HideKeyboard -> focusRequester.freeFocus()
        else -> {}
      }
    }
  }

  // State is collected again here for the content, independent of the collection in
  // CountryPrefixSelectionPopup.
  phoneEnterContent(
    state = viewModel.state.collectAsState().value,
    onEvent = viewModel::handleEvent,
    onDismiss = onDismissed,
    focusRequester = focusRequester,
  )
}

/**
 * Stateless like codeVerificationContent. The phone input and country prefix are delegated to
 * PhoneEnter.
 */
@Composable
private fun phoneEnterContent(
  state: PhoneNumberContract.State,
  onEvent: (PhoneNumberContract.Event) -> Unit,
  onDismiss: () -> Unit,
  focusRequester: FocusRequester,
) {
  val localContext = LocalContext.current
  val padding =16.dp

  // Tapping the backdrop dismisses the popup. The white card below has an empty click handler, so
  // taps on the card don't reach the backdrop.
  Box(
    modifier =
      Modifier.fillMaxSize()
        .background(translucentBlack)
        .clickable { onDismiss() },
  ) {
    Column(
      modifier =
        Modifier.align(Alignment.Center)
          .padding(horizontal = 24.dp)
          .fillMaxWidth()
          .background(white)
          // Consumes clicks so they don't reach the dismissing background
          .clickable {},
    ) {
      Spacer(Modifier.height(padding))

      androidx.compose.material3.Text(
        text = localizedStringRes(R.string.phone_verification_title).uppercase(),
        modifier = Modifier.padding(horizontal = padding),
        style = CheckTypography.Heading.heading3(localContext),
      )

      Spacer(Modifier.height(8.dp))

      androidx.compose.material3.Text(
        text = localizedStringRes(R.string.phone_verification_description),
        modifier = Modifier.padding(horizontal = padding),
      )

      // PhoneEnter receives the whole state and the raw event sink, so its edits and
      // prefix-selector requests go straight to the view model.
      PhoneEnter(
        modifier = Modifier.padding(horizontal = padding),
        state = state,
        focusRequester = focusRequester,
        onEvent = onEvent,
      )
      Spacer(Modifier.height(8.dp))
      // Unlike the code popup's primary button, this one also gets the 56dp minimum height.
      // Loading and enabled state come from isLoading and isPrimaryButtonEnabled.
      LoadingButton(
        modifier = Modifier
          .fillMaxWidth()
          .background(color = black)
          .defaultMinSize(minHeight = 56.dp)
          .wrapContentHeight(Alignment.CenterVertically),
        isLoading = state.isLoading,
        text = localizedStringById(R.string.phone_verification_request_code_btn),
        onClick = { onEvent(PhoneNumberContract.Event.OnPrimaryButtonClicked) },
        style =
          CheckTypography.legacyButton(localContext).copy(color = white),
        loaderColor = white,
        enabled = state.isPrimaryButtonEnabled,
      )
      Spacer(Modifier.height(padding))
    }
  }
}

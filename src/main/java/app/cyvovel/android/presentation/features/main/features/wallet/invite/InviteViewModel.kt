/*
 * Drives the invite screen. A start event loads the user and shows their uppercased referral code
 * with the inviter reward. It then follows the user's referral list and rebuilds both the list and
 * its empty or invites mode on every change. A share click reads the code and reward from the
 * current state and emits them as a share effect, so it relies on the load having filled them
 * first.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract.Effect
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract.Event
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract.Mode
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract.State
import kotlinx.coroutines.flow.distinctUntilChanged

class InviteViewModel(
  private val tracking: Tracking,
  private val userRepository: UserRepository,
  private val promoRepository: PromoRepository,
) : BaseViewModel<Event, State, Effect>() {

  override fun createInitialState() = State()

  /**
   * The start event launches loading plus the long-running referral collection, while the share
   * event only records tracking and emits an effect.
   */
  override fun handleEvent(event: Event) {
    when (event) {
      is Event.OnScreenStarted -> onScreenCreated()
      is Event.OnShareClicked -> onShareCodeClicked()
    }
  }

  private fun onScreenCreated() {
    launchLoading {
      val user = userRepository.getUser()

      tracking.trackEvent(TrackingEvent.mapScooterDetailsHelpCta)

      val inviteCode = user.referralCode?.uppercase()
      val reward = userRepository.getPricing()?.inviterReward
      // Code and reward are written together or not at all; if either is missing, the state keeps
      // its initial values, which a later share click would then send.
      if (inviteCode != null && reward != null) {
        reduceState {
          copy(
            inviteReward = reward.formatPrice(),
            inviteCode = inviteCode,
          )
        }
      }

      // collect keeps running for as long as the flow emits, so later referral changes keep
      // updating the screen; distinctUntilChanged drops an emission equal to the previous list,
      // skipping a redundant rebuild.
      promoRepository.getUserReferrals(user.id.orEmpty()).distinctUntilChanged().collect { referralStats ->
        reduceState { copy(mode = if (referralStats.isEmpty()) Mode.EMPTY else Mode.INVITES) }

        // Each emission replaces the whole list; a stat whose date formats to null gets an empty
        // description instead of null.
        referralStats
          .map { stat ->
            ReferralPresentation(
              name = stat.redeemedBy.firstName,
              description = stat.redeemedAt.formatDateWithFallback().orEmpty(),
              amount = stat.inviterReward.formatPrice()
            )
          }
          .run { reduceState { copy(referrals = this@run) } }
      }
    }
  }

  private fun onShareCodeClicked() {
    tracking.trackEvent(TrackingEvent.mapRideNavigationStartCta)

    // Values are read when the effect is built, so a click before loading finishes shares whatever
    // the state held at that moment.
    sendEffect { Effect.SharePromoCode(currentState.inviteCode, currentState.inviteReward) }
  }
}

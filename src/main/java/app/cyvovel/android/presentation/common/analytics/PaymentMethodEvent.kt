/*
 * Event named from its screen, e.g. screen "card" gives "payment_screen_card_cta".
 */
package app.cyvovel.android.presentation.common.analytics

class PaymentMethodEvent(
  private val screen: String
)  : Tracking.Event {
  override val name: String?
    get() = "payment_screen_${screen}_cta"
}

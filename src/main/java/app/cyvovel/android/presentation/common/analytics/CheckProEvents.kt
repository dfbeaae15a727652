/*
 * Declares nested namespace objects for pro-related analytics events; each of them is empty.
 */
package app.cyvovel.android.presentation.common.analytics

object CheckProEvents {
  object AppIcon {

  }

  object Navigation {

  }

  object ProPurchasedScreen {

  }

  object ProBenefitsScreen {

  }

  object ProOverviewScreen {

  }
}

/*
 * Pairs a pager fragment with its optional tab title and deeplink qualifier.
 */
package app.cyvovel.android.presentation.features.promo.overview

import androidx.fragment.app.Fragment

class FragmentStatePage(val fragment: Fragment, val title: String?, val deeplinkQualifier: Any?)

/*
 * Does nothing when the fragment has no view or no activity.
 */
package app.cyvovel.android.presentation.common.ext

import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() {
    view?.let {
        activity?.hideKeyboard(it)
    }
}

/*
 * Prepayment callback that ignores its argument and does nothing.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.domain.features.users.models.Prepayment

internal val IgnorePrepaymentLambda = { _: Prepayment -> Unit }

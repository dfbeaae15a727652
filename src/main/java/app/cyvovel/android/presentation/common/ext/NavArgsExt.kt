package app.cyvovel.android.presentation.common.ext

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy

/** The navigation arguments of an activity, read from its intent's extras (empty when it has none). */
inline fun <reified Args : NavArgs> Activity.safeNavArgs(): NavArgsLazy<Args> =
    NavArgsLazy(Args::class, SafeNavArgs(this))

/** The navigation arguments of a fragment, read from its arguments (empty when it has none). */
inline fun <reified Args : NavArgs> Fragment.safeNavArgs(): NavArgsLazy<Args> =
    NavArgsLazy(Args::class, SafeNavArgsLambda(this))

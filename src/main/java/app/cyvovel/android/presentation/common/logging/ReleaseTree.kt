/*
 * Subclasses a_2.b_2 and calls k_2.F with fixed arguments when it is constructed.
 */
package app.cyvovel.android.presentation.common.logging

import nf.k_2
import oh.a_2

class ReleaseTree : a_2.b_2() {
    init {
        k_2.F("prod", "prod", true)
    }
}

/*
 * Turns off child clipping on the layout's parent, if that parent is a ViewGroup, so the layout
 * can draw past the parent's bounds.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

private object DisableParentClipping : (ConstraintLayout) -> Unit {
    override fun invoke(layout: ConstraintLayout) {
        (layout.parent as? ViewGroup)?.clipChildren = false
    }
}

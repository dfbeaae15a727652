/*
 * Exposes LayoutCoinProgressBinding.inflate as a function value. It takes an inflater, an optional
 * parent and an attach flag, passes all three through unchanged and returns the new binding.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.view.LayoutInflater
import android.view.ViewGroup
import app.cyvovel.android.databinding.LayoutCoinProgressBinding

private object MapBannerProgressInflater : (LayoutInflater, ViewGroup?, Boolean) -> LayoutCoinProgressBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): LayoutCoinProgressBinding {
        return LayoutCoinProgressBinding.inflate(inflater, parent, attachToParent)
    }
}

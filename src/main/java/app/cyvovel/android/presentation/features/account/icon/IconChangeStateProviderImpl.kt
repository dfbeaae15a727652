/*
 * Builds a fixed list of nine launcher icons for the chooser, each pairing a String id with a
 * mipmap resource.
 */
package app.cyvovel.android.presentation.features.account.icon

import android.content.Context
import app.cyvovel.android.R

class IconChangeStateProviderImpl(
    private val context: Context
) : IconChangeStateProvider {
    /**
     * Builds a new list on each call. Only the first entry sets isSelected to true, and every
     * other entry keeps the default of false.
     */
    override fun getAppIcons(): List<IconChangeContract.AppIconPresentation> {
        // The entries keep this order in the result. Their ids are plain strings, such as
        // DefaultIcon or Icon5, so any code that compares ids must spell them exactly the same
        // way.
        return listOf(
            IconChangeContract.AppIconPresentation(
                id = "DefaultIcon",
                iconRes = R.mipmap.ic_launcher,
                isSelected = true
            ),
            IconChangeContract.AppIconPresentation(
                id = "Icon2",
                iconRes = R.mipmap.ic_launcher_2
            ),
            IconChangeContract.AppIconPresentation(
                id = "Icon3",
                iconRes = R.mipmap.ic_launcher_3
            ),
            IconChangeContract.AppIconPresentation(
                id = "Icon4",
                iconRes = R.mipmap.ic_launcher_4
            ),
            IconChangeContract.AppIconPresentation(
                id = "Icon5",
                iconRes = R.mipmap.ic_launcher_5
            ),
            IconChangeContract.AppIconPresentation(
                id = "Icon6",
                iconRes = R.mipmap.ic_launcher_6
            ),
            IconChangeContract.AppIconPresentation(
                id = "Icon7",
                iconRes = R.mipmap.ic_launcher_7
            ),
            IconChangeContract.AppIconPresentation(
                id = "Icon8",
                iconRes = R.mipmap.ic_launcher_8
            ),
            IconChangeContract.AppIconPresentation(
                id = "Icon9",
                iconRes = R.mipmap.ic_launcher_9
            ),
        )
    }
}

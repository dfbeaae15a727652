/*
 * Supplies the icons the chooser screen can list.
 */
package app.cyvovel.android.presentation.features.account.icon

interface IconChangeStateProvider {
    fun getAppIcons(): List<IconChangeContract.AppIconPresentation>
}

/*
 * Carries the account activity's launch arguments: the optional first page and whether to clear
 * the back stack. toBundle and fromBundle write and read them under the keys "page" and
 * "clearBackStack", so the two methods must stay in step.
 */
package app.cyvovel.android.presentation.features.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class AccountActivityArgs(
    val page: AccountPage?,
    val clearBackStack: Boolean = false
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // AccountPage is Parcelable, so this first branch is the one taken. The Serializable
        // branch applies only if that changes.
        if (Parcelable::class.java.isAssignableFrom(AccountPage::class.java)) {
            result.putParcelable("page", this.page as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AccountPage::class.java)) {
            result.putSerializable("page", this.page as Serializable?)
        }
        result.putBoolean("clearBackStack", this.clearBackStack)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountActivityArgs {
            // The class loader is set before reading so that the parcelable page can be
            // unmarshalled.
            bundle.classLoader = AccountActivityArgs::class.java.classLoader
            val page: AccountPage?
            if (bundle.containsKey("page")) {
                page = if (!Parcelable::class.java.isAssignableFrom(AccountPage::class.java) && !Serializable::class.java.isAssignableFrom(
                        AccountPage::class.java
                    )
                ) {
                    // This fails loudly when the page type can be stored neither way, rather than
                    // returning a wrong value.
                    throw UnsupportedOperationException(
                        AccountPage::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                } else {
                    bundle["page"] as AccountPage?
                }
            } else {
                page = null
            }
            // Absent keys fall back to the constructor defaults: a null page and a false
            // clearBackStack.
            val clearBackStack = if (bundle.containsKey("clearBackStack")) {
                bundle.getBoolean("clearBackStack")
            } else {
                false
            }
            return AccountActivityArgs(page, clearBackStack)
        }
    }
}

/*
 * Lists the promo steps and makes them Parcelable by writing each constant's name. fromName looks
 * up a step by name, ignoring case.
 */
package app.cyvovel.android.presentation.features.promo

import android.os.Parcel
import android.os.Parcelable

internal enum class PromoStep : Parcelable {
    REDEEM,
    COINS,
    PROMOS;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoStep> = object : Parcelable.Creator<PromoStep> {
            override fun createFromParcel(parcel: Parcel): PromoStep {
                // Throws if the string is null or is not the exact name of a constant.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PromoStep?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * For example, "coins" returns COINS, while null or an unknown name returns null.
         */
        fun fromName(name: String?): PromoStep? {
            for (step in values()) {
                if (step.name.equals(name, ignoreCase = true)) {
                    return step
                }
            }
            return null
        }
    }
}

/*
 * Lists the signup steps and parcels each one as its name string, so reading a step back needs a
 * name that valueOf recognises.
 */
package app.cyvovel.android.presentation.features.signup

import android.os.Parcel
import android.os.Parcelable

enum class SignupStep : Parcelable {
    TERMS_CONDITIONS,
    PAYMENT,
    VERIFICATION,
    ADDRESS,
    LICENSE;

    companion object {
        /**
         * Matches names while ignoring case. A null or unknown name yields null, and the loop
         * keeps scanning after a match.
         */
        fun findByName(name: String?): SignupStep? {
            var entry: SignupStep? = null
            values().forEach { step ->
                if (step.name.equals(name, true)) {
                    entry = step
                }
            }
            return entry
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SignupStep> {
            // A null string fails the !! check, and an unknown name makes valueOf throw
            // IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): SignupStep = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<SignupStep?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }
}

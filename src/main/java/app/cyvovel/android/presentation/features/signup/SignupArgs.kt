/*
 * Carries signup launch options across a Parcel by hand, so writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Each nullable field is
 * preceded by an int flag, 0 for null and 1 for present, and each Boolean is written as an int.
 */
package app.cyvovel.android.presentation.features.signup

import android.os.Parcel
import android.os.Parcelable

import app.cyvovel.android.domain.features.users.models.UserRegistrationInfo
import kotlinx.parcelize.parcelableCreator

data class SignupArgs(
    var step: SignupStep? = null,
    val registrationInfo: UserRegistrationInfo? = null,
    val showProgress: Boolean = true,
    val skipPromo: Boolean = false,
    val restartWhenDone: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Copies the var step into a local so that the null check and the write see the same value
        // and the smart cast applies.
        val step = this.step
        if (step == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            step.writeToParcel(out, flags)
        }
        if (this.registrationInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.registrationInfo.writeToParcel(out, flags)
        }
        // For example, step PAYMENT, no registrationInfo and default flags write 1, "PAYMENT", 0,
        // 1, 0, 1.
        out.writeInt(if (this.showProgress) 1 else 0)
        out.writeInt(if (this.skipPromo) 1 else 0)
        out.writeInt(if (this.restartWhenDone) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SignupArgs> {
            override fun createFromParcel(parcel: Parcel): SignupArgs {
                val step: SignupStep?
                if (parcel.readInt() == 0) {
                    step = null
                } else {
                    step = SignupStep.CREATOR.createFromParcel(parcel)
                }
                val registrationInfo: UserRegistrationInfo?
                if (parcel.readInt() == 0) {
                    registrationInfo = null
                } else {
                    registrationInfo = parcelableCreator<UserRegistrationInfo>().createFromParcel(parcel)
                }
                // Any non-zero int reads as true, which matches the 1 written for true.
                val showProgress: Boolean = parcel.readInt() != 0
                val skipPromo: Boolean = parcel.readInt() != 0
                val restartWhenDone: Boolean = parcel.readInt() != 0

                return SignupArgs(
                    step, registrationInfo, showProgress, skipPromo, restartWhenDone)
            }

            override fun newArray(i: Int): Array<SignupArgs?> {
                return arrayOfNulls(i)
            }
        }
    }
}

/*
 * Carries the two support launch flags through a Parcel, writing each one as an int: 1 for true
 * and 0 for false.
 */
package app.cyvovel.android.presentation.features.support

import android.os.Parcel
import android.os.Parcelable

class SupportArgs(val startWithTutorials: Boolean = false, val clearBackstack: Boolean = false) :
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (startWithTutorials) 1 else 0)
        out.writeInt(if(clearBackstack) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SupportArgs> {
        override fun createFromParcel(parcel: Parcel): SupportArgs {
            // Reads in the same order writeToParcel writes, startWithTutorials then
            // clearBackstack; any nonzero int becomes true, so (true, false) is written as 1, 0
            // and read back unchanged.
            return SupportArgs(parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SupportArgs?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Carries the texts and callbacks for the user state dialog so they can travel inside a Bundle by
 * being written to and read from a Parcel. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order, because a Parcel holds values by position, not by key.
 */
package app.cyvovel.android.presentation.features.main.features.userState

import android.os.Parcel
import android.os.Parcelable

import app.cyvovel.android.presentation.common.base.SerializableClickListener

data class UserStateArgs(
    val title: String? = null,
    val checkTitle : Boolean = false,
    val secondaryTitle: String? = null,
    val description: String? = null,
    val buttonText: String? = null,
    val buttonClickListener: SerializableClickListener? = null,
    val onDismissListener : SerializableClickListener? = null
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(title)
            // The Boolean is stored as an int, 1 for true and 0 for false; reading treats any
            // non-zero value as true.
            writeInt(if (checkTitle) 1 else 0)
            writeString(secondaryTitle)
            writeString(description)
            writeString(buttonText)
            // A null listener is written as null and read back as null, so both callbacks stay
            // optional across the round trip.
            writeParcelable(buttonClickListener, flags)
            writeParcelable(onDismissListener, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserStateArgs> = object: Parcelable.Creator<UserStateArgs> {
            override fun createFromParcel(source: Parcel): UserStateArgs = with(source){
                UserStateArgs(
                    readString(),
                    readInt() != 0,
                    readString(),
                    readString(),
                    readString(),
                    readParcelable(UserStateArgs::class.java.classLoader),
                    readParcelable(UserStateArgs::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<out UserStateArgs?> {
                return arrayOfNulls(size)
            }

        }
    }
}

/*
 * Click callback that can travel as a Parcelable. Nothing is written to the parcel, so whatever is
 * read back keeps no state from the listener that was written.
 */
package app.cyvovel.android.presentation.common.base

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

interface SerializableClickListener : Parcelable {
    fun onClick()

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SerializableClickListener> = object : Parcelable.Creator<SerializableClickListener> {
            // The rebuilt listener is always a new object whose onClick does nothing.
            override fun createFromParcel(parcel: Parcel): SerializableClickListener {
                return object : SerializableClickListener {
                    override fun onClick() {

                    }
                }                }

            override fun newArray(size: Int) = arrayOfNulls<SerializableClickListener>(size)
        }
    }
}

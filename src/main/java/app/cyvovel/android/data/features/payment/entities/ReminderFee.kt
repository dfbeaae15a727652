/*
 * Holds an immutable reminder fee that Gson reads from snake_case keys. Every property is
 * nullable, so a missing key yields null. Two fees are equal when all four fields match, and equal
 * fees give equal hashes.
 */
package app.cyvovel.android.data.features.payment.entities

import com.google.gson.annotations.SerializedName

class ReminderFee (
    @SerializedName("id")
    val id: String?,

    @SerializedName("amount")
    val amount: Int?,

    @SerializedName("created_at")
    val createdAt: String?,

    @SerializedName("pdf_filename")
    val pdfFilename: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ReminderFee) {
            return false
        }

        if (id != other.id) return false
        if (amount != other.amount) return false
        if (createdAt != other.createdAt) return false
        if (pdfFilename != other.pdfFilename) return false

        return true
    }

    /**
     * For example, id null, amount 5 and the other fields null give 0, then 5, then 155, then
     * 4805.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (pdfFilename?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReminderFee(id=$id, amount=$amount, createdAt=$createdAt, pdfFilename=$pdfFilename)"
    }
}

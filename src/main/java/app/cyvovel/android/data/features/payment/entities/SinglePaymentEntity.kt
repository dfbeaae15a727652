/*
 * Holds one single payment as Gson fills it from JSON, with keys mapped through @SerializedName
 * and missing keys left null. amount, createdAt, dueDate, id and reminderFee can be read from
 * outside but set only inside the class. Gson writes the backing fields directly, so the private
 * setters do not block parsing. The other fields are private and reached only through equals,
 * hashCode and toString. Equality and hashing cover all eighteen fields in one fixed order, and
 * reminderFee is compared by value.
 */
package app.cyvovel.android.data.features.payment.entities

import com.google.gson.annotations.SerializedName

class SinglePaymentEntity {

    /**
     * Gson expects an integral number here, so a value such as 12.5 fails to parse. The Double
     * amount fields below accept both forms.
     */
    @SerializedName("amount")
    var amount: Int? = null
        private set

    @SerializedName("created_at")
    var createdAt: String? = null
        private set

    @SerializedName("due_date")
    var dueDate: String? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("invoice_date")
    private var invoiceDate: String? = null

    @SerializedName("number")
    private var number: String? = null

    @SerializedName("payment_amount")
    private var paymentAmount: Double? = null

    @SerializedName("payment_completed_at")
    private var paymentCompletedAt: String? = null

    @SerializedName("payment_failed_at")
    private var paymentFailedAt: String? = null

    @SerializedName("payment_status")
    private var paymentStatus: String? = null

    @SerializedName("payment_tax_amount")
    private var paymentTaxAmount: Double? = null

    /**
     * A null here means the key was absent, which is kept distinct from false in equals and
     * toString.
     */
    @SerializedName("pdf_ready")
    private var pdfReady: Boolean? = null

    @SerializedName("reason")
    private var reason: String? = null

    /**
     * Readable from outside, so callers can reach the fee's id, amount, creation time and PDF
     * filename.
     */
    @SerializedName("reminder_fee")
    var reminderFee: ReminderFee? = null
        private set

    @SerializedName("tax_amount")
    private var taxAmount: Double? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("updated_at")
    private var updatedAt: String? = null

    @SerializedName("user_id")
    private var userId: String? = null

    /**
     * Compares all eighteen fields with null-safe !=, so two nulls match. reminderFee is delegated
     * to ReminderFee.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SinglePaymentEntity) return false

        if (amount != other.amount) return false
        if (createdAt != other.createdAt) return false
        if (dueDate != other.dueDate) return false
        if (id != other.id) return false
        if (reminderFee != other.reminderFee) return false
        if (invoiceDate != other.invoiceDate) return false
        if (number != other.number) return false
        if (paymentAmount != other.paymentAmount) return false
        if (paymentCompletedAt != other.paymentCompletedAt) return false
        if (paymentFailedAt != other.paymentFailedAt) return false
        if (paymentStatus != other.paymentStatus) return false
        if (paymentTaxAmount != other.paymentTaxAmount) return false
        if (pdfReady != other.pdfReady) return false
        if (reason != other.reason) return false
        if (taxAmount != other.taxAmount) return false
        if (type != other.type) return false
        if (updatedAt != other.updatedAt) return false
        if (userId != other.userId) return false

        return true
    }

    /**
     * Folds the same eighteen fields in equals order, computing 31 times the running result plus
     * each hash, with null counting as 0. For example, amount 3 and createdAt null give 3, then
     * 93.
     */
    override fun hashCode(): Int {
        var result = amount?.hashCode() ?: 0
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (dueDate?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (reminderFee?.hashCode() ?: 0)
        result = 31 * result + (invoiceDate?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (paymentAmount?.hashCode() ?: 0)
        result = 31 * result + (paymentCompletedAt?.hashCode() ?: 0)
        result = 31 * result + (paymentFailedAt?.hashCode() ?: 0)
        result = 31 * result + (paymentStatus?.hashCode() ?: 0)
        result = 31 * result + (paymentTaxAmount?.hashCode() ?: 0)
        result = 31 * result + (pdfReady?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (taxAmount?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field, including the private ones, which makes this the only readable view of
     * them outside the class.
     */
    override fun toString(): String {
        return "SinglePaymentEntity(amount=$amount, createdAt=$createdAt, dueDate=$dueDate, id=$id, reminderFee=$reminderFee, invoiceDate=$invoiceDate, number=$number, paymentAmount=$paymentAmount, paymentCompletedAt=$paymentCompletedAt, paymentFailedAt=$paymentFailedAt, paymentStatus=$paymentStatus, paymentTaxAmount=$paymentTaxAmount, pdfReady=$pdfReady, reason=$reason, taxAmount=$taxAmount, type=$type, updatedAt=$updatedAt, userId=$userId)"
    }
}

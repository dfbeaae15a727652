/*
 * Holds a chargeback record as Gson reads it from JSON. Each field is mapped from its snake_case
 * key, and a field whose key is missing stays null. Every field is private with no accessor, so
 * the shown code reads them only through equality, hashing and toString. equals compares all
 * fifteen fields, with the nested ReminderFee compared by its own field-wise equals. hashCode
 * folds the same fields in the same order, so equal objects get equal hashes.
 */
package app.cyvovel.android.data.features.payment.entities

import com.google.gson.annotations.SerializedName

class ChargebackEntity {
    @SerializedName("amount")
    private var amount: Int? = null

    @SerializedName("chargeback_amount")
    private var chargebackAmount: Double? = null

    @SerializedName("code")
    private var code: String? = null

    @SerializedName("created_at")
    private var createdAt: String? = null

    @SerializedName("due_date")
    private var dueDate: String? = null

    @SerializedName("id")
    private var id: String? = null

    /**
     * Parsed as a ReminderFee, which compares by value. Two chargebacks whose fees were parsed
     * separately but hold the same data still compare equal.
     */
    @SerializedName("reminder_fee")
    private var reminderFee: ReminderFee? = null

    @SerializedName("invoice_id")
    private var invoiceId: String? = null

    @SerializedName("number")
    private var number: String? = null

    @SerializedName("oneoff_payment_amount")
    private var oneoffPaymentAmount: Double? = null

    @SerializedName("oneoff_payment_completed_at")
    private var oneoffPaymentCompletedAt: String? = null

    @SerializedName("oneoff_payment_failed_at")
    private var oneoffPaymentFailedAt: String? = null

    @SerializedName("oneoff_payment_status")
    private var oneoffPaymentStatus: String? = null

    @SerializedName("reason")
    private var reason: String? = null

    @SerializedName("updated_at")
    private var updatedAt: String? = null

    /**
     * Kotlin's != on nullable fields is null-safe: two nulls match, while a null against a value
     * counts as different. Any field added to the class must be added both here and in hashCode to
     * keep the equals/hashCode contract.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChargebackEntity) {
            return false
        }

        if (amount != other.amount) return false
        if (chargebackAmount != other.chargebackAmount) return false
        if (code != other.code) return false
        if (createdAt != other.createdAt) return false
        if (dueDate != other.dueDate) return false
        if (id != other.id) return false
        if (reminderFee != other.reminderFee) return false
        if (invoiceId != other.invoiceId) return false
        if (number != other.number) return false
        if (oneoffPaymentAmount != other.oneoffPaymentAmount) return false
        if (oneoffPaymentCompletedAt != other.oneoffPaymentCompletedAt) return false
        if (oneoffPaymentFailedAt != other.oneoffPaymentFailedAt) return false
        if (oneoffPaymentStatus != other.oneoffPaymentStatus) return false
        if (reason != other.reason) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    /**
     * Starts from the first field's hash, then for each later field multiplies by 31 and adds that
     * field's hash, with null counting as 0. For example, amount 2 with all else null gives 2,
     * then 62, then 1922, and so on. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = amount?.hashCode() ?: 0
        result = 31 * result + (chargebackAmount?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (dueDate?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (reminderFee?.hashCode() ?: 0)
        result = 31 * result + (invoiceId?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (oneoffPaymentAmount?.hashCode() ?: 0)
        result = 31 * result + (oneoffPaymentCompletedAt?.hashCode() ?: 0)
        result = 31 * result + (oneoffPaymentFailedAt?.hashCode() ?: 0)
        result = 31 * result + (oneoffPaymentStatus?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field with no masking; the nested fee prints through ReminderFee.toString.
     */
    override fun toString(): String {
        return "ChargebackEntity(amount=$amount, chargebackAmount=$chargebackAmount, code=$code, createdAt=$createdAt, dueDate=$dueDate, id=$id, reminderFee=$reminderFee, invoiceId=$invoiceId, number=$number, oneoffPaymentAmount=$oneoffPaymentAmount, oneoffPaymentCompletedAt=$oneoffPaymentCompletedAt, oneoffPaymentFailedAt=$oneoffPaymentFailedAt, oneoffPaymentStatus=$oneoffPaymentStatus, reason=$reason, updatedAt=$updatedAt)"
    }
}

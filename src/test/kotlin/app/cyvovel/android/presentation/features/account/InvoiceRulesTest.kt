/*
 * Checks InvoicesStateProviderImpl on its own, without the running app, for which invoice rows are
 * payable and what amount they show. Every case uses the same invoice of 1250 with a payment link,
 * and varies only the status and the second argument of createPresentation. The 300 case shows
 * that this argument is added to the amount to pay.
 */
package app.cyvovel.android.presentation.features.account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.domain.features.users.models.TransactionType
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.features.account.invoices.InvoicesStateProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An invoice row offers payment for failed and collected invoices, and for open ones only once a
 * reminder fee is due; the amount to pay then includes that fee.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InvoiceRulesTest {

    private val provider = InvoicesStateProviderImpl(ApplicationProvider.getApplicationContext())

    /**
     * Every field but status is fixed, so any difference in the presentation comes from the status
     * or the second argument.
     */
    private fun invoice(status: PaymentStatus) =
        Transaction(id = "inv-1", amount = 1250, status = status, paymentLinkAvailable = true, transactionType = TransactionType.INVOICE)

    @Test
    fun onlyFailedCollectedOrOverdueInvoicesArePayable() {
        assertTrue(provider.createPresentation(invoice(PaymentStatus.FAILED), 0).isPayable)
        assertTrue(provider.createPresentation(invoice(PaymentStatus.EXTERNAL_COLLECTION), 0).isPayable)
        assertFalse(provider.createPresentation(invoice(PaymentStatus.OPEN), 0).isPayable)
        // A paid invoice stays unpayable even when 300 is passed.
        assertFalse(provider.createPresentation(invoice(PaymentStatus.PAID), 300).isPayable)

        val overdue = provider.createPresentation(invoice(PaymentStatus.OPEN), 300)
        assertTrue(overdue.isPayable)
        // 1250 plus 300 gives 1550. Both sides go through formatPrice, so the check does not
        // depend on how prices are formatted.
        assertEquals(1550.formatPrice(), overdue.amountToPay)
        // The fee replaces the plain "open" label.
        assertNotEquals(provider.createPresentation(invoice(PaymentStatus.OPEN), 0).status, overdue.status)
    }
}

/*
 * Each test opens a fresh in-memory Room CheckDatabase, writes rows through one DAO, reads them
 * back and compares them by data-class equality. A field that a type converter loses or changes
 * therefore fails the assertion. The database is closed after each test, so no rows carry over
 * between tests.
 */
package app.cyvovel.android.data.common

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.features.invoices.InvoiceDbEntity
import app.cyvovel.android.data.features.invoices.ReminderFeeDb
import app.cyvovel.android.data.features.user.database.UserDbEntity
import app.cyvovel.android.data.features.user.datasource.entities.UserMetaEntity
import app.cyvovel.android.data.features.wallet.database.WalletEntryDb
import app.cyvovel.android.data.features.wallet.database.WalletValueDb
import app.cyvovel.android.domain.features.users.models.PaymentStatus
import app.cyvovel.android.domain.features.users.models.TransactionStatus
import app.cyvovel.android.domain.features.users.models.TransactionType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cached rows come back from SQLite as they were stored, converters included. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckDatabaseTest {
    private lateinit var db: CheckDatabase

    @Before
    fun open() {
        // An in-memory database lives only until close(). Robolectric runs tests on the main
        // thread, and Room rejects queries made there unless allowMainThreadQueries is set.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), CheckDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = db.close()

    @Test
    fun userReplacesTheStoredRowAndClears() = runBlocking {
        // The nested metaData and the list field are stored through converters; comparing the
        // whole object checks that both survive the round trip.
        val user = UserDbEntity(
            id = "u-1", firstName = "Anna", phoneNumberVerified = true, coinBalance = 20,
            metaData = UserMetaEntity(negativeParkingReviews = 1, parkingScore = 75, positiveParkingReviews = 3),
            modalityPreference = listOf("kickscooter", "moped"), isPhoneMarketingConsentGranted = true,
        )
        db.userDao.insertAll(arrayOf(user))
        // The second insert reuses id "u-1". The assertion after it requires the stored row to be
        // replaced, not rejected or duplicated.
        db.userDao.insertAll(arrayOf(user.copy(firstName = "Anne")))
        assertEquals(user.copy(firstName = "Anne"), db.userDao.getUser())
        db.userDao.deleteAll()
        assertNull(db.userDao.getUser())
    }

    @Test
    fun invoicesKeepEnumsAndReminderFee() = runBlocking {
        val invoice = InvoiceDbEntity(
            id = "inv-1", date = "2026-11-01T10:00:00Z", amount = 1250, status = PaymentStatus.OPEN,
            reminderFee = ReminderFeeDb(id = "fee-1", amount = 500), transactionStatus = TransactionStatus.REMINDER_SENT,
            pdfReady = true, paymentLinkAvailable = true, transactionType = TransactionType.INVOICE,
        )
        db.invoicesDao.insertAll(arrayOf(invoice, invoice.copy(id = "inv-2", reminderFee = null, status = null)))
        // Sorting by id keeps the comparison independent of the order getAll returns. The second
        // row, inv-2, checks that a null reminderFee and a null status come back as null.
        assertEquals(listOf(invoice, invoice.copy(id = "inv-2", reminderFee = null, status = null)), db.invoicesDao.getAll().sortedBy { it.id })
        db.invoicesDao.deleteAll()
        assertEquals(emptyList<InvoiceDbEntity>(), db.invoicesDao.getAll())
    }

    @Test
    fun walletEntriesAndValue() = runBlocking {
        // w-2 leaves its other fields at their defaults, so those default values must also
        // round-trip.
        val entries = listOf(WalletEntryDb(id = "w-1", currentValue = 300, type = "credit"), WalletEntryDb(id = "w-2", type = "coin"))
        db.walletDao.insertEntries(entries)
        db.walletDao.insertWalletValue(WalletValueDb(id = "v", cash = 100, credit = 300, userId = "u-1"))
        assertEquals(entries, db.walletDao.getEntries().sortedBy { it.id })
        // Only one wallet value is stored, and getWalletValue must return it unchanged.
        assertEquals(WalletValueDb(id = "v", cash = 100, credit = 300, userId = "u-1"), db.walletDao.getWalletValue())
    }
}

/*
 * Calls CheckProSubscriptionStateProviderImpl.createProMembershipLines directly with hand-built
 * ActiveProMembershipInfo values. It runs under a plain Application, so the app's own application
 * class is not used. A renewing, a cancelled and a trial membership each differ from the others in
 * one field, so every assertion pins which line depends on which field.
 */
package app.cyvovel.android.presentation.features.pro

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.features.membership.entries.Recurrence
import app.cyvovel.android.domain.features.pro.ActiveProMembershipInfo
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionStateProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Pro overview says "expires" for a cancelled membership and "renews" otherwise, and shows the
 * plan's price line for every plan but the free trial week.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProMembershipLinesTest {

    private val provider = CheckProSubscriptionStateProviderImpl(ApplicationProvider.getApplicationContext())

    /**
     * Every field is fixed except the cancellation time and the recurrence, which are the two
     * inputs under test.
     */
    private fun membership(canceledAt: String?, recurrence: String) = ActiveProMembershipInfo(
        id = "m-1", isActive = true, createdAt = "2026-01-01T10:00:00.000000+0000", activeTo = "2026-02-01",
        amount = 499, canceledAt = canceledAt, lifetimeSavings = 0, recurrence = recurrence,
    )

    @Test
    fun cancelledMembershipExpiresAndOnlyAPaidPlanShowsItsPrice() {
        // Any recurrence other than the free trial week serves as the paid plan. Its
        // subscriptionRecurrenceParameter is the string the info carries.
        val monthly = Recurrence.entries.first { it != Recurrence.FREE_TRIAL_WEEK }.subscriptionRecurrenceParameter
        val renewing = provider.createProMembershipLines(membership(canceledAt = null, recurrence = monthly))
        val cancelled = provider.createProMembershipLines(membership(canceledAt = "2026-01-15T10:00:00.000000+0000", recurrence = monthly))

        assertEquals(3, renewing.size)
        assertEquals(renewing[0].bulletPointText, cancelled[0].bulletPointText)
        assertNotEquals(renewing[1].bulletPointText, cancelled[1].bulletPointText)
        assertEquals(renewing[1].info, cancelled[1].info)

        val trial = provider.createProMembershipLines(
            membership(canceledAt = null, recurrence = Recurrence.FREE_TRIAL_WEEK.subscriptionRecurrenceParameter)
        )
        // The trial's price line differs from the paid plan's, while cancelling leaves the paid
        // plan's price line as it is.
        assertNotEquals(renewing[2].info, trial[2].info)
        assertEquals(renewing[2].info, cancelled[2].info)
    }
}

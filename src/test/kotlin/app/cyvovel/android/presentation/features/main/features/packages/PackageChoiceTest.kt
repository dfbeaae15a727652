/*
 * Checks how a pass becomes a row in the package list. The per-minute option is built from the
 * shared Pricing and shows three fee rows. A paid pass shows its own price, its hours and a
 * per-minute equivalent instead. Each test gets a fresh Koin context and the US default locale,
 * which setUp installs and tearDown reverses. The expected euro strings still use a comma as the
 * decimal mark under Locale.US.
 */
package app.cyvovel.android.presentation.features.main.features.packages

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.features.main.features.packages.overview.TrustDetails
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The package list offers the per-minute rate beside the passes, each priced its own way. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackageChoiceTest {

    /**
     * Read when the test instance is built, before setUp changes the default, so tearDown can
     * restore the JVM-wide locale for later test classes.
     */
    private val locale = Locale.getDefault()
    /**
     * Fees are in cents: 25 shows as "€ 0,25" and 100 as "€ 1,00" in the first test.
     */
    private val pricing = Pricing(drivingFee = 25, pausingFee = 10, startingFee = 100)

    @Before
    fun setUp() {
        Locale.setDefault(Locale.US)
        // Stopping first clears any context an earlier test left running, because startKoin fails
        // when a context is already started.
        stopKoin()
        startKoin { androidContext(ApplicationProvider.getApplicationContext()) }
    }

    @After
    fun tearDown() {
        stopKoin()
        Locale.setDefault(locale)
    }

    @Test
    fun perMinuteOptionListsItsFeesDrivingFirst() {
        // The per-minute pass takes the driving fee as its price, which is why 25 is expected
        // rather than the starting fee.
        val perMinute = PassDefaults.createPerMinutePass(pricing)
        assertEquals(PassRateType.REGULAR, perMinute.type)
        assertEquals(25, perMinute.price)

        // take(6) trims each unit text to its amount part, for example "€ 0,25". The list order
        // shows the rows come out as driving, pausing, then starting fee.
        val model = perMinute.toPackageUiModel(selected = true, reserved = false, pricing = pricing)

        // Each unit text starts with the fee in euros.
        assertEquals(listOf("€ 0,25", "€ 0,10", "€ 1,00"), model.pricingRows!!.map { it.unit.take(6) })
        // The tariffs are compared with localized resource strings, so the check holds whatever
        // the translations say.
        assertEquals(
            listOf(R.string.select_package_driving_fee, R.string.select_package_pausing_fee, R.string.select_package_starting_fee)
                .map { localizedStringById(it) },
            model.pricingRows!!.map { it.tariff },
        )
        // Selected but not reserved: no "selected" label yet.
        assertNull(model.label)
    }

    @Test
    fun passShowsItsOwnPriceAndHoursInsteadOfFees() {
        val pass = PassType(
            id = "p4", coverageInMinutes = 240, name = "4 hours", price = 2500,
            type = PassRateType.PASS, includedMileage = 50,
        )

        // Setting reserved = true is what makes the "selected" label appear. Passing TrustDetails
        // is what fills trustInfo.
        val model = pass.toPackageUiModel(
            selected = true, reserved = true, pricing = pricing,
            trustPresentation = TrustDetails(minimumWalletCombinedBalance = 0, isPackagePriceRequired = true),
        )

        // A pass has no fee rows, so pricingRows is null rather than an empty list.
        assertNull(model.pricingRows)
        // The subtitle is the pass's own 2500 cents. The icon text and duration are 240 minutes /
        // 60 = 4 hours.
        assertEquals("€ 25,00", model.subTitle)
        assertEquals("4", model.iconText)
        assertEquals(4, model.duration)
        // 2500 cents over 240 minutes is 10 cents a minute.
        assertTrue(model.descriptionSubLabel!!.startsWith("€ 0,10"))
        assertEquals(localizedStringById(R.string.select_package_selected_label), model.label)
        assertNotNull(model.trustInfo)
        // A null price formats as an empty string instead of throwing.
        assertEquals("", PassDefaults.formatPrice(null))
    }
}

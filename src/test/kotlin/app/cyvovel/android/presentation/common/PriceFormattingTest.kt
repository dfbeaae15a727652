/*
 * Checks that formatPrice turns cent amounts into a euro string with a decimal comma. The default
 * locale is forced to US, so the comma cannot come from the machine's locale, and the saved locale
 * is restored after each test.
 */
package app.cyvovel.android.presentation.common

import app.cyvovel.android.presentation.common.ext.formatPrice
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** Prices arrive in cents and are shown in euros with a decimal comma. */
class PriceFormattingTest {
    private val locale = Locale.getDefault()

    @Before
    fun setUp() = Locale.setDefault(Locale.US)

    @After
    fun tearDown() = Locale.setDefault(locale)

    @Test
    fun centsBecomeEurosWithDecimalComma() {
        assertEquals("\u20ac 12,34", 1234.formatPrice())
        // Negative amounts keep the euro sign first and the minus sign on the number: -50 cents
        // shows as -0,50.
        assertEquals("\u20ac -0,50", (-50).formatPrice())
        assertEquals("\u20ac 0,00", 0.formatPrice())
        // A null amount formats to an empty string.
        assertEquals("", (null as Int?).formatPrice())
    }
}

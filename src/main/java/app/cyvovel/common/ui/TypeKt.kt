/*
 * Defines the app's Material 3 type scale from bundled font resources, plus a composable that
 * renders sample lines with it. Display and headline styles use the condensed bold fonts, with
 * line heights at or below their font sizes. Body and most label styles use Roboto weights.
 * TypePreview sees these styles only because it runs inside CheckDefaultTheme, which installs this
 * typography.
 */
package app.cyvovel.common.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.cyvovel.android.R

/**
 * Roles left out, such as the title styles, keep Typography's default styles. Fields left out of a
 * given TextStyle stay unspecified. For displayLarge, a 68sp line height under an 81sp font puts
 * lines at about 0.84 of the glyph size, so wrapped display text packs tightly.
 */
val typography = Typography(
    displayLarge = TextStyle(
        fontFamily = FontFamily(Font(R.font.action_condensed_bold_grade3)),
        lineHeight = 68.sp,
        fontSize = 81.sp
    ),
    displayMedium = TextStyle(
        fontFamily = FontFamily(Font(R.font.action_condensed_bold_grade3)),
        lineHeight = 32.sp,
        fontSize = 36.sp
    ),
    displaySmall = TextStyle(
        fontFamily = FontFamily(Font(R.font.action_condensed_bold_grade3)),
        lineHeight = 20.sp,
        fontSize = 20.sp
    ),
    labelLarge = TextStyle(
        fontFamily = FontFamily(Font(R.font.action_condensed_bold_grade1)),
        fontSize = 28.sp,
        letterSpacing = 0.8.sp
    ),
    labelMedium = TextStyle(
        fontFamily = FontFamily(Font(R.font.roboto_bold)),
        fontSize = 16.sp,
        letterSpacing = 0.05.sp
    ),
    labelSmall = TextStyle(
        fontFamily = FontFamily(Font(R.font.roboto_medium)),
        fontSize = 12.sp,
        letterSpacing = 1.sp
    ),
    bodyLarge = TextStyle(
        fontFamily = FontFamily(Font(R.font.roboto_regular)),
        fontSize = 16.sp,
        lineHeight = 22.sp
    ),
    bodyMedium = TextStyle(
        fontFamily = FontFamily(Font(R.font.roboto_regular)),
        fontSize = 14.sp,
        lineHeight = 20.sp
    ),
    bodySmall = TextStyle(
        fontFamily = FontFamily(Font(R.font.roboto_regular)),
        fontSize = 12.sp,
        lineHeight = 16.sp
    ),
    headlineLarge = TextStyle(
        fontFamily = FontFamily(Font(R.font.action_condensed_bold_grade3)),
        lineHeight = 52.sp,
        fontSize = 59.sp
    ),
    headlineMedium = TextStyle(
        fontFamily = FontFamily(Font(R.font.action_condensed_bold_grade3)),
        lineHeight = 28.sp,
        fontSize = 30.sp
    ),
    headlineSmall = TextStyle(
        fontFamily = FontFamily(Font(R.font.action_condensed_bold_grade1)),
        letterSpacing = 0.63.sp,
        lineHeight = 22.sp,
        fontSize = 22.sp
    )
)

/**
 * Stacks one sample line from each of four style groups in a column so the type scale can be
 * checked by eye.
 */
@Composable
fun TypePreview() {
    // Wrapping the content in CheckDefaultTheme makes MaterialTheme.typography below resolve to
    // the styles above instead of the library defaults.
    CheckDefaultTheme {
        Column {
            Text("Display Large", style = MaterialTheme.typography.displayLarge)
            Text("Headline Large", style = MaterialTheme.typography.headlineLarge)
            Text("Body Large", style = MaterialTheme.typography.bodyLarge)
            Text("Label Large", style = MaterialTheme.typography.labelLarge)
        }
    }
}

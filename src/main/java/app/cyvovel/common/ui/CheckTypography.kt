/*
 * Builds the Compose TextStyle values the UI draws text with. There are three kinds: fixed
 * sans-serif styles held as properties, plain functions that build a new style on each call, and
 * Context-based functions that also load a bundled font resource. The nested objects group styles
 * by use and take their font sizes from the Size object's getters rather than from literals. Any
 * style that needs a font resource must be given a Context, either as a parameter or as the
 * receiver of a member extension. No state changes after the object is initialised.
 */
package app.cyvovel.common.ui

import android.content.Context
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import app.cyvovel.android.R

/**
 * The four text properties are created once and shared by all callers. The functions build a new
 * TextStyle per call, except the get accessors, which return those shared properties.
 */
object CheckTypography {

    /**
     * Shared by every style that does not load a font resource, so changing it restyles all of
     * them at once.
     */
    private val fontFamily: GenericFontFamily = FontFamily.SansSerif

    /**
     * Read only as the caption line height, which gives 12sp caption text a 16sp line.
     */
    private val baseSize = 16.sp

    /**
     * The JVM getter is renamed because its default name, getBodyText, would clash with the
     * getBodyText() function below. Removing the annotation causes a platform declaration clash at
     * compile time. Java callers reach this property as bodyTextStyle().
     */
    @get:JvmName("bodyTextStyle")
    val bodyText = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 19.sp,
    )

    /**
     * Same size and line height as bodyText; only the Bold weight differs.
     */
    @get:JvmName("subtitleTextStyle")
    val subtitleText = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        lineHeight = 19.sp,
    )

    @get:JvmName("captionTextStyle")
    val captionText = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = baseSize,
    )

    /**
     * The renamed getter keeps clear of getTitleText(), in the same way as bodyText.
     */
    @get:JvmName("titleTextStyle")
    val titleText = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 22.sp,
    )

    /**
     * A member extension on Context, callable only where CheckTypography is an implicit receiver,
     * for example inside with(CheckTypography). The receiver itself is not read in the body.
     */
    fun Context.BodyRegularLG(): TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        lineHeight = 14.sp,
    )

    /**
     * Loads the font resource through the receiver Context on every call. The !! throws
     * NullPointerException if ResourcesCompat.getFont returns null.
     */
    fun Context.H1(): TextStyle = TextStyle(
        fontSize = 81.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(ResourcesCompat.getFont(
            this,
            R.font.action_condensed_bold_grade3
        )!!),
        lineHeight = 68.sp,
    )

    /**
     * No lineHeight is set here, so the line height stays unspecified and comes from whatever
     * style this is merged with, or from the defaults.
     */
    fun Context.H2(): TextStyle = TextStyle(
        fontSize = 59.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(ResourcesCompat.getFont(
            this,
            R.font.action_condensed_bold_grade3
        )!!),
    )

    fun Context.H3(): TextStyle = TextStyle(
        fontSize = 36.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(ResourcesCompat.getFont(
            this,
            R.font.action_condensed_bold_grade3
        )!!),
        lineHeight = 32.sp,
    )

    /**
     * The only Context heading here with Bold weight and 1sp letter spacing on the loaded font.
     */
    fun Context.H4(): TextStyle = TextStyle(
        fontSize = 30.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily(ResourcesCompat.getFont(
            this,
            R.font.action_condensed_bold_grade3
        )!!),
        letterSpacing = 1.sp,
        lineHeight = 28.sp,
    )

    fun Context.H5(): TextStyle = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(ResourcesCompat.getFont(
            this,
            R.font.action_condensed_bold_grade3
        )!!),
        letterSpacing = 0.63.sp,
        lineHeight = 22.sp,
    )

    /**
     * Same values as Heading.heading3 (30sp text, 28sp line). The two are defined separately, so
     * changing one leaves the other as it is.
     */
    fun Context.HeadingSm(): TextStyle = TextStyle(
        fontSize = 30.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(ResourcesCompat.getFont(
            this,
            R.font.action_condensed_bold_grade3
        )!!),
        lineHeight = 28.sp,
    )

    /**
     * Shares size, spacing and line height with overlineRegular; only the Bold weight differs.
     */
    fun overlineBold(): TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        letterSpacing = 1.sp,
        lineHeight = 14.sp,
    )

    /**
     * Label.Regular.large repeats exactly these values: 12sp, Medium, 1sp spacing and a 14sp line.
     */
    fun overlineRegular(): TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = 1.sp,
        lineHeight = 14.sp,
    )

    /**
     * A non-extension wrapper, so callers that lack CheckTypography as a receiver, including Java,
     * can get the LegacyButton style by passing a Context.
     */
    fun legacyButton(context: Context): TextStyle = context.LegacyButton()

    /**
     * Loads the grade1 font resource, whereas every other font-loading style in this object uses
     * grade3.
     */
    fun Context.LegacyButton(): TextStyle = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily(ResourcesCompat.getFont(
            this,
            R.font.action_condensed_bold_grade1
        )!!),
    )

    fun subtitle(): TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        lineHeight = 19.sp,
    )

    /**
     * labelBold and smallLabel differ only in line height, 16.5sp against 16sp.
     */
    fun labelBold(): TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        lineHeight = 16.5.sp,
    )

    fun smallLabel(): TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        lineHeight = 16.sp,
    )

    /**
     * Returns the shared property instance, not a new style.
     */
    fun getTitleText() = titleText

    fun getCaptionText() = captionText

    fun getSubtitleText() = subtitleText

    fun getBodyText() = bodyText

    /**
     * Every size is private and reachable only through the getters below. The nested style objects
     * read their font sizes this way.
     */
    object Size {

        private val size58 = 58.sp

        private val size80 = 80.sp

        private val size36 = 36.sp

        private val size30 = 30.sp

        private val size28 = 28.sp

        private val size22 = 22.sp

        private val size18 = 18.sp

        private val size16 = 16.sp

        private val size14 = 14.sp

        private val size12 = 12.sp

        private val size10 = 10.sp

        private val size8 = 8.sp

        fun getSize28() = size28

        fun getSize22() = size22

        fun getSize18() = size18

        fun getSize30() = size30

        fun getSize36() = size36

        fun getSize58() = size58

        fun getSize16() = size16

        fun getSize14() = size14

        fun getSize12() = size12

        fun getSize10() = size10

        fun getSize8() = size8
    }

    /**
     * Each heading loads the grade3 font from the passed Context on every call, and the !! throws
     * if the font cannot be loaded.
     */
    object Heading {

        /**
         * Gives 58sp text a 51sp line height.
         */
        fun heading1(context: Context): TextStyle =
            TextStyle(
                fontSize = Size.getSize58(),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(ResourcesCompat.getFont(
                    context,
                    R.font.action_condensed_bold_grade3
                )!!),
                lineHeight = 51.sp,
            )

        /**
         * Matches Context.H3 in size, weight, font and line height.
         */
        fun heading2(context: Context): TextStyle =
            TextStyle(
                fontSize = Size.getSize36(),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(ResourcesCompat.getFont(
                    context,
                    R.font.action_condensed_bold_grade3
                )!!),
                lineHeight = 32.sp,
            )

        fun heading3(context: Context): TextStyle =
            TextStyle(
                fontSize = Size.getSize30(),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(ResourcesCompat.getFont(
                    context,
                    R.font.action_condensed_bold_grade3
                )!!),
                lineHeight = 28.sp,
            )

        /**
         * Matches Context.H5 except that H5 also sets 0.63sp letter spacing.
         */
        fun heading4(context: Context): TextStyle =
            TextStyle(
                fontSize = Size.getSize22(),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(ResourcesCompat.getFont(
                    context,
                    R.font.action_condensed_bold_grade3
                )!!),
                lineHeight = 22.sp,
            )
    }

    /**
     * Regular and Bold share small (16sp text, 22sp line) and medium (14sp text, 18sp line). For
     * large, the line heights differ: 16sp for Regular and 18sp for Bold.
     */
    object Body {

        object Regular {

            fun small(): TextStyle = TextStyle(
                fontSize = Size.getSize16(),
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                lineHeight = 22.sp,
            )

            fun medium(): TextStyle = TextStyle(
                fontSize = Size.getSize14(),
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                lineHeight = 18.sp,
            )

            fun large(): TextStyle = TextStyle(
                fontSize = Size.getSize12(),
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                lineHeight = 16.sp,
            )

            /**
             * Gives 10sp text an 18sp line height.
             */
            fun xlarge(): TextStyle = TextStyle(
                fontSize = Size.getSize10(),
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                lineHeight = 18.sp,
            )

            /**
             * Gives 8sp text, the smallest size read from Size, a 10sp line height.
             */
            fun xxlarge(): TextStyle = TextStyle(
                fontSize = Size.getSize8(),
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                lineHeight = 10.sp,
            )
        }

        object Bold {

            /**
             * The same size and line height as Regular.small, in Bold weight.
             */
            fun small(): TextStyle = TextStyle(
                fontSize = Size.getSize16(),
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = 22.sp,
            )

            fun medium(): TextStyle = TextStyle(
                fontSize = Size.getSize14(),
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = 18.sp,
            )

            fun large(): TextStyle = TextStyle(
                fontSize = Size.getSize12(),
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = 18.sp,
            )
        }

    }

    object Label {

        object Regular {
            /**
             * Identical in every value to overlineRegular; the two are defined separately.
             */
            fun large(): TextStyle = TextStyle(
                fontSize = Size.getSize12(),
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
                letterSpacing = 1.sp,
                lineHeight = 14.sp,
            )
        }

        object Label2
    }

    /**
     * Both button styles use 0.8sp letter spacing and set no line height.
     */
    object Button {

        /**
         * Uses 28sp from Size, the same size as LegacyButton, but with Normal weight and the
         * grade3 font.
         */
        fun large(context: Context): TextStyle = TextStyle(
            fontSize = Size.getSize28(),
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(ResourcesCompat.getFont(
                context,
                R.font.action_condensed_bold_grade3
            )!!),
            letterSpacing = 0.8.sp,
        )

        /**
         * Uses 22sp from Size with the same font and spacing as large.
         */
        fun medium(context: Context): TextStyle = TextStyle(
            fontSize = Size.getSize22(),
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(ResourcesCompat.getFont(
                context,
                R.font.action_condensed_bold_grade3
            )!!),
            letterSpacing = 0.8.sp,
        )
    }
}

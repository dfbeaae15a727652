/*
 * Top-level Compose colors and brushes that screens share, followed by aliases that refer back to
 * base colors. Color(Long) reads 0xAARRGGBB, so the first byte is alpha. On translucent names such
 * as purple75 or white20, the suffix is that alpha as a percentage. Aliases point at earlier vals,
 * so changing a base color changes every alias of it.
 */
package app.cyvovel.common.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val purple = Color(0xFF9B41FF)
/**
 * Alpha 0xBF is 191 of 255, about 75%. The RGB part is the same as purple.
 */
val purple75 = Color(0xBF9B41FF)
val purple80 = Color(0xCC9B41FF)
val purple89 = Color(0xE39B41FF)
val purple5 = Color(0x0D9B41FF)
val purpleLight = Color(0xFFD7B3FF)
val purpleLighter = Color(0xFFEBD9FF)
val purpleLightest = Color(0xFFF5ECFF)

val transparent = Color(0x00000000)
val black4 = Color(0x0A000000)
val black10 = Color(0x1A000000)
val black12 = Color(0x1F000000)
val black25 = Color(0x40000000)
val blackOverlay = Color(0x80000000)
val black = Color(0xFF000000)

/**
 * In gray names such as gray26 or grayB3, the hex part repeats the RGB channel value, not alpha.
 * All of them are opaque except grayC4Translucent, whose alpha 0x80 is 128 of 255, or 50%.
 */
val gray26 = Color(0xFF262626)
val gray26Alt = Color(0xFF262626)
val grayB3 = Color(0xFFB3B3B3)
val grayF1 = Color(0xFFF1F1F1)
val grayF2 = Color(0xFFF2F2F2)
val grayFA = Color(0xFFFAFAFA)
val grayC4 = Color(0xFFC4C4C4)
val grayC4Translucent = Color(0x80C4C4C4)
val grayF7 = Color(0xFFF7F7F7)
val gray99 = Color(0xFF999999)

val white = Color(0xFFFFFFFF)
val white75 = Color(0xBFFFFFFF)
val white50 = Color(0x80FFFFFF)
val white20 = Color(0x33FFFFFF)
val grayFC = Color(0xFFFCFCFC)

val orange = Color(0xFFFF6000)
/**
 * Same ARGB as orange. In the same way, primaryPurple and accentPurple equal purple. Each is its
 * own literal, so editing one does not change the others.
 */
val orangeAlt = Color(0xFFFF6000)
val red = Color(0xFFC32828)
val primaryPurple = Color(0xFF9B41FF)
val accentPurple = Color(0xFF9B41FF)
val redBright = Color(0xFFF44336)
val orangeBright = Color(0xFFFF9800)
val orange20 = Color(0x33FF6000)
val green = Color(0xFF34A86B)
val grayPurple = Color(0xFF837E8B)
val cyan = Color(0xFF00BCD4)

val grayEE = Color(0xFFEEEEEE)
val grayDD = Color(0xFFDDDDDD)
val gray99Alt = Color(0xFF999999)
val gray55 = Color(0xFF555555)
val gray33 = Color(0xFF333333)
val gray55Alt = Color(0xFF555555)

val greenLime = Color(0xFF67BD11)
val brownDark = Color(0xFF1C1700)
val brownDark50 = Color(0x801C1700)

val gold = Color(0xFFF5CF00)
val goldLight = Color(0xFFFFEC85)
val goldMedium = Color(0xFFD6B817)
val goldDark = Color(0xFFCEAE00)
val olive = Color(0xFF756300)
val oliveDark = Color(0xFF4F4300)

/**
 * The stops at 0.0 and 0.0001 are both solid gold, then the gradient blends to light gold at 28.9%
 * and to dark gold at the end. The stops repeat the literals of gold, goldLight and goldDark
 * instead of referring to them, so editing those vals leaves this brush unchanged. With no end
 * given, the gradient runs from pixel (20, 10) toward Offset.Infinite, the bottom-right of the
 * drawn area.
 */
val goldGradient = Brush.linearGradient(
    0.0f to Color(0xFFF5CF00),
    0.0001f to Color(0xFFF5CF00),
    0.289f to Color(0xFFFFEC85),
    1.0f to Color(0xFFCEAE00),
    start = Offset(20.0f, 10.0f)
)

/**
 * With the default center and radius, it fades from black at the middle of the drawn area to
 * transparent at its edge.
 */
val darkRadialBrush = Brush.radialGradient(listOf(Color.Black, Color.Transparent))

// Aliases of the palette colors above
val primaryText = black
val primaryBackground = white
val darkSurface = gray26
val primaryColor = purple

// Palette colors that the screens name
val gray = Color(0xFF8E8E8E)
val grayLight = Color(0xFFEFEFEF)
val lightGray = Color(0xFFE0E0E0)
val slateGray = Color(0xFF6E7781)
val blueLight = Color(0xFFDCEBFF)
val blueLightAlt = Color(0xFFB8D8FF)
val blueSky = Color(0xFF7CC4FF)
val blueSea = Color(0xFF1F6FD1)
val blueDark = Color(0xFF0B2A4A)
val lilacLight = Color(0xFFE4D9FF)
val violetLight = Color(0xFFEDE3FF)
val cyanLight = Color(0xFFC9F3F7)
val teal = Color(0xFF00897B)
val tealDeep = Color(0xFF005F56)
val tealGreen = Color(0xFF2BB39A)
val tealMuted = Color(0xFF8CCFC6)
val mintLight = Color(0xFFD8F5EA)
val greenLight = Color(0xFFD5F2E1)
val greenDark = Color(0xFF1E6B45)
val greenDarkAlt = Color(0xFF17603D)
val pinkLight = Color(0xFFFFE1EA)
val redLight = Color(0xFFFFD9D9)
val redPale = Color(0xFFFFEEEE)
val redSoft = Color(0xFFF4A6A6)
val blackPrimary = black
val blackFaint = Color(0x14000000)
val blackTint = Color(0x99000000)
val translucentBlack = Color(0x80000000)
val shadow40 = Color(0x66000000)
val shadowBlack = Color(0x29000000)
val whitePrimary = white
val whiteFaint = Color(0x1AFFFFFF)
val buttonBackground = black
val screenBackground = grayFA
val errorTint = red
val hintColor = gray99
val indicatorColor = grayC4
/**
 * Start and end keep their defaults, so it spans from the top-left to the bottom-right of the
 * drawn area.
 */
val warmGradientBrush = Brush.linearGradient(listOf(goldLight, orange))

// Colors of the pass and promo screens
val Background = grayFA
val Blue = blueSea
val CheckmarkBackground = green
val PassBackground = white
val SelectedPassBackground = blueLight
val TextColor = black
val Warning = orange
val ColorPrimary = purple
val ColorSecondary = gray55
val ColorSurface = grayF7
val Mandy = Color(0xFFE25563)

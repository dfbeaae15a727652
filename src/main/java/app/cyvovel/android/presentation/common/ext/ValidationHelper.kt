/*
 * The .* wrappers let a whole-string match succeed when the character class appears anywhere in
 * the input.
 */
package app.cyvovel.android.presentation.common.ext

import java.util.regex.Pattern

fun uppercasePattern(): Pattern = ".*[A-Z]+.*".toPattern()
fun digitPattern(): Pattern = ".*[0-9]+.*".toPattern()
fun letterPattern(): Pattern = ".*[a-zA-Z]+.*".toPattern()
fun specialCharPattern(): Pattern = ".*[\\W_]+.*".toPattern()
/**
 * Needs two or more characters, with non-whitespace at both ends.
 */
fun nonWhitespacePattern(): Pattern = "[\\S]+.*[\\S]+".toPattern()

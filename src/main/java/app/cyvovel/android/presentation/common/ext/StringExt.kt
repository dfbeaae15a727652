/*
 * String helpers for grouping characters and splitting at qualifiers.
 */
package app.cyvovel.android.presentation.common.ext

/**
 * Removes every c, then appends c after each n-th character, so "12 345678" with ' ' and 4 gives
 * "1234 5678 ".
 */
fun String.insertEveryNth(c: Char, occurences: Int): String {
    var newString = ""
    var pos = 0
    this.replace(c.toString(), "").forEach { it ->
        pos++
        newString += it
        if (pos % occurences == 0) newString += c
    }

    return newString
}

/**
 * Needs exactly two qualifiers, so "a*bc*d" gives ("abcd", 1..3).
 */
fun String.splitAtQualifier(qualifier: String): Pair<String, IntRange?> {
    val comp = this.split(qualifier)
    if (comp.size != 3) return Pair(this, null)
    return Pair(comp.joinToString(""), IntRange(comp.first().length, comp.first().length + comp[1].length))
}

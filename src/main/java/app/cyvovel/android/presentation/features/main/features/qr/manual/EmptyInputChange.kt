/*
 * A shared no-op string callback that ignores whatever input it receives.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

@Suppress("ktlint:standard:function-naming")
internal object EmptyInputChange : (String) -> Unit {
    override fun invoke(input: String) = Unit
}

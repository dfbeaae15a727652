/*
 * Holds one pass's state, linking it to its PassType; every field may be null.
 */
package app.cyvovel.android.domain.features.pass.models

data class Pass(
    val active: Boolean?,
    val consumed: Boolean?,
    val id: String?,
    val timeLeft: Int?,
    val type: PassType?
)

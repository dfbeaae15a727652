/*
 * Maps a Unit response to Unit, leaving nothing to convert.
 */
package app.cyvovel.android.data.features.vehicle

import kotlin.Unit

private object VehicleRepositoryImplCreateReport3 : Function1<Unit, Unit> {
	override fun invoke(p1: Unit) = Unit
}

package app.cyvovel.android.presentation.features.main.features.qr.scanner

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.SearchVehicles
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QrViewModel(private val getVehicle: GetVehicle, private val searchVehicles: SearchVehicles) :
	ViewModel(), LifecycleEventObserver {
	private val _state = MutableStateFlow(QrUiState(false))
	val state: StateFlow<QrUiState> = _state.asStateFlow()
	private val textList = mutableListOf<String>()

	object UnknownUrlFailure : Failure.FeatureFailure()

	object VehicleUnavailableFailure : Failure.FeatureFailure()

	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
		when (event) {
			Lifecycle.Event.ON_RESUME -> tracking.trackEvent(TrackingEvent.qrCodeScreen)
			else -> {}
		}
	}

	/**
	 * A failure always clears the selected vehicle and its source, so the two never coexist.
	 */
	private fun setFailure(failure: Failure?) = _state.update {
		it.copy(vehicleId = null, source = null, failure = failure)
	}

	/**
	 * Unlike reset, this keeps any selected vehicle and clears only the failure.
	 */
	fun clear() {
		textList.clear()
		_state.update { it.copy(failure = null) }
	}

	fun reset() {
		// Drop the collected texts, the selected vehicle and the failure
		textList.clear()
		_state.update { it.copy(vehicleId = null, source = null, failure = null) }
	}

	fun handleCode(code: String) {
		val uri = Uri.parse(code)

		if (uri.host != "cyvovel.app" || "vehicles" !in uri.pathSegments) {
			setFailure(UnknownUrlFailure)
			return
		}

		// The last path segment is taken as the vehicle id.
		uri.lastPathSegment?.let { id ->
			setFailure(null)
			getVehicle(GetVehicle.Params(id), { _state.update { s -> s.copy(isLoading = it) } }) {
				it.fold(
					{ setFailure(VehicleUnavailableFailure) },
					{ vehicle ->
						if (vehicle?.available == true) {
							_state.update { s -> s.copy(vehicleId = id, source = "scanner_qr") }
						} else {
							setFailure(VehicleUnavailableFailure)
						}
					}
				)
			}
		}
	}

	fun onTextRecognized(text: Text) {
		// Frames with fewer than 2 or more than 8 text blocks are ignored entirely.
		if (text.textBlocks.size !in 2..8) return

		text.textBlocks.forEach { textBlock ->
			// Ensure each word has more than one character and check line separator
			when (textBlock.text.split(" ").filter { it.length > 1 }
				.joinToString().contains(System.getProperty("line.separator") ?: "\n")) {
				// Reached only when a word longer than one character still contains a line break,
				// that is, when the block spans several lines.
				true -> {
					textBlock.text.replace("\n", "").replace(" ", "").run {
						// Only uppercase letters and digits may form a plate
						if (all { it.isUpperCase() || it.isDigit() }) {
							textList.add(this)

							// Keep the last 5 texts only
							if (textList.size > 5) {
								// Beyond five entries the oldest is dropped, so lookups start at
								// the sixth accepted text and then run on every further one.
								// Example: with A, A, B, A, C kept, "A" (3 votes) is searched.
								textList.removeAt(0)
								// Mark the text as recognized while the vehicle is looked up
								_state.update { s -> s.copy(isRecognized = true) }
								// Look up the vehicle by the most frequent text as its license plate
								textList.groupingBy { it }.eachCount()
									.maxByOrNull { it.value }?.key
									?.apply {
										// The search's progress callback drives isRecognized, so
										// it drops back to false when the lookup ends.
										lookupVehicle(this) { s -> _state.update { it.copy(isRecognized = s) } }
									} ?: run { _state.update { s -> s.copy(isRecognized = false) } }
							}
						}
					}
				}

				else -> {}
			}
		}
	}

	private fun lookupVehicle(id: String, processing: (Boolean) -> Unit) {
		setFailure(null)

		searchVehicles(SearchVehicles.Params(id), processing) {
			it.fold(
				// A 404 means no vehicle matches the query
				{ setFailure(if ((it as? Failure.ServerError)?.statusCode == 404) UnknownUrlFailure else it) },
				{
					// Apply below only when search succeeds and vehicle is available
					if (it?.available == true) {
						_state.update { s -> s.copy(vehicleId = it.id, source = "scanner_plate") }
					} else {
						setFailure(VehicleUnavailableFailure)
					}
				})
		}
	}
}

/*
 * Holds each end-trip popup preview as a ready-made composable lambda, so one stable function
 * value is reused rather than a new lambda being built each time. Every preview is a nested object
 * whose instance lambda calls its composeContent. That function renders a popup with fixed
 * arguments and callbacks that do nothing. The helmet-missing previews hand the popup a no-op
 * event handler, so any event the popup raises is dropped.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

object ComposableSingletons {

    object EndTripSeweyPopupsKt {

        /**
         * Each field is set once, when this object is first touched, and that forces the nested
         * object it names to initialize; the values never change afterwards.
         */
        val popupPreview1: @Composable () -> Unit = PopupPreview1.instance
        val popupPreview0: @Composable () -> Unit = PopupPreview0.instance
        val popupPreview2: @Composable () -> Unit = PopupPreview2.instance
        val popupPreview3: @Composable () -> Unit = PopupPreview3.instance
        val helmetMissingPopupPreview2: @Composable () -> Unit = HelmetMissingPopupPreview2.instance
        val helmetMissingPopupPreview0: @Composable () -> Unit = HelmetMissingPopupPreview0.instance
        val helmetMissingPopupPreview1: @Composable () -> Unit = HelmetMissingPopupPreview1.instance
        val generalPopupPreview1: @Composable () -> Unit = GeneralPopupPreview1.instance
        val generalPopupPreview2: @Composable () -> Unit = GeneralPopupPreview2.instance


        val popupPreview4: @Composable () -> Unit = PopupPreview4.instance

        object HelmetMissingPopupPreview2 {
            val instance: @Composable () -> Unit = { composeContent() }

            @Composable
            fun composeContent() {
                // Same popup as the other two helmet previews; only the first two constructor
                // arguments differ, 2 and 2 here against 0, 1 and 1, 1 there, with both flags
                // false in all three.
                segweyWithHelmetDetectionReturnYourHelmetPopup(
                    EndTripContract.HelmetMissingPopup(2, 2, false, false),
                    OnEvent.instance
                )
            }

            object OnEvent {
                val instance: (EndTripContract.Event) -> Unit = { onEvent(it) }

                /**
                 * Ignores every event, so taps inside the preview change no state.
                 */
                fun onEvent(event: EndTripContract.Event) {}
            }
        }

        object HelmetMissingPopupPreview0 {
            val instance: @Composable () -> Unit = { composeContent() }

            @Composable
            fun composeContent() {
                // Passes 0 and 1 as the first two arguments; HelmetMissingPopupPreview1 passes 1
                // and 1 with the same two false flags.
                segweyWithHelmetDetectionReturnYourHelmetPopup(
                    EndTripContract.HelmetMissingPopup(0, 1, false, false),
                    HandleEvent.instance
                )
            }


            object HandleEvent {
                val instance: (EndTripContract.Event) -> Unit = { handleEvent(it) }

                fun handleEvent(event: EndTripContract.Event) {}
            }
        }

        object HelmetMissingPopupPreview1 {
            val instance: @Composable () -> Unit = { composeContent() }

            @Composable
            fun composeContent() {
                segweyWithHelmetDetectionReturnYourHelmetPopup(
                    EndTripContract.HelmetMissingPopup(1, 1, false, false),
                    HandleEvent.instance
                )
            }


            object HandleEvent {
                val instance: (EndTripContract.Event) -> Unit = { handleEvent(it) }

                fun handleEvent(event: EndTripContract.Event) {}
            }
        }

        object GeneralPopupPreview1 {
            val instance: @Composable () -> Unit = { composeContent() }

            @Composable
            fun composeContent() {
                // Both callbacks are empty lambdas, so pressing either action in the preview does
                // nothing.
                generalPopup(EmptyCallback1.instance, EmptyCallback2.instance)
            }

            object EmptyCallback1 {
                val instance: () -> Unit = {}
            }

            object EmptyCallback2 {
                val instance: () -> Unit = {}
            }


        }

        object GeneralPopupPreview2 {
            val instance: @Composable () -> Unit = { composeContent() }

            @Composable
            fun composeContent() {
                // Uses the three-callback variant of the general popup, again with each callback
                // empty.
                generalPopupWithThreeCallbacks(EmptyCallback1.instance, EmptyCallback2.instance, EmptyCallback3.instance)
            }

            object EmptyCallback1 {
                val instance: () -> Unit = {}
            }

            object EmptyCallback2 {
                val instance: () -> Unit = {}
            }

            object EmptyCallback3 {
                val instance: () -> Unit = {}
            }
        }




    }
}

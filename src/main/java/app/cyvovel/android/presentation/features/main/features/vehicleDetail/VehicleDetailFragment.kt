/*
 * Drives a bottom sheet that shows one vehicle's details over the map and lets the user reserve,
 * unlock, resume, locate, rate parking or open the saddle. Data comes from two view models.
 * VehicleDetailViewModel supplies the vehicle, loading flags, results and failures; the shared
 * MainViewModel supplies the current trip, reservation, marker taps and dismiss requests. Each
 * emission goes to a handler that rewrites views, and handleUserVehicleData feeds
 * applyVehicleDetailState, which picks visibilities and sheet behavior for the state. The sheet's
 * callbacks report its top edge to MainViewModel and pop this destination once hidden, so
 * onViewCreated must create bottomSheetBehavior before any handler runs.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.DrawableRes
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentVehicleDetailBinding
import app.cyvovel.android.databinding.LayoutInfoLabelRegularBinding
import app.cyvovel.android.databinding.LayoutInfoLabelSmallBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Park
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.usecases.ReservationWithVehicle
import app.cyvovel.android.domain.features.trips.usecases.TripWithVehicle
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserPaymentProfile
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.domain.features.vehicle.models.ParkingReview
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoCleared
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.addReferencedView
import app.cyvovel.android.presentation.common.ext.addTargetView
import app.cyvovel.android.presentation.common.ext.animateViewY
import app.cyvovel.android.presentation.common.ext.clearReferencedViews
import app.cyvovel.android.presentation.common.ext.commonString
import app.cyvovel.android.presentation.common.ext.getPaymentCardRes
import app.cyvovel.android.presentation.common.ext.measureNow
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.openExternalWebUrl
import app.cyvovel.android.presentation.common.ext.performHapticClick
import app.cyvovel.android.presentation.common.ext.requestNearbyDevicesPermission
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.ext.toCommonString
import app.cyvovel.android.presentation.common.ext.visibleIfNotEmpty
import app.cyvovel.android.presentation.common.ext.withTint
import app.cyvovel.android.presentation.common.views.LoadingButton
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.main.features.map.MapMarker
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailViewModel.VehicleDetailState
import app.cyvovel.android.presentation.features.report.ReportArgs
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Needs navArgs carrying vehicleDetailsArgs.vehicle, and that same vehicle is refocused on the map
 * whenever the sheet settles expanded or collapsed. MainViewModel comes from sharedViewModel, so
 * it is scoped to the activity and its state outlives this fragment.
 */
class VehicleDetailFragment : BaseFragment() {
    val mainViewModel: MainViewModel by sharedViewModel()
    val vehicleDetailViewModel: VehicleDetailViewModel by viewModel()
    val navArgs: VehicleDetailFragmentArgs by navArgs()

    /**
     * Set while a dismiss request is hiding the sheet. setSheetState then rejects any other state
     * until the callback reports STATE_HIDDEN and clears it.
     */
    private var isSheetHiding = false
    /**
     * True only while animatePeekHeight runs, so the barrier's layout listener does not overwrite
     * the animated peekHeight.
     */
    private var isPeekAnimating = false

    /**
     * Assigned in onViewCreated from parentLayout. Because it is lateinit, any handler that
     * reached it before that assignment would throw.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>
    /**
     * Reset to true at the start of every applyVehicleDetailState call and copied to the behavior
     * at its end, so each state decides afresh whether the sheet can be swiped away.
     */
    private var isHideable: Boolean = true
    /**
     * Unlike isHideable, this is not reset per call, so states that do not assign it keep the
     * previous value. It also decides whether the city logo overlay shows when the sheet is not
     * expanded.
     */
    private var isDraggable: Boolean = true
    /**
     * At most one countdown exists: applyReservationTimer cancels the old one before building a
     * new one, and onDestroyView cancels it.
     */
    private var reservationTimer: CountDownTimer? = null

    /**
     * Lazy because resources are only reachable once the fragment is attached. measureSheetTop
     * adds it to the sheet's top, and onDestroy adds it to the screen height.
     */
    private val sheetTopOffset: Int by lazy { resources.getDimensionPixelOffset(R.dimen.spacing_200) }
    private val disabledTextColor: Int by lazy { resources.getColor(R.color.stone, null) }
    private val enabledTextColor: Int by lazy { resources.getColor(R.color.black, null) }

    /**
     * Cleared automatically with the view, so it can be null afterwards and every access uses a
     * safe call.
     */
    private var binding: FragmentVehicleDetailBinding? by autoCleared()

    /**
     * Picked once in onViewCreated from two layout buttons by a remote config flag. All later
     * enable, visibility and transition code uses this reference.
     */
    private var locateButton: LoadingButton? = null
    /**
     * Filled by handleUserVehicleData with the latest user vehicle; until then a locate click
     * invokes nothing.
     */
    private var locateRetryAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVehicleDetailBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    /**
     * Stops the reservation countdown together with the view, so neither its ticks nor its final
     * refreshCurrentReservation call run after the layout is gone.
     */
    override fun onDestroyView() {
        reservationTimer?.cancel()
        reservationTimer = null
        super.onDestroyView()
    }

    /**
     * Tells MainViewModel that the sheet's top is one offset below the bottom of the screen, so
     * anything reading that value sees the sheet as fully off-screen. It also toggles navigation
     * again.
     */
    override fun onDestroy() {
        mainViewModel.toggleNavigation()
        mainViewModel.updateBottomSheetTop(resources.displayMetrics.heightPixels.toFloat() + sheetTopOffset)
        super.onDestroy()
    }

    /**
     * Runs on every resume, so returning from the payment or report screens reloads both the
     * vehicle (with the reservation expiry from the navigation args) and the payment profile. A
     * null vehicle id skips only the vehicle load.
     */
    override fun onResume() {
        super.onResume()
        tracking.track(TrackingEvent.scooter_glimpse())
        navArgs.vehicleDetailsArgs.vehicle.id?.let {
            vehicleDetailViewModel.loadVehicleDetail(it, navArgs.vehicleDetailsArgs.vehicle.reservationExpiresAt)
        }
        vehicleDetailViewModel.loadPaymentProfile()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A true flag selects locateButton and false selects locateButtonAlt; only the selected
        // view gets the throttled listener below.
        val enableLocatePolling = FirebaseRemoteConfig.getInstance().getBoolean("locateScooterButtonDefaultLocation")
        locateButton = if (enableLocatePolling) binding?.locateButton else binding?.locateButtonAlt

        binding?.parentLayout?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it)
        }

        // Starts hidden when allowed, so the posted collapse below moves the sheet up from the
        // hidden state.
        if (bottomSheetBehavior.isHideable) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomsheet: View, newState: Int) {
                handleSheetStateChanged(newState)

                // Cleared after handleSheetStateChanged, which ends the dismiss guard in
                // setSheetState once hiding has finished.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) isSheetHiding = false
            }

            override fun onSlide(bottomsheet: View, slideOffset: Float) {
                // Reports the live top edge on every drag or settle frame.
                mainViewModel.updateBottomSheetTop(measureSheetTop())
            }
        })

        // Posted so the collapse runs in a later main-thread message, after the hide above and the
        // rest of this setup, instead of at once.
        Handler(Looper.getMainLooper()).post {
            collapseBottomSheet()
        }

        // Clears referenced info views so that properties are not stacked twice.
        binding?.infoLayout.clearReferencedViews()

        binding?.parkRatingLayout?.textCity?.text = commonString(R.string.vehicle_detail_rate_parking_title)

        binding?.parkRatingLayout?.coinText?.lblCoin?.text = commonString(R.string.vehicle_detail_park_rating_coin)

        binding?.actionButton?.text = commonString(R.string.vehicle_detail_unlock)
        // Kept invisible, yet still laid out, until the first user vehicle arrives in
        // handleUserVehicleData.
        binding?.actionButton?.visibility = View.INVISIBLE

        binding?.saddleStateButton?.text = commonString(R.string.vehicle_detail_open_saddle_button)

        binding?.locateButtonAlt?.text = commonString(R.string.vehicle_detail_locate)
        locateButton?.isEnabled = false
        // The remote config value is in seconds and is multiplied to milliseconds; for example, 5
        // allows one click per 5000 ms.
        locateButton?.setThrottledClickListener(1000 * Firebase.remoteConfig.getLong("locateScooterInterval")) {
            locateRetryAction?.invoke()
        }

        // The sheet peeks down to the barrier unless the peek height is being animated
        binding?.barrier?.addOnLayoutChangeListener { _, _, top, _, _, _, _, _, _ ->
            if (!isPeekAnimating) {
                // top is the barrier's new top edge after layout, so the collapsed sheet ends
                // exactly at the barrier.
                bottomSheetBehavior.peekHeight = top
            }
        }

        binding?.infoSupportLayout?.lblTitle?.text = commonString(R.string.vehicle_detail_info_support_title)
        binding?.infoSupportLayout?.lblDescription?.text = commonString(R.string.vehicle_detail_info_support_description)

        binding?.vehicleDetailInfoItemDamages?.infoIcon?.visibility = View.GONE
        binding?.vehicleDetailInfoItemDamages?.lblDescription?.visibility = View.GONE
        binding?.vehicleDetailInfoItemDamages?.lblTitle?.text = commonString(R.string.vehicle_detail_info_damages_title)

        binding?.extraInfoLayout?.lblTitle?.text = commonString(R.string.vehicle_detail_info_extra_title)
        binding?.extraInfoLayout?.lblDescription?.text = commonString(R.string.vehicle_detail_info_extra_description)

        // The extra info row is clickable only when its title resource resolves to non-blank text;
        // otherwise the whole row is hidden. applyVehicleDetailState repeats this check on each
        // state change.
        if (!binding?.extraInfoLayout?.lblTitle?.text.isNullOrBlank()) {
            binding?.extraInfoLayout?.infoButton?.visibility = View.VISIBLE
            binding?.extraInfoLayout?.root?.setOnClickListener {
                showInfoExtraDialog()
            }
        } else {
            binding?.extraInfoLayout?.root?.visibility = View.GONE
        }

        binding?.paymentProfile?.root?.setOnClickListener {
            navigateToPayment()
        }

        observe(vehicleDetailViewModel.userVehicle, ::handleUserVehicleData)
        // The loading flags of both view models go to this same handler, so whichever emitted last
        // decides the action button's spinner.
        observe(vehicleDetailViewModel.loading, ::handleButtonLoadingState)
        observe(vehicleDetailViewModel.saddleLoading, ::handleSaddleStateLoadingData)
        observe(vehicleDetailViewModel.tripStarted, ::handleTripData)
        observe(vehicleDetailViewModel.reservationStarted, ::handleReservationStartedData)
        observe(vehicleDetailViewModel.parkEnded, ::handleParkEndedData)
        observe(vehicleDetailViewModel.parkReviewAdded, ::handleParkReviewAddedData)
        observe(vehicleDetailViewModel.parkReviewLoading, ::handleParkReviewLoadingData)
        observe(vehicleDetailViewModel.reservationCancelled, ::handleReservationCancelledData)
        observe(vehicleDetailViewModel.bottomSheetShouldAnimate, ::handleBottomSheetShouldAnimateData)
        observe(vehicleDetailViewModel.paymentProfile, ::handlePaymentProfileData)

        observeFailure(vehicleDetailViewModel.failure, ::handleFailure)

        observe(mainViewModel.currentTrip, ::handleCurrentTripData)
        observe(mainViewModel.markerInteraction, ::handleMarkerInteractionData)
        observe(mainViewModel.vehicleDetailShouldDismiss, ::handleVehicleDetailShouldDismissData)
        // Forwards MainViewModel's locate requests straight into VehicleDetailViewModel without
        // passing through this fragment's state.
        observe(mainViewModel.locateUserVehicle, vehicleDetailViewModel::locateVehicle)
        observe(mainViewModel.currentReservation, ::handleCurrentReservationData)
        observe(mainViewModel.loading, ::handleButtonLoadingState)
        observe(mainViewModel.tripEnd, ::handleTripEndData)
        observe(mainViewModel.endTripDialog, ::handleEndTripDialogData)
    }

    /**
     * Rebuilds the whole vehicle section on each emission, clearing dynamic child views before
     * re-adding them. The user vehicle is handed to MainViewModel first. The action button is then
     * shown but disabled, and applyVehicleDetailState enables it when the state allows.
     */
    private fun handleUserVehicleData(userVehicle: VehicleDetailViewModel.UserVehicle?) {
        mainViewModel.setSelectedUserVehicle(userVehicle)

        binding?.actionButton?.visibility = View.VISIBLE
        binding?.actionButton?.isEnabled = false

        val vehicle = userVehicle?.vehicle

        val canLocate = vehicle?.commands?.contains(VehicleCommand.LOCATE) == true
        val canOpenSaddle = vehicle?.commands?.contains(VehicleCommand.SADDLE_OPEN) == true

        userVehicle?.state?.let {
            // Rating is offered only when the user is in range and has not rated parking yet. A
            // null state skips this call and leaves the previous layout as it was.
            applyVehicleDetailState(it, canLocate, userVehicle.isInRange && !userVehicle.isParkingRated, canOpenSaddle)
        }

        // A null user vehicle or a missing flag leaves the locate button disabled.
        locateButton?.isEnabled = userVehicle?.isLocateEnabled == true

        val properties = mutableListOf<VehicleProperty>()
        // A missing range still yields a "-" row, so the battery property is always first in the
        // list.
        val range = if (vehicle?.range != null) {
            "${vehicle?.range} ${commonString(R.string.vehicle_detail_range_value_label)}"
        } else {
            "-"
        }
        properties.add(VehicleProperty(R.drawable.ic_battery, range))

        // Null coins count as 0, so the badge shows only for positive values; for example, 3 shows
        // "3" and 0 hides it.
        if ((vehicle?.coins ?: 0) > 0) {
            binding?.coinValueBadge?.lblCoin?.text = vehicle?.coins.toString()
            binding?.coinValueBadge?.root?.visibility = View.VISIBLE
        } else {
            binding?.coinValueBadge?.root?.visibility = View.GONE
        }

        if (vehicle?.speed != null) {
            val speed = "${vehicle?.speed} ${commonString(R.string.vehicle_detail_speed_value_label)}"

            properties.add(
                VehicleProperty(R.drawable.ic_speedometer, speed)
            )
        }

        // The helmet row appears only when hasHelmet is true, and a null count shows "-". Tapping
        // it opens a dialog whose support button leads to the report screen for this vehicle.
        if (vehicle?.hasHelmet == true) {
            properties.add(
                VehicleProperty(
                    R.drawable.ic_new_helmet,
                    vehicle?.helmetCount?.toString() ?: "-",
                    onClick = {
                        val title = commonString(R.string.vehicle_detail_helmet_info_title)
                        val description = commonString(R.string.vehicle_detail_helmet_info_description)
                        val supportText = commonString(R.string.vehicle_detail_helmet_info_support_btn)
                        val dismissText = commonString(R.string.vehicle_detail_helmet_info_dismiss_btn)
                        requireContext().showDialog(
                            title,
                            description,
                            dismissText,
                            { },
                            supportText,
                            { navigateToReport(userVehicle) }
                        )
                    }
                )
            )
        }

        // Cleared again because this handler runs on every emission; without this, each update
        // would append another set of rows.
        binding?.infoLayout.clearReferencedViews()

        // With no vehicle, the row list is built but discarded, which leaves infoLayout empty.
        if (vehicle != null) {
            properties.forEach { property ->
                val propertyView = LayoutInfoLabelSmallBinding.inflate(
                    layoutInflater,
                    binding?.vehicleDetailScrollContainer,
                    false
                )

                // The icon goes into the start drawable slot only, and the other slots are set to
                // none.
                property.icon?.let {
                    propertyView.lblInfo.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
                }

                property.text?.let {
                    propertyView.lblInfo.text = it
                }

                property.onClick?.let { onClick ->
                    propertyView.root.setOnClickListener {
                        onClick()
                    }
                }

                binding?.infoLayout.addReferencedView(propertyView.root)
            }
        }

        // Damages follow the same clear-then-add pattern, and each entry is passed through
        // toCommonString before display.
        binding?.vehicleDetailInfoItemDamages?.damagesList.clearReferencedViews()

        val damages = vehicle?.damages ?: emptyList()

        damages.forEach {
            val damageView = LayoutInfoLabelRegularBinding.inflate(
                layoutInflater,
                binding?.vehicleDetailInfoItemDamages?.root,
                false
            )
            damageView.lblInfo.text = toCommonString(it)
            binding?.vehicleDetailInfoItemDamages?.damagesList.addReferencedView(damageView.root)
        }

        // The list and its container are shown or hidden together, so a vehicle without damages
        // leaves no empty card.
        val hasDamages = !vehicle?.damages.isNullOrEmpty()

        if (hasDamages) {
            binding?.vehicleDetailInfoItemDamages?.damagesList?.visibility = View.VISIBLE
            binding?.vehicleDetailInfoItemDamages?.root?.visibility = View.VISIBLE
        } else {
            binding?.vehicleDetailInfoItemDamages?.damagesList?.visibility = View.GONE
            binding?.vehicleDetailInfoItemDamages?.root?.visibility = View.GONE
        }

        if (vehicle != null) {
            // A vehicle with a null name shows the localized unknown label, while no vehicle at
            // all shows "-".
            binding?.labelDeviceName?.text = vehicle.name ?: commonString(R.string.vehicle_detail_name_unknown)
        } else {
            binding?.labelDeviceName?.text = "-"
        }

        // Splits the code after its first three characters onto two lines; for example, "ABC1234"
        // becomes "ABC" over "1234". A null code gives two empty parts.
        binding?.labelId?.text = String.format(
            "%s\n%s",
            vehicle?.code?.substring(0..2) ?: "",
            vehicle?.code?.substring(3) ?: ""
        )

        val supportClickListener = View.OnClickListener { navigateToReport(userVehicle) }

        // In range, the rating buttons submit a park review. Out of range, both are wired to the
        // out-of-range snackbar instead, are disabled, and the title is greyed.
        val mainColor: Int
        if (userVehicle?.isInRange == true) {
            mainColor = enabledTextColor
            binding?.parkRatingLayout?.btnParkOK?.setOnClickListener { onEndRideClick(userVehicle, it) }
            binding?.parkRatingLayout?.btnReserve?.setOnClickListener { onReserveClick(userVehicle, it) }
        } else {
            mainColor = disabledTextColor
            val outOfRangeListener = View.OnClickListener { showOutOfRange(it) }
            binding?.parkRatingLayout?.btnParkOK?.setOnClickListener(outOfRangeListener)
            binding?.parkRatingLayout?.btnReserve?.setOnClickListener(outOfRangeListener)
        }

        binding?.parkRatingLayout?.btnReserve?.isEnabled = userVehicle?.isInRange == true
        binding?.parkRatingLayout?.btnParkOK?.isEnabled = userVehicle?.isInRange == true
        binding?.parkRatingLayout?.textCity?.setTextColor(mainColor)

        // applyVehicleDetailState already hides the card when canRate is false. This keeps it
        // hidden in the case where the state was null and that call was skipped.
        if (userVehicle?.isParkingRated == true) {
            binding?.parkRatingLayout?.root?.visibility = View.GONE
        }

        binding?.infoSupportLayout?.root?.setOnClickListener(supportClickListener)

        // The main action button goes through the nearby-devices permission flow in
        // onSaddleOpenClick. The saddle state button calls openSaddle directly through
        // onParkClick.
        binding?.actionButton?.setOnClickListener {
            onSaddleOpenClick(userVehicle, it)
        }

        binding?.saddleStateButton?.setOnClickListener {
            onParkClick(userVehicle, it)
        }

        // Captures this emission's user vehicle, so the throttled locate button always acts on the
        // latest data.
        locateRetryAction = {
            vehicleDetailViewModel.locateVehicle(userVehicle)
        }

        // Loads the vendor's logo into the city logo view, with the request tied to this
        // fragment's lifecycle through Glide.with(this).
        binding?.cityLogo?.let {
            Glide
                .with(this)
                .load(vehicle?.vendor?.logo)
                .A0(y1.c_2.h())
                .into(it)
        }
    }

    /**
     * Opens the account destination with AccountPage.PAYMENT and true as the action's arguments.
     */
    private fun navigateToPayment() {
        findNavController().navigate(
            VehicleDetailFragmentDirections.actionAccount(AccountPage.PAYMENT, true)
        )
    }

    /**
     * A null profile hides the whole card. Otherwise every part is rewritten, so reused views keep
     * no stale brand icon.
     */
    private fun handlePaymentProfileData(userPaymentProfile: UserPaymentProfile?) {
        if (userPaymentProfile == null) {
            binding?.paymentProfile?.root?.visibility = View.GONE
            return
        }

        // Hidden first, so the icon shows only when both a method and a matching card resource
        // exist.
        binding?.paymentProfile?.paymentMethodBrand?.visibility = View.GONE

        userPaymentProfile.method?.let {
            it.getPaymentCardRes(userPaymentProfile.brand)?.let {
                binding?.paymentProfile?.paymentMethodBrand?.setImageResource(it)

                binding?.paymentProfile?.paymentMethodBrand?.visibility = View.VISIBLE
            }
        }

        val paymentType = userPaymentProfile.type

        // Any type other than BUSINESS, including null, is shown as personal.
        val labelRes = when (paymentType) {
            UserPaymentProfileType.BUSINESS -> R.string.vehicle_detail_payment_business_label
            else -> R.string.vehicle_detail_payment_personal_label
        }

        val iconRes = when (paymentType) {
            UserPaymentProfileType.BUSINESS -> R.drawable.ic_business
            else -> R.drawable.ic_user
        }

        binding?.paymentProfile?.paymentTypeIcon?.setImageResource(iconRes)
        binding?.paymentProfile?.paymentTypeText?.text = commonString(labelRes)

        // Example: brand "visa" with lastDigits "1234" gives "VISA •••• 1234". A null brand leaves
        // only a leading space, the dots and the digits.
        binding?.paymentProfile?.cardSummary?.text = "%s \u2022\u2022\u2022\u2022 %s".format(
            (userPaymentProfile.brand ?: "").uppercase(),
            userPaymentProfile.lastDigits
        )

        binding?.paymentProfile?.root?.visibility = View.VISIBLE
    }

    /**
     * Both rating buttons call addParkReview: the reserve button passes true and the park OK
     * button passes false.
     */
    private fun onReserveClick(userVehicle: VehicleDetailViewModel.UserVehicle?, view: View) {
        vehicleDetailViewModel.addParkReview(userVehicle, true)
        tracking.track(TrackingEvent.reserve())
    }

    private fun onEndRideClick(userVehicle: VehicleDetailViewModel.UserVehicle?, view: View) {
        vehicleDetailViewModel.addParkReview(userVehicle, false)
        tracking.track(TrackingEvent.park_done())
    }

    private fun onParkClick(userVehicle: VehicleDetailViewModel.UserVehicle?, view: View) {
        vehicleDetailViewModel.openSaddle(userVehicle)
        tracking.track(TrackingEvent.find_parking())
    }

    /**
     * Plays haptic feedback, then asks for the nearby devices permission. Inside the first
     * callback, MainViewModel is notified only on a grant, but the main action runs either way.
     * The second callback is empty.
     */
    private fun onSaddleOpenClick(userVehicle: VehicleDetailViewModel.UserVehicle?, view: View) {
        view.performHapticClick()

        fragmentActivity.requestNearbyDevicesPermission({
            if (it) {
                mainViewModel.onNearbyDevicesPermissionGranted()
            }

            vehicleDetailViewModel.performMainAction(userVehicle)

            // Only the reserved, parked and available states map to a tracking event; any other
            // state sends nothing.
            val event = when (userVehicle?.state) {
                VehicleDetailState.RESERVED -> TrackingEvent.open_saddle_from_reservation()
                VehicleDetailState.PARKED -> TrackingEvent.open_saddle_from_parking()
                VehicleDetailState.AVAILABLE -> TrackingEvent.open_saddle_from_equipment()
                else -> null
            }

            event?.let { tracking.track(it) }
        }, {
        })
    }

    /**
     * The result is ignored. Ending a park only triggers a trip refresh, and its emission then
     * updates the timer through handleCurrentTripData.
     */
    private fun handleParkEndedData(parkEnded: Park?) {
        mainViewModel.refreshCurrentTrip()
    }

    /**
     * Hides the rating controls, then shows either a limit message or thanks. For a limit, the key
     * is built from the code (limitCode 2 gives "vehicle_detail_parking_rate_limit_2") and is
     * resolved by toCommonString in showParkRatingText. On success, the card runs animateViewY
     * from minus its height to 0 over 1500 ms, and MainViewModel is told that parking was
     * reviewed.
     */
    private fun handleParkReviewAddedData(parkingReview: ParkingReview?) {
        if (parkingReview == null) return

        binding?.parkRatingLayout?.btnReserve?.visibility = View.GONE
        binding?.parkRatingLayout?.btnParkOK?.visibility = View.GONE
        binding?.parkRatingLayout?.coinText?.root?.visibility = View.GONE
        binding?.parkRatingLayout?.textCity?.visibility = View.GONE

        when {
            parkingReview.limitCode != null -> {
                showParkRatingText("vehicle_detail_parking_rate_limit_${parkingReview.limitCode}")
            }
            else -> {
                showParkRatingText(commonString(R.string.vehicle_detail_rate_parking_thanks))
                binding?.parkRatingLayout?.root?.animateViewY(
                    -(binding?.parkRatingLayout?.root?.height ?: 0).toFloat(),
                    0f,
                    1500L
                )
                mainViewModel.onParkingReviewed(true)
            }
        }
    }

    /**
     * first is the loading flag and second chooses the button: with second true the reserve button
     * spins, otherwise the park OK button does. Both are disabled while loading; for example,
     * (true, false) disables both and spins only park OK.
     */
    private fun handleParkReviewLoadingData(parkReviewLoading: Pair<Boolean, Boolean>?) {
        if (parkReviewLoading == null) return

        binding?.parkRatingLayout?.btnReserve?.isEnabled = !parkReviewLoading.first
        binding?.parkRatingLayout?.btnParkOK?.isEnabled = !parkReviewLoading.first

        if (parkReviewLoading.second) {
            binding?.parkRatingLayout?.btnReserve?.setLoading(parkReviewLoading.first)
            binding?.parkRatingLayout?.btnParkOK?.setLoading(false)
        } else {
            binding?.parkRatingLayout?.btnReserve?.setLoading(false)
            binding?.parkRatingLayout?.btnParkOK?.setLoading(parkReviewLoading.first)
        }
    }

    /**
     * Runs 500 ms later on the sheet's view. isPeekAnimating is raised before the barrier is
     * measured, so the layout listener cannot reset peekHeight during the bounce.
     */
    private fun handleBottomSheetShouldAnimateData(shouldAnimate: Boolean?) {
        if (shouldAnimate != true) return

        binding?.parentLayout?.postDelayed({
            isPeekAnimating = true

            binding?.barrier?.measureNow()

            // Example: a barrier top of 800 and a locate bottom of 830 differ by 30, which is
            // under 50, so the peek rises to 1000. With a locate bottom of 900, it rises to 900.
            val from = binding?.barrier?.top?.toFloat() ?: 0f
            val locateBottom = (binding?.locateButtonAlt?.top?.toFloat() ?: 0f) +
                    (binding?.locateButtonAlt?.height?.toFloat() ?: 0f)

            // Peek at least a little further when the locate button sits right at the barrier
            animatePeekHeight(from, if (locateBottom - from < 50f) from + 200f else locateBottom)
        }, 500L)
    }

    /**
     * Animates peekHeight from from to to and back again (repeatCount 1 with REVERSE), 600 ms each
     * way, so the sheet lifts briefly and drops. Ending or cancelling clears isPeekAnimating. A
     * cancel also snaps peekHeight back to from, because a cancelled run may stop midway.
     */
    private fun animatePeekHeight(from: Float, to: Float) {
        val peekHeightAnim = ValueAnimator.ofFloat(from, to)

        peekHeightAnim.interpolator = AccelerateDecelerateInterpolator()
        peekHeightAnim.repeatCount = 1
        peekHeightAnim.repeatMode = ValueAnimator.REVERSE
        peekHeightAnim.duration = 600L

        peekHeightAnim.addUpdateListener {
            bottomSheetBehavior.peekHeight = (it.animatedValue as Float).toInt()
        }

        peekHeightAnim.doOnCancel {
            bottomSheetBehavior.peekHeight = from.toInt()
            isPeekAnimating = false
        }

        peekHeightAnim.doOnEnd {
            isPeekAnimating = false
        }

        peekHeightAnim.start()
    }

    /**
     * Posted from onViewCreated; the sheet's callback then runs handleSheetStateChanged for the
     * collapsed state.
     */
    private fun collapseBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * The dialog's single button opens the extra info URL through openExternalWebUrl.
     */
    private fun showInfoExtraDialog() {
        requireContext().showDialog(
            commonString(R.string.vehicle_detail_info_extra_dialog_title),
            commonString(R.string.vehicle_detail_info_extra_dialog_description),
            commonString(R.string.vehicle_detail_info_extra_dialog_button),
            {
                requireContext().openExternalWebUrl(
                    commonString(R.string.vehicle_detail_info_extra_url)
                )
            }
        )
    }

    private fun showOutOfRange(view: View) {
        requireActivity().showSnackbar(commonString(R.string.vehicle_detail_out_of_range))
    }

    /**
     * While the saddle command runs, the main action button is disabled and the saddle button
     * spins. A null value clears both.
     */
    private fun handleSaddleStateLoadingData(loading: Boolean?) {
        binding?.actionButton?.isEnabled = loading != true
        binding?.saddleStateButton?.setLoading(loading == true)
    }

    /**
     * Only a true value notifies MainViewModel; false and null are ignored.
     */
    private fun handleReservationCancelledData(reservationCancelled: Boolean?) {
        if (reservationCancelled == true) {
            mainViewModel.setReservationCancelled(true)
            mainViewModel.refreshAfterReservationCancelled(true)
        }
    }

    private fun onReservationCancelClick(reservation: Reservation?, view: View) {
        vehicleDetailViewModel.cancelReservation(reservation)
        tracking.track(TrackingEvent.reservation_cancel())
    }

    /**
     * Switches the shared parking time card into reservation mode: a remaining-time label, a
     * cancel button, and a countdown in place of the trip timer. A null reservation leaves the
     * card unchanged.
     */
    private fun applyReservationTimer(reservation: Reservation?) {
        if (reservation == null) return

        binding?.parkingTimeLayout?.lblParkingDuration?.text = commonString(R.string.reservation_remaining)

        binding?.parkingTimeLayout?.endTrip?.text = commonString(R.string.general_cancel)

        binding?.parkingTimeLayout?.endTrip?.setOnClickListener {
            onReservationCancelClick(reservation, it)
        }

        // remainingTime is in seconds, so 300 gives 300000 ms. A null remainingTime gives 0, so
        // the countdown finishes at once and asks for a fresh reservation.
        val reservationDuration = (reservation.remainingTime ?: 0L) * 1000

        // The old countdown is cancelled first, so two timers never write to the same label.
        reservationTimer?.cancel()
        reservationTimer = object : CountDownTimer(reservationDuration, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 125500 ms left gives 2 minutes and (125500 - 120000) / 1000 = 5
                // seconds, shown as " 2:05". %2d pads single-digit minutes with a space.
                val minutes = (millisUntilFinished / 60000.0).toInt()
                val seconds = (millisUntilFinished - minutes * 1000 * 60L) / 1000L
                binding?.parkingTimeLayout?.reservationTimer?.text = "%2d:%02d".format(minutes, seconds)
            }

            // At zero, the reservation is refetched rather than cleared locally; any resulting
            // emission comes back through handleCurrentReservationData.
            override fun onFinish() {
                mainViewModel.refreshCurrentReservation()
            }
        }

        binding?.parkingTimeLayout?.reservationTimer?.visibility = View.VISIBLE
        binding?.parkingTimeLayout?.tripTimer?.visibility = View.GONE

        reservationTimer?.start()

        binding?.parkingTimeLayout?.root?.visibility = View.VISIBLE
    }

    /**
     * Only a parked trip changes the card. A trip that is not parked, or null, leaves whatever the
     * reservation timer or the layout set.
     */
    private fun applyTripTimer(tripWithVehicle: TripWithVehicle?) {
        tripWithVehicle?.let {
            if (it.trip.isParked) {
                binding?.parkingTimeLayout?.lblParkingDuration?.text = commonString(R.string.parking_timer_duration)
                binding?.parkingTimeLayout?.endTrip?.text = commonString(R.string.parking_timer_end_ride)

                binding?.parkingTimeLayout?.endTrip?.setOnClickListener {
                    onEndRideClickTimer(it)
                }

                binding?.parkingTimeLayout?.tripTimer?.stop()
                // Moves the timer's base back by the parking duration, so the display starts at
                // the time already parked and keeps counting; for example, 90 s starts at one
                // minute thirty. Stopping before setting the base restarts it cleanly.
                val base = SystemClock.elapsedRealtime() - (it.trip.parkingDuration ?: 0L) * 1000
                binding?.parkingTimeLayout?.tripTimer?.base = base
                binding?.parkingTimeLayout?.tripTimer?.start()

                binding?.parkingTimeLayout?.reservationTimer?.visibility = View.GONE
                binding?.parkingTimeLayout?.tripTimer?.visibility = View.VISIBLE

                binding?.parkingTimeLayout?.root?.visibility = View.VISIBLE
            }
        }
    }

    private fun onEndRideClickTimer(view: View) {
        mainViewModel.endCurrentTrip()
        tracking.track(TrackingEvent.trip_end())
    }

    /**
     * Keeps the view model's reservation in step with MainViewModel's, then renders the countdown
     * for it.
     */
    private fun handleCurrentReservationData(reservation: ReservationWithVehicle?) {
        vehicleDetailViewModel.setReservation(reservation?.reservation)
        applyReservationTimer(reservation?.reservation)
    }

    /**
     * Renders the timer first, then passes the trip on to the view model.
     */
    private fun handleCurrentTripData(trip: TripWithVehicle?) {
        applyTripTimer(trip)
        vehicleDetailViewModel.setCurrentTrip(trip)
    }

    /**
     * Navigates only while this fragment is the current destination. A repeated emission, or one
     * arriving after leaving, would otherwise run an action the current destination does not own,
     * and the navigation call can throw. The "trip_" prefix is passed to TripDetailArgs.fromTrip
     * as given.
     */
    private fun handleTripEndData(receiptData: Triple<Trip, User, LoyaltySettings>?) {
        if (receiptData == null) return

        val tripDetailArgs = TripDetailArgs.fromTrip(receiptData.first, receiptData.second, "trip_")

        val action = VehicleDetailFragmentDirections.actionTripDetail(tripDetailArgs)

        if (findNavController().currentDestination?.id == R.id.vehicleDetailFragment) {
            findNavController().navigate(action)
        }
    }

    /**
     * Yes marks the helmet as returned, and no finishes the trip directly with triggerFinishTrip
     * set. The dialog can also be cancelled, which chooses neither.
     */
    private fun handleEndTripDialogData(shouldEndTrip: Boolean?) {
        if (shouldEndTrip == true) {
            val title = commonString(R.string.end_trip_helmet_check_title)
            val description = commonString(R.string.end_trip_helmet_check_description)
            val yesText = commonString(R.string.general_yes)
            val noText = commonString(R.string.general_no)
            requireContext().showDialog(
                title,
                description,
                yesText,
                {
                    mainViewModel.setHelmetReturned(true)
                },
                noText,
                {
                    mainViewModel.finishTrip(triggerFinishTrip = true)
                },
                isCancelable = true
            )
        }
    }

    /**
     * Both vehicleId and vehicleScannedId are filled from the vehicle code, and missing user or
     * vehicle fields become null arguments.
     */
    private fun navigateToReport(userVehicle: VehicleDetailViewModel.UserVehicle?) {
        val user = userVehicle?.user
        val vehicle = userVehicle?.vehicle

        findNavController().navigate(
            VehicleDetailFragmentDirections.actionReport(
                ReportArgs(
                    username = user?.username,
                    cityId = vehicle?.cityId,
                    vehicleId = vehicle?.code,
                    vehicleScannedId = vehicle?.code
                )
            )
        )

        tracking.track(TrackingEvent.report_problem())
    }

    /**
     * Known view model errors get fixed snackbar texts, except that a park review error shows its
     * errorKey through toCommonString. A server error also toggles navigation and hides the sheet;
     * once hidden, handleSheetStateChanged navigates up.
     */
    private fun handleFailure(failure: Failure) {
        when (failure) {
            is VehicleDetailViewModel.ParkReviewError -> {
                fragmentActivity.showSnackbar(
                    toCommonString(failure.errorKey ?: "")
                )
            }

            is VehicleDetailViewModel.ExecuteCommandError -> {
                fragmentActivity.showSnackbar(
                    commonString(R.string.general_error_message_failure)
                )
            }

            is VehicleDetailViewModel.TripStartError -> {
                fragmentActivity.showSnackbar(
                    commonString(R.string.vehicle_detail_unlock_error)
                )
            }

            is VehicleDetailViewModel.ReservationStartError -> {
                fragmentActivity.showSnackbar(
                    commonString(R.string.vehicle_detail_reserve_error)
                )
            }

            is Failure.ServerError -> {
                mainViewModel.toggleNavigation()
                setSheetState(BottomSheetBehavior.STATE_HIDDEN)

                fragmentActivity.showFailure(failure)
            }

            else -> fragmentActivity.showFailure(failure)
        }
    }

    @SuppressLint("MissingPermission")
    private fun handleTripData(trip: Trip?) {
        // Only a non-null trip triggers a refresh of the current trip, and the trip itself is not
        // used here.
        if (trip == null) return

        mainViewModel.refreshCurrentTrip()
    }

    /**
     * Refreshes even for a null value, and logs the reservation event on each emission.
     */
    private fun handleReservationStartedData(newReservation: Pair<Reservation, Vehicle>?) {
        mainViewModel.refreshCurrentReservation()
        tracking.trackEvent("reserved_scooter")
    }

    /**
     * res is passed through toCommonString. A null res keeps the existing label text but still
     * reveals the label.
     */
    private fun showParkRatingText(res: String?) {
        binding?.parkRatingLayout?.btnParkOK?.visibility = View.GONE
        binding?.parkRatingLayout?.btnReserve?.visibility = View.GONE

        if (res != null) {
            binding?.parkRatingLayout?.lblResult?.text = toCommonString(res)
        }

        binding?.parkRatingLayout?.lblResult?.visibility = View.VISIBLE
    }

    @SuppressLint("MissingPermission")
    private fun handleMarkerInteractionData(marker: MapMarker?) {
        // A marker without an id is ignored; otherwise the vehicle is reloaded by that id.
        val id = marker?.id ?: return

        this.vehicleDetailViewModel.refreshVehicle(
            vehicleId = id
        )
    }

    /**
     * Returns the sheet's top within its parent plus sheetTopOffset, or 0 when the view is gone.
     */
    private fun measureSheetTop(): Float {
        if (binding?.parentLayout == null) {
            return 0f
        }

        return (binding?.parentLayout?.top?.toFloat() ?: 0f) + sheetTopOffset
    }

    /**
     * While a dismiss is in progress, only hide requests pass, and only when the behavior is
     * hideable. BottomSheetBehavior rejects some states with IllegalArgumentException; such an
     * exception is logged instead of crashing.
     */
    private fun setSheetState(state: Int) {
        if (isSheetHiding) {
            if (state != BottomSheetBehavior.STATE_HIDDEN) return

            if (!bottomSheetBehavior.isHideable) {
                return
            }
        }

        try {
            bottomSheetBehavior.state = state
        } catch (e: IllegalArgumentException) {
            tracking.logException(e)
        }
    }

    /**
     * Marks the sheet as hiding and makes it hideable before hiding it. If the sheet is already
     * hidden, no state callback will fire, so the hidden handling, including navigateUp, is run
     * directly.
     */
    private fun handleVehicleDetailShouldDismissData(shouldDismiss: Boolean?) {
        if (shouldDismiss != true) return

        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            handleSheetStateChanged(BottomSheetBehavior.STATE_HIDDEN)
        }

        isSheetHiding = true
        bottomSheetBehavior.isHideable = true

        setSheetState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Called from the sheet callback and from dismiss handling. It reports the sheet top and
     * refocuses the map on the vehicle in the settled visible states. The city logo overlay shows
     * only when the sheet is not expanded and is draggable. Reaching hidden pops this destination.
     */
    private fun handleSheetStateChanged(state: Int) {
        mainViewModel.updateBottomSheetTop(measureSheetTop())

        if (state in listOf(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED)) {
            mainViewModel.focusVehicle(navArgs.vehicleDetailsArgs.vehicle)
        }

        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            binding?.overlayCityLogo?.visibility = View.GONE
        } else {
            binding?.overlayCityLogo?.visibility =
                if (isDraggable) View.VISIBLE else View.GONE
        }

        mainViewModel.setBottomSheetVisible(!(state == BottomSheetBehavior.STATE_HIDDEN))

        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            findNavController().navigateUp()
        }
    }

    /**
     * Maps a state to one set of locals, all starting hidden or disabled, then applies them
     * together. The license, invoice and address states only set a label and keep the defaults.
     * PARKED, RESERVED, AVAILABLE, UNAVAILABE and OUT_OF_RANGE show info, action and overlay, each
     * with its own label and extras. The else branch changes only the color.
     */
    private fun applyVehicleDetailState(
        vehicleDetailState: VehicleDetailState,
        canLocate: Boolean,
        canRate: Boolean,
        canOpenSaddle: Boolean
    ) {
        var parkBtnLabel = commonString(R.string.vehicle_detail_unlock)
        // Stays non-zero only for the label-only states and the else branch; every other state
        // sets it to 0.
        var barrierMargin = resources.getDimensionPixelOffset(R.dimen.spacing_n200)
        isHideable = true
        var stateColor = R.color.orangeJuice

        var stateLabel: String? = null
        var isActionEnabled = false
        var parkRatingVisibility = View.GONE
        var infoVisibility = View.GONE
        var parkingTimeVisibility = View.GONE
        var locateVisibility = View.GONE
        var saddleVisibility = View.GONE
        var actionVisibility = View.GONE
        var overlayVisibility = View.GONE

        when (vehicleDetailState) {
            VehicleDetailState.LICENSE_PENDING -> {
                stateLabel = commonString(R.string.vehicle_detail_state_awaiting_license)
            }

            VehicleDetailState.LICENSE_DENIED -> {
                stateLabel = commonString(R.string.vehicle_detail_state_refused_license)
            }

            VehicleDetailState.INVOICE_PENDING -> {
                stateLabel = commonString(R.string.vehicle_detail_state_open_invoice)
            }

            VehicleDetailState.ADDRESS_PENDING -> {
                stateLabel = commonString(R.string.vehicle_detail_state_missing_address)
            }

            // Parked shows the resume label, the saddle button and the parking timer, and makes
            // the sheet not hideable.
            VehicleDetailState.PARKED -> {
                parkBtnLabel = commonString(R.string.vehicle_detail_resume)
                isDraggable = true
                isHideable = false
                isActionEnabled = true
                barrierMargin = 0
                infoVisibility = View.VISIBLE
                parkingTimeVisibility = View.VISIBLE
                saddleVisibility = View.VISIBLE
                actionVisibility = View.VISIBLE
                overlayVisibility = View.VISIBLE
                stateColor = R.color.colorAccent
            }

            // Reserved adds rating and locate, but not the saddle button.
            VehicleDetailState.RESERVED -> {
                parkBtnLabel = commonString(R.string.vehicle_detail_unlock)
                isDraggable = true
                isHideable = false
                isActionEnabled = true
                parkRatingVisibility = View.VISIBLE
                barrierMargin = 0
                infoVisibility = View.VISIBLE
                parkingTimeVisibility = View.VISIBLE
                actionVisibility = View.VISIBLE
                overlayVisibility = View.VISIBLE
                stateColor = R.color.colorAccent
                locateVisibility = View.VISIBLE
            }

            // Available keeps the sheet hideable and shows no timer.
            VehicleDetailState.AVAILABLE -> {
                isDraggable = true
                parkBtnLabel = commonString(R.string.vehicle_detail_reserve)
                isActionEnabled = true
                barrierMargin = 0
                infoVisibility = View.VISIBLE
                actionVisibility = View.VISIBLE
                overlayVisibility = View.VISIBLE
                stateColor = R.color.colorAccent
            }

            // Unavailable shows the action button but leaves it disabled.
            VehicleDetailState.UNAVAILABE -> {
                parkBtnLabel = commonString(R.string.vehicle_detail_state_unavailable)
                isDraggable = true
                isHideable = false
                barrierMargin = 0
                infoVisibility = View.VISIBLE
                parkingTimeVisibility = View.VISIBLE
                actionVisibility = View.VISIBLE
                overlayVisibility = View.VISIBLE
                stateColor = R.color.colorAccent
            }

            // Out of range also leaves the action disabled, while offering rating and locate.
            VehicleDetailState.OUT_OF_RANGE -> {
                parkBtnLabel = commonString(R.string.vehicle_detail_state_out_of_range)
                isDraggable = true
                isHideable = false
                parkRatingVisibility = View.VISIBLE
                barrierMargin = 0
                infoVisibility = View.VISIBLE
                parkingTimeVisibility = View.VISIBLE
                actionVisibility = View.VISIBLE
                overlayVisibility = View.VISIBLE
                stateColor = R.color.colorAccent
                locateVisibility = View.VISIBLE
            }

            else -> {
                stateColor = R.color.colorAccent
            }
        }

        // The divider follows the state's rating visibility even when canRate hides the card
        // itself.
        binding?.parkRatingDivider?.visibility = parkRatingVisibility

        // Slides the card in only when it is not yet visible, so an already shown card is not
        // animated again.
        if (canRate && parkRatingVisibility == View.VISIBLE &&
            binding?.parkRatingLayout?.root?.visibility != View.VISIBLE
        ) {
            // Lay the rating out invisibly first so its height is known for the slide-in
            binding?.parkRatingLayout?.root?.visibility = View.INVISIBLE
            binding?.parkRatingLayout?.root?.post {
                binding?.parkRatingLayout?.root?.animateViewY(
                    0f,
                    -(binding?.parkRatingLayout?.root?.height ?: 0).toFloat(),
                    1000L
                )
            }
        } else {
            // A false canRate always hides the card, whatever the state.
            binding?.parkRatingLayout?.root?.visibility = if (!canRate) View.GONE else parkRatingVisibility
        }

        // Begun before the visibility changes below, so the listed buttons and the timer card
        // animate to their new bounds.
        binding?.root?.let {
            val bounds = ChangeBounds()
            bounds.addTargetView(binding?.saddleStateButton)
            bounds.addTargetView(binding?.actionButton)
            bounds.addTargetView(binding?.parkingTimeLayout?.root)
            bounds.addTargetView(locateButton)
            TransitionManager.beginDelayedTransition(it, bounds)
        }

        binding?.parkingTimeLayout?.root?.visibility = parkingTimeVisibility

        // The locate and saddle buttons need both the state's visibility and the vehicle's support
        // for the command.
        locateButton?.visibility = if (!canLocate) View.GONE else locateVisibility

        binding?.saddleStateButton?.visibility = if (!canOpenSaddle) View.GONE else saddleVisibility
        binding?.saddleStateButton?.isEnabled = isActionEnabled

        binding?.actionButton?.visibility = actionVisibility
        binding?.actionButton?.isEnabled = isActionEnabled
        binding?.actionButton?.text = parkBtnLabel

        // The overlay stays hidden while the sheet is expanded, matching handleSheetStateChanged.
        binding?.overlayCityLogo?.visibility =
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) overlayVisibility else View.GONE
        binding?.divider?.visibility = overlayVisibility

        bottomSheetBehavior.isDraggable = isDraggable

        if (!isDraggable) {
            setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        }

        binding?.barrier?.margin = barrierMargin

        // Applied after the changes above. For PARKED, RESERVED, UNAVAILABE and OUT_OF_RANGE, this
        // stops the sheet from being swiped away.
        bottomSheetBehavior.isHideable = isHideable

        binding?.infoFlow?.visibility = infoVisibility

        val extraInfoVisibility =
            if (binding?.extraInfoLayout?.lblTitle?.text.isNullOrBlank()) View.GONE else View.VISIBLE
        binding?.extraInfoLayout?.root?.visibility = extraInfoVisibility

        // Only the four label-only states set text; for the rest it is null, and visibleIfNotEmpty
        // decides visibility from that.
        binding?.stateLabel?.text = stateLabel
        binding?.stateLabel?.let {
            it.background = it.background.withTint(ContextCompat.getColor(requireContext(), stateColor))
        }
        binding?.stateLabel?.visibleIfNotEmpty()

        // Posted so the reported top reflects the layout after these changes.
        binding?.parentLayout?.post {
            mainViewModel.updateBottomSheetTop(measureSheetTop())
        }
    }

    /**
     * Receives loading from both view models, so the last emission from either one wins.
     */
    private fun handleButtonLoadingState(isLoading: Boolean?) {
        binding?.saddleStateButton?.isEnabled = isLoading != true
        binding?.actionButton?.setLoading(isLoading == true)
    }

    /**
     * One row in the info layout. handleUserVehicleData inflates a small label per property, uses
     * icon as its start drawable, and attaches onClick when it is set.
     */
    class VehicleProperty(
        @DrawableRes
        val icon: Int?,

        val text: String?,

        val onClick: (() -> Unit)? = null
    )

    /**
     * cityId is a plain constructor parameter and is not stored as a property.
     */
    class VehicleDeeplink(
        val vehicleId: String,
        cityId: String?,
        val source: String?
    )
}

/*
 * Shows a city's opening hours as a list grouped by weekday, with a bottom button that goes back.
 * The city id and title come from the navigation arguments. The view model is observed for three
 * streams: failures, grouped hour ranges and a loading flag. Each group becomes one day header
 * followed by one row per range. The adapter is assigned in onViewCreated before the observers are
 * registered, because the data handler needs it.
 */
package app.cyvovel.android.presentation.features.main.features.openingHours

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.cyvovel.android.databinding.FragmentOpeningHoursBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.BusinessHoursRange
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter.ItemAdapterCallbacks
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter.ItemViewModel
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.toHourMinute
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeEvent
import app.cyvovel.android.presentation.common.ext.safeNavArgs
import app.cyvovel.android.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.DateFormatSymbols
import java.util.Locale

class OpeningHoursFragment : BaseFragment(),
    ItemAdapterCallbacks<BusinessHoursRange> {

    private val navArgs: OpeningHoursFragmentArgs by safeNavArgs()

    private val viewModel: OpeningHoursViewModel by viewModel()

    /**
     * This is cleared when the view is destroyed, so every access uses a safe call and does
     * nothing once the view is gone.
     */
    private var binding: FragmentOpeningHoursBinding? by autoClearOnDestroyValue()
    /**
     * This is assigned in onViewCreated before any observer is registered, so
     * handleBusinessHourData never sees it uninitialised.
     */
    private lateinit var adapter: BasicRecyclerRowAdapter<BusinessHoursRange>

    /**
     * Rows have no click behaviour; both callbacks exist only to satisfy the adapter interface.
     */
    override fun onItemClick(viewModel: ItemViewModel<*>) {
        // no-op
    }

    override fun onItemActionClick(viewModel: ItemViewModel<*>) {
        // no-op
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleBusinessHourData(dateRanges: List<List<BusinessHoursRange>>?) {
        // A null emission leaves the current list unchanged.
        dateRanges ?: return

        // The first non-null data swaps the empty state for the list; later emissions skip this
        // because the list is already visible.
        if (binding?.recycler?.nestedRecycler?.basicRecycler?.isVisible != true) {
            binding?.recycler?.nestedRecycler?.basicRecycler?.visibility = View.VISIBLE
            binding?.recycler?.nestedRecycler?.basicRecyclerEmptyState?.root?.visibility = View.GONE
        }

        val newViewModels = mutableListOf<ItemViewModel<*>>()
        val dateFormat = DateFormatSymbols(Locale.getDefault())
        // Weekdays starting on Monday: drop the empty first entry and move Sunday to the end
        val weekdays = dateFormat.weekdays.toMutableList().apply {
            // DateFormatSymbols.weekdays has eight entries: index 0 is empty, and 1 to 7 run from
            // Sunday to Saturday. Removing index 0 gives [Sun..Sat], and moving Sunday to the end
            // gives [Mon..Sun], so index 0 is Monday and index 6 is Sunday.
            removeAt(0)
            val first = first()
            removeAt(0)
            add(first)
        }

        dateRanges.forEach { item ->
            val firstValue = item.firstOrNull()

            // Groups that are empty, or whose first range has no day, are skipped entirely and
            // produce no header.
            if (firstValue?.dayOfWeek == null) {
                return@forEach
            }

            // Add header
            val key = item.first().dayOfWeek!!
            // dayOfWeek counts from Monday = 1 to Sunday = 7, as the app's other day numbers do.
            // Only the first range's day names the whole group.
            val value = weekdays[key - 1]
            // For example, key 7 reads weekdays[6], which is the localized name for Sunday.
            newViewModels.add(
                ItemViewModel<BusinessHoursRange>(
                    "header",
                    isHeader = true,
                    title = value,
                )
            )

            // Add daily opening hours
            item.forEach {
                // Each range becomes one non-clickable row reading "opening - closing", and the
                // ranges keep their order within the group.
                newViewModels.add(
                    ItemViewModel<BusinessHoursRange>(
                        "",
                        title = buildString {
                            append(it.opening.toHourMinute())
                            append(" - ")
                            append(it.closing.toHourMinute())
                        },
                        clickable = false,
                    )
                )
            }
        }

        // The whole list is replaced on each emission, so repeated data does not pile up duplicate
        // rows.
        adapter.replaceItems(newViewModels)
    }

    private fun handleFailure(failure: Failure) {
        // If the fragment is no longer attached to an activity, the failure is dropped.
        activity?.showFailure(failure)
    }

    private fun handleLoadingState(isLoading: Boolean?) {
        // A null flag is ignored, and true both shows the loader and starts its loading state.
        isLoading ?: return
        binding?.recycler?.nestedRecycler?.basicRecyclerLoader?.isVisible = isLoading
        binding?.recycler?.nestedRecycler?.basicRecyclerLoader?.setLoading(isLoading)
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    @Suppress("DEPRECATION")
    private fun applyBottomPadding() {
        // Bottom padding is spacing_300 plus the button's height and its vertical padding. For
        // example, 24 + 48 + 8 + 8 gives 88 px, so the last rows can scroll clear of the button.
        val additionalPadding = resources.getDimensionPixelOffset(R.dimen.spacing_300)
        val button = binding?.button
            ?: return

        val nestedRecycler = binding?.recycler
            ?: return
        val recycler = nestedRecycler.nestedRecycler.basicRecycler

        recycler.setPadding(
            /* left = */ recycler.paddingLeft,
            /* top = */ recycler.paddingTop,
            /* right = */ recycler.paddingRight,
            /* bottom = */ additionalPadding + button.height + button.paddingBottom + button.paddingTop,
        )
    }

    // Life cycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOpeningHoursBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so it is not null here.
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views
        binding?.recycler?.nestedRecyclerContainer?.isNestedScrollingEnabled = false
        binding?.recycler?.nestedRecycler?.basicRecyclerTitle?.text = navArgs.label
        binding?.recycler?.nestedRecycler?.basicRecyclerTitle?.visibility = View.VISIBLE

        binding?.button?.text = localizedStringById(R.string.opening_hours_button)
        binding?.button?.visibility = View.VISIBLE
        // The screen's own button replaces the nested layout's button, which is hidden.
        binding?.recycler?.nestedRecyclerButton?.visibility = View.GONE

        binding?.button?.setOnClickListener {
            navigateBack()
        }

        // Adapter
        adapter = BasicRecyclerRowAdapter(requireContext(), this)
        binding?.recycler?.nestedRecycler?.basicRecycler?.adapter = adapter
        binding?.recycler?.nestedRecycler?.basicRecycler?.layoutManager = LinearLayoutManager(activity)
        binding?.recycler?.nestedRecycler?.basicRecycler?.isNestedScrollingEnabled = false

        // Posting delays the call until after the current main-thread message, when the button has
        // normally been laid out. Before layout its height is zero, and the padding would be too
        // small.
        Handler(Looper.getMainLooper()).post {
            applyBottomPadding()
        }

        // Observers
        with(viewModel) {
            // The observers are registered before the request below, so the loading and result
            // emissions it triggers reach the handlers.
            observeEvent(failureEvent) { it?.let(::handleFailure) }
            observe(openingHoursLiveData, ::handleBusinessHourData)
            observe(loadingLiveData, ::handleLoadingState)
        }

        // Request
        viewModel.requestOpeningHours(navArgs.cityId)
    }
}

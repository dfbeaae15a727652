/*
 * Lets the user type a place query, shows matching places as clickable rows and passes the chosen
 * place to a view model shared with the activity. Every text edit goes to the fragment's own view
 * model, and that view model debounces the search. Its live data then flows back: the loading flag
 * drives the button's loading state, result lists replace the adapter rows, and failures go to the
 * activity. The adapter is assigned in onViewCreated before the observers are registered, because
 * the result handler uses it at once.
 */
package app.cyvovel.android.presentation.features.autocomplete.autocompletePlace

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager

import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentAutocompletePlaceBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.base.showFailure as showActivityFailure
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.features.autocomplete.AutocompleteViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AutocompletePlaceFragment: BaseFragment(), BasicRecyclerRowAdapter.ItemAdapterCallbacks<PlaceDescription> {

    /**
     * Lateinit, so it must be assigned before handlePlaceData runs; onViewCreated assigns it
     * before it starts observing placeResults.
     */
    private lateinit var adapter: BasicRecyclerRowAdapter<PlaceDescription>
    val autocompleteViewModel by sharedViewModel<AutocompleteViewModel>()
    val placeViewModel by viewModel<AutocompletePlaceViewModel>()

    /**
     * Nullable, so every view access below uses safe calls and does nothing while no binding is
     * set.
     */
    private var binding: FragmentAutocompletePlaceBinding? by autoClearOnDestroyValue()

    private fun handleLoadingStateData(isLoading: Boolean?) {
        val loadingButton = binding?.button
        // Both null and false turn the loading indicator off.
        loadingButton?.setLoading(isLoading == true)
    }

    private fun handlePlaceData(results: List<PlaceDescription>?) {
        // A null emission leaves the current rows as they are.
        results ?: return
        // The row keeps the whole place as its item, so onItemClick can get it back by a cast.
        adapter.replaceItems(
            results.map { placeDescription ->
                BasicRecyclerRowAdapter.ItemViewModel<PlaceDescription>(
                    placeDescription.id,
                    title = placeDescription.fullText,
                    subtitle = null,
                    clickable = true,
                    item = placeDescription
                )
            }
        )
    }

    private fun focusSearchField() {
        binding?.text?.requestFocus()
    }

    private fun handleFailure(failure: Failure) {
        // An empty result gives no message. Any other failure is shown by the activity, and
        // nothing is shown if the fragment has no activity.
        if (failure != Failure.EmptyResultError) {
            activity?.showActivityFailure(failure)
        }
    }

    /**
     * The tracking event is sent on every click, even if the row's item is not a PlaceDescription.
     */
    override fun onItemClick(viewModel: BasicRecyclerRowAdapter.ItemViewModel<*>) {
        (viewModel.item as? PlaceDescription)?.let { autocompleteViewModel.selectPlace(it) }
        tracking.trackEvent(TrackingEvent.mapRideNavigationStartCta)
    }

    override fun onItemActionClick(viewModel: BasicRecyclerRowAdapter.ItemViewModel<*>) {
        // Nothing to do
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAutocompletePlaceBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so requireNotNull passes here.
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.text?.hint = localizedStringById(R.string.navigation_search)

        // Request focus on the search field from a posted message on the main looper
        val handler = Handler(Looper.getMainLooper())
        // If the binding is gone by the time the message runs, focusSearchField's safe call turns
        // the focus request into a no-op.
        handler.post { focusSearchField() }

        binding?.button?.text = localizedStringById(R.string.navigation_search_button)
        // The button stays hidden, but handleLoadingStateData still sets its loading state.
        binding?.button?.visibility = View.GONE

        adapter = BasicRecyclerRowAdapter(requireContext(), this)
        binding?.recycler?.adapter = adapter
        binding?.recycler?.layoutManager = LinearLayoutManager(activity)

        binding?.text?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The whole current text is sent on each edit, including an empty string after
                // clearing.
                text?.toString()?.let { placeViewModel.debounceSearch(it) }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                /* Do nothing */
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                /* Do nothing */
            }
        })

        observe(placeViewModel.loadingLiveData, ::handleLoadingStateData)
        observe(placeViewModel.placeResults, ::handlePlaceData)
        // A null failure value is ignored.
        observeFailure(placeViewModel.failureEvent) { it?.let(::handleFailure) }
        // Initialise the shared view model
        autocompleteViewModel
    }
}

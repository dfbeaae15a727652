/*
 * Hosts a navigation graph for place search and returns the picked place to the calling activity
 * as a result. onCreate inflates the layout and links the custom toolbar to the nav controller. It
 * restyles the toolbar on every destination change, toggles its shadow on scroll, and observes the
 * view model's placeSelected event. A non-null place from that event is put under EXTRA_PLACE with
 * RESULT_OK, and the activity finishes.
 */
package app.cyvovel.android.presentation.features.autocomplete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivityAutocompleteBinding
import app.cyvovel.android.databinding.LayoutToolbarDefaultBinding
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observeEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class AutocompleteActivity : BaseActivity() {

    private val viewModel: AutocompleteViewModel by viewModel()

    companion object {
        // Built from the companion's own simple class name
        val EXTRA_PLACE = javaClass.simpleName + "EXTRA_PLACE"
    }

    // Properties

    private lateinit var binding: ActivityAutocompleteBinding

    /**
     * Reads the lateinit binding, so it throws if called before onCreate has inflated the layout.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout = binding.autocompleteRootView

    // Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before findNavController, which looks up the nav host view
        // by id inside it.
        binding = ActivityAutocompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment = findNavController(R.id.autocomplete_nav_host_fragment)
        val graph = navHostFragment.graph
        // Top-level destinations come from the graph's start destination, there is no drawer, and
        // the fallback listener returns false, so up at the top level goes no further.
        val appBarConfiguration =
            AppBarConfiguration.Builder(graph).setOpenableLayout(null).setFallbackOnNavigateUpListener { false }.build()
        binding.autocompleteToolbar.setupWithNavController(navHostFragment, appBarConfiguration)

        val toolbar = binding.autocompleteToolbar.binding

        navHostFragment.addOnDestinationChangedListener { controller, destination, arguments ->
            updateToolbarForDestination(toolbar, this, controller, destination, arguments)
        }

        binding.autocompleteFragmentContainer.setOnScrollChangeListener(
            View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(toolbar, view, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        )

        observeEvent(viewModel.placeSelected, ::handleSelectedPlaceData)
    }

    private fun handleSelectedPlaceData(placeDescription: PlaceDescription?) {
        // A null event value is ignored and the screen stays open.
        placeDescription ?: return

        val intent = Intent()
        intent.putExtra(EXTRA_PLACE, placeDescription)
        // The result must be set before finish() for the caller to receive RESULT_OK with the
        // place under EXTRA_PLACE.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun updateToolbarForDestination(
        toolbarView: LayoutToolbarDefaultBinding, activity: AutocompleteActivity,
        controller: NavController, destination: NavDestination, arguments: Bundle?
    ) {
        // Defaults are reset on every change so that leaving the place fragment brings back the
        // left arrow and up navigation; the toolbar's own icon and title are cleared so only the
        // layout's icon view shows.
        toolbarView.navigationIcon.setImageResource(R.drawable.ic_arrow_left)
        activity.binding.autocompleteToolbar.navigationIcon = null
        activity.binding.autocompleteToolbar.isVisible = true
        activity.binding.autocompleteToolbar.title = null
        toolbarView.navigationIcon.setOnClickListener { navigateUp(controller, it) }

        // On the place fragment the icon becomes a close button that finishes without setting a
        // result, so the caller gets RESULT_CANCELED and no place.
        if (destination.id == R.id.autocompletePlaceFragment) {
            toolbarView.toolbarDefaultTitle.text = localizedStringById(R.string.navigation_search_title)
            toolbarView.navigationIcon.setImageResource(R.drawable.ic_close)
            toolbarView.navigationIcon.setOnClickListener { closeScreen(activity, it) }
        }
    }

    private fun navigateUp(controller: NavController, view: View) {
        controller.navigateUp()
    }

    private fun closeScreen(activity: AutocompleteActivity, view: View) {
        activity.finish()
    }

    private fun onScrollChanged(
        toolbarView: LayoutToolbarDefaultBinding, v: View?,
        scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        // The shadow shows only once the content is scrolled: scrollY 0 hides it and scrollY 12
        // shows it; horizontal scroll is ignored.
        if (scrollY <= 0) {
            toolbarView.shadowView.isGone = true
        } else {
            toolbarView.shadowView.isVisible = true
        }
    }
}

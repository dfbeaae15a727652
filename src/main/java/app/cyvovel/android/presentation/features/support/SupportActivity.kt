/*
 * Hosts the support navigation graph and keeps a shared custom toolbar in step with it. On each
 * destination change, configureToolbar resets the icon and its click handler. It then applies the
 * title or close behaviour for that destination, and finally lets the clearBackstack argument turn
 * the icon into a close button that finishes the activity. Scrolling the fragment container
 * toggles the toolbar shadow, and the view model's title position flow is pushed into the toolbar.
 * When the activity is launched with startWithTutorials, onCreate moves to the tutorials after the
 * listeners are attached.
 */
package app.cyvovel.android.presentation.features.support

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.databinding.ActivitySupportBinding
import app.cyvovel.android.databinding.LayoutToolbarDefaultBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.FlowObserver
import util.StringResolver
import viewmodels.SupportArgsViewModel

class SupportActivity : BaseActivity() {
    private lateinit var binding : ActivitySupportBinding

    private val viewModel : SupportViewModel by viewModel()
    private val argsViewModel : SupportArgsViewModel by navArgs()

    /**
     * Runs on every destination change and reuses the same toolbar views, so it restores the back
     * icon and up-navigation listener first; otherwise a close icon set for an earlier destination
     * would carry over. Later steps overwrite earlier ones, so the argument check at the end wins
     * over the destination branch.
     */
    private fun configureToolbar(
        toolbar: LayoutToolbarDefaultBinding,
        supportActivity: SupportActivity,
        navController: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        toolbar.navigationIcon.setImageResource(R.drawable.ic_arrow_back_black)
        binding.supportToolbar.navigationIcon = null
        binding.supportToolbar.isVisible = true
        binding.supportToolbar.title = null
        toolbar.navigationIcon.setOnClickListener { navigateUp(navController, it) }
        when(destination.id) {
            R.id.support_home_fragment -> {
                toolbar.toolbarDefaultTitle.text = StringResolver.resolveString(R.string.support_title)
            }
            R.id.tutorial_home_fragment -> {
                toolbar.toolbarDefaultTitle.isInvisible = true
                toolbar.navigationIcon.setImageResource(R.drawable.ic_close_black)
                toolbar.navigationIcon.setOnClickListener { finishOnClick(supportActivity, it) }
            }
        }
        // Arguments are read only when the intent has extras; with clearBackstack true, every
        // destination shows a close icon that finishes the activity instead of navigating up.
        if(intent.extras != null) {
            val args = argsViewModel.supportArgs
            if(args?.clearBackstack == true) {
                toolbar.navigationIcon.setImageResource(R.drawable.ic_close_black)
                toolbar.navigationIcon.setOnClickListener { finishFromArgs(supportActivity, it) }
            }
        }
    }

    private fun navigateUp(navController: NavController, it: View) = navController.navigateUp()

    private fun finishOnClick(supportActivity: SupportActivity, it: View) {
        supportActivity.finish()
    }

    private fun finishFromArgs(supportActivity: SupportActivity, it: View) {
        supportActivity.finish()
    }

    private fun handleScrollChange(
        toolbar: LayoutToolbarDefaultBinding,
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The shadow shows only once the container has scrolled down: scrollY 0 hides it, scrollY
        // 12 shows it.
        if(scrollY <= 0) {
            toolbar.shadowView.isVisible = false
        } else {
            toolbar.shadowView.isVisible = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navController = findNavController(R.id.support_fragment_container_view)

        // The fallback returns false, so an up action with nothing left to pop is reported as
        // unhandled.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                false
            }
            .build()
        binding.supportToolbar.setupWithNavController(navController, appBarConfiguration)
        binding.supportToolbar.setContainerView(binding.supportFragmentContainer)

        val toolbar = binding.supportToolbar.binding
        // Added after setupWithNavController registered its own listener, so for each destination
        // these toolbar changes are applied after the navigation setup has run.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            configureToolbar(toolbar, this, controller, destination, arguments)
        }
        binding.supportFragmentContainer.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            handleScrollChange(toolbar, v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
        val dissapearFlow = viewModel.toolbarTitlePosition
        FlowObserver.observe(this, dissapearFlow, binding.supportToolbar::setToolbarTitleDissapearPosition)

        // Jump straight to the tutorials when the caller asked for it
        if (intent.extras != null) {
            val args = argsViewModel.supportArgs
            if (args?.startWithTutorials == true) {
                val args = argsViewModel.supportArgs
                // With clearBackstack, any existing tutorial home entry is popped, inclusive,
                // before navigating, so the new one is not stacked on an older copy; otherwise no
                // NavOptions are passed.
                navController.navigate(R.id.action_to_tutorial, null, if (args?.clearBackstack == true) {
                    NavOptions.Builder().setPopUpTo(R.id.tutorial_home_fragment, true).build()
                } else {
                    null
                })
            }
        }
    }

    override fun getCoordinatorLayout() = binding.coordinatorLayout
}

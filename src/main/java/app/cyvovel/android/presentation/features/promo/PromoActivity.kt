/*
 * Hosts the promo navigation graph in promoNavHostFragment and ties the toolbar to its
 * NavController. On every destination change, configureToolbar first resets the toolbar and then
 * sets the icon, title and visibility for that destination. The step and promocode from the launch
 * arguments are passed to PromoViewModel only on a fresh start. binding is set in onCreate, and
 * getCoordinatorLayout reads it, so it must not be called before onCreate has inflated the layout.
 */
package app.cyvovel.android.presentation.features.promo

import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.base.BaseActivity

import app.cyvovel.android.databinding.ActivityPromoBinding
import app.cyvovel.android.databinding.LayoutToolbarDefaultBinding

import org.koin.androidx.viewmodel.ext.android.viewModel


import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext

internal class PromoActivity : BaseActivity() {
    private val promoViewModel: PromoViewModel by viewModel()
    private val args: PromoActivityArgs by navArgs()
    /**
     * lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityPromoBinding

    override fun getCoordinatorLayout(): CoordinatorLayout = binding.rootCoordinator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPromoBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        val navController = findNavController(R.id.promoNavHostFragment)
        // No openable layout is set, so the toolbar never shows a drawer icon; the fallback
        // listener returns false when navigateUp cannot go further up the graph.
        val drawerConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        binding.toolbar.setupWithNavController(
            navController = navController,
            configuration = drawerConfiguration
        )

        val toolbarView = binding.toolbar.binding
        // The Navigation library also calls the listener right away for the current destination,
        // so the first screen gets its toolbar set up too.
        navController.addOnDestinationChangedListener { controller, destination, args ->
            configureToolbar(toolbarView, this, controller, destination, args)
        }

        // A recreated activity has a non-null bundle, and the Koin view model outlives
        // configuration changes, so the arguments are posted only once.
        if (savedInstanceState == null) {
            args.promoStep?.let { promoViewModel.postPromoStep(it) }
            args.promocode?.let { promoViewModel.postPromocode(it) }
        }
    }

    /**
     * Resets the toolbar and then applies the icon, title and visibility of the current destination.
     */
    private fun configureToolbar(
        toolbarView: LayoutToolbarDefaultBinding,
        activity: PromoActivity,
        controller: NavController,
        destination: NavDestination,
        args: Bundle?
    ) {
        // Defaults are restored first so that a previous destination's settings do not carry over;
        // for example, the close icon and finish action from getPromoCodeFragment would otherwise
        // stay after moving to redeemFragment.
        toolbarView.navigationIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        activity.binding.toolbar.setNavigationIcon(null)
        activity.binding.toolbar.visibility = View.VISIBLE
        activity.binding.toolbar.title = null
        toolbarView.navigationIcon.setOnClickListener {
            controller.navigateUp()
        }
        toolbarView.toolbarDefaultTitle.text = null
        when (destination.id) {
            R.id.redeemFragment -> toolbarView.toolbarDefaultTitle.text = localizedStringById(R.string.panel_redeem_coupon_caption)
            R.id.coinsFragment -> toolbarView.toolbarDefaultTitle.text = localizedStringById(R.string.panel_coins_caption)
            R.id.getPromoCodeFragment -> {
                toolbarView.navigationIcon.setImageResource(R.drawable.ic_close_24dp)
                toolbarView.navigationIcon.setOnClickListener { activity.finish() }
                toolbarView.toolbarDefaultTitle.text = localizedStringById(R.string.foss_promo_caption)
            }
            // This branch hides the whole toolbar; a destination with no branch here keeps the
            // back arrow and an empty title.
            R.id.failureFragment -> activity.binding.toolbar.visibility = View.GONE
        }
    }

}

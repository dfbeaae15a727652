/*
 * Hosts the account navigation graph and drives one shared toolbar from it. On creation it wires
 * the toolbar to the nav controller, re-styles it on every destination change, and listens to the
 * view model for title, title-position and menu events that fragments post. The launch arguments
 * pick an optional first screen. With clearBackStack set, the close icon ends the activity from
 * any screen. Back presses are tracked after the default handling has run.
 */
package app.cyvovel.android.presentation.features.account

import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivityAccountBinding
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.safeNavArgs
import app.cyvovel.android.presentation.features.account.paymentMethod.SettingsPaymentMethodOverviewFragmentArgs
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountActivity : BaseActivity() {

    private lateinit var binding: ActivityAccountBinding

    private val viewModel: AccountViewModel by viewModel()

    private val args: AccountActivityArgs by safeNavArgs()

    override fun getCoordinatorLayout(): CoordinatorLayout = binding.accountRootView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navController = findNavController(R.id.account_nav_host_fragment)

        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                // Returning false reports that navigating up was not handled when the nav
                // controller itself could not go up.
                false
            }
            .build()

        binding.accountToolbar.setupWithNavController(navController, appBarConfiguration)
        binding.accountToolbar.setContainerView(binding.accountFragmentContainer)
        setSupportActionBar(binding.accountToolbar)

        val toolbarView = binding.accountToolbar.binding

        binding.accountToolbar.setOverflowIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_more, null))

        // Each change first resets the icon, title, menus and up behaviour, so that a previous
        // screen's setup never carries over. The when block below then applies the changes for
        // each screen.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            toolbarView.navigationIcon.setImageResource(R.drawable.ic_arrow_left)
            binding.accountToolbar.navigationIcon = null
            binding.accountToolbar.isVisible = true

            binding.accountToolbar.title = null
            toolbarView.toolbarDefaultMenu.isGone = true
            toolbarView.toolbarDefaultOverflowIcon.isGone = true

            toolbarView.navigationIcon.setOnClickListener { navController.navigateUp() }

            when (destination.id) {
                R.id.invoicesFragment -> {
                    toolbarView.toolbarDefaultTitle.isInvisible = true
                    toolbarView.toolbarDefaultTitle.text =
                        localizedStringById(R.string.invoices_toolbar_title)
                }
                R.id.settingsListFragment -> {
                    toolbarView.toolbarDefaultTitle.isInvisible = true
                    toolbarView.navigationIcon.setImageResource(R.drawable.ic_close)

                    toolbarView.navigationIcon.setOnClickListener { finish() }
                }
                R.id.settingsPaymentMethodOverviewFragment -> {
                    binding.accountToolbar.setupScrollTitle()
                    toolbarView.toolbarDefaultTitle.text =
                        localizedStringById(R.string.settings_payment_details)
                }
                R.id.settingsLanguageFragment -> {
                    binding.accountToolbar.setupScrollTitle()
                    toolbarView.toolbarDefaultTitle.text = localizedStringById(R.string.settings_language)
                }
            }

            // This runs after the when block, so it overrides every screen-specific icon and click
            // handler, and on every screen the icon closes the activity.
            if (args.clearBackStack) {
                toolbarView.navigationIcon.setImageResource(R.drawable.ic_close)

                toolbarView.navigationIcon.setOnClickListener { finish() }
            }
        }

        // Fragments reach the toolbar only through these view model events. A null options value
        // is ignored rather than clearing the menu.
        observe(viewModel.titlePositionEvent, binding.accountToolbar::setToolbarTitleDissapearPosition)
        observe(viewModel.titleEvent, binding.accountToolbar::setToolbarTitle)
        observe(viewModel.optionsMenuEvent) {
            it?.let { options ->
                binding.accountToolbar.setupMenu(options.menuRes, options.asSingleItem, options.menuClickListener)
            }
        }

        val accountPage = args.page

        // A null page maps to no destination through the else branch, so the graph stays on its
        // start destination.
        val destination = when (accountPage) {
            AccountPage.INVOICES -> R.id.invoicesFragment
            AccountPage.PAYMENT_REVIEW, AccountPage.PAYMENT_ACTIVATION -> R.id.settingsPaymentMethodOverviewFragment
            else -> null
        }

        // An inclusive popUpTo removes settingsListFragment and everything above it before the new
        // screen is pushed.
        val navOptions = if (args.clearBackStack) {
            NavOptions.Builder().setPopUpTo(R.id.settingsListFragment, true).build()
        } else null

        destination?.let {
            // For example, PAYMENT_ACTIVATION with clearBackStack true opens the payment overview
            // with "ACTIVATION", pops the settings list, and the listener gives it a close icon.
            // The bundle is built whatever the destination, so INVOICES carries "REVIEW".
            val accountStartPage = if (args.page == AccountPage.PAYMENT_ACTIVATION) {
                "ACTIVATION"
            } else {
                "REVIEW"
            }
            // This local args shadows the activity's args property inside the let block.
            val args = SettingsPaymentMethodOverviewFragmentArgs(accountStartPage).toBundle()

            navController.navigate(destination, args, navOptions)
        }
    }

    override fun onBackPressed() {
        // The destination is read after super has handled the press, so the event depends on the
        // destination that is current after that handling, not necessarily the one the press
        // started on.
        super.onBackPressed()

        val navController = findNavController(R.id.account_nav_host_fragment)
        when (navController.currentDestination?.id) {
            R.id.invoicesFragment -> tracking.trackEvent(TrackingEvent.invoicesOverviewReturnCta)
            else -> {
            }
        }
    }
}

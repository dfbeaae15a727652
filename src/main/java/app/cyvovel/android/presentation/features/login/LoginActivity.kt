/*
 * Hosts the login navigation graph and runs the shared toolbar. On each destination change it
 * calls onSubmit, resets the toolbar, sets the title and wires the back arrow, and it records
 * tracking events on system back. A help popup on the overflow icon opens the contact list or the
 * help center. Launch arguments can prefill the email or jump straight to password reset
 * confirmation, and a URI on a later intent is opened in the browser.
 */
package app.cyvovel.android.presentation.features.login

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivityLoginBinding
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.common.ext.getViewX
import app.cyvovel.android.presentation.common.ext.getViewY
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.observeEvent
import app.cyvovel.android.presentation.common.ext.openInBrowser
import app.cyvovel.android.presentation.common.ext.showFilteredRequestListWithDefaults
import app.cyvovel.android.presentation.common.ext.showHelpCenter
import app.cyvovel.android.presentation.common.ext.showSuggestionDialog
import app.cyvovel.android.presentation.features.login.confirmForgotPassword.ConfirmForgotPasswordFragmentArgs
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener {

    private lateinit var binding: ActivityLoginBinding

    /**
     * This is null when the launching intent has no extras, so each use below is null-safe.
     */
    private val args: LoginActivityArgs? by lazy { intent.extras?.let { LoginActivityArgs.fromBundle(it) } }

    /**
     * Resolved through Koin as the abstract type, so the concrete login ViewModel comes from the
     * module binding.
     */
    private val viewModel: BaseLoginViewModel by viewModel()

    /**
     * Only acts when newIntent is true and the intent carries data. It opens that URI in the
     * browser and then clears it on the Intent.
     */
    private fun handleIntent(intent: Intent?, newIntent: Boolean = true) {
        if (newIntent && intent != null) {
            if (intent.data != null) {
                openInBrowser(intent.data!!)
                intent.data = null
            }
        }
    }

    override fun getCoordinatorLayout(): CoordinatorLayout = binding.loginRootView

    /**
     * Null and false do nothing. The dialog is placed over the overflow icon's bounds, built from
     * getViewX/getViewY plus its width and height. Its callback clicks the icon, which opens the
     * help popup set up in onCreate.
     */
    private fun handleShouldShowSuggestion(showSuggestion: Boolean?) {
        if (showSuggestion == true) {
            val overflowIcon = binding.loginToolbar.binding.toolbarDefaultOverflowIcon
            showSuggestionDialog(
                localizedStringById(R.string.suggestion_login_help),
                top = overflowIcon.getViewY(),
                end = overflowIcon.getViewX() + overflowIcon.width,
                bottom = overflowIcon.getViewY() + overflowIcon.height,
                start = overflowIcon.getViewX()
            ) { overflowIcon.performClick() }
        }
    }

    /**
     * Calls onSubmit and records the tracking event for the screen being left before super pops
     * the back stack. Destinations not listed are not tracked.
     */
    override fun onBackPressed() {
        viewModel.onSubmit()
        when (findNavController(R.id.nav_host_fragment).currentDestination?.id) {
            R.id.loginFragment -> tracking.trackEvent(TrackingEvent.loginScreenReturnCta)
            R.id.MFAVerificationFragment -> tracking.trackEvent(TrackingEvent.loginVerificationCodeReturn)
            R.id.confirmForgotPasswordFragment -> tracking.trackEvent(TrackingEvent.settingsFaqCta)
            R.id.forgotPasswordFragment -> tracking.trackEvent(TrackingEvent.passwordForgotReturnCta)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // AppBar
        val navController = findNavController(R.id.nav_host_fragment)
        // No openable layout is given, and the fallback returns false, so navigating up from the
        // graph root is simply not handled.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        binding.loginToolbar.setupWithNavController(navController, appBarConfiguration)
        val toolbarBinding = binding.loginToolbar.binding
        // This listener runs after the one setupWithNavController registered, so it clears the
        // toolbar's own up icon and leaves the custom arrow in the toolbar binding as the only
        // back control.
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            viewModel.onSubmit()

            toolbarBinding.navigationIcon.setImageResource(R.drawable.ic_arrow_left)
            binding.loginToolbar.navigationIcon = null
            binding.loginToolbar.visibility = View.VISIBLE
            binding.loginToolbar.title = null

            // This is the default for every destination. The loginFragment case below replaces it
            // so the arrow leaves the activity instead.
            toolbarBinding.navigationIcon.setOnClickListener { controller.navigateUp() }

            // Destinations not listed keep whatever title text was set before, because the title
            // view is not reset here.
            when (destination.id) {
                R.id.MFAVerificationFragment ->
                    toolbarBinding.toolbarDefaultTitle.text =
                        localizedStringById(R.string.login_mfa_verification_code_title)
                R.id.confirmForgotPasswordFragment ->
                    toolbarBinding.toolbarDefaultTitle.text = localizedStringById(R.string.resetpassword_nav_title)
                R.id.forgotPasswordFragment ->
                    toolbarBinding.toolbarDefaultTitle.text = localizedStringById(R.string.passwordforgot_nav_title)
                R.id.loginFragment -> {
                    toolbarBinding.toolbarDefaultTitle.text = localizedStringById(R.string.login_nav_title)
                    toolbarBinding.navigationIcon.setOnClickListener {
                        tracking.trackEvent(TrackingEvent.loginScreenReturnCta)
                        finish()
                    }
                }
            }
        }

        // Help icon menu
        toolbarBinding.toolbarDefaultOverflowIcon.visibility = View.VISIBLE
        // Each click inflates a fresh popup, and this activity handles its item clicks.
        toolbarBinding.toolbarDefaultOverflowIcon.setOnClickListener {
            val popup = PopupMenu(this, it)
            popup.inflate(R.menu.help_menu)
            popup.setOnMenuItemClickListener(this)
            popup.show()
        }

        // Passing false keeps the launching intent's URI from being opened. Only intents delivered
        // through onNewIntent are handled.
        handleIntent(intent, false)
        args
            ?.loginEmail
            ?.run { viewModel.prefillEmail(this) }
        // A verification code skips the login screen and goes straight to
        // confirmForgotPasswordFragment, with the code passed in its arguments.
        args
            ?.verificationCode
            ?.run {
                findNavController(R.id.nav_host_fragment).navigate(
                    R.id.confirmForgotPasswordFragment,
                    ConfirmForgotPasswordFragmentArgs(this).toBundle()
                )
            }

        // Show the help suggestion when requested
        observeEvent(viewModel.navigationEvents, ::handleShouldShowSuggestion)
    }

    /**
     * Returns true for the two help items it handles. Any other item, or a null item, returns
     * false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean = when (item?.itemId) {
        R.id.menu_help_contact -> {
            showFilteredRequestListWithDefaults(tracking, title = localizedStringById(R.string.support_question_title))
            true
        }
        R.id.menu_help_faq -> {
            showHelpCenter()
            true
        }
        else -> false
    }

    /**
     * Uses the default newIntent = true, so a URI on this intent is opened in the browser.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}

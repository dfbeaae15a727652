/*
 * Hosts the message navigation graph and drives a custom toolbar from it. onCreate sets the
 * binding before anything reads it, wires the toolbar to the NavController, then adds destination
 * and scroll listeners. Each destination change resets the toolbar and then applies per-screen
 * tweaks, such as a close button on the referral-success screen. createPendingIntent stores
 * MessageReferralSuccessArgs as an extra, which onCreate reads to open that screen on a fresh
 * start.
 */
package app.cyvovel.android.presentation.features.message

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivityMessageBinding
import app.cyvovel.android.presentation.common.base.BaseActivity
import app.cyvovel.android.presentation.features.message.emptyState.EmptyStateFragmentDirections

class MessageActivity : BaseActivity() {

    /**
     * Reads the lateinit binding, so it throws if called before onCreate has inflated it.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout = binding.messageRootView

    private lateinit var binding: ActivityMessageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMessageBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val navController = findNavController(R.id.message_nav_host_fragment)
        // Top-level destinations come from the graph, so its start destination shows no up arrow.
        // No drawer is attached, and the fallback reports up as unhandled.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { return@setFallbackOnNavigateUpListener false }
            .build()

        binding.messageToolbar.toolbar.setupWithNavController(navController, appBarConfiguration)

        // Destination changed listener
        navController.addOnDestinationChangedListener { navCtrl, destination, _ ->
            onDestinationChanged(navCtrl, destination)
        }

        // Scroll listener
        binding.messageFragmentContainer.setOnScrollChangeListener(View.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(scrollView, scrollX, scrollY, oldScrollX, oldScrollY)
        })

        // Skipped when restoring state, so a rotation does not push the referral-success screen a
        // second time on top of the restored back stack.
        if (savedInstanceState == null && intent?.extras?.containsKey(MessageReferralSuccessArgs::class.java.name) == true) {
            navController.navigate(
                EmptyStateFragmentDirections.actionToMessageReferralSuccess(
                    intent?.extras?.getParcelable<MessageReferralSuccessArgs>(MessageReferralSuccessArgs::class.java.name)
                )
            )
        }
    }

    /**
     * Resets every toolbar setting first, because a previous destination may have left the close
     * icon and its finishing click handler in place.
     */
    private fun onDestinationChanged(
        navController: NavController,
        destination: NavDestination,
    ) {

        binding.messageToolbar.navigationIcon.setImageResource(R.drawable.ic_arrow_left)
        // The toolbar's own up icon is cleared so only the custom image view serves as the back
        // control.
        binding.messageToolbar.toolbar.navigationIcon = null
        binding.messageToolbar.root.visibility = View.VISIBLE
        binding.messageToolbar.toolbar.title = null

        binding.messageToolbar.navigationIcon.setOnClickListener {
            navigateUp(
                navController,
                it,
            )
        }

        when (destination.id) {
            R.id.messageReferralSuccessFragment -> {
                binding.messageToolbar.navigationIcon.setImageResource(R.drawable.ic_close_light)
                binding.messageToolbar.navigationIcon.setOnClickListener { this.onCloseClicked(it) }
            }
        }
    }

    private fun onScrollChanged(
        scrollView: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // A scrollY of 0 hides the shadow, and any positive offset, such as 1, shows it.
        if (scrollY <= 0) {
            binding.messageToolbar.shadowView.visibility = View.GONE
        } else {
            binding.messageToolbar.shadowView.visibility = View.VISIBLE
        }
    }

    private fun navigateUp(navController: NavController, view: View) {
        navController.navigateUp()
    }

    private fun onCloseClicked(view: View) {
        // Finishes the whole activity rather than popping back to an earlier destination.
        finish()
    }

    companion object {
        fun createPendingIntent(
            context: Context,
            requestCode: Int,
            messageReferralSuccessArgs: MessageReferralSuccessArgs
        ): PendingIntent {
            val intent =
                Intent(context, MessageActivity::class.java)
                    .apply { putExtra(MessageReferralSuccessArgs::class.java.name, messageReferralSuccessArgs) }
            // Extras do not make intents distinct for PendingIntent matching, so callers must vary
            // requestCode. Otherwise an existing PendingIntent with older args is returned.
            return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
        }
    }
}

/*
 * Fetches an asset group from Notificare, turns each asset into SimpleOnboardingArgs, and shows
 * the slides in a ViewPager2, either full screen or as a dialog. start builds the slides
 * asynchronously through createSlides and picks the first slide to open on. It then passes the
 * slides, that index and the dialog flag to onCreate as intent extras. onCreate builds the pager,
 * one indicator dot per slide and a page callback that restyles colours, buttons and the top icon
 * for each slide. startIfNeeded records the newest slide version per asset group in
 * SharedPreferences, using latestSlideVersionCode, which start sets just before its callback runs.
 */
package app.cyvovel.android.presentation.features.onboarding

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ActivityOnboardingBinding
import app.cyvovel.android.presentation.common.ext.getIntOrNull
import app.cyvovel.android.presentation.common.ext.getStringOrNull
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.tintDrawable
import app.cyvovel.android.presentation.features.onboarding.SimpleOnboardingFragment.SimpleOnboardingArgs
import app.cyvovel.android.presentation.features.onboarding.SimpleOnboardingFragment.Style
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent.inject
import re.notifica.Notificare
import re.notifica.NotificareCallback
import re.notifica.NotificareError
import re.notifica.model.NotificareAsset

class OnboardingActivity : FragmentActivity() {

    private val viewModel: OnboardingViewModel by viewModel()
    private lateinit var binding: ActivityOnboardingBinding
    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: OnboardingCollectionAdapter

    /**
     * Only an explicit true closes the screen; null or false emissions are ignored.
     */
    private fun handleOnboardingShouldFinishData(shouldFinish: Boolean?) {
        if (shouldFinish == true)
            finish()
    }

    private fun handleNextPageData(isNext: Boolean?) {
        if (isNext == true) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
    }

    /**
     * Runs after layout, because bottom and height are 0 before then. The top padding grows by the
     * close button's bottom edge, and the bottom padding becomes the next button's height plus the
     * indicator's height, so slide content clears those controls.
     */
    private fun adjustPagerPadding() {
        with(binding.onboardingViewpager) {
            setPadding(
                paddingStart,
                paddingTop + binding.closeButton.bottom,
                paddingEnd,
                binding.nextButton.height + binding.onboardingPagerIndicator.height
            )
        }
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Portrait orientation is not requested on API 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Null when there are no extras, so only an explicit true means dialog mode.
        val asDialog = intent.extras?.getBoolean(extraAsDialog)
        // setTheme has to come before super.onCreate and inflation so that it takes effect; dialog
        // mode keeps the activity's own theme.
        if (asDialog != true) setTheme(app.cyvovel.android.R.style.AppTheme)
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras yield an empty list and start index 0.
        val slides =
            intent.extras?.getParcelableArrayList<SimpleOnboardingArgs>(extraSlides) ?: listOf()
        val startWithSlide = intent.extras?.getInt(extraStartWithSlide, 0) ?: 0

        if (slides.size <= 1)
            // GONE in dialog mode also drops the indicator's space; INVISIBLE keeps it for the
            // full-screen layout.
            binding.onboardingPagerIndicator.visibility = if (asDialog == true) View.GONE else View.INVISIBLE

        adapter = OnboardingCollectionAdapter(this, slides)

        viewPager = binding.onboardingViewpager

        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Positions index the same list the adapter was built from, so they stay in range.
                val slide = slides[position]
                // REGULAR means light: white background with black text and active dot. Any other
                // style gets the inverse.
                val lightMode = slide.style == Style.REGULAR

                val bgColor = if (lightMode) R.color.white else R.color.black
                val textColor = if (lightMode) R.color.black else R.color.white

                val dotColor = if (lightMode) R.color.black_a25 else R.color.white_a20
                // Every dot is first reset to the dimmed colour, and then only the current one is
                // painted with the text colour. getChildAt returns null if that dot is missing.
                binding.onboardingPagerIndicator.children.forEach { it.setBackgroundColor(getColor(dotColor)) }

                binding.root.setBackgroundColor(getColor(bgColor))
                binding.onboardingPagerIndicator.getChildAt(position)?.setBackgroundColor(getColor(textColor))

                // Light slides use nextButton and dark slides use secondaryButton; both get the
                // same text and click handler below.
                if (lightMode) {
                    binding.nextButton.visibility = View.VISIBLE
                    binding.secondaryButton.visibility = View.INVISIBLE
                } else {
                    binding.nextButton.visibility = View.INVISIBLE
                    binding.secondaryButton.visibility = View.VISIBLE
                }

                // Defaults for middle slides: the top button goes back one page and the main
                // button goes forward one.
                var icon = R.drawable.ic_arrow_left
                var topBtnClick: () -> Unit = {
                    viewPager.setCurrentItem(
                        viewPager.currentItem - 1,
                        true
                    )
                }
                var buttonText = localizedString(R.string.onboarding_next)
                var onClick = {
                    viewPager.setCurrentItem(
                        viewPager.currentItem + 1,
                        true
                    )
                }
                // On the first slide the top button closes the screen instead of going back.
                if (position == 0) {
                    icon = R.drawable.ic_close
                    topBtnClick = {
                        finish()
                    }
                }

                // On the last slide the main button closes the screen. With a single slide both
                // overrides apply: close icon on top and close text below.
                if (position == adapter.itemCount - 1) {
                    buttonText = localizedString(R.string.onboarding_close)
                    onClick = {
                        finish()
                    }
                }

                binding.nextButton.text = buttonText
                binding.secondaryButton.text = buttonText
                binding.nextButton.setOnClickListener { onClick() }
                binding.secondaryButton.setOnClickListener { onClick() }
                binding.onboardingCloseBtn.setOnClickListener { topBtnClick() }

                // The tint must follow setImageResource, because that call replaces the drawable
                // being tinted.
                binding.onboardingCloseBtn.setImageResource(icon)

                binding.onboardingCloseBtn.drawable
                    .tintDrawable(getColor(textColor))
            }
        })

        if (asDialog == true) {
            // In dialog mode the top button is hidden and the next button gets a fixed bottom
            // margin.
            binding.onboardingCloseBtn.visibility = View.GONE
            (binding.nextButton.layoutParams as ConstraintLayout.LayoutParams)
                .apply {
                    bottomMargin = resources.getDimensionPixelOffset(R.dimen.spacing_300)
                }
        }

        // Starts visible; the page callback later hides it on dark slides.
        binding.nextButton.visibility = View.VISIBLE
        // post defers the padding until after the first layout pass, so measured sizes are
        // available.
        binding.onboardingPagerIndicator.post { adjustPagerPadding() }

        // Any existing children are cleared so there is exactly one dot per adapter item.
        binding.onboardingPagerIndicator.removeAllViews()
        repeat(adapter.itemCount) {
            val dot = layoutInflater.inflate(
                R.layout.layout_single_item_dot,
                binding.onboardingPagerIndicator,
                false
            )
            binding.onboardingPagerIndicator.addView(dot)
        }

        binding.closeButton.setOnClickListener { onCloseClick(it) }
        viewPager.setCurrentItem(startWithSlide)
        // completeEvent finishes the activity and skipEvent advances one page.
        viewModel.apply {
            this@OnboardingActivity.observe(completeEvent, ::handleOnboardingShouldFinishData)
            this@OnboardingActivity.observe(skipEvent, ::handleNextPageData)
        }
    }


    override fun onStart() {
        super.onStart()
        val asDialog = intent.extras?.getBoolean(extraAsDialog)
        if (asDialog == true) {
            val margin = resources.getDimensionPixelOffset(R.dimen.spacing_300)
            // Example: a 1080px-wide display with a 48px margin gives a 984px-wide window, and its
            // height wraps the content.
            window?.setLayout(resources.displayMetrics.widthPixels - margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        /**
         * Inside the companion object, javaClass is the companion's own class, so these keys only
         * need to match between start and onCreate.
         */
        val extraSlides = "${javaClass.simpleName}EXTRA_SLIDES"
        val extraStartWithSlide =
            "${javaClass.simpleName}EXTRA_START_WITH_SLIDE"
        val extraAsDialog = "${javaClass.simpleName}EXTRA_AS_DIALOG"
        /**
         * Injected lazily through Koin on first access.
         */
        private val prefs: SharedPreferences by inject(SharedPreferences::class.java)
        /**
         * Set by start before it invokes shown, so the shown callback from startIfNeeded reads the
         * value for the current slides.
         */
        private var latestSlideVersionCode: Int = 0

        /**
         * @return the index of the first slide that must be shown, or null if all slides have already been shown
         */
        private fun List<SimpleOnboardingArgs>.indexOfSlideAbove(playedVersionCode: Int): Int? =
            mapIndexed { index, it ->
                if (it.addedInVersionCode > playedVersionCode)
                    index
                else null
            }.filterNotNull().firstOrNull()

        /**
         * Asynchronous. callback receives the built list on success and an empty list on any fetch
         * error.
         */
        private fun createSlides(
            forAssetGroup: String,
            style: Style,
            asDialog:Boolean,
            callback: (ArrayList<SimpleOnboardingArgs>) -> Unit
        ) {
            Notificare.shared().fetchAssets(forAssetGroup, object : NotificareCallback<List<NotificareAsset>> {

                override fun onSuccess(notificareAssets: List<NotificareAsset>) {
                    val list: ArrayList<SimpleOnboardingArgs> = arrayListOf()
                    notificareAssets.forEach {
                        var imageUrl: String? = null
                        var videoUrl: String? = null
                        // Only these content types set a URL; any other type leaves both image and
                        // video null.
                        when (it.contentType) {
                            "image/jpeg", "image/gif", "image/png" -> {
                                imageUrl = it.url?.toString()
                            }
                            "video/mp4" -> {
                                videoUrl = it.url?.toString()
                            }
                        }
                        val colorScheme = it.extra?.getStringOrNull("color_scheme")
                        // A color_scheme extra overrides the caller's default style; when it is
                        // absent, or fromName yields null, the default applies.
                        val readStyle = colorScheme?.let { Style.fromName(it) } ?: style
                        // Assets without android_app_version get this fixed default version code.
                        val addedInVersionCode = it.extra?.getIntOrNull("android_app_version") ?: 1028

                        list.add(
                            SimpleOnboardingArgs(
                                addedInVersionCode = addedInVersionCode,
                                title = if(!asDialog) it.title else null,
                                secondaryTitle = if(asDialog) it.title else null,
                                description = it.description,
                                imgUrl = imageUrl,
                                videoUrl = videoUrl,
                                style = readStyle,
                                dialog = asDialog,
                                actionBtnText = it.buttonLabel,
                                actionBtnDeeplink = it.buttonAction
                            )
                        )
                    }
                    callback(list)
                }

                override fun onError(notificareError: NotificareError) {
                    callback(arrayListOf())
                }
            })
        }

        fun start(
            activity: Activity,
            forAssetGroup: String,
            asDialog:Boolean = false,
            playedVersionCode: Int? = null,
            shown: (() -> Unit)? = null
        ) {
            // Dialog slides default to the light style and full-screen slides default to dark.
            val style = if (asDialog) Style.REGULAR else Style.DARK
            createSlides(forAssetGroup, style, asDialog){ slides ->
                val unshown = if (playedVersionCode != null) {
                    slides.indexOfSlideAbove(playedVersionCode)
                } else if (slides.isEmpty())
                    null
                else
                    0
                if(unshown != null) {
                    // maxOf cannot throw here, because a non-null index implies a non-empty list.
                    latestSlideVersionCode = slides.maxOf { it.addedInVersionCode }
                    shown?.invoke()
                    activity.startActivity(Intent(activity, OnboardingActivity::class.java).apply {
                        putParcelableArrayListExtra(extraSlides, slides)
                        putExtra(extraStartWithSlide, unshown)
                        putExtra(extraAsDialog, asDialog)
                    })
                }
            }
        }

        /**
         * The played version is read per asset group and defaults to 0. Example: stored 1030 with
         * slides [1028, 1030, 1035] opens at index 2 and stores 1035, so the next call finds no
         * newer slide and doesn't launch.
         */
        fun startIfNeeded(activity: Activity, forAssetGroup: String, asDialog:Boolean = false) {
            start(activity, forAssetGroup, asDialog, prefs.getInt(forAssetGroup, 0)) {
                // Stores the highest addedIn among the slides as the played version. Later calls open
                // the activity only for slides whose addedIn is above it, starting at the first such slide.
                prefs.edit().putInt(forAssetGroup, latestSlideVersionCode).apply()
            }
        }
    }

    /**
     * FragmentStateAdapter creates a fresh SimpleOnboardingFragment per position on demand.
     */
    class OnboardingCollectionAdapter(
        activity: FragmentActivity,
        private val items: List<SimpleOnboardingArgs>
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = items.size

        override fun createFragment(position: Int): Fragment {
            return SimpleOnboardingFragment().apply {
                arguments = Bundle().apply {
                    // Each fragment receives its slide's args under the key "ARGS_KEY".
                    putParcelable("ARGS_KEY", items[position])
                }
            }
        }
    }
}

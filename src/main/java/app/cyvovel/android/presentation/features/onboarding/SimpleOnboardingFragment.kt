/*
 * Builds one onboarding page from a SimpleOnboardingArgs read out of the fragment arguments under
 * "ARGS_KEY", and fills each text, image or video view only when its argument is non-null. In
 * onViewCreated the dialog flag first picks buttonRegular or button, then the DARK and ACCENT
 * styles replace that pick with buttonContrast and recolour the page. A looping ExoPlayer is built
 * there when a video URL is given, paused in onPause, resumed in onResume and released in
 * onDestroy. The binding is held through autoClearOnDestroyValue, so every view access goes
 * through a null-safe call.
 */
package app.cyvovel.android.presentation.features.onboarding

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.cyvovel.android.R
import app.cyvovel.android.databinding.FragmentSimpleOnboardingBinding
import app.cyvovel.android.presentation.common.base.autoClearOnDestroyValue
import app.cyvovel.android.presentation.common.ext.openDeeplink
import app.cyvovel.android.presentation.common.views.LoadingButton
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.ixsafen.android.sdk.capture.ui.userconsent.htmlutil.setTextFromHtml
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Onboarding page that shows a title, an optional secondary title, a description,
 * an optional image or video (loaded with Glide or played with ExoPlayer)
 * and an optional action button.
 *
 * A view is only filled and shown when its item is not null.
 */
class SimpleOnboardingFragment : Fragment() {

    data class SimpleOnboardingArgs(
        val addedInVersionCode: Int,
        val title: String?,
        val secondaryTitle: String?,
        val description: String?,
        val imgUrl: String?,
        val videoUrl: String?,
        val style: Style,
        val dialog: Boolean,
        val actionBtnText: String?,
        val actionBtnDeeplink: String?
    ) : Parcelable {

        /**
         * Fields are written in exactly the order createFromParcel reads them back, so adding or
         * reordering a field means changing both methods, or every later read gets a shifted
         * value; dialog travels as an int, 1 for true and 0 for false.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(addedInVersionCode)
            parcel.writeString(title)
            parcel.writeString(secondaryTitle)
            parcel.writeString(description)
            parcel.writeString(imgUrl)
            parcel.writeString(videoUrl)
            // Style writes itself as its name string, which Style.CREATOR reads back at the same
            // position.
            style.writeToParcel(parcel, flags)
            parcel.writeInt(if (dialog) 1 else 0)
            parcel.writeString(actionBtnText)
            parcel.writeString(actionBtnDeeplink)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
         * Parcelable unmarshalling looks up.
         */
        companion object CREATOR : Parcelable.Creator<SimpleOnboardingArgs> {
            override fun createFromParcel(parcel: Parcel): SimpleOnboardingArgs {
                return SimpleOnboardingArgs(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    Style.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SimpleOnboardingArgs?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class Style : Parcelable {
        REGULAR,
        DARK,
        ACCENT;

        /**
         * Only the constant's name is stored, so renaming or removing a constant makes valueOf
         * throw when reading a parcel that still holds the old name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * JvmField turns the creator into a plain static field on Style, the form Parcelable
             * expects.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Style> = object : Parcelable.Creator<Style> {
                override fun createFromParcel(parcel: Parcel): Style {
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Style?> {
                    return arrayOfNulls(size)
                }
            }

            // Case-insensitive lookup; unknown names fall back to REGULAR.
            fun fromName(name: String?): Style {
                // For example, "dark" matches DARK; a null name matches nothing because equals
                // with ignoreCase returns false for null, so it returns REGULAR.
                for (s in values()) {
                    if (s.name.equals(name, ignoreCase = true)) {
                        return s
                    }
                }
                return REGULAR
            }
        }

    }

    companion object

    private var binding by autoClearOnDestroyValue<FragmentSimpleOnboardingBinding>()
    private val viewModel by sharedViewModel<OnboardingViewModel>()
    /**
     * Stays null unless a video URL is given, so the lifecycle callbacks below do nothing for
     * pages without video.
     */
    private var player: ExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSimpleOnboardingBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null when the key is missing, and every later step reads args through a null-safe call,
        // so such a page keeps the layout defaults and the REGULAR look.
        val args = arguments?.takeIf { it.containsKey("ARGS_KEY") }
            ?.let { it.getParcelable<SimpleOnboardingArgs>("ARGS_KEY") }

        // For example, dialog true with style DARK starts as buttonRegular but ends as
        // buttonContrast after the style block.
        var button: LoadingButton? = if (args?.dialog == true) binding?.buttonRegular else binding?.button
        if (args?.dialog == true) {
            binding?.secondaryTitle?.textAlignment = View.TEXT_ALIGNMENT_CENTER
            binding?.title?.textAlignment = View.TEXT_ALIGNMENT_CENTER
            binding?.description?.textAlignment = View.TEXT_ALIGNMENT_CENTER
            // In a dialog with no image and no video, width 0 is MATCH_CONSTRAINT, so the
            // secondary title stretches across its constraints.
            if (args.imgUrl == null && args.videoUrl == null) {
                (binding?.secondaryTitle?.layoutParams as ConstraintLayout.LayoutParams).width = 0
            }
        }
        // Only title and description turn white here; the secondary title keeps its layout colour.
        when (args?.style) {
            Style.DARK -> {
                view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))
                binding?.title?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                binding?.description?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                button = binding?.buttonContrast
            }
            Style.ACCENT -> {
                view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                binding?.title?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                binding?.description?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                button = binding?.buttonContrast
            }
            // REGULAR and missing args keep the layout colours and the button chosen above.
            Style.REGULAR, null -> {}
        }

        args?.title?.let {
            binding?.title?.setTextFromHtml(it)
            binding?.title?.isVisible = true
        }
        args?.secondaryTitle?.let {
            binding?.secondaryTitle?.setTextFromHtml(it)
            binding?.secondaryTitle?.isVisible = true
        }
        args?.description?.let {
            binding?.description?.setTextFromHtml(it)
            binding?.description?.isVisible = true
        }

        // Glide loads the image asynchronously, while barrierMargin and the image are shown at
        // once; the video branch shows the same barrierMargin.
        binding?.image?.let { imageView ->
            args?.imgUrl?.let { imgUrl ->
                Glide.with(requireContext())
                    .load(imgUrl)
                    .into(imageView)

                binding?.barrierMargin?.isVisible = true
                binding?.image?.isVisible = true
            }
        }

        // Any earlier player is released before a new one is built, so running onViewCreated again
        // on a recreated view does not keep a second player alive; REPEAT_MODE_ONE loops the
        // single item.
        args?.videoUrl?.let { videoUrl ->
            player?.release()
            player = SimpleExoPlayer.Builder(requireContext()).build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
            }
            binding?.video?.player = player

            binding?.barrierMargin?.isVisible = true
            binding?.video?.isVisible = true

            // The item has to be set before prepare loads it, and play then starts playback.
            val mediaItem = MediaItem.fromUri(videoUrl)
            player?.setMediaItem(mediaItem)
            player?.prepare()
            player?.play()
        }

        // The button appears only when a deeplink exists; its label may still be null if
        // actionBtnText is. Without a deeplink, a dialog page hides the whole buttonGroup and a
        // full page leaves it as laid out.
        args?.actionBtnDeeplink?.let { deeplinkUrl ->

            fun onActionButtonClick(view: View?) {
                // The deeplink is opened first and the host activity is finished afterwards, so
                // the activity leaves the back stack.
                requireActivity().openDeeplink(deeplinkUrl)
                requireActivity().finish()
            }

            // The local function is passed as a View.OnClickListener through SAM conversion.
            button?.setOnClickListener(::onActionButtonClick)

            button?.text = args.actionBtnText
            button?.isVisible = true
        } ?: run {
            if (args?.dialog == true) {
                binding?.buttonGroup?.isGone = true
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and playing in onResume keeps the video from playing while the fragment is
        // not in the foreground.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources when the fragment itself is destroyed; the view binding is
        // cleared separately by its delegate.
        player?.release()
    }
}

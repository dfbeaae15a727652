/*
 * Hosts XML panels inside a view-based bottom sheet and slides the hosted view vertically through
 * a Compose Animatable offset. The binding factory wires layout listeners that copy measured pixel
 * heights (above-top panel, peek helper top, sticky bottom panel) into Compose state. It also
 * registers a sheet callback that reports states and slide offsets. Effects keyed on those heights
 * animate the offset, report positions and can play a one-shot bounce through animateAsSuggestion.
 * Scroll position flows in through scrollY and back out through onScroll.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.cyvovel.android.databinding.LayoutBottomsheetInteropUiBinding
import app.cyvovel.common.ui.CheckDefaultTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay

// Raises the peek height by 300 and back once, then calls onEnd
private suspend fun BottomSheetBehavior<View>.animateAsSuggestion(onEnd: () -> Unit) {
    // Because this is a suspend delay, cancelling the calling coroutine here skips both the
    // animation and onEnd.
    delay(600)
    val sheetBehavior = this
    // The range starts from S() as a float and ends 300 above it; for example, 400 runs to 700 and
    // back to 400.
    val animator = sheetBehavior.S().toFloat().let { initialPeek ->
        ValueAnimator.ofFloat(initialPeek, initialPeek + 300f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            // One repeat in REVERSE mode plays forward and then backward, so the whole run lasts 2
            // × 600 = 1200 ms.
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            duration = 600
            addUpdateListener { animationUpdate ->
                sheetBehavior.r0((animationUpdate.animatedValue as Float).toInt())
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                // On cancel, the starting value is passed back to r0.
                override fun onAnimationCancel(animation: Animator) {
                    sheetBehavior.r0(initialPeek.toInt())
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            // ValueAnimator also calls onAnimationEnd after a cancel, so onEnd runs whether the
            // bounce finishes or is cancelled.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }
    // start() returns at once, so the suspend function finishes before the animation does;
    // completion is signalled only through onEnd.
    animator.start()
}

/**
 * Translucent coloured surfaces show how the above-top, top and bottom slots stack; no sticky
 * bottom content is passed.
 */
@Preview
@Composable
fun Temporal() {
    CheckDefaultTheme {
        VehicleDetailInteropUi(
            aboveTopContent = {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(.2f),
                    color = Color.Red.copy(alpha = .6f)
                ) {

                }
            },
            topContent = {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(.2f),
                    color = Color.Blue.copy(alpha = .6f)
                ) {

                }
            },
            bottomContent = {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(.8f),
                    color = Color.Green.copy(alpha = .6f)
                ) {

                }
            },
            onScroll = { y -> }
        )
    }
}

/**
 * initialState is applied unfiltered when the view is created, and afterwards only when it is
 * neither STATE_DRAGGING nor STATE_SETTLING.
 */
@Composable
fun VehicleDetailInteropUi(
    aboveTopContent: (@Composable () -> Unit)? = null,
    topContent: @Composable (() -> Unit)? = null,
    bottomContent: @Composable (() -> Unit)? = null,
    stickyBottomContent: @Composable (() -> Unit)? = null,
    hideable: Boolean = true,
    suggestionEnabled: Boolean = false,
    autoCollapse: Boolean = false,
    onSuggestionEnd: (() -> Unit)? = null,
    onSettled: (() -> Unit)? = null,
    onStateChanged: ((Int) -> Unit)? = null,
    onPositionChanged: ((peekHeight: Int, contentHeight: Int) -> Unit)? = null,
    scrollY: Int? = null,
    onScroll: (y: Int) -> Unit,
    initialState: Int? = BottomSheetBehavior.STATE_COLLAPSED
) {
    // Holds the top of the peek helper view in pixels; 0 means it has not been laid out yet.
    var peekHeight by remember { mutableStateOf(0) }
    var bottomSheetBehavior: BottomSheetBehavior<View>? = remember { null }
    // Holds the sheet height times slideOffset, which goes negative below the collapsed position.
    var peekOffset by remember { mutableStateOf(0) }
    var stickyBottomHeight by remember { mutableStateOf(0) }
    var abovePanelHeight by remember { mutableStateOf(0) }
    // Starts from suggestionEnabled, follows it when it changes, and is also forced true when the
    // sheet reaches STATE_HIDDEN.
    var usedSuggestion by remember { mutableStateOf(suggestionEnabled) }
    // Nothing in this function sets closing back to false, so the closing effect runs its
    // animation at most once.
    var closing by remember { mutableStateOf(false) }
    // Keeps the view invisible until the closing effect has snapped it to its start offset.
    var alpha by remember { mutableStateOf(0f) }
    var expandedPanel by remember { mutableStateOf<View?>(null) }
    // Holds the vertical offset in pixels; the modifier converts it to dp.
    val anim = remember { Animatable(0f) }

    LaunchedEffect(suggestionEnabled) {
        usedSuggestion = suggestionEnabled
    }

    LaunchedEffect(bottomSheetBehavior, hideable) {
        bottomSheetBehavior?.o0(hideable)
    }

    // Only states other than dragging or settling reach c.
    LaunchedEffect(bottomSheetBehavior, initialState) {
        bottomSheetBehavior?.let {
            initialState?.takeUnless { state ->
                state == BottomSheetBehavior.STATE_DRAGGING || state == BottomSheetBehavior.STATE_SETTLING
            }?.let {
                bottomSheetBehavior?.c(it)
            }
        }
    }

    // Keyed on expandedPanel as well, so a scrollY that arrives before the view exists is applied
    // once the view appears.
    LaunchedEffect(scrollY, expandedPanel) {
        scrollY?.let { expandedPanel?.scrollY = it }
    }

    // The view keeps a single scroll listener, so re-running this effect replaces the listener
    // rather than adding another.
    LaunchedEffect(expandedPanel) {
        expandedPanel?.setOnScrollChangeListener { _, _, y, _, _ ->
            onScroll(y)
        }
    }

    LaunchedEffect(peekHeight, stickyBottomHeight, abovePanelHeight, usedSuggestion, autoCollapse) {
        // Nothing is animated or reported until both heights are measured.
        if (peekHeight == 0 || stickyBottomHeight == 0) return@LaunchedEffect
        if (usedSuggestion) {
            // peekOffset is not a key, so its value at launch picks the target. With peek 500 and
            // sticky 100: offset 0 targets 600, a negative offset targets 200, and offset 250
            // targets 350.
            anim.animateTo(
                (if (peekOffset == 0) {
                    peekHeight
                } else if (peekOffset < 0) {
                    stickyBottomHeight
                } else {
                    peekOffset
                }).toFloat() + stickyBottomHeight
            ) {
                // onSettled fires on the frame where the value reaches the target.
                if (value == targetValue) {
                    onSettled?.invoke()
                }
            }
        } else {
            // The first non-suggestion pass sets closing. A later re-run, once the Animatable is
            // idle and autoCollapse is true, plays the bounce.
            if (!anim.isRunning && !closing) {
                closing = true
            } else if (!anim.isRunning && autoCollapse) {
                bottomSheetBehavior?.animateAsSuggestion {
                    onSuggestionEnd?.invoke()
                }
            }
        }
        // With peek 500, sticky 100 and above panel 150, this reports 600 and 450.
        onPositionChanged?.invoke(peekHeight + stickyBottomHeight, peekHeight + stickyBottomHeight - abovePanelHeight)
    }

    LaunchedEffect(closing) {
        if (!closing) return@LaunchedEffect
        // Snapping down by sticky plus peek before showing the view and animating back to 0 makes
        // it slide up into its resting place.
        anim.snapTo(stickyBottomHeight + peekHeight.toFloat())
        alpha = 1f
        anim.animateTo(0f)
    }

    val density = LocalDensity.current
    // The alpha and offset modifiers apply to the whole hosted layout, sheet included.
    AndroidViewBinding(
        modifier = Modifier
            .alpha(alpha)
            .offset(y = with(density) { anim.value.toDp() }),
        factory = { inflater, parent, attachToParent ->
            LayoutBottomsheetInteropUiBinding.inflate(inflater, parent, attachToParent).also {
                bottomSheetBehavior = BottomSheetBehavior.from<View>(it.bottomSheet).also { newBehavior ->
                    newBehavior.o0(hideable)
                    initialState?.let { i -> newBehavior.c(i) }
                    // Recorded after every layout pass, so the offset effect re-runs when the
                    // above-top panel resizes.
                    it.aboveTopPanel.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                        abovePanelHeight = v.height
                    }
                    it.aboveTopPanel.setContent {
                        aboveTopContent?.invoke()
                    }
                    it.topPanel.setContent {
                        topContent?.invoke()
                    }
                    it.bottomPanel.setContent {
                        bottomContent?.invoke()
                    }
                    // top is relative to the helper's parent; it is both handed to r0 and stored
                    // to drive the offset effect.
                    it.peekHelper.addOnLayoutChangeListener { _, _, top, _, _, _, _, _, _ ->
                        bottomSheetBehavior?.r0(top)
                        peekHeight = top
                    }
                    expandedPanel = it.bottomSheet
                    newBehavior.A(object :
                        BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            onStateChanged?.invoke(newState)
                            // usedSuggestion is an effect key, so hiding the sheet re-runs the
                            // offset effect and takes the animateTo branch.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                usedSuggestion = true
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            // Offsets above 1 are capped at the full sheet height; otherwise they
                            // are scaled, so 0.5 on an 800 px sheet gives 400.
                            peekOffset = if (slideOffset > 1) {
                                it.bottomSheet.height
                            } else {
                                (slideOffset * it.bottomSheet.height).toInt()
                            }
                        }

                    })
                    // The height is read from the panel after each layout rather than from the
                    // listener arguments.
                    it.stickyBottomPanel.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                        stickyBottomHeight = it.stickyBottomPanel.height
                    }
                    it.stickyBottomPanel.setContent {
                        stickyBottomContent?.invoke()
                    }
                }
            }
        },
        update = {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            expandedPanel = bottomSheet
        }
    )
}

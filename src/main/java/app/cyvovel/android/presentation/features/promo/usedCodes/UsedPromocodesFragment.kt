/*
 * Shows the user's promo codes as a list with an available section and a used section, plus a
 * redeem button pinned below the list. When the view is created it sets up the list and its empty
 * state and subscribes to the view model's failure, sorted-promos and loading streams. Only then
 * does it ask the view model to load codes, and results come back through those observers. A
 * failure either reveals the empty state, shows a load error message, or goes to the host's
 * generic failure handling. Tapping a row opens the promo detail for its code, and the button
 * leads to the redeem screen.
 */
package app.cyvovel.android.presentation.features.promo.usedCodes

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.cyvovel.android.R
import app.cyvovel.android.databinding.LayoutNestedRecyclerBinding
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.promo.models.UserPromo
import app.cyvovel.android.presentation.common.adapters.BasicRecyclerRowAdapter
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseFragment
import app.cyvovel.android.presentation.common.base.autoClearedOnDestroy
import app.cyvovel.android.presentation.common.base.showErrorMessage
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.getFormattedString
import app.cyvovel.android.presentation.common.ext.getLocalizedString
import app.cyvovel.android.presentation.common.ext.observe
import app.cyvovel.android.presentation.common.ext.observeFailure
import app.cyvovel.android.presentation.common.ext.orDefault
import app.cyvovel.android.presentation.features.promo.overview.PromoOverviewFragmentDirections
import org.koin.androidx.viewmodel.ext.android.viewModel

class UsedPromocodesFragment:
    BaseFragment(),
    BasicRecyclerRowAdapter.ItemAdapterCallbacks<UserPromo>
{

    private val viewModel: UsedPromocodesViewModel by viewModel()
    /**
     * Every use goes through safe calls, so a callback that runs while no binding is set does
     * nothing instead of crashing.
     */
    private var binding: LayoutNestedRecyclerBinding? by autoClearedOnDestroy()
    /**
     * Assigned in onViewCreated before the observers are registered, because showPromos uses it
     * directly and would throw if data arrived first.
     */
    private lateinit var adapter: BasicRecyclerRowAdapter<UserPromo>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutNestedRecyclerBinding.inflate(
            inflater,
            container,
            false
        )
        // The binding was assigned just above, so requireNotNull hands back its root without
        // failing.
        return requireNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.listLayout?.titleView?.visibility = View.GONE
        binding?.actionButton?.text = getLocalizedString(R.string.promo_redeem_button)
        binding?.actionButton?.visibility = View.VISIBLE
        binding?.listLayout?.emptyState?.imageView?.setImageResource(R.drawable.ic_promo_code)
        binding?.listLayout?.emptyState?.messageView?.text = getLocalizedString(R.string.promo_redeemed_empty)

        adapter = BasicRecyclerRowAdapter(requireContext(), this)
        binding?.listLayout?.recyclerView?.adapter = adapter

        // The list sits inside nested scrolling, so the recycler's own nested scrolling is
        // switched off below.
        binding?.listLayout?.recyclerView?.layoutManager = LinearLayoutManager(requireHostActivity())
        binding?.listLayout?.recyclerView?.isNestedScrollingEnabled = false

        // Posting runs the padding step after the pending layout pass, once actionButton.height
        // has been measured; read now, the height could still be 0.
        Handler(Looper.getMainLooper()).post { adjustListPadding() }

        binding?.actionButton?.setOnClickListener { onRedeemClicked(it) }

        with (viewModel) {
            observeFailure(failure, ::handleFailure)
            observe(sortedPromos, ::handleUserPromoData)
            observe(loading, ::handleLoadingState)
        }

        // Called after the observers are attached so the first emissions of failure, data and
        // loading state are not missed.
        viewModel.loadRedeemedCodes()
    }

    // Keeps the last list rows clear of the action button below the list.
    private fun adjustListPadding() {
        // Example: a 48px button with 12px top and bottom padding and a 16px spacing gives 48 + 12
        // + 12 + 16 = 88px of bottom padding; the left, top and right padding are kept as they
        // were.
        val padding = resources.getDimensionPixelOffset(R.dimen.spacing_300)
        binding?.apply {
            listLayout.recyclerView.setPadding(
                listLayout.recyclerView.getPaddingLeft(),
                listLayout.recyclerView.getPaddingTop(),
                listLayout.recyclerView.getPaddingRight(),
                actionButton.height +
                        this.actionButton.getPaddingBottom() +
                        this.actionButton.getPaddingTop() +
                        padding,
            )
        }
    }

    private fun handleLoadingState(loading: Boolean?) {
        // Null loading values are ignored, so the indicator keeps its last state.
        loading?.let { showLoadingState(it) }
    }

    private fun showLoadingState(loading: Boolean) {
        // Visibility and the indicator's loading flag are switched together so a hidden view is
        // not left animating.
        binding?.listLayout?.loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        binding?.listLayout?.loadingView?.setLoading(loading)
    }

    private fun onRedeemClicked(view: View) {
        // The redeem action is defined from the overview destination, and NavController rejects an
        // action unknown to the current destination, so navigation is skipped anywhere else; the
        // tracking event below is sent either way.
        if (findNavController().currentDestination?.id == R.id.promoOverviewFragment) {
            findNavController().navigate(
                R.id.action_promoOverviewFragment_to_redeemCodeFragment,
            )
        }

        TrackingEvent.redeemPromoClicked().let { event ->
            analytics().track(event)
        }
    }

    private fun handleUserPromoData(promos: UsedPromocodesViewModel.SortedPromo?) {
        // A null value is dropped, leaving the current list unchanged.
        promos?.let { showPromos(promos) } ?: return
    }

    private fun showPromos(promos: UsedPromocodesViewModel.SortedPromo) {
        // Only the first data after the list was hidden swaps the empty state for the list; later
        // updates skip this.
        val isListVisible = (binding?.listLayout?.recyclerView?.visibility == View.VISIBLE)
        if (!isListVisible) {
            binding?.listLayout?.recyclerView?.visibility = View.VISIBLE
            binding?.listLayout?.emptyState?.root?.visibility = View.GONE
        }

        // A header is added only for a non-empty section. Example: two active and one used promo
        // give header, two rows, header, one row, five items in all; with both sections empty the
        // adapter gets an empty list.
        mutableListOf<BasicRecyclerRowAdapter.ItemViewModel<UserPromo>>().apply {
            val active = promos.activePromos
            if (active.isNotEmpty()) {
                add(
                    BasicRecyclerRowAdapter.ItemViewModel(
                        id = "header",
                        isHeader = true,
                        title = getLocalizedString(R.string.promo_available_header),
                        subtitle = getLocalizedString(R.string.promo_available_subtitle),
                    ),
                )
                addAll(active.map { toItemViewModel(it, isActive = true) })
            }

            val history = promos.historyPromos
            if (history.isNotEmpty()) {
                add(
                    BasicRecyclerRowAdapter.ItemViewModel(
                        id = "header",
                        isHeader = true,
                        title = getLocalizedString(R.string.promo_used_header),
                    ),
                )
                addAll(history.map { toItemViewModel(it, isActive = false) })
            }

            adapter.updateItems(this)
        }
    }

    private fun handleFailure(failure: Failure) {
        when (failure) {
            // Only the empty state is made visible here; the recycler's visibility is left as it
            // is.
            UsedPromocodesViewModel.NoPromocodesError -> {
                binding?.listLayout?.emptyState?.root?.visibility = View.VISIBLE
            }
            UsedPromocodesViewModel.GeneralPromocodesError -> {
                requireHostActivity().showErrorMessage(getLocalizedString(R.string.promo_credits_failed_loading))
            }
            else -> {
                requireHostActivity().showFailure(failure)
            }
        }
    }

    override fun onItemClick(model: BasicRecyclerRowAdapter.ItemViewModel<UserPromo>) {
        // The code is passed through orDefault, so a row with no item or no code still navigates.
        findNavController().navigate(
            PromoOverviewFragmentDirections.actionToPromoDetailFragment(
                orDefault(model.item?.code)
            )
        )
    }

    override fun onItemLongClick(model: BasicRecyclerRowAdapter.ItemViewModel<UserPromo>) {
        // no-op
    }

    companion object {
        /**
         * Maps one promo to a row. Missing maxUses or timesUsed count as 0 for leftover uses:
         * maxUses 5 and timesUsed 4 give 1 and the singular string, while a missing maxUses with
         * timesUsed 2 gives -2 and the plural. The remaining-uses detail appears only when
         * showsRemainingUses is set. The title is filled with maxUses, or null when it is absent,
         * and with the amount. The subtitle is the expiry label followed by the formatted expiry
         * date. Conditions are joined with the default ", " separator, and active rows are
         * highlighted.
         */
        private fun toItemViewModel(
            promo: UserPromo,
            isActive: Boolean,
        ): BasicRecyclerRowAdapter.ItemViewModel<UserPromo> {
            val uses = promo.maxUses
            val leftoverUses = (promo.maxUses ?: 0) - (promo.timesUsed ?: 0)
            val rightDetail = when {
                promo.showsRemainingUses -> {
                    getFormattedString(
                        when {
                            leftoverUses == 1 -> R.string.promo_amount_left
                            else -> R.string.promo_amount_left_plural
                        },
                        mapOf("trips" to leftoverUses.toString())
                    )
                }
                else -> null
            }

            return BasicRecyclerRowAdapter.ItemViewModel(
                id = promo.id ?: "",
                title = getFormattedString(
                    R.string.promo_discount_title,
                    mapOf(
                        "uses" to uses?.toString(),
                        "amount" to promo.amount
                    ),
                ),
                subtitle = "${getLocalizedString(R.string.promo_expires_at)} " +
                        promo.expiresAt.formatDateWithFallback(),
                description = promo.conditions?.joinToString(),
                detail = rightDetail,
                isClickable = true,
                isHighlighted = isActive,
                item = promo,
            )
        }
    }
}

/*
 * Binds the fragment_past_trip_detail layout to typed fields grouped in three parts. The coin part
 * has a Group, a Flow and a title. The invoice part has holders, dividers, a total label and
 * value, and three cost rows wrapped as LayoutTripCostSecondaryRowLightBinding. The route part has
 * start and end rows wrapped as LayoutRouteRowBinding, plus a title; an info text and two
 * LoadingButtons sit beside these. inflate builds the tree and passes it to bind, which checks 26
 * ids in a fixed order, wraps nested rows as it goes, and returns a binding only when all of them
 * are present.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentPastTripDetailBinding {
  private final ConstraintLayout rootLayout;

  public final TextView additionalInfo;

  public final LoadingButton button;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so changing this
   * one field shows or hides all of those views together.
   */
  public final Group coinGroup;

  public final Flow coinHolder;

  public final TextView coinTitle;

  public final LoadingButton invoiceButton;

  /**
   * The three invoice rows share the LayoutTripCostSecondaryRowLightBinding type and so expose the
   * same inner views; only the field name tells credit, original total and subtotal apart.
   */
  public final LayoutTripCostSecondaryRowLightBinding invoiceCreditRow;

  public final View invoiceDivider;

  public final LinearLayout invoiceHolder;

  public final View invoiceOriginalTotalDivider;

  public final LayoutTripCostSecondaryRowLightBinding invoiceOriginalTotalRow;

  public final View invoiceSubtotalDivider;

  public final LinearLayout invoiceSubtotalHolder;

  public final LayoutTripCostSecondaryRowLightBinding invoiceSubtotalRow;

  public final TextView invoiceTitle;

  public final TextView invoiceTotalLabel;

  public final TextView invoiceTotalValue;

  public final LayoutRouteRowBinding routeEndRow;

  public final LayoutRouteRowBinding routeStartRow;

  public final TextView routeTitle;

  /**
   * Receives the three coin row bindings, routeDivider and both route dots but stores none of
   * them; bind still demands those views, so they stay required parts of the layout.
   */
  private FragmentPastTripDetailBinding(ConstraintLayout rootLayout, LayoutCoinRowBinding coinRow1,
      LayoutCoinRowBinding coinRow2, LayoutCoinRowBinding coinRow3, TextView additionalInfo,
      LoadingButton button, Group coinGroup, Flow coinHolder, TextView coinTitle,
      LoadingButton invoiceButton, LayoutTripCostSecondaryRowLightBinding invoiceCreditRow,
      View invoiceDivider, LinearLayout invoiceHolder, View invoiceOriginalTotalDivider,
      LayoutTripCostSecondaryRowLightBinding invoiceOriginalTotalRow,
      View invoiceSubtotalDivider, LinearLayout invoiceSubtotalHolder,
      LayoutTripCostSecondaryRowLightBinding invoiceSubtotalRow, TextView invoiceTitle,
      TextView invoiceTotalLabel, TextView invoiceTotalValue, View routeDivider,
      LayoutRouteRowBinding routeEndRow, ImageView routeEndDot,
      LayoutRouteRowBinding routeStartRow, ImageView routeStartDot, TextView routeTitle) {
    this.rootLayout = rootLayout;
    this.additionalInfo = additionalInfo;
    this.button = button;
    this.coinGroup = coinGroup;
    this.coinHolder = coinHolder;
    this.coinTitle = coinTitle;
    this.invoiceButton = invoiceButton;
    this.invoiceCreditRow = invoiceCreditRow;
    this.invoiceDivider = invoiceDivider;
    this.invoiceHolder = invoiceHolder;
    this.invoiceOriginalTotalDivider = invoiceOriginalTotalDivider;
    this.invoiceOriginalTotalRow = invoiceOriginalTotalRow;
    this.invoiceSubtotalDivider = invoiceSubtotalDivider;
    this.invoiceSubtotalHolder = invoiceSubtotalHolder;
    this.invoiceSubtotalRow = invoiceSubtotalRow;
    this.invoiceTitle = invoiceTitle;
    this.invoiceTotalLabel = invoiceTotalLabel;
    this.invoiceTotalValue = invoiceTotalValue;
    this.routeEndRow = routeEndRow;
    this.routeStartRow = routeStartRow;
    this.routeTitle = routeTitle;
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static FragmentPastTripDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout parameters for that parent
    // without adding the root; the add happens below, and only on request.
    View root = inflater.inflate(R.layout.fragment_past_trip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPastTripDetailBinding bind(View rootView) {
    int id;
    // A missing required view breaks out to the error below.
    missingId: {
      // The coin rows are checked first, and each is wrapped by LayoutCoinRowBinding.bind before
      // the next id is tried, so a failure inside a row binding stops bind before any later lookup
      // runs.
      id = R.id.coin_row_1;
      View coinRow1 = ViewBindings.findChildViewById(rootView, id);
      if (coinRow1 == null) {
        break missingId;
      }
      LayoutCoinRowBinding binding__coinRow1 = LayoutCoinRowBinding.bind(coinRow1);

      id = R.id.coin_row_2;
      View coinRow2 = ViewBindings.findChildViewById(rootView, id);
      if (coinRow2 == null) {
        break missingId;
      }
      LayoutCoinRowBinding binding__coinRow2 = LayoutCoinRowBinding.bind(coinRow2);

      id = R.id.coin_row_3;
      View coinRow3 = ViewBindings.findChildViewById(rootView, id);
      if (coinRow3 == null) {
        break missingId;
      }
      LayoutCoinRowBinding binding__coinRow3 = LayoutCoinRowBinding.bind(coinRow3);

      id = R.id.past_trip_detail_additional_info;
      TextView additionalInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_button;
      LoadingButton button = (LoadingButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Group and Flow are ConstraintLayout helpers that are views in their own right, so
      // findChildViewById locates them like any widget and the cast picks the helper type.
      id = R.id.past_trip_detail_coin_group;
      Group coinGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (coinGroup == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_coin_holder;
      Flow coinHolder = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (coinHolder == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_coin_title;
      TextView coinTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (coinTitle == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_invoice_button;
      LoadingButton invoiceButton = (LoadingButton) ViewBindings.findChildViewById(rootView, id);
      if (invoiceButton == null) {
        break missingId;
      }

      // The credit row, like the original total and subtotal rows further down, is wrapped right
      // after its own null check rather than after all lookups finish.
      id = R.id.past_trip_detail_invoice_credit_row;
      View invoiceCreditRow = ViewBindings.findChildViewById(rootView, id);
      if (invoiceCreditRow == null) {
        break missingId;
      }
      LayoutTripCostSecondaryRowLightBinding binding__invoiceCreditRow = LayoutTripCostSecondaryRowLightBinding.bind(invoiceCreditRow);

      id = R.id.past_trip_detail_invoice_divider;
      View invoiceDivider = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDivider == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_invoice_holder;
      LinearLayout invoiceHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (invoiceHolder == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_invoice_original_total_divider;
      View invoiceOriginalTotalDivider = ViewBindings.findChildViewById(rootView, id);
      if (invoiceOriginalTotalDivider == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_invoice_original_total_row;
      View invoiceOriginalTotalRow = ViewBindings.findChildViewById(rootView, id);
      if (invoiceOriginalTotalRow == null) {
        break missingId;
      }
      LayoutTripCostSecondaryRowLightBinding binding__invoiceOriginalTotalRow = LayoutTripCostSecondaryRowLightBinding.bind(invoiceOriginalTotalRow);

      id = R.id.past_trip_detail_invoice_subtotal_divider;
      View invoiceSubtotalDivider = ViewBindings.findChildViewById(rootView, id);
      if (invoiceSubtotalDivider == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_invoice_subtotal_holder;
      LinearLayout invoiceSubtotalHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (invoiceSubtotalHolder == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_invoice_subtotal_row;
      View invoiceSubtotalRow = ViewBindings.findChildViewById(rootView, id);
      if (invoiceSubtotalRow == null) {
        break missingId;
      }
      LayoutTripCostSecondaryRowLightBinding binding__invoiceSubtotalRow = LayoutTripCostSecondaryRowLightBinding.bind(invoiceSubtotalRow);

      id = R.id.past_trip_detail_invoice_title;
      TextView invoiceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (invoiceTitle == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_invoice_total_label;
      TextView invoiceTotalLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (invoiceTotalLabel == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_invoice_total_value;
      TextView invoiceTotalValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (invoiceTotalValue == null) {
        break missingId;
      }

      // The divider is fetched as a plain View with no cast, so only its presence is enforced.
      id = R.id.past_trip_detail_route_divider;
      View routeDivider = ViewBindings.findChildViewById(rootView, id);
      if (routeDivider == null) {
        break missingId;
      }

      // route_end is checked before route_start; with both rows absent the error names
      // past_trip_detail_route_end, because the lookup stops at the first failure.
      id = R.id.past_trip_detail_route_end;
      View routeEnd = ViewBindings.findChildViewById(rootView, id);
      if (routeEnd == null) {
        break missingId;
      }
      LayoutRouteRowBinding binding__routeEnd = LayoutRouteRowBinding.bind(routeEnd);

      id = R.id.past_trip_detail_route_end_dot;
      ImageView routeEndDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (routeEndDot == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_route_start;
      View routeStart = ViewBindings.findChildViewById(rootView, id);
      if (routeStart == null) {
        break missingId;
      }
      LayoutRouteRowBinding binding__routeStart = LayoutRouteRowBinding.bind(routeStart);

      id = R.id.past_trip_detail_route_start_dot;
      ImageView routeStartDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (routeStartDot == null) {
        break missingId;
      }

      id = R.id.past_trip_detail_route_title;
      TextView routeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (routeTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; several neighbours share a
      // type, such as the three cost rows or the many TextViews, so swapping two of them would
      // still compile but bind the wrong views.
      return new FragmentPastTripDetailBinding((ConstraintLayout) rootView, binding__coinRow1,
          binding__coinRow2, binding__coinRow3, additionalInfo, button, coinGroup, coinHolder,
          coinTitle, invoiceButton, binding__invoiceCreditRow, invoiceDivider, invoiceHolder,
          invoiceOriginalTotalDivider, binding__invoiceOriginalTotalRow, invoiceSubtotalDivider,
          invoiceSubtotalHolder, binding__invoiceSubtotalRow, invoiceTitle, invoiceTotalLabel,
          invoiceTotalValue, routeDivider, binding__routeEnd, routeEndDot, binding__routeStart,
          routeStartDot, routeTitle);
    }
    // The message uses the package:type/entry name, e.g.
    // app.cyvovel.android:id/past_trip_detail_route_title, instead of the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout lacking a required view must catch
    // NullPointerException, the type thrown here for every absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

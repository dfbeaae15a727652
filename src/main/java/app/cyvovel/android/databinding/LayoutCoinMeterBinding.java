/*
 * Binds a coin meter layout made of a CoinProgressView, a FrameLayout and three TextViews under a
 * ConstraintLayout root; the field names drop the progress_coin_ prefix of their ids. The
 * single-argument inflate delegates to the three-argument one, which inflates the layout and calls
 * bind. bind checks each of the five children in order and throws for the first one missing.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.CoinProgressView;

public final class LayoutCoinMeterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three TextViews difference, validity and value share a type, so only their ids in bind
   * keep them apart.
   */
  @NonNull
  public final TextView difference;

  @NonNull
  public final CoinProgressView meter;

  @NonNull
  public final FrameLayout meterContainer;

  @NonNull
  public final TextView validity;

  @NonNull
  public final TextView value;

  private LayoutCoinMeterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView difference,
      @NonNull CoinProgressView meter, @NonNull FrameLayout meterContainer,
      @NonNull TextView validity, @NonNull TextView value) {
    this.rootView = rootView;
    this.difference = difference;
    this.meter = meter;
    this.meterContainer = meterContainer;
    this.validity = validity;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoinMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoinMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_coin_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoinMeterBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order difference, meter, meterContainer, validity, value. If both meter
    // and validity are missing, the message names progress_coin_meter, because the block exits at
    // the first null.
    missingId: {
      id = R.id.progress_coin_difference;
      TextView difference = ViewBindings.findChildViewById(rootView, id);
      if (difference == null) {
        break missingId;
      }

      id = R.id.progress_coin_meter;
      CoinProgressView meter = ViewBindings.findChildViewById(rootView, id);
      if (meter == null) {
        break missingId;
      }

      id = R.id.progress_coin_meter_container;
      FrameLayout meterContainer = ViewBindings.findChildViewById(rootView, id);
      if (meterContainer == null) {
        break missingId;
      }

      id = R.id.progress_coin_validity;
      TextView validity = ViewBindings.findChildViewById(rootView, id);
      if (validity == null) {
        break missingId;
      }

      id = R.id.progress_coin_value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // All five views are non-null by this point, which is what the @NonNull fields promise.
      return new LayoutCoinMeterBinding((ConstraintLayout) rootView, difference, meter,
          meterContainer, validity, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is a CoinProgressView and exposes that same object both through
 * getRoot() and as the meter field. Instead of a child lookup, bind performs an explicit null
 * check and a cast, so it fails only for a null view or a root of another type.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.CoinProgressView;

public final class LayoutCoinProgressBinding implements ViewBinding {
  @NonNull
  private final CoinProgressView rootView;

  @NonNull
  public final CoinProgressView meter;

  private LayoutCoinProgressBinding(@NonNull CoinProgressView rootView, @NonNull CoinProgressView meter) {
    this.rootView = rootView;
    this.meter = meter;
  }

  @Override
  @NonNull
  public CoinProgressView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoinProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_coin_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoinProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // meter and rootView end up as the same reference, so changes made through either one are seen
    // through the other.
    CoinProgressView meter = (CoinProgressView) rootView;
    return new LayoutCoinProgressBinding((CoinProgressView) rootView, meter);
  }
}

package app.cyvovel.android.databinding;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

/**
 * Binding exposing only its root Button; it holds no child views.
 */
public final class ViewLoadingButtonBinding implements ViewBinding {
  private Button rootView;

  @Override
  public Button getRoot() {
    return rootView;
  }
}

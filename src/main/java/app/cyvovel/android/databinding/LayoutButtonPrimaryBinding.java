/*
 * Wraps a layout whose root is itself a LoadingButton, so getRoot returns the button directly and
 * no child lookups are needed. Both inflate forms, with or without a parent, inflate the layout
 * and cast it in bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutButtonPrimaryBinding implements ViewBinding {
    private final LoadingButton rootView;

    @Override
    @NonNull
    public LoadingButton getRoot() {
        return rootView;
    }

  private LayoutButtonPrimaryBinding(@NonNull LoadingButton rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutButtonPrimaryBinding bind(@NonNull View rootView) {
    // The cast is the only check; if the layout root were not a LoadingButton, this would throw
    // ClassCastException.
    return new LayoutButtonPrimaryBinding((LoadingButton) rootView);
  }

  @NonNull
  public static LayoutButtonPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonPrimaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_button_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

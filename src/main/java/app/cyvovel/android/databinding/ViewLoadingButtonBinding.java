/*
 * Wraps a layout whose root is a plain Button, with no child lookups. inflate creates it, bind
 * casts it, and getRoot returns that Button.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

public final class ViewLoadingButtonBinding implements ViewBinding {
  private final Button rootView;

  @Override
  public Button getRoot() {
    return rootView;
  }

  private ViewLoadingButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ViewLoadingButtonBinding bind(@NonNull View rootView) {
    // The cast is the only check. A view that is not a Button throws ClassCastException.
    return new ViewLoadingButtonBinding((Button) rootView);
  }

  @NonNull
  public static ViewLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params without attaching; addView attaches on request and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_loading_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

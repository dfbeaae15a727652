package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only member is its root Toolbar; it holds no child views.
 */
public final class LayoutToolbarProgressBinding implements ViewBinding {
  private final Toolbar rootView;

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  private LayoutToolbarProgressBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutToolbarProgressBinding bind(@NonNull View rootView) {
    return new LayoutToolbarProgressBinding((Toolbar) rootView);
  }

  @NonNull
  public static LayoutToolbarProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

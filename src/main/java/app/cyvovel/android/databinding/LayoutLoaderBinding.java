/*
 * Wraps layout_loader, a ConstraintLayout root, and exposes its loader child as progressBar. Both
 * inflate overloads end in bind, which casts the root; the constructor then does the child lookup.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.cyvovel.android.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutLoaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Null when no descendant of the root carries the id loader, because bind performs no
   * missing-view check.
   */
  public final app.cyvovel.android.presentation.common.views.LoadingView progressBar;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutLoaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // Searches descendants only, so the root's own id is never matched.
    this.progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.loader);
  }

  @NonNull
  public static LayoutLoaderBinding bind(@NonNull View rootView) {
    return new LayoutLoaderBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.layout_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

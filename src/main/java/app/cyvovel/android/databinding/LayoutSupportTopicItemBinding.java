/*
 * Wraps a layout rooted at a ConstraintLayout with no bound children. inflate creates the view and
 * bind only casts it, so getRoot is the single access point into the tree.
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

public final class LayoutSupportTopicItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutSupportTopicItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutSupportTopicItemBinding bind(@NonNull View rootView) {
    // Nothing is looked up. A view that is not a ConstraintLayout throws ClassCastException.
    return new LayoutSupportTopicItemBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static LayoutSupportTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSupportTopicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent without attaching lets the inflater use parent's layout params; addView then
    // attaches only if requested, and parent must be non-null for that.
    View root = inflater.inflate(R.layout.layout_support_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

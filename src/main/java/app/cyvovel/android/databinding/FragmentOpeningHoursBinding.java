/*
 * Binds the fragment_opening_hours layout to a LoadingButton and an included recycler layout
 * wrapped in its own LayoutNestedRecyclerBinding. bind finds the button, then the recycler's root,
 * and throws a NullPointerException naming the first id absent; on success both fields are
 * non-null. The inflate overload delegates to bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class FragmentOpeningHoursBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton button;

  /**
   * Nested binding of the included layout with id opening_hours_recycler; its inner views are
   * reached through it.
   */
  @NonNull
  public final LayoutNestedRecyclerBinding recycler;

  private FragmentOpeningHoursBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton button, @NonNull LayoutNestedRecyclerBinding recycler) {
    this.rootView = rootView;
    this.button = button;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpeningHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_opening_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpeningHoursBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // If opening_hours_button is absent, the recycler lookup never runs and the message names
    // opening_hours_button.
    missingId: {
      id = R.id.opening_hours_button;
      LoadingButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.opening_hours_recycler;
      View recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      // Whatever LayoutNestedRecyclerBinding.bind throws propagates from here, not through the
      // missing-view path.
      LayoutNestedRecyclerBinding binding_recycler = LayoutNestedRecyclerBinding.bind(recycler);

      return new FragmentOpeningHoursBinding((ConstraintLayout) rootView, button, binding_recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the autocomplete screen's views. inflate builds the tree from
 * R.layout.activity_autocomplete and passes its root to bind. bind finds the scrolling fragment
 * container, the coordinator and the toolbar by ID and stores them in final fields. A required
 * view that cannot be found makes bind throw NullPointerException with the resource name of the
 * first missing ID, so a mismatch between this class and the layout fails when the screen is
 * inflated.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.DefaultToolbar;

public final class ActivityAutocompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView autocompleteFragmentContainer;

  @NonNull
  public final CoordinatorLayout autocompleteRootView;

  @NonNull
  public final DefaultToolbar autocompleteToolbar;

  private ActivityAutocompleteBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final NestedScrollView autocompleteFragmentContainer,
      @NonNull final CoordinatorLayout autocompleteRootView,
      @NonNull final DefaultToolbar autocompleteToolbar) {
    this.rootView = rootView;
    this.autocompleteFragmentContainer = autocompleteFragmentContainer;
    this.autocompleteRootView = autocompleteRootView;
    this.autocompleteToolbar = autocompleteToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutocompleteBinding inflate(@NonNull final LayoutInflater inflater) {
    // Convenience form that returns an unattached tree, with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutocompleteBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with false and calling addView separately attaches the root exactly once. When
    // attachToParent is true, parent must be non-null, or addView throws.
    final View root = inflater.inflate(R.layout.activity_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutocompleteBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order, and each failure breaks out with id set to the ID just
    // tried. If autocomplete_root_view is absent, for instance, the exception names that resource
    // and the toolbar lookup never runs.
    missingId: {
      id = R.id.autocomplete_fragment_container;
      final NestedScrollView autocompleteFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteFragmentContainer == null) {
        break missingId;
      }

      id = R.id.autocomplete_root_view;
      final CoordinatorLayout autocompleteRootView = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteRootView == null) {
        break missingId;
      }

      id = R.id.autocomplete_toolbar;
      final DefaultToolbar autocompleteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteToolbar == null) {
        break missingId;
      }

      return new ActivityAutocompleteBinding((ConstraintLayout) rootView,
          autocompleteFragmentContainer, autocompleteRootView, autocompleteToolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

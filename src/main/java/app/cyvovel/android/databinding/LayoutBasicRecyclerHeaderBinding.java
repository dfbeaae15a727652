/*
 * Binds a list header layout holding a title and a description, both TextViews, under a
 * ConstraintLayout root. inflate delegates to bind, which resolves the description first and then
 * the title; the first one missing is named in the thrown message.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class LayoutBasicRecyclerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView basicRecyclerHeaderDescription;

  @NonNull
  public final TextView basicRecyclerHeaderTitle;

  /**
   * Both parameters share the TextView type, so the argument order in bind is the only thing that
   * keeps description and title from being swapped.
   */
  private LayoutBasicRecyclerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView basicRecyclerHeaderDescription, @NonNull TextView basicRecyclerHeaderTitle) {
    this.rootView = rootView;
    this.basicRecyclerHeaderDescription = basicRecyclerHeaderDescription;
    this.basicRecyclerHeaderTitle = basicRecyclerHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBasicRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_basic_recycler_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBasicRecyclerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one shared error path: a break skips the return and falls through to
    // the lines after the block. A layout with a title but no description, for example, breaks at
    // the first check and reports basic_recycler_header_description.
    missingId: {
      id = R.id.basic_recycler_header_description;
      TextView basicRecyclerHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerHeaderDescription == null) {
        break missingId;
      }

      id = R.id.basic_recycler_header_title;
      TextView basicRecyclerHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerHeaderTitle == null) {
        break missingId;
      }

      return new LayoutBasicRecyclerHeaderBinding((ConstraintLayout) rootView,
          basicRecyclerHeaderDescription, basicRecyclerHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

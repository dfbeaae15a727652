/*
 * Binds the fragment_autocomplete_place layout: an EditText, a RecyclerView, two divider views and
 * a LoadingButton. bind finds each by id in the order button, recycler, search divider, text, top
 * divider, and aborts with a NullPointerException naming the first id not found. The inflate
 * overload delegates to bind, so inflating and binding share the same checks.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class FragmentAutocompletePlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton button;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Both dividers are plain View fields, so a view of any class with the matching id binds.
   */
  @NonNull
  public final View searchDivider;

  @NonNull
  public final EditText text;

  @NonNull
  public final View topDivider;

  private FragmentAutocompletePlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton button, @NonNull RecyclerView recycler,
      @NonNull View searchDivider, @NonNull EditText text, @NonNull View topDivider) {
    this.rootView = rootView;
    this.button = button;
    this.recycler = recycler;
    this.searchDivider = searchDivider;
    this.text = text;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutocompletePlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflate time; it is added to only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_autocomplete_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutocompletePlaceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // Each step sets id first, so when a lookup returns null and breaks out, id still names that
    // lookup; e.g. with no autocomplete_place_text in the layout, the error names it even though
    // the three earlier views were found.
    missingId: {
      id = R.id.autocomplete_place_button;
      LoadingButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.autocomplete_place_recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.autocomplete_place_search_divider;
      View searchDivider = ViewBindings.findChildViewById(rootView, id);
      if (searchDivider == null) {
        break missingId;
      }

      id = R.id.autocomplete_place_text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.autocomplete_place_top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new FragmentAutocompletePlaceBinding((ConstraintLayout) rootView, button, recycler,
          searchDivider, text, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

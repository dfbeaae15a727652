/*
 * Holds references to the eight child views of a list row layout: four TextViews, two ImageViews,
 * a plain divider View and a LoadingButton. bind looks them up in a fixed sequence, each under its
 * own id, and passes them positionally to the private constructor. A binding is produced only when
 * every one of them is present; any missing child aborts with an exception naming its id. inflate
 * always routes through bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutBasicRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its id is basic_recycler_error_button, which does not follow the basic_recycler_row_ pattern
   * of most of its siblings.
   */
  @NonNull
  public final LoadingButton basicRecyclerErrorButton;

  @NonNull
  public final TextView basicRecyclerRowDescription;

  @NonNull
  public final View basicRecyclerRowDivider;

  @NonNull
  public final ImageView basicRecyclerRowNavigationIcon;

  @NonNull
  public final TextView basicRecyclerRowSubtitle;

  @NonNull
  public final TextView basicRecyclerRowTitle;

  @NonNull
  public final TextView basicRecyclerRowValue;

  /**
   * Found under the bare modality id rather than a basic_recycler_row_ id.
   */
  @NonNull
  public final ImageView modality;

  /**
   * Four TextView and two ImageView parameters sit side by side, so changing the order here or in
   * the call in bind would compile yet wire the wrong views; the two lists must change together.
   */
  private LayoutBasicRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton basicRecyclerErrorButton,
      @NonNull TextView basicRecyclerRowDescription, @NonNull View basicRecyclerRowDivider,
      @NonNull ImageView basicRecyclerRowNavigationIcon, @NonNull TextView basicRecyclerRowSubtitle,
      @NonNull TextView basicRecyclerRowTitle, @NonNull TextView basicRecyclerRowValue,
      @NonNull ImageView modality) {
    this.rootView = rootView;
    this.basicRecyclerErrorButton = basicRecyclerErrorButton;
    this.basicRecyclerRowDescription = basicRecyclerRowDescription;
    this.basicRecyclerRowDivider = basicRecyclerRowDivider;
    this.basicRecyclerRowNavigationIcon = basicRecyclerRowNavigationIcon;
    this.basicRecyclerRowSubtitle = basicRecyclerRowSubtitle;
    this.basicRecyclerRowTitle = basicRecyclerRowTitle;
    this.basicRecyclerRowValue = basicRecyclerRowValue;
    this.modality = modality;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBasicRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_basic_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBasicRecyclerRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor parameters. Because id is overwritten
    // before each search, it holds the failing id when a break happens: a row lacking only its
    // divider reports basic_recycler_row_divider, even though the error button and description
    // were found.
    missingId: {
      id = R.id.basic_recycler_error_button;
      LoadingButton basicRecyclerErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerErrorButton == null) {
        break missingId;
      }

      id = R.id.basic_recycler_row_description;
      TextView basicRecyclerRowDescription = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerRowDescription == null) {
        break missingId;
      }

      id = R.id.basic_recycler_row_divider;
      View basicRecyclerRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerRowDivider == null) {
        break missingId;
      }

      id = R.id.basic_recycler_row_navigation_icon;
      ImageView basicRecyclerRowNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerRowNavigationIcon == null) {
        break missingId;
      }

      id = R.id.basic_recycler_row_subtitle;
      TextView basicRecyclerRowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerRowSubtitle == null) {
        break missingId;
      }

      id = R.id.basic_recycler_row_title;
      TextView basicRecyclerRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerRowTitle == null) {
        break missingId;
      }

      id = R.id.basic_recycler_row_value;
      TextView basicRecyclerRowValue = ViewBindings.findChildViewById(rootView, id);
      if (basicRecyclerRowValue == null) {
        break missingId;
      }

      id = R.id.modality;
      ImageView modality = ViewBindings.findChildViewById(rootView, id);
      if (modality == null) {
        break missingId;
      }

      return new LayoutBasicRecyclerRowBinding((ConstraintLayout) rootView,
          basicRecyclerErrorButton, basicRecyclerRowDescription, basicRecyclerRowDivider,
          basicRecyclerRowNavigationIcon, basicRecyclerRowSubtitle, basicRecyclerRowTitle,
          basicRecyclerRowValue, modality);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds layout_info_page: a ConstraintLayout root with a LoadingButton plus title and description
 * text. inflate creates the root and passes it to bind. bind resolves the three children by id and
 * throws naming the first one absent.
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
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutInfoPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other view fields, it is set only after a successful lookup, so it is never null.
   */
  @NonNull
  public final LoadingButton infoPageButton;

  @NonNull
  public final TextView infoPageDescription;

  @NonNull
  public final TextView infoPageTitle;

  private LayoutInfoPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton infoPageButton, @NonNull TextView infoPageDescription,
      @NonNull TextView infoPageTitle) {
    this.rootView = rootView;
    this.infoPageButton = infoPageButton;
    this.infoPageDescription = infoPageDescription;
    this.infoPageTitle = infoPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate exists here, so a caller without a parent passes null and
   * false.
   */
  @NonNull
  public static LayoutInfoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. addView attaches the view afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_info_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoPageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Order decides the reported id. If both the button and the title are absent, the message
    // names info_page_button.
    missingId: {
      id = R.id.info_page_button;
      LoadingButton infoPageButton = ViewBindings.findChildViewById(rootView, id);
      if (infoPageButton == null) {
        break missingId;
      }

      id = R.id.info_page_description;
      TextView infoPageDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoPageDescription == null) {
        break missingId;
      }

      id = R.id.info_page_title;
      TextView infoPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoPageTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutInfoPageBinding((ConstraintLayout) rootView, infoPageButton,
          infoPageDescription, infoPageTitle);
    }
    // Converts the numeric id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

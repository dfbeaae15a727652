/*
 * Binds a single-input form whose ConstraintLayout root holds nine required children: title,
 * subtitle, description text and icon, a HintedEditText field, a continue LoadingButton, a
 * CustomFloatingActionButton, a plain ghost button and a constraint Placeholder. bind resolves
 * them by their single_input ids, from the continue button through to the title, and builds the
 * binding only after all nine are found. The first absent id throws a NullPointerException naming
 * it, so every field of a constructed instance is non-null. inflate creates the tree detached,
 * attaches it if asked, then binds.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.CustomFloatingActionButton;
import app.cyvovel.android.presentation.common.views.HintedEditText;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutSingleInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final LoadingButton continueButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView descriptionIcon;

  @NonNull
  public final CustomFloatingActionButton fab;

  @NonNull
  public final HintedEditText field;

  @NonNull
  public final Button ghostButton;

  /**
   * A ConstraintLayout helper that takes over the position of whichever view is set as its
   * content. It is required here like the visible views.
   */
  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private LayoutSingleInputBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LoadingButton continueButton, @NonNull TextView description,
      @NonNull ImageView descriptionIcon, @NonNull CustomFloatingActionButton fab,
      @NonNull HintedEditText field, @NonNull Button ghostButton, @NonNull Placeholder placeholder,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.continueButton = continueButton;
    this.description = description;
    this.descriptionIcon = descriptionIcon;
    this.fab = fab;
    this.field = field;
    this.ghostButton = ghostButton;
    this.placeholder = placeholder;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutSingleInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the form root because attachToRoot is false. parent gives layout params
    // only, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_single_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSingleInputBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so a break leaves the failing id. For example, a
    // layout without single_input_ghost_button reports that id after five views were already
    // found, and placeholder, subtitle and title are never checked.
    missingId: {
      id = R.id.single_input_continue_button;
      LoadingButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.single_input_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.single_input_description_icon;
      ImageView descriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIcon == null) {
        break missingId;
      }

      id = R.id.single_input_fab;
      CustomFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.single_input_field;
      HintedEditText field = ViewBindings.findChildViewById(rootView, id);
      if (field == null) {
        break missingId;
      }

      id = R.id.single_input_ghost_button;
      Button ghostButton = ViewBindings.findChildViewById(rootView, id);
      if (ghostButton == null) {
        break missingId;
      }

      id = R.id.single_input_placeholder;
      Placeholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.single_input_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.single_input_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups. A root that is not a ConstraintLayout
      // throws ClassCastException.
      return new LayoutSingleInputBinding((ConstraintLayout) rootView, continueButton, description,
          descriptionIcon, fab, field, ghostButton, placeholder, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

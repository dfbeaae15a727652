/*
 * Binds the layout_confirmation_code screen: a ConstraintLayout root holding a LoadingButton, two
 * TextViews, an ImageView and two HintedEditText fields. inflate creates the views and hands the
 * root to bind. bind looks up every child by id and either returns a binding with all six
 * references set or throws naming the first id it could not find. The fields are final and
 * non-null once built, so callers can use them directly without null checks.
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
import app.cyvovel.android.presentation.common.views.HintedEditText;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutConfirmationCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton confirmationCodeConfirmButton;

  @NonNull
  public final TextView confirmationCodeDescription;

  @NonNull
  public final ImageView confirmationCodeDescriptionIcon;

  @NonNull
  public final HintedEditText confirmationCodePassword;

  @NonNull
  public final TextView confirmationCodeSubtitle;

  @NonNull
  public final HintedEditText confirmationCodeValue;

  /**
   * Private, so a binding is only built after every view has been found.
   */
  private LayoutConfirmationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton confirmationCodeConfirmButton,
      @NonNull TextView confirmationCodeDescription,
      @NonNull ImageView confirmationCodeDescriptionIcon,
      @NonNull HintedEditText confirmationCodePassword, @NonNull TextView confirmationCodeSubtitle,
      @NonNull HintedEditText confirmationCodeValue) {
    this.rootView = rootView;
    this.confirmationCodeConfirmButton = confirmationCodeConfirmButton;
    this.confirmationCodeDescription = confirmationCodeDescription;
    this.confirmationCodeDescriptionIcon = confirmationCodeDescriptionIcon;
    this.confirmationCodePassword = confirmationCodePassword;
    this.confirmationCodeSubtitle = confirmationCodeSubtitle;
    this.confirmationCodeValue = confirmationCodeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view, and the explicit addView then attaches it. With attachToParent true, a null parent
    // fails here.
    View root = inflater.inflate(R.layout.layout_confirmation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated view of this layout. The root must be a ConstraintLayout, or the
   * final cast throws ClassCastException. Lookups go through ViewBindings.findChildViewById, which
   * searches the root's descendants but never the root itself.
   */
  @NonNull
  public static LayoutConfirmationCodeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Only the first absent view in this order is reported. For example, if both the subtitle and
    // the value field are missing, the message names confirmation_code_subtitle.
    missingId: {
      id = R.id.confirmation_code_confirm_button;
      LoadingButton confirmationCodeConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeConfirmButton == null) {
        break missingId;
      }

      id = R.id.confirmation_code_description;
      TextView confirmationCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeDescription == null) {
        break missingId;
      }

      id = R.id.confirmation_code_description_icon;
      ImageView confirmationCodeDescriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.confirmation_code_password;
      HintedEditText confirmationCodePassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodePassword == null) {
        break missingId;
      }

      id = R.id.confirmation_code_subtitle;
      TextView confirmationCodeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeSubtitle == null) {
        break missingId;
      }

      id = R.id.confirmation_code_value;
      HintedEditText confirmationCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeValue == null) {
        break missingId;
      }

      return new LayoutConfirmationCodeBinding((ConstraintLayout) rootView,
          confirmationCodeConfirmButton, confirmationCodeDescription, confirmationCodeDescriptionIcon,
          confirmationCodePassword, confirmationCodeSubtitle, confirmationCodeValue);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message identifies
    // the exact view the XML lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

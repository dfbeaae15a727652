/*
 * Binds layout_custom_dialog_title, a ConstraintLayout holding an input field, a message, four
 * buttons and a title. Callers inflate it, or pass an already inflated root to bind. bind resolves
 * each child by id and throws naming the first absent one; otherwise it returns a binding whose
 * fields are all non-null. The root is exposed twice, through getRoot and as the layout field.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.HintedEditText;

public final class LayoutCustomDialogTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HintedEditText customDialogInput;

  @NonNull
  public final TextView customDialogMessage;

  @NonNull
  public final Button customDialogNegative;

  @NonNull
  public final Button customDialogNegativeGhost;

  @NonNull
  public final Button customDialogNegativeSplit;

  @NonNull
  public final Button customDialogPositive;

  /**
   * Same object as rootView; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * The field name differs from its id: it is filled from custom_dialog_title.
   */
  @NonNull
  public final TextView title;

  private LayoutCustomDialogTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull HintedEditText customDialogInput, @NonNull TextView customDialogMessage,
      @NonNull Button customDialogNegative, @NonNull Button customDialogNegativeGhost,
      @NonNull Button customDialogNegativeSplit, @NonNull Button customDialogPositive,
      @NonNull ConstraintLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.customDialogInput = customDialogInput;
    this.customDialogMessage = customDialogMessage;
    this.customDialogNegative = customDialogNegative;
    this.customDialogNegativeGhost = customDialogNegativeGhost;
    this.customDialogNegativeSplit = customDialogNegativeSplit;
    this.customDialogPositive = customDialogPositive;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_custom_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. It is cast before the title lookup, so a wrong root type
   * throws ClassCastException even when every child exists.
   */
  @NonNull
  public static LayoutCustomDialogTitleBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Lookups run in this order. So with the message and the positive button both missing, the
    // exception names custom_dialog_message.
    missingId: {
      id = R.id.custom_dialog_input;
      HintedEditText customDialogInput = ViewBindings.findChildViewById(rootView, id);
      if (customDialogInput == null) {
        break missingId;
      }

      id = R.id.custom_dialog_message;
      TextView customDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (customDialogMessage == null) {
        break missingId;
      }

      id = R.id.custom_dialog_negative;
      Button customDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (customDialogNegative == null) {
        break missingId;
      }

      id = R.id.custom_dialog_negative_ghost;
      Button customDialogNegativeGhost = ViewBindings.findChildViewById(rootView, id);
      if (customDialogNegativeGhost == null) {
        break missingId;
      }

      id = R.id.custom_dialog_negative_split;
      Button customDialogNegativeSplit = ViewBindings.findChildViewById(rootView, id);
      if (customDialogNegativeSplit == null) {
        break missingId;
      }

      id = R.id.custom_dialog_positive;
      Button customDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (customDialogPositive == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, since findChildViewById searches only descendants and
      // never returns the root. id is left unchanged here, so a failure on the next step still
      // reports custom_dialog_title.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.custom_dialog_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutCustomDialogTitleBinding((ConstraintLayout) rootView, customDialogInput,
          customDialogMessage, customDialogNegative, customDialogNegativeGhost,
          customDialogNegativeSplit, customDialogPositive, layout, title);
    }
    // Maps the numeric id to its package:type/entry name, so the message points at the view absent
    // from the XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

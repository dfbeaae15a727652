/*
 * Binds layout_custom_message: a ConstraintLayout root with an action icon, action text and a
 * LoadingView. bind resolves those three children by id and throws naming the first absent one.
 * The inflate overloads create the root and pass it to bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingView;

public final class LayoutCustomMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView customMessageActionIcon;

  @NonNull
  public final TextView customMessageActionText;

  @NonNull
  public final LoadingView customMessageLoading;

  private LayoutCustomMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customMessageActionIcon, @NonNull TextView customMessageActionText,
      @NonNull LoadingView customMessageLoading) {
    this.rootView = rootView;
    this.customMessageActionIcon = customMessageActionIcon;
    this.customMessageActionText = customMessageActionText;
    this.customMessageLoading = customMessageLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches only below rootView through ViewBindings.findChildViewById, so the root's own id is
   * never matched.
   */
  @NonNull
  public static LayoutCustomMessageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Order decides the reported id. With the icon and the loading view both missing, the message
    // names custom_message_action_icon.
    missingId: {
      id = R.id.custom_message_action_icon;
      ImageView customMessageActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (customMessageActionIcon == null) {
        break missingId;
      }

      id = R.id.custom_message_action_text;
      TextView customMessageActionText = ViewBindings.findChildViewById(rootView, id);
      if (customMessageActionText == null) {
        break missingId;
      }

      id = R.id.custom_message_loading;
      LoadingView customMessageLoading = ViewBindings.findChildViewById(rootView, id);
      if (customMessageLoading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutCustomMessageBinding((ConstraintLayout) rootView, customMessageActionIcon,
          customMessageActionText, customMessageLoading);
    }
    // Resolves the id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutCustomMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing supplies layout params and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params here. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_custom_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

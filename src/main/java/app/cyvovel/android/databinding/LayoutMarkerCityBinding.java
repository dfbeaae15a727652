/*
 * Binds layout_marker_city: a ConstraintLayout root with an icon and a label. The inflate
 * overloads build the root and pass it to bind. bind resolves both children by id and throws
 * naming the first absent one, so a returned binding has both fields set.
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

public final class LayoutMarkerCityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView markerCityIcon;

  @NonNull
  public final TextView markerCityLabel;

  private LayoutMarkerCityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView markerCityIcon, @NonNull TextView markerCityLabel) {
    this.rootView = rootView;
    this.markerCityIcon = markerCityIcon;
    this.markerCityLabel = markerCityLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarkerCityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarkerCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_marker_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarkerCityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // The icon is checked first, so if both children are absent the error names marker_city_icon.
    missingId: {
      id = R.id.marker_city_icon;
      ImageView markerCityIcon = ViewBindings.findChildViewById(rootView, id);
      if (markerCityIcon == null) {
        break missingId;
      }

      id = R.id.marker_city_label;
      TextView markerCityLabel = ViewBindings.findChildViewById(rootView, id);
      if (markerCityLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new LayoutMarkerCityBinding((ConstraintLayout) rootView, markerCityIcon,
          markerCityLabel);
    }
    // Turns the id into its package:type/entry name, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

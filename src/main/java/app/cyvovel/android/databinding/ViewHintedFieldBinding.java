/*
 * Binds a layout merged into a caller's ViewGroup, which becomes the root. The layout holds a
 * TextInputLayout, a TextInputEditText and a separate hint TextView. inflate requires a parent and
 * always adds the views to it. bind resolves the edit text, hint and layout ids in that order and
 * throws, naming the first one absent.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewHintedFieldBinding implements ViewBinding {
  /**
   * Holds the caller's ViewGroup, so getRoot returns the parent given to inflate, not a view this
   * layout created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText hintedField;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextInputLayout hintedFieldLayout;

  private ViewHintedFieldBinding(@NonNull View rootView, @NonNull TextInputEditText hintedField,
      @NonNull TextView hint, @NonNull TextInputLayout hintedFieldLayout) {
    this.rootView = rootView;
    this.hintedField = hintedField;
    this.hint = hint;
    this.hintedFieldLayout = hintedFieldLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHintedFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite the annotation, so a null parent fails with a NullPointerException naming
    // parent before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views are added straight to the parent, which then serves as the root.
    inflater.inflate(R.layout.view_hinted_field, parent);
    return bind(parent);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ViewHintedFieldBinding bind(@NonNull View rootView) {
    // For example, when the edit text is found but the hint is not, id is left at the hint id, the
    // message names it, and the layout id is never looked up.
    int id;
    missingId: {
      id = R.id.hinted_field;
      TextInputEditText hintedField = ViewBindings.findChildViewById(rootView, id);
      if (hintedField == null) {
        break missingId;
      }

      id = R.id.hinted_field_hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.hinted_field_layout;
      TextInputLayout hintedFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintedFieldLayout == null) {
        break missingId;
      }

      // rootView is stored uncast, so bind accepts any View under which the three ids exist.
      return new ViewHintedFieldBinding(rootView, hintedField, hint, hintedFieldLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

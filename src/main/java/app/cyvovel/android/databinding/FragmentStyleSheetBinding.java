/*
 * Binds the style sheet fragment layout, whose root is a ScrollView, to a single LoadingButton
 * reference. inflate builds the view tree without attaching it, optionally adds it to the parent,
 * then hands it to bind, which resolves the button or throws.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;
import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class FragmentStyleSheetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingButton loadingButton;

  private FragmentStyleSheetBinding(@NonNull ScrollView rootView,
      @NonNull LoadingButton loadingButton) {
    this.rootView = rootView;
    this.loadingButton = loadingButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStyleSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_style_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStyleSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is looked up under the loading_text id, which differs from the field name, so
      // renaming either one must keep this lookup pointing at the same view.
      id = R.id.loading_text;
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type fails here with
      // ClassCastException.
      return new FragmentStyleSheetBinding((ScrollView) rootView, loadingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

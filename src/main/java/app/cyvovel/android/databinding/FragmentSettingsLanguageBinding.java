/*
 * Binds the fragment_settings_language layout: two language rows as nested
 * LayoutSettingsItemBinding instances, the LinearLayout holding the items and the enclosing
 * ScrollView. bind finds each by id in field order, wraps each row right after finding its root,
 * and throws a NullPointerException naming the first id not found. The inflate overload delegates
 * to bind.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cyvovel.android.R;

public final class FragmentSettingsLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the row with id settings_language_dutch; english is built the same way from
   * settings_language_english.
   */
  @NonNull
  public final LayoutSettingsItemBinding dutch;

  @NonNull
  public final LayoutSettingsItemBinding english;

  @NonNull
  public final LinearLayout itemHolder;

  @NonNull
  public final ScrollView scrollView;

  /**
   * dutch and english share a type, so swapping them in a call would still compile; bind passes
   * them in parameter order.
   */
  private FragmentSettingsLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutSettingsItemBinding dutch, @NonNull LayoutSettingsItemBinding english,
      @NonNull LinearLayout itemHolder, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.dutch = dutch;
    this.english = english;
    this.itemHolder = itemHolder;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // id names the lookup in progress when a break occurs; e.g. if settings_language_item_holder
    // is absent, both rows were already bound and the error names settings_language_item_holder.
    missingId: {
      id = R.id.settings_language_dutch;
      View dutch = ViewBindings.findChildViewById(rootView, id);
      if (dutch == null) {
        break missingId;
      }
      LayoutSettingsItemBinding binding_dutch = LayoutSettingsItemBinding.bind(dutch);

      id = R.id.settings_language_english;
      View english = ViewBindings.findChildViewById(rootView, id);
      if (english == null) {
        break missingId;
      }
      LayoutSettingsItemBinding binding_english = LayoutSettingsItemBinding.bind(english);

      id = R.id.settings_language_item_holder;
      LinearLayout itemHolder = ViewBindings.findChildViewById(rootView, id);
      if (itemHolder == null) {
        break missingId;
      }

      id = R.id.settings_language_scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root cast runs after all four lookups; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new FragmentSettingsLanguageBinding((ConstraintLayout) rootView, binding_dutch,
          binding_english, itemHolder, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

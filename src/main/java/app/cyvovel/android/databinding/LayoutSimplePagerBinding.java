/*
 * Binds layout_simple_pager: a ConstraintLayout root with a TabLayout and a ViewPager2 that bind
 * finds by id, tabs first. Both are required; the first missing one makes bind throw a
 * NullPointerException naming its id, so a constructed binding holds both views. This class does
 * not connect the tabs to the pager; it only exposes them.
 */
package app.cyvovel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.cyvovel.android.R;

import com.google.android.material.tabs.TabLayout;

public final class LayoutSimplePagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutSimplePagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull TabLayout tabs,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutSimplePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the pager layout's root is returned for bind. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_simple_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimplePagerBinding bind(@NonNull View rootView) {
    int id;
    // If the tab view is missing, the pager is never looked up, and the message names the tabs id.
    missingId: {
      id = R.id.layout_simple_pager_tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.layout_simple_pager_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new LayoutSimplePagerBinding((ConstraintLayout) rootView, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

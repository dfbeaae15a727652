/*
 * Wraps the module's provideNavigator so that a Navigator can be requested on demand. get fetches
 * a navigation object from the stored provider and hands it, together with the fixed module, to
 * the static provideNavigator. Because the provider is queried on each get, two Navigators
 * obtained from one factory are tied to the same navigation only if that provider returns the same
 * object each time.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection.di;

import com.ixsafen.android.sdk.capture.internal.navigation.Navigator;
import com.ixsafen.android.sdk.capture.internal.navigation.IxsafenNavigation;
import com.ixsafen.dagger.internal.DaggerGenerated;
import com.ixsafen.dagger.internal.Factory;
import com.ixsafen.dagger.internal.Preconditions;
import com.ixsafen.dagger.internal.QualifierMetadata;
import com.ixsafen.dagger.internal.ScopeMetadata;
import com.ixsafen.javax.inject.Provider;

/**
 * Same shape as the holder factory, but returns the module's Navigator built from an
 * IxsafenNavigation.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RestrictedDocumentSelectionHostNavigationModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private final RestrictedDocumentSelectionHostNavigationModule module;

  /**
   * Read on every get and never stored here, so any reuse of navigation across Navigators has to
   * come from the provider.
   */
  private final Provider<IxsafenNavigation> ixsafenNavigationProvider;

  public RestrictedDocumentSelectionHostNavigationModule_ProvideNavigatorFactory(
      RestrictedDocumentSelectionHostNavigationModule module,
      Provider<IxsafenNavigation> ixsafenNavigationProvider) {
    this.module = module;
    this.ixsafenNavigationProvider = ixsafenNavigationProvider;
  }

  @Override
  public Navigator get() {
    return provideNavigator(module, ixsafenNavigationProvider.get());
  }

  public static RestrictedDocumentSelectionHostNavigationModule_ProvideNavigatorFactory create(
      RestrictedDocumentSelectionHostNavigationModule module,
      Provider<IxsafenNavigation> ixsafenNavigationProvider) {
    return new RestrictedDocumentSelectionHostNavigationModule_ProvideNavigatorFactory(module, ixsafenNavigationProvider);
  }

  public static Navigator provideNavigator(RestrictedDocumentSelectionHostNavigationModule instance,
      IxsafenNavigation ixsafenNavigation) {
    // The Navigator returned is whatever the module builds; this factory adds no state of its own.
    return Preconditions.e(instance.provideNavigator(ixsafenNavigation));
  }
}

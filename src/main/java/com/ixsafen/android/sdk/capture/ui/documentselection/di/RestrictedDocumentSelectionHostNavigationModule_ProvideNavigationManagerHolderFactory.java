/*
 * Produces the NavigationManagerHolder by passing a navigation object to the module's
 * provideNavigationManagerHolder. The module is kept as a fixed reference and navigation arrives
 * through a provider of the same type that the navigation factory in this package implements, so
 * the holder and the Navigator can be wired to one source. The constructor and create only store
 * both values, and nothing is built until get runs.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection.di;

import com.ixsafen.android.sdk.capture.internal.navigation.IxsafenNavigation;
import com.ixsafen.android.sdk.capture.internal.navigation.navigator.NavigationManagerHolder;
import com.ixsafen.dagger.internal.DaggerGenerated;
import com.ixsafen.dagger.internal.Factory;
import com.ixsafen.dagger.internal.Preconditions;
import com.ixsafen.dagger.internal.QualifierMetadata;
import com.ixsafen.dagger.internal.ScopeMetadata;
import com.ixsafen.javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RestrictedDocumentSelectionHostNavigationModule_ProvideNavigationManagerHolderFactory implements Factory<NavigationManagerHolder> {
  /**
   * Held directly rather than through a provider, so every holder this factory returns comes from
   * this one module instance.
   */
  private final RestrictedDocumentSelectionHostNavigationModule module;

  private final Provider<IxsafenNavigation> ixsafenNavigationProvider;

  public RestrictedDocumentSelectionHostNavigationModule_ProvideNavigationManagerHolderFactory(
      RestrictedDocumentSelectionHostNavigationModule module,
      Provider<IxsafenNavigation> ixsafenNavigationProvider) {
    this.module = module;
    this.ixsafenNavigationProvider = ixsafenNavigationProvider;
  }

  @Override
  public NavigationManagerHolder get() {
    // IxsafenNavigation is fetched on every call. Neither this factory nor the Navigator factory
    // caches it, so whether they share one navigation object depends only on the provider passed
    // in.
    return provideNavigationManagerHolder(module, ixsafenNavigationProvider.get());
  }

  public static RestrictedDocumentSelectionHostNavigationModule_ProvideNavigationManagerHolderFactory create(
      RestrictedDocumentSelectionHostNavigationModule module,
      Provider<IxsafenNavigation> ixsafenNavigationProvider) {
    return new RestrictedDocumentSelectionHostNavigationModule_ProvideNavigationManagerHolderFactory(module, ixsafenNavigationProvider);
  }

  public static NavigationManagerHolder provideNavigationManagerHolder(
      RestrictedDocumentSelectionHostNavigationModule instance,
      IxsafenNavigation ixsafenNavigation) {
    // Called by get with a freshly fetched navigation object; a caller that already holds a
    // navigation object can use it directly.
    return Preconditions.e(instance.provideNavigationManagerHolder(ixsafenNavigation));
  }
}

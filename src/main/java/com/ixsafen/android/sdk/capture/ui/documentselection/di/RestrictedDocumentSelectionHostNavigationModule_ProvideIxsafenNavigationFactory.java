/*
 * Turns a module instance and a SchedulersProvider into the navigation object by delegating to the
 * module's own provide method. The module is a plain reference fixed at construction, while the
 * schedulers come from a provider consulted on each get. Every call therefore reaches the module
 * again and may return a new navigation object unless the module itself reuses one.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection.di;

import com.ixsafen.android.sdk.capture.internal.navigation.IxsafenNavigation;
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider;
import com.ixsafen.dagger.internal.DaggerGenerated;
import com.ixsafen.dagger.internal.Factory;
import com.ixsafen.dagger.internal.Preconditions;
import com.ixsafen.dagger.internal.QualifierMetadata;
import com.ixsafen.dagger.internal.ScopeMetadata;
import com.ixsafen.javax.inject.Provider;

/**
 * Produces IxsafenNavigation from the module and a SchedulersProvider. The navigator and holder
 * factories take a Provider of this same type.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RestrictedDocumentSelectionHostNavigationModule_ProvideIxsafenNavigationFactory implements Factory<IxsafenNavigation> {
  /**
   * Not a Provider: the one module passed in at construction is used for every get.
   */
  private final RestrictedDocumentSelectionHostNavigationModule module;

  private final Provider<SchedulersProvider> schedulersProvider;

  public RestrictedDocumentSelectionHostNavigationModule_ProvideIxsafenNavigationFactory(
      RestrictedDocumentSelectionHostNavigationModule module,
      Provider<SchedulersProvider> schedulersProvider) {
    this.module = module;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public IxsafenNavigation get() {
    return provideIxsafenNavigation(module, schedulersProvider.get());
  }

  public static RestrictedDocumentSelectionHostNavigationModule_ProvideIxsafenNavigationFactory create(
      RestrictedDocumentSelectionHostNavigationModule module,
      Provider<SchedulersProvider> schedulersProvider) {
    return new RestrictedDocumentSelectionHostNavigationModule_ProvideIxsafenNavigationFactory(module, schedulersProvider);
  }

  public static IxsafenNavigation provideIxsafenNavigation(
      RestrictedDocumentSelectionHostNavigationModule instance, SchedulersProvider schedulersProvider) {
    // The static form lets a caller supply both the module and the schedulers directly; get is
    // only this call plus one provider lookup.
    return Preconditions.e(instance.provideIxsafenNavigation(schedulersProvider));
  }
}

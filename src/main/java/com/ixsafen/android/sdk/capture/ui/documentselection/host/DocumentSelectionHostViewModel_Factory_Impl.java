/*
 * Adapts DocumentSelectionHostViewModel_Factory to the DocumentSelectionHostViewModel.Factory
 * interface, so that a view model can be created from a SavedStateHandle supplied at call time.
 * create(SavedStateHandle) forwards the handle to the delegate's get. The static create builds an
 * adapter around a delegate and returns the result of InstanceFactory.a, typed as a Provider.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection.host;

import androidx.lifecycle.SavedStateHandle;

import com.ixsafen.dagger.internal.DaggerGenerated;
import com.ixsafen.dagger.internal.InstanceFactory;
import com.ixsafen.javax.inject.Provider;

@DaggerGenerated
public final class DocumentSelectionHostViewModel_Factory_Impl implements DocumentSelectionHostViewModel.Factory {
  private final DocumentSelectionHostViewModel_Factory delegateFactory;

  DocumentSelectionHostViewModel_Factory_Impl(
      DocumentSelectionHostViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public DocumentSelectionHostViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<DocumentSelectionHostViewModel.Factory> create(
      DocumentSelectionHostViewModel_Factory delegateFactory) {
    return InstanceFactory.a(new DocumentSelectionHostViewModel_Factory_Impl(delegateFactory));
  }
}

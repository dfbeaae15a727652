/*
 * Sets the permissions manager field of a CameraPermissionsUtils from a Provider held since
 * construction. The constructor and create only store that provider. Each injectMembers call asks
 * it for one RuntimePermissionsManager and hands the result to the static
 * injectPermissionsManager, which writes the field directly.
 */
package com.ixsafen.android.sdk.capture.ui.camera.util;

import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager;
import com.ixsafen.dagger.MembersInjector;
import com.ixsafen.dagger.internal.DaggerGenerated;
import com.ixsafen.dagger.internal.InjectedFieldSignature;
import com.ixsafen.dagger.internal.QualifierMetadata;
import com.ixsafen.javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class CameraPermissionsUtils_MembersInjector implements MembersInjector<CameraPermissionsUtils> {
  /**
   * Asked once per injectMembers call, so whether several instances share one manager is decided
   * by the provider, not by this class.
   */
  private final Provider<RuntimePermissionsManager> permissionsManagerProvider;

  public CameraPermissionsUtils_MembersInjector(
      Provider<RuntimePermissionsManager> permissionsManagerProvider) {
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  public static MembersInjector<CameraPermissionsUtils> create(
      Provider<RuntimePermissionsManager> permissionsManagerProvider) {
    return new CameraPermissionsUtils_MembersInjector(permissionsManagerProvider);
  }

  public void injectMembers(CameraPermissionsUtils instance) {
    injectPermissionsManager(instance, permissionsManagerProvider.get());
  }

  @InjectedFieldSignature("com.ixsafen.android.sdk.capture.ui.camera.util.CameraPermissionsUtils.permissionsManager")
  public static void injectPermissionsManager(CameraPermissionsUtils instance,
      RuntimePermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }
}

/*
 * Fills four fields of a ProfileEditActivity (presenter, packageManager, errorUtils and
 * serializer) from Providers kept by this injector. The providers are captured at construction or
 * via create, and injectMembers pulls one value from each and writes it through the matching
 * static inject method. Those static setters take a ready value, so code that already holds the
 * objects can set a single field without a Provider.
 */
package com.obreto.carsharefx.presentation.profile_edit;

import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.PackageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileEditActivity_MembersInjector implements MembersInjector<ProfileEditActivity> {
  private final Provider<ProfileEditPresenter> presenterProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<Serializer> serializerProvider;

  public ProfileEditActivity_MembersInjector(
      Provider<ProfileEditPresenter> presenterProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Serializer> serializerProvider) {
    this.presenterProvider = presenterProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.serializerProvider = serializerProvider;
  }

  public static MembersInjector<ProfileEditActivity> create(
      Provider<ProfileEditPresenter> presenterProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Serializer> serializerProvider) {
    return new ProfileEditActivity_MembersInjector(presenterProvider, packageManagerProvider, errorUtilsProvider, serializerProvider);
  }

  @Override
  public void injectMembers(ProfileEditActivity instance) {
    // Fields are set in a fixed order, presenter first and serializer last, with one get call per
    // provider on every injection; an activity injected twice receives whatever the providers
    // return the second time.
    injectPresenter(instance, presenterProvider.get());
    injectPackageManager(instance, packageManagerProvider.get());
    injectErrorUtils(instance, errorUtilsProvider.get());
    injectSerializer(instance, serializerProvider.get());
  }

  public static void injectPresenter(ProfileEditActivity instance,
      ProfileEditPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPackageManager(ProfileEditActivity instance,
      PackageManager packageManager) {
    instance.packageManager = packageManager;
  }

  /**
   * Overwrites any errorUtils value already on the activity.
   */
  public static void injectErrorUtils(ProfileEditActivity instance, ErrorUtils errorUtils) {
    instance.errorUtils = errorUtils;
  }

  public static void injectSerializer(ProfileEditActivity instance, Serializer serializer) {
    instance.serializer = serializer;
  }
}

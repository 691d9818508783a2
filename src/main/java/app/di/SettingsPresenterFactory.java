/*
 * Supplies SettingsPresenter objects from two providers, one for a SettingsModel and one for a
 * ClientProvider. The constructor and create only keep the providers, and get resolves both and
 * passes them to newInstance.
 */
package app.di;

import clients.ClientProvider;
import provision.Provider;
import settings.SettingsModel;

public final class SettingsPresenterFactory implements Provider<SettingsPresenter> {
  /**
   * firstProvider feeds the model argument and secondProvider the ClientProvider argument, in the
   * same order as the SettingsPresenter constructor.
   */
  public final inject.Provider<SettingsModel> firstProvider;

  public final inject.Provider<ClientProvider> secondProvider;

  public SettingsPresenterFactory(
      inject.Provider<SettingsModel> firstProvider,
      inject.Provider<ClientProvider> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Both providers are queried on every call, model first, so each get() builds a new presenter;
    // nothing is cached here.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  /**
   * Static form for callers that already hold both dependencies and need no providers.
   */
  public static SettingsPresenter newInstance(SettingsModel model,
      ClientProvider navigation) {
    return new SettingsPresenter(model, navigation);
  }

  public static SettingsPresenterFactory create(
      inject.Provider<SettingsModel> firstProvider,
      inject.Provider<ClientProvider> secondProvider) {
    return new SettingsPresenterFactory(firstProvider, secondProvider);
  }
}

package app.di;

import provision.Provider;
import resources.ActivityResource;

public final class SingleProviderFactory implements Provider<ActivityPresenter> {
  public final inject.Provider<ActivityResource> provider;

  public SingleProviderFactory(inject.Provider<ActivityResource> provider) {
    this.provider = provider;
  }

  @Override
  public ActivityPresenter get() {
    // Asks the provider on every call and builds a new presenter each time; this factory caches
    // nothing.
    return newInstance(provider.get());
  }

  public static ActivityPresenter newInstance(ActivityResource resources) {
    return new ActivityPresenter(resources);
  }

  public static SingleProviderFactory create(inject.Provider<ActivityResource> provider) {
    return new SingleProviderFactory(provider);
  }
}

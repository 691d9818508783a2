/*
 * Produces ActivityPresenter objects through a provider. The constructor or create keeps an
 * ActivityResource provider, and get resolves it and passes the result to newInstance, which calls
 * the presenter's constructor.
 */
package app.di;

import provision.Provider;
import resources.ActivityResource;

public final class ActivityPresenterFactory implements Provider<ActivityPresenter> {
  public final inject.Provider<ActivityResource> provider;

  public ActivityPresenterFactory(inject.Provider<ActivityResource> provider) {
    this.provider = provider;
  }

  @Override
  public ActivityPresenter get() {
    // Asks the provider on every call and builds a new presenter each time; this factory caches
    // nothing.
    return newInstance(provider.get());
  }

  /**
   * Lets a caller that already holds the resource build a presenter without a factory.
   */
  public static ActivityPresenter newInstance(ActivityResource resources) {
    return new ActivityPresenter(resources);
  }

  public static ActivityPresenterFactory create(inject.Provider<ActivityResource> provider) {
    return new ActivityPresenterFactory(provider);
  }
}

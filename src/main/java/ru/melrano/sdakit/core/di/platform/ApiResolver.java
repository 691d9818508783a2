/*
 * Maps Api classes to providers and builds instances on request. apiProviders keeps the map given
 * at construction, while mutableProvides starts as a copy of it and also receives the providers of
 * any resolver merged in by extend. Every lookup reads mutableProvides with the exact class, with
 * no descendant mapping.
 */
package ru.melrano.sdakit.core.di.platform;

import androidx.annotation.Keep;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The resolver is responsible for providing specific [Api] instances (using providers from a map keyed by api class)
 * to [ru.melrano.sdakit.core.di.platform.ApiRegistry].
 */
@Keep
public final class ApiResolver {
  private final Map<Class<? extends Api>, ApiProvider> apiProviders;
  private final Map<Class<? extends Api>, ApiProvider> mutableProvides;

  public ApiResolver(Map<Class<? extends Api>, ApiProvider> apiProviders) {
    Intrinsics.checkNotNullParameter(apiProviders, "apiProviders");
    this.apiProviders = apiProviders;
    this.mutableProvides = MapsKt.toMutableMap(apiProviders);
  }

  public static void getMutableProvides$annotations() {
  }

  private final <T extends Api> ApiProvider getProvider(Class<T> cls) {
    // A missing provider throws RuntimeException here; optProvider returns null instead.
    ApiProvider apiProvider = this.mutableProvides.get(cls);
    if (apiProvider != null) {
      return apiProvider;
    }
    throw new RuntimeException(Intrinsics.stringPlus("API Provider not found for ", cls));
  }

  private final <T extends Api> ApiProvider optProvider(Class<T> cls) {
    return this.mutableProvides.get(cls);
  }

  public final void extend(ApiResolver with) {
    Intrinsics.checkNotNullParameter(with, "with");
    // Entries from with overwrite same-class entries here. apiProviders is untouched, so
    // OverlapCheck keeps comparing only construction-time keys.
    this.mutableProvides.putAll(with.mutableProvides);
  }

  public final Map<Class<? extends Api>, ApiProvider> getApiProviders() {
    return this.apiProviders;
  }

  public final Map<Class<? extends Api>, ApiProvider> getMutableProvides() {
    return this.mutableProvides;
  }

  public final <T extends Api> T optResolveApi(Class<T> cls) {
    Intrinsics.checkNotNullParameter(cls, "cls");
    ApiProvider optProvider = optProvider(cls);
    if (optProvider == null) {
      return null;
    }
    return (T) optProvider.get();
  }

  public final <T extends Api> T resolveApi(Class<T> cls) {
    Intrinsics.checkNotNullParameter(cls, "cls");
    // Calls get() on the provider each time; ApiRegistry calls this only on a cache miss and
    // caches the result.
    return (T) getProvider(cls).get();
  }
}

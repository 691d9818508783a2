/*
 * Holds one process-wide cache of Api instances keyed by each class's direct Api descendant,
 * filled on demand from an installed ApiResolver. getApi and optApi look in the cache first, then
 * ask the resolver with the requested class and store the result through registerApi; clear
 * empties the cache and drops the resolver. installResolver must run before any lookup that misses
 * the cache, otherwise getApi throws and optApi returns null.
 */
package ru.melrano.sdakit.core.di.platform;

import androidx.annotation.Keep;

import checks.Checks;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import maps.MapHelpers;

/**
 * Api registry stores a Map of [Api] objects and provides them on demand.
 * Object lazy initialization supported via [ApiResolver].
 *
 */
@Keep
public final class ApiRegistry {
    private static ApiResolver apiResolver;
    public static final ApiRegistry INSTANCE = new ApiRegistry();
    /**
     * The key is the direct Api descendant and the value is the instance; entries stay until
     * clear() runs.
     */
    private static final ConcurrentHashMap<Class<? extends Api>, Api> apis = new ConcurrentHashMap<>();
    private static final Class<Api> apiClass = Api.class;

    private ApiRegistry() {
    }

    public static void getApiResolver$annotations() {
    }

    /**
     * Finds the type that directly extends Api. That is clz itself if it is Api or lists Api among
     * its interfaces; otherwise the first hit from a depth-first walk of its interfaces, then of
     * its superclass chain; or null. Example: for class FooImpl implements Foo, where interface
     * Foo extends Api, FooImpl's only interface is Foo, and the recursion on Foo finds Api and
     * returns Foo.
     */
    private final <T extends Api> Class<T> getDirectApiDescendantInternal(Class<?> clz) {
        Object obj;
        if (!Intrinsics.areEqual(clz, apiClass)) {
            Class<?>[] interfaces = clz.getInterfaces();
            Intrinsics.checkNotNullExpressionValue(interfaces, "interfaces");
            int length = interfaces.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    obj = null;
                    break;
                }
                obj = interfaces[i];
                i++;
                if (Intrinsics.areEqual(obj, apiClass)) {
                    break;
                }
            }
            if (obj != null) {
                return (Class<T>) clz;
            }
            Class<?>[] interfaces2 = clz.getInterfaces();
            Intrinsics.checkNotNullExpressionValue(interfaces2, "interfaces");
            int length2 = interfaces2.length;
            int i2 = 0;
            Class<T> descendant;
            while (true) {
                if (i2 >= length2) {
                    descendant = null;
                    break;
                }
                Class<?> inter = interfaces2[i2];
                i2++;
                ApiRegistry apiRegistry = INSTANCE;
                Intrinsics.checkNotNullExpressionValue(inter, "inter");
                descendant = apiRegistry.getDirectApiDescendantInternal(inter);
                if (descendant != null) {
                    break;
                }
            }
            if (descendant != null) {
                return descendant;
            }
            Class<?> superclass = clz.getSuperclass();
            // Interfaces and Object have no superclass to continue the search with.
            if (superclass == null) {
                return null;
            }
            return getDirectApiDescendantInternal(superclass);
        }
        return (Class<T>) clz;
    }

    public final void clear() {
        apis.clear();
        apiResolver = null;
    }

    public final <T extends Api> T getApi(Class<T> cls) {
        T t;
        Intrinsics.checkNotNullParameter(cls, "cls");
        Class<T> directApiDescendant = getDirectApiDescendant(cls);
        // Locking on the key Class serialises first lookups of one key, so the resolver runs once
        // and registerApi sees no duplicate. Lookups of other keys proceed in parallel.
        synchronized (directApiDescendant) {
            t = (T) MapHelpers.get(apis, directApiDescendant);
            if (t == null) {
                ApiRegistry apiRegistry = INSTANCE;
                ApiResolver apiResolver2 = apiRegistry.getApiResolver();
                if (apiResolver2 != null) {
                    // The resolver is asked with cls as requested, not the key, so its provider
                    // map must contain that exact class.
                    t = apiResolver2.resolveApi(cls);
                    apiRegistry.registerApi$ru_sberdevices_core_di(cls, t);
                } else {
                    throw new RuntimeException(Intrinsics.stringPlus("No api resolver installed while trying to get api ", cls));
                }
            }
        }
        return t;
    }

    public final ApiResolver getApiResolver() {
        return apiResolver;
    }

    public final <T extends Api> Class<T> getDirectApiDescendant(Class<T> clz) {
        Intrinsics.checkNotNullParameter(clz, "<this>");
        Class<T> directApiDescendantInternal = getDirectApiDescendantInternal(clz);
        if (directApiDescendantInternal != null) {
            return directApiDescendantInternal;
        }
        throw new IllegalArgumentException((clz + " is not subclass of Api, this should not happen").toString());
    }

    /**
     * The first resolver is stored as is. Later ones are checked for overlapping provider keys and
     * then merged into the stored resolver, whose provider map takes the new entries and
     * overwrites any with the same class. Instances already cached keep being returned.
     */
    public final void installResolver(ApiResolver newApiResolver) {
        Intrinsics.checkNotNullParameter(newApiResolver, "newApiResolver");
        ApiResolver apiResolver2 = apiResolver;
        if (apiResolver2 == null) {
            apiResolver = newApiResolver;
            return;
        }
        Checks.INSTANCE.check(new OverlapCheck(newApiResolver, apiResolver2));
        apiResolver2.extend(newApiResolver);
    }

    public final <T extends Api> T optApi(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "cls");
        T t = (T) MapHelpers.get(apis, getDirectApiDescendant(cls));
        // Returns null when no resolver is installed or the resolver has no provider for cls,
        // without throwing for either miss.
        if (t == null) {
            ApiResolver apiResolver2 = apiResolver;
            if (apiResolver2 == null) {
                return null;
            }
            t = apiResolver2.optResolveApi(cls);
            if (t != null) {
                INSTANCE.registerApi$ru_sberdevices_core_di(cls, t);
            }
        }
        return t;
    }

    public final <T extends Api> void registerApi$ru_sberdevices_core_di(Class<T> cls, T api) {
        Intrinsics.checkNotNullParameter(cls, "cls");
        Intrinsics.checkNotNullParameter(api, "api");
        ConcurrentHashMap<Class<? extends Api>, Api> concurrentHashMap = apis;
        // The presence check and the entry both use the direct Api descendant of cls.
        if (!concurrentHashMap.containsKey(getDirectApiDescendant(cls))) {
            concurrentHashMap.put(getDirectApiDescendant(cls), api);
            return;
        }
        throw new RuntimeException(Intrinsics.stringPlus("Trying to register Api, which was already registered: ", cls));
    }

    public final void setApiResolver(ApiResolver apiResolver2) {
        apiResolver = apiResolver2;
    }
}

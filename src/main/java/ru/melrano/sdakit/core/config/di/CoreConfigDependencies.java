/*
 * Declares the config dependencies, a FeatureFlagManager and a UUIDProvider, both marked with
 * OverrideDependency. COMPANION.empty() creates a new EmptyCoreConfigDependencies on each call,
 * and DefaultImpls holds the default getter bodies.
 */
package ru.melrano.sdakit.core.config.di;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import ru.melrano.sdakit.core.config.domain.FeatureFlagManager;
import ru.melrano.sdakit.core.config.domain.UUIDProvider;
import ru.melrano.sdakit.core.di.platform.OverrideDependency;

@Keep
public interface CoreConfigDependencies {
    public static final Companion COMPANION = Companion.INSTANCE;

    @OverrideDependency
    public abstract FeatureFlagManager getFeatureFlagManager();

    @OverrideDependency
    public abstract UUIDProvider getUuidProvider();

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        @Keep
        public final CoreConfigDependencies empty() {
            return new EmptyCoreConfigDependencies();
        }
    }

    public static final class DefaultImpls {
        @OverrideDependency
        public static FeatureFlagManager getFeatureFlagManager(CoreConfigDependencies dependencies) {
            Intrinsics.checkNotNullParameter(dependencies, "this");
            return null;
        }

        @OverrideDependency
        public static UUIDProvider getUuidProvider(CoreConfigDependencies dependencies) {
            Intrinsics.checkNotNullParameter(dependencies, "this");
            return null;
        }
    }
}

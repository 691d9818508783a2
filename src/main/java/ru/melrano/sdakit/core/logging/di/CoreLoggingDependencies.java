/*
 * Optional logging overrides read during dependency setup: each getter defaults to null, so an
 * implementation overrides just the values it supplies and leaves the rest null. The nested
 * Companion is one shared object whose empty() yields an implementation with no overrides.
 */
package ru.melrano.sdakit.core.logging.di;

import androidx.annotation.Keep;

import ru.melrano.sdakit.core.di.platform.OverrideDependency;
import ru.melrano.sdakit.core.logging.domain.CoreLogger;
import ru.melrano.sdakit.core.logging.domain.LoggerFactory;

@Keep
public interface CoreLoggingDependencies {

    /**
     * Points at the single Companion object, so callers reach empty() through the interface
     * without constructing a Companion.
     */
    Companion instance = Companion.INSTANCE;

    /**
     * Optional logging overrides. Each method returns {@code null} unless overridden.
     */
    @OverrideDependency
    default LoggerFactory.LogMode getLogMode() {
        return null;
    }

    @OverrideDependency
    default LoggerFactory.LogRepoMode getLogRepoMode() {
        return null;
    }

    @OverrideDependency
    default LoggerFactory.LogWriterMode getLogWriterMode() {
        return null;
    }

    @OverrideDependency
    default LoggerFactory.LogPrefix getLogPrefix() {
        return null;
    }

    @OverrideDependency
    default CoreLogger getCoreLogger() {
        return null;
    }

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        /**
         * Returns an object that carries no dependencies.
         */
        @Keep
        public CoreLoggingDependencies empty() {
            // The anonymous class inherits every default, so all five getters return null.
            return new CoreLoggingDependencies() {
            };
        }
    }
}

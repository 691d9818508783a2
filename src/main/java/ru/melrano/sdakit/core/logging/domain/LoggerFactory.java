/*
 * Maps a tag to a logger through get or lazy, and holds the nested mode and prefix types that
 * CoreLoggingDependencies returns as overrides.
 */
package ru.melrano.sdakit.core.logging.domain;

import androidx.annotation.Keep;

import mb.k_2;

/**
 * Creates loggers by tag.
 */
@Keep
public interface LoggerFactory {

    /**
     * Logging mode for SDK
     */
    @Keep
    enum LogMode {
        LOG_ALWAYS,
        LOG_DEBUG_ONLY,
        LOG_NEVER
    }

    @Keep
    abstract class LogWriterMode {
        /**
         * The private constructor means only classes nested inside LoggerFactory can subclass
         * LogWriterMode.
         */
        private LogWriterMode() {
        }
    }

    @Keep
    enum LogRepoMode {
        ENABLED,
        DISABLED
    }

    final class LogPrefix {
    }

    /**
     * Returns a logger for the given tag
     */
    we.a_2 get(String tag);

    k_2<we.a_2> lazy(String tag);

    LoggerFactoryCompanion Companion = LoggerFactoryCompanion.INSTANCE;

    final class LoggerFactoryCompanion {
        static final LoggerFactoryCompanion INSTANCE = new LoggerFactoryCompanion();

        private LoggerFactoryCompanion() {
        }
    }
}

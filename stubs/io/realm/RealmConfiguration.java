// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import java.io.File;

/** Where a store lives (directory/name) and how it opens (schema version, migration). */
public class RealmConfiguration {
    final File directory;
    final String name;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Builder b) {
        directory = b.directory;
        name = b.name;
        schemaVersion = b.schemaVersion;
        migration = b.migration;
        deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
    }

    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public static class Builder {
        private File directory;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.filesDir;
        }

        public Builder name(String filename) {
            // Taken unchecked; Realm rejects a null or empty file name.
            name = filename;
            return this;
        }

        public Builder directory(File directory) {
            // Taken as given; Realm rejects null or a path that is a file, and creates a missing
            // directory.
            this.directory = directory;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // A negative version is accepted here; Realm rejects it.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /** Threads are not policed by this stand-in. */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /**
         * Also ignored here.
         */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}

// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

/** Runs on open when the file's schema version is below the configured one. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}

// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stored classes by name, for a migration. */
public class RealmSchema {
    final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    /** The class, or null when there is none of that name. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        // A null or empty class name is not rejected here, while Realm throws
        // IllegalArgumentException for it.
        if (classes.containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /** Renames the class; links and lists of other classes follow it. */
    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        RealmObjectSchema objectSchema = classes.remove(oldClassName);
        if (objectSchema == null) throw new IllegalArgumentException("Class does not exist: " + oldClassName);
        if (classes.containsKey(newClassName)) throw new IllegalArgumentException("Class already exists: " + newClassName);
        objectSchema.name = newClassName;
        if (objectSchema.javaName != null) {
            objectSchema.javaName = objectSchema.javaName.substring(0, objectSchema.javaName.lastIndexOf('.') + 1) + newClassName;
        }
        classes.put(newClassName, objectSchema);
        for (RealmObjectSchema other : classes.values()) {
            other.fields.replaceAll((field, type) -> type.equals("link:" + oldClassName) ? "link:" + newClassName
                    : type.equals("list:" + oldClassName) ? "list:" + newClassName : type);
        }
        return objectSchema;
    }

    public void remove(String className) {
        if (classes.remove(className) == null) throw new IllegalArgumentException("Class does not exist: " + className);
    }
}

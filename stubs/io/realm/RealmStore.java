// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one file, shared by the Realm instances open on its path: the registered model
 * objects as rows of their class, written to the file as JSON at each commit and read back on open.
 * File: {"version": n, "classes": {"Name": {"java": class, "pk": field, "fields": {field: type},
 * "rows": [{field: value}]}}}, where a link is the index of a row of its class.
 */
final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();

    final String path;
    private final RealmConfiguration configuration;
    private long version;
    private int openCount;
    final ReentrantLock lock = new ReentrantLock();
    final Map<Class<?>, List<Object>> rows = new LinkedHashMap<>();
    private final Set<Object> members = identitySet();
    private final Map<Class<?>, Map<Object, Object>> keys = new HashMap<>();
    private Map<Object, Object[]> snapshot;
    private Map<Class<?>, List<Object>> snapshotRows;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.path = configuration.getPath();
    }

    private static Set<Object> identitySet() {
        return Collections.newSetFromMap(new IdentityHashMap<>());
    }

    // ---- open, close, delete

    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = OPEN.get(configuration.getPath());
        if (store == null) {
            store = new RealmStore(configuration);
            store.load();
            OPEN.put(store.path, store);
        }
        store.openCount++;
        return store;
    }

    static synchronized void release(RealmStore store) {
        if (--store.openCount <= 0) OPEN.remove(store.path);
    }

    static synchronized boolean deleteFile(RealmConfiguration configuration) {
        String path = configuration.getPath();
        if (OPEN.containsKey(path)) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm: " + path);
        }
        new File(path + ".tmp").delete();
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    private static synchronized List<RealmStore> openStores() {
        return new ArrayList<>(OPEN.values());
    }

    /** Reads the file (or starts empty), runs the migration on its rows if its version is lower, makes the objects. */
    private void load() {
        File file = new File(path);
        RealmSchema schema = new RealmSchema();
        long fileVersion = configuration.schemaVersion;
        boolean changed = !file.exists();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                // The file must be the JSON described above, so a file written by Realm itself
                // fails here with IllegalStateException.
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                fileVersion = root.get("version").getAsLong();
                schema = decode(root.getAsJsonObject("classes"));
            } catch (Exception e) {
                throw new IllegalStateException("Could not open the Realm file " + path, e);
            }
        }
        if (fileVersion > configuration.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + fileVersion + ": " + path);
        }
        // Only version numbers are compared here, while Realm also demands a migration when the
        // model classes changed without a version change.
        if (fileVersion < configuration.schemaVersion) {
            if (configuration.deleteRealmIfMigrationNeeded) {
                schema = new RealmSchema();
            } else if (configuration.migration == null) {
                // Realm throws RealmMigrationNeededException in this case, not
                // IllegalStateException as here.
                throw new IllegalStateException("Migration is required for " + path + " (version " + fileVersion
                        + " to " + configuration.schemaVersion + ") but no RealmMigration was given");
            } else {
                configuration.migration.migrate(new DynamicRealm(schema), fileVersion, configuration.schemaVersion);
            }
            changed = true;
        }
        version = configuration.schemaVersion;
        toObjects(schema);
        if (changed) {
            try {
                write(file);
            } catch (IOException e) {
                throw new IllegalStateException("Could not write the Realm file " + path, e);
            }
        }
    }

    // ---- transactions

    void begin() {
        if (lock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        lock.lock();
        synchronized (this) {
            snapshot = new IdentityHashMap<>();
            snapshotRows = new LinkedHashMap<>();
            rows.forEach((type, list) -> snapshotRows.put(type, new ArrayList<>(list)));
            for (Object o : members) {
                List<Prop> props = model(o.getClass()).props;
                Object[] saved = new Object[props.size() * 2];
                for (int i = 0; i < props.size(); i++) {
                    Object v = props.get(i).get(o);
                    saved[2 * i] = v;
                    if (v instanceof List) saved[2 * i + 1] = new ArrayList<>((List<?>) v);
                }
                snapshot.put(o, saved);
            }
        }
    }

    private void checkInTransaction() {
        if (!lock.isHeldByCurrentThread()) throw new IllegalStateException("Not in a write transaction: " + path);
    }

    void commit() {
        checkInTransaction();
        try {
            synchronized (this) {
                snapshot = null;
                snapshotRows = null;
                write(new File(path));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not write the Realm file " + path, e);
        } finally {
            lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        checkInTransaction();
        try {
            synchronized (this) {
                snapshot.forEach((o, saved) -> {
                    List<Prop> props = model(o.getClass()).props;
                    for (int i = 0; i < props.size(); i++) {
                        props.get(i).set(o, saved[2 * i]);
                        if (saved[2 * i + 1] != null) {
                            List<Object> list = (List<Object>) saved[2 * i];
                            list.clear();
                            list.addAll((List<Object>) saved[2 * i + 1]);
                        }
                    }
                    if (o instanceof RealmObject) ((RealmObject) o).realmDeleted = false;
                });
                rows.clear();
                rows.putAll(snapshotRows);
                members.clear();
                rows.values().forEach(members::addAll);
                keys.clear();
                snapshot = null;
                snapshotRows = null;
            }
        } finally {
            lock.unlock();
        }
    }

    // ---- registering

    /** The rows of a class; within a transaction, what registered objects link to is registered first. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rowsOf(Class<E> type) {
        if (lock.isHeldByCurrentThread()) closure();
        return (List<E>) rows.computeIfAbsent(type, t -> new ArrayList<>());
    }

    private void add(Object o) {
        rows.computeIfAbsent(o.getClass(), t -> new ArrayList<>()).add(o);
        members.add(o);
        Model model = model(o.getClass());
        if (model.pk != null && keys.containsKey(o.getClass())) keys.get(o.getClass()).put(model.pk.get(o), o);
        if (o instanceof RealmObject) ((RealmObject) o).realmDeleted = false;
    }

    private Object registeredWithKey(Model model, Object o) {
        if (model.pk == null) return null;
        Map<Object, Object> byKey = keys.computeIfAbsent(model.type, t -> {
            Map<Object, Object> index = new HashMap<>();
            for (Object row : rows.getOrDefault(t, Collections.emptyList())) index.put(model.pk.get(row), row);
            return index;
        });
        return byKey.get(model.pk.get(o));
    }

    synchronized <E> E copyToRealm(E object, boolean update) {
        Model model = model(object.getClass());
        Object existing = registeredWithKey(model, object);
        if (!update && existing != null && existing != object) {
            // Realm reports a duplicate primary key with RealmPrimaryKeyConstraintException, not
            // IllegalArgumentException as here.
            throw new IllegalArgumentException("Primary key value already exists: " + model.pk.get(object));
        }
        Deque<Object> work = new ArrayDeque<>();
        Set<Object> done = identitySet();
        // The object passed in becomes the managed one itself when its key is new, and only stays
        // unmanaged when a row with its key exists, while Realm always returns a separate managed
        // copy and leaves the argument unmanaged.
        @SuppressWarnings("unchecked") E registered = (E) canonical(object, work, done);
        work.add(registered);
        drain(work, done);
        return registered;
    }

    /** Registers every object that registered objects link to. */
    private void closure() {
        Deque<Object> work = new ArrayDeque<>();
        rows.values().forEach(work::addAll);
        drain(work, identitySet());
    }

    private void drain(Deque<Object> work, Set<Object> done) {
        while (!work.isEmpty()) {
            Object o = work.poll();
            if (!done.add(o)) continue;
            for (Prop p : model(o.getClass()).props) {
                Object v = p.get(o);
                if (v == null) continue;
                if (p.kind == Kind.LINK) {
                    Object c = isDeleted(v) ? null : canonical(v, work, done);
                    if (c != v) p.set(o, c);
                } else if (p.kind == Kind.LIST) {
                    @SuppressWarnings("unchecked") List<Object> list = (List<Object>) v;
                    list.removeIf(e -> e == null || isDeleted(e));
                    for (int i = 0; i < list.size(); i++) {
                        Object c = canonical(list.get(i), work, done);
                        if (c != list.get(i)) list.set(i, c);
                    }
                }
            }
        }
    }

    private static boolean isDeleted(Object o) {
        return o instanceof RealmObject && ((RealmObject) o).realmDeleted;
    }

    /** The registered object for o: o itself, or the row with its primary key, updated from o. */
    private Object canonical(Object o, Deque<Object> work, Set<Object> done) {
        if (members.contains(o)) return o;
        Model model = model(o.getClass());
        Object existing = registeredWithKey(model, o);
        if (existing == null) {
            add(o);
            work.add(o);
            return o;
        }
        for (Prop p : model.props) {
            Object v = p.get(o);
            if (v instanceof List && p.get(existing) instanceof List && p.get(existing) != v) {
                @SuppressWarnings("unchecked") List<Object> target = (List<Object>) p.get(existing);
                target.clear();
                target.addAll((List<?>) v);
            } else {
                p.set(existing, v);
            }
        }
        done.remove(existing);
        work.add(existing);
        return existing;
    }

    // ---- deleting

    /** Deletes the objects from every open store: rows, and every list and link of its objects. */
    static void deleteEverywhere(Collection<?> objects) {
        Set<Object> gone = identitySet();
        for (Object o : objects) if (o instanceof RealmModel) gone.add(o);
        if (gone.isEmpty()) return;
        // The objects are removed from every open store and no write transaction is checked, while
        // Realm deletes from the one Realm the object belongs to and throws IllegalStateException
        // outside a transaction.
        for (RealmStore store : openStores()) store.remove(gone);
        for (Object o : gone) if (o instanceof RealmObject) ((RealmObject) o).realmDeleted = true;
    }

    private synchronized void remove(Set<Object> gone) {
        for (List<Object> list : rows.values()) list.removeIf(gone::contains);
        gone.forEach(members::remove);
        keys.clear();
        for (Object o : members) {
            for (Prop p : model(o.getClass()).props) {
                Object v = p.get(o);
                if (p.kind == Kind.LINK && gone.contains(v)) p.set(o, null);
                else if (p.kind == Kind.LIST && v != null) ((List<?>) v).removeIf(gone::contains);
            }
        }
    }

    static boolean isManaged(Object o) {
        for (RealmStore store : openStores()) {
            synchronized (store) {
                if (store.members.contains(o)) return true;
            }
        }
        return false;
    }

    static boolean isManagedList(List<?> list) {
        for (RealmStore store : openStores()) {
            synchronized (store) {
                for (Object o : store.members) {
                    for (Prop p : model(o.getClass()).props) if (p.get(o) == list) return true;
                }
            }
        }
        return false;
    }

    /** A deep copy of a model object, not registered anywhere. */
    static Object copy(Object o, Map<Object, Object> copies) {
        if (o == null || copies.containsKey(o)) return copies.get(o);
        Model model = model(o.getClass());
        Object c = model.newInstance();
        copies.put(o, c);
        for (Prop p : model.props) {
            Object v = p.get(o);
            if (p.kind == Kind.LINK) v = copy(v, copies);
            else if (v != null && (p.kind == Kind.LIST || p.kind == Kind.VALUES)) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (List<?>) v) list.add(p.kind == Kind.LIST ? copy(e, copies) : e);
                v = list;
            }
            p.set(c, v);
        }
        return c;
    }

    // ---- model classes by reflection

    enum Kind { VALUE, LINK, LIST, VALUES }

    /** The stored type name of a value class, or null when Realm can't store it. */
    static String valueType(Class<?> c) {
        if (c == String.class) return "string";
        if (c == boolean.class || c == Boolean.class) return "boolean";
        if (c == int.class || c == Integer.class) return "int";
        if (c == long.class || c == Long.class) return "long";
        if (c == short.class || c == Short.class) return "short";
        if (c == byte.class || c == Byte.class) return "byte";
        if (c == float.class || c == Float.class) return "float";
        if (c == double.class || c == Double.class) return "double";
        if (c == Date.class) return "date";
        if (c == byte[].class) return "binary";
        // Types that Realm can store, such as ObjectId or Decimal128, give null here, so fields of
        // those types are left out without any error.
        return null;
    }

    /** A stored field: declared non-static, non-transient and without @Ignore. */
    static final class Prop {
        final Field field;
        final String name;
        final Kind kind;
        final String type;

        Prop(Field field, Kind kind, String type) {
            this.field = field;
            this.name = field.getName();
            this.kind = kind;
            this.type = type;
            field.setAccessible(true);
        }

        Object get(Object o) {
            try {
                return field.get(o);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object o, Object v) {
            if (v == null && field.getType().isPrimitive()) return;
            try {
                field.set(o, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        String schemaType() {
            return kind == Kind.VALUE ? type : kind.name().toLowerCase() + ":" + type;
        }
    }

    /** A model class: its name (the simple name), stored fields and @PrimaryKey field. */
    static final class Model {
        final Class<?> type;
        final String name;
        final List<Prop> props = new ArrayList<>();
        final Map<String, Prop> byName = new HashMap<>();
        Prop pk;

        Model(Class<?> type) {
            this.type = type;
            // The stored name is always the simple class name here, while Realm takes the name
            // from @RealmClass when one is given.
            this.name = type.getSimpleName();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) continue;
                    Prop p = prop(f);
                    if (p == null) continue;
                    props.add(p);
                    byName.put(p.name, p);
                    // @Required is not read here, so a field marked with it can hold null, while
                    // Realm throws when null is set on a required field.
                    if (f.isAnnotationPresent(PrimaryKey.class)) pk = p;
                }
            }
        }

        private static Prop prop(Field f) {
            Class<?> t = f.getType();
            if (RealmModel.class.isAssignableFrom(t)) return new Prop(f, Kind.LINK, t.getSimpleName());
            if (List.class.isAssignableFrom(t)) {
                Type g = f.getGenericType();
                Type e = g instanceof ParameterizedType ? ((ParameterizedType) g).getActualTypeArguments()[0] : null;
                if (!(e instanceof Class)) return null;
                if (RealmModel.class.isAssignableFrom((Class<?>) e)) return new Prop(f, Kind.LIST, ((Class<?>) e).getSimpleName());
                String type = valueType((Class<?>) e);
                return type == null ? null : new Prop(f, Kind.VALUES, type);
            }
            String type = valueType(t);
            return type == null ? null : new Prop(f, Kind.VALUE, type);
        }

        @SuppressWarnings("unchecked")
        <E> E newInstance() {
            try {
                // Any no-argument constructor is used here, even a private one, while Realm
                // requires a public no-argument constructor in a model class.
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (E) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("A model class needs a no-argument constructor: " + type, e);
            }
        }
    }

    static Model model(Class<?> type) {
        return MODELS.computeIfAbsent(type, Model::new);
    }

    /** A field value of a model object or DynamicRealmObject, for queries. */
    static Object field(Object o, String name) {
        if (o instanceof DynamicRealmObject) return ((DynamicRealmObject) o).values.get(name);
        Prop p = model(o.getClass()).byName.get(name);
        if (p == null) throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in " + o.getClass().getSimpleName());
        return p.get(o);
    }

    // ---- file format

    private static RealmSchema decode(JsonObject classes) {
        RealmSchema schema = new RealmSchema();
        for (Map.Entry<String, JsonElement> e : classes.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            RealmObjectSchema objectSchema = schema.create(e.getKey());
            objectSchema.javaName = c.has("java") ? c.get("java").getAsString() : null;
            objectSchema.primaryKey = c.has("pk") ? c.get("pk").getAsString() : null;
            for (Map.Entry<String, JsonElement> f : c.getAsJsonObject("fields").entrySet()) {
                objectSchema.fields.put(f.getKey(), f.getValue().getAsString());
            }
            for (int i = c.getAsJsonArray("rows").size(); i > 0; i--) objectSchema.rows.add(new DynamicRealmObject(objectSchema));
        }
        for (RealmObjectSchema objectSchema : schema.classes.values()) {
            List<JsonElement> rows = classes.getAsJsonObject(objectSchema.name).getAsJsonArray("rows").asList();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                Map<String, Object> values = objectSchema.rows.get(i).values;
                objectSchema.fields.forEach((name, type) -> values.put(name, decodeField(schema, type, row.get(name))));
            }
        }
        return schema;
    }

    private static Object decodeField(RealmSchema schema, String type, JsonElement json) {
        boolean isNull = json == null || json.isJsonNull();
        if (type.startsWith("link:")) return isNull ? null : schema.get(type.substring(5)).rows.get(json.getAsInt());
        boolean isList = type.startsWith("list:");
        if (isList || type.startsWith("values:")) {
            String of = type.substring(type.indexOf(':') + 1);
            RealmList<Object> list = new RealmList<>();
            if (!isNull) {
                for (JsonElement e : json.getAsJsonArray()) list.add(isList ? schema.get(of).rows.get(e.getAsInt()) : decodeValue(of, e));
            }
            return list;
        }
        return isNull ? null : decodeValue(type, json);
    }

    private static Object decodeValue(String type, JsonElement json) {
        if (json.isJsonNull()) return null;
        switch (type) {
            case "string": return json.getAsString();
            case "boolean": return json.getAsBoolean();
            case "int": return json.getAsInt();
            case "long": return json.getAsLong();
            case "short": return json.getAsShort();
            case "byte": return json.getAsByte();
            case "float": return json.getAsFloat();
            case "double": return json.getAsDouble();
            case "date": return new Date(json.getAsLong());
            case "binary": return Base64.getDecoder().decode(json.getAsString());
            default: throw new IllegalArgumentException("Unknown field type " + type);
        }
    }

    /** Turns the stored rows into model objects (a row of a class with no model class is left out). */
    private void toObjects(RealmSchema schema) {
        Map<DynamicRealmObject, Object> objects = new IdentityHashMap<>();
        List<RealmObjectSchema> present = new ArrayList<>();
        for (RealmObjectSchema objectSchema : schema.classes.values()) {
            Class<?> type = modelClass(objectSchema, schema);
            if (type == null) continue;
            present.add(objectSchema);
            Model model = model(type);
            for (DynamicRealmObject row : objectSchema.rows) objects.put(row, model.newInstance());
        }
        for (RealmObjectSchema objectSchema : present) {
            for (DynamicRealmObject row : objectSchema.rows) {
                Object o = objects.get(row);
                for (Prop p : model(o.getClass()).props) {
                    if (!row.values.containsKey(p.name)) continue;
                    Object v = row.values.get(p.name);
                    if (p.kind == Kind.LINK) {
                        v = objects.get(v);
                    } else if (p.kind == Kind.LIST || p.kind == Kind.VALUES) {
                        RealmList<Object> list = new RealmList<>();
                        if (v instanceof List) {
                            for (Object e : (List<?>) v) {
                                Object x = p.kind == Kind.LIST ? objects.get(e) : coerce(e, p.type);
                                if (x != null) list.add(x);
                            }
                        }
                        v = list;
                    } else {
                        v = coerce(v, p.type);
                    }
                    p.set(o, v);
                }
                add(o);
            }
        }
    }

    private static Class<?> modelClass(RealmObjectSchema objectSchema, RealmSchema schema) {
        Set<String> names = new LinkedHashSet<>();
        if (objectSchema.javaName != null) names.add(objectSchema.javaName);
        List<String> known = new ArrayList<>();
        schema.classes.values().forEach(s -> { if (s.javaName != null) known.add(s.javaName); });
        MODELS.keySet().forEach(c -> known.add(c.getName()));
        for (String k : known) names.add(k.substring(0, k.lastIndexOf('.') + 1) + objectSchema.name);
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name);
                if (RealmModel.class.isAssignableFrom(c)) return c;
            } catch (ClassNotFoundException ignored) {
                // not this package
            }
        }
        return null;
    }

    private static Object coerce(Object v, String type) {
        if (!(v instanceof Number)) return v;
        Number n = (Number) v;
        switch (type) {
            case "int": return n.intValue();
            case "long": return n.longValue();
            case "short": return n.shortValue();
            case "byte": return n.byteValue();
            case "float": return n.floatValue();
            case "double": return n.doubleValue();
            case "date": return new Date(n.longValue());
            case "string": return n.toString();
            default: return v;
        }
    }

    void writeCopy(File destination) throws IOException {
        lock.lock();
        try {
            synchronized (this) {
                write(destination);
            }
        } finally {
            lock.unlock();
        }
    }

    /** Registers what registered objects link to, then writes every row (through a temporary file). */
    private void write(File file) throws IOException {
        closure();
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        Map<Object, Integer> index = new IdentityHashMap<>();
        rows.values().forEach(list -> { for (int i = 0; i < list.size(); i++) index.put(list.get(i), i); });
        try (Writer out = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8);
             JsonWriter w = new JsonWriter(out)) {
            w.setLenient(true);
            w.beginObject().name("version").value(version).name("classes").beginObject();
            for (Map.Entry<Class<?>, List<Object>> e : rows.entrySet()) {
                Model model = model(e.getKey());
                w.name(model.name).beginObject().name("java").value(model.type.getName());
                if (model.pk != null) w.name("pk").value(model.pk.name);
                w.name("fields").beginObject();
                for (Prop p : model.props) w.name(p.name).value(p.schemaType());
                w.endObject().name("rows").beginArray();
                for (Object o : e.getValue()) {
                    w.beginObject();
                    for (Prop p : model.props) {
                        Object v = p.get(o);
                        w.name(p.name);
                        if (p.kind == Kind.LINK) {
                            if (index.containsKey(v)) w.value(index.get(v));
                            else w.nullValue();
                        } else if (p.kind == Kind.VALUE) {
                            writeValue(w, v);
                        } else {
                            w.beginArray();
                            if (v != null) {
                                for (Object x : (List<?>) v) {
                                    if (p.kind == Kind.VALUES) writeValue(w, x);
                                    else if (index.containsKey(x)) w.value(index.get(x));
                                }
                            }
                            w.endArray();
                        }
                    }
                    w.endObject();
                }
                w.endArray().endObject();
            }
            w.endObject().endObject();
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void writeValue(JsonWriter w, Object v) throws IOException {
        if (v == null) w.nullValue();
        else if (v instanceof String) w.value((String) v);
        else if (v instanceof Boolean) w.value((Boolean) v);
        else if (v instanceof Date) w.value(((Date) v).getTime());
        else if (v instanceof byte[]) w.value(Base64.getEncoder().encodeToString((byte[]) v));
        else w.value((Number) v);
    }
}

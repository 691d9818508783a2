// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A stored row of named values: a link is another DynamicRealmObject, a list a RealmList of them or
 * of strings and boxed primitives.
 */
public class DynamicRealmObject {
    final RealmObjectSchema schema;
    final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(RealmObjectSchema schema) {
        this.schema = schema;
    }

    private String checked(String fieldName) {
        if (!schema.fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field not found in " + schema.getClassName() + ": " + fieldName);
        }
        return fieldName;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) values.get(checked(fieldName));
    }

    public String getString(String fieldName) { return get(fieldName); }
    public boolean getBoolean(String fieldName) { return (Boolean) get(fieldName); }
    public int getInt(String fieldName) { return ((Number) get(fieldName)).intValue(); }
    public long getLong(String fieldName) { return ((Number) get(fieldName)).longValue(); }
    public float getFloat(String fieldName) { return ((Number) get(fieldName)).floatValue(); }
    public double getDouble(String fieldName) { return ((Number) get(fieldName)).doubleValue(); }
    public Date getDate(String fieldName) { return get(fieldName); }
    public DynamicRealmObject getObject(String fieldName) { return get(fieldName); }
    public RealmList<DynamicRealmObject> getList(String fieldName) { return get(fieldName); }

    public void set(String fieldName, Object value) {
        // No type or nullability check: any value is stored under a known field, whereas Realm
        // rejects a value of the wrong type or a null in a required field.
        values.put(checked(fieldName), value);
    }

    public void setString(String fieldName, String value) { set(fieldName, value); }
    public void setBoolean(String fieldName, boolean value) { set(fieldName, value); }
    public void setInt(String fieldName, int value) { set(fieldName, value); }
    public void setLong(String fieldName, long value) { set(fieldName, value); }
    public void setFloat(String fieldName, float value) { set(fieldName, value); }
    public void setDouble(String fieldName, double value) { set(fieldName, value); }
    public void setDate(String fieldName, Date value) { set(fieldName, value); }
    public void setObject(String fieldName, DynamicRealmObject value) { set(fieldName, value); }
    public <E> void setList(String fieldName, RealmList<E> list) { set(fieldName, list); }
}

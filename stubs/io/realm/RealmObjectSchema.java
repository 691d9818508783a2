// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One stored class: its fields (name to type: "string", "boolean", "int", "long", "short", "byte",
 * "float", "double", "date", "binary", "link:Class", "list:Class", "values:type"), primary key and rows.
 */
public class RealmObjectSchema {
    String name;
    String javaName;
    String primaryKey;
    final Map<String, String> fields = new LinkedHashMap<>();
    final List<DynamicRealmObject> rows = new ArrayList<>();

    RealmObjectSchema(String name) {
        this.name = name;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public String getClassName() {
        return name;
    }

    private RealmObjectSchema addColumn(String fieldName, String type, Object valueOfRows) {
        if (fields.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in " + name + ": " + fieldName);
        fields.put(fieldName, type);
        for (DynamicRealmObject row : rows) {
            row.values.put(fieldName, valueOfRows instanceof RealmList ? new RealmList<>() : valueOfRows);
        }
        return this;
    }

    private void checkField(String fieldName) {
        if (!fields.containsKey(fieldName)) throw new IllegalArgumentException("Field does not exist in " + name + ": " + fieldName);
    }

    static Object defaultValue(String type) {
        switch (type) {
            case "string": return "";
            case "boolean": return false;
            case "int": return 0;
            case "long": return 0L;
            case "short": return (short) 0;
            case "byte": return (byte) 0;
            case "float": return 0f;
            case "double": return 0d;
            case "date": return new Date(0);
            case "binary": return new byte[0];
            default: return null;
        }
    }

    /** Existing rows get null, or for a REQUIRED or primitive type 0, false or "". */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        String type = RealmStore.valueType(fieldType);
        if (type == null) throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldType);
        boolean required = fieldType.isPrimitive() || Arrays.asList(attributes).contains(FieldAttribute.REQUIRED);
        addColumn(fieldName, type, required ? defaultValue(type) : null);
        // Overwrites any key already set without a check, whereas Realm refuses a second primary
        // key.
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addColumn(fieldName, "link:" + objectSchema.name, null);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addColumn(fieldName, "list:" + objectSchema.name, new RealmList<>());
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        String type = RealmStore.valueType(primitiveType);
        if (type == null) throw new IllegalArgumentException("Realm doesn't support lists of " + primitiveType);
        return addColumn(fieldName, "values:" + type, new RealmList<>());
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkField(fieldName);
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) primaryKey = null;
        for (DynamicRealmObject row : rows) row.values.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        checkField(currentFieldName);
        if (fields.containsKey(newFieldName)) throw new IllegalArgumentException("Field already exists in " + name + ": " + newFieldName);
        fields.put(newFieldName, fields.remove(currentFieldName));
        if (currentFieldName.equals(primaryKey)) primaryKey = newFieldName;
        for (DynamicRealmObject row : rows) row.values.put(newFieldName, row.values.remove(currentFieldName));
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkField(fieldName);
        // Replaces any key already set and does not check the rows for duplicates; Realm throws
        // when the class already has a key or the values are not unique.
        primaryKey = fieldName;
        return this;
    }

    /** Making a field required gives its null values the type's default. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        checkField(fieldName);
        // Nullability is not recorded: false changes nothing, and after true a null can still be
        // set, which Realm refuses for a required field.
        if (required) {
            Object value = defaultValue(fields.get(fieldName));
            for (DynamicRealmObject row : rows) if (row.values.get(fieldName) == null) row.values.put(fieldName, value);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : new ArrayList<>(rows)) function.apply(row);
        return this;
    }
}

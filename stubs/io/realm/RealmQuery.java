// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * A query over a collection of model objects (or DynamicRealmObjects). Field names may be link paths
 * ("exercises.sets", "muscleGroup.id"); through a list, any element may match. Conditions are ANDed,
 * or() starts an alternative (AND binds tighter), beginGroup/endGroup nest, not() negates the next one.
 */
public class RealmQuery<E> {
    private final Collection<? extends E> source;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final Deque<Boolean> groupNegations = new ArrayDeque<>();
    private boolean pendingNot;
    private String[] sortFields;
    private Sort[] sortOrders;
    private String distinctField;
    private long limit = -1;

    RealmQuery(Collection<? extends E> source) {
        this.source = source;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean test(List<List<Predicate<Object>>> group, Object o) {
        return group.stream().anyMatch(all -> all.stream().allMatch(p -> p.test(o)));
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        if (pendingNot) p = p.negate();
        pendingNot = false;
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(p);
        return this;
    }

    /** Any value at the end of the path (list values expanded) passes the test. */
    private RealmQuery<E> any(String field, Predicate<Object> test) {
        return add(o -> values(o, field, true).stream().anyMatch(test));
    }

    /** The values at the end of a link path; lists on the way are expanded, a null link gives null. */
    static List<Object> values(Object o, String path, boolean expandLast) {
        List<Object> current = new ArrayList<>();
        current.add(o);
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                Object v = item == null ? null : RealmStore.field(item, parts[i]);
                if (v instanceof List && (i < parts.length - 1 || expandLast)) next.addAll((List<?>) v);
                else next.add(v);
            }
            current = next;
        }
        return current;
    }

    static boolean equal(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number x && b instanceof Number y) {
            boolean integral = !(x instanceof Float || x instanceof Double || y instanceof Float || y instanceof Double);
            return integral ? Long.compare(x.longValue(), y.longValue()) : Double.compare(x.doubleValue(), y.doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        throw new IllegalArgumentException("Cannot compare " + a + " with " + b);
    }

    private static boolean isEmptyValue(Object v) {
        return v == null || (v instanceof Collection && ((Collection<?>) v).isEmpty())
                || (v instanceof String && ((String) v).isEmpty()) || (v instanceof byte[] && ((byte[]) v).length == 0);
    }

    private RealmQuery<E> eq(String field, Object value) {
        // A value of another type than the field's gives no match here, while Realm rejects such a
        // type mismatch with IllegalArgumentException.
        return any(field, v -> equal(v, value));
    }

    private RealmQuery<E> ne(String field, Object value) {
        return add(o -> values(o, field, true).stream().anyMatch(v -> !equal(v, value)));
    }

    private RealmQuery<E> cmp(String field, Object value, Predicate<Integer> ok) {
        return any(field, v -> v != null && ok.test(compare(v, value)));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Integer value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Long value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Float value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Double value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Boolean value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Date value) { return eq(fieldName, value); }

    public RealmQuery<E> notEqualTo(String fieldName, String value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Integer value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Long value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Float value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Double value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Date value) { return ne(fieldName, value); }

    private RealmQuery<E> inValues(String field, Object[] values) {
        // An empty array matches nothing here, while Realm's in() throws IllegalArgumentException
        // for a null or empty values array.
        return any(field, v -> Arrays.stream(values).anyMatch(x -> equal(v, x)));
    }

    public RealmQuery<E> in(String fieldName, String[] values) { return inValues(fieldName, values); }
    public RealmQuery<E> in(String fieldName, Integer[] values) { return inValues(fieldName, values); }
    public RealmQuery<E> in(String fieldName, Long[] values) { return inValues(fieldName, values); }

    private RealmQuery<E> range(String field, Object from, Object to) {
        return any(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> between(String fieldName, int from, int to) { return range(fieldName, from, to); }
    public RealmQuery<E> between(String fieldName, long from, long to) { return range(fieldName, from, to); }
    public RealmQuery<E> between(String fieldName, float from, float to) { return range(fieldName, from, to); }
    public RealmQuery<E> between(String fieldName, double from, double to) { return range(fieldName, from, to); }
    public RealmQuery<E> between(String fieldName, Date from, Date to) { return range(fieldName, from, to); }

    public RealmQuery<E> greaterThan(String fieldName, int value) { return cmp(fieldName, value, c -> c > 0); }
    public RealmQuery<E> greaterThan(String fieldName, long value) { return cmp(fieldName, value, c -> c > 0); }
    public RealmQuery<E> greaterThan(String fieldName, float value) { return cmp(fieldName, value, c -> c > 0); }
    public RealmQuery<E> greaterThan(String fieldName, double value) { return cmp(fieldName, value, c -> c > 0); }
    public RealmQuery<E> greaterThan(String fieldName, Date value) { return cmp(fieldName, value, c -> c > 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) { return cmp(fieldName, value, c -> c >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) { return cmp(fieldName, value, c -> c >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) { return cmp(fieldName, value, c -> c >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) { return cmp(fieldName, value, c -> c >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) { return cmp(fieldName, value, c -> c >= 0); }
    public RealmQuery<E> lessThan(String fieldName, int value) { return cmp(fieldName, value, c -> c < 0); }
    public RealmQuery<E> lessThan(String fieldName, long value) { return cmp(fieldName, value, c -> c < 0); }
    public RealmQuery<E> lessThan(String fieldName, float value) { return cmp(fieldName, value, c -> c < 0); }
    public RealmQuery<E> lessThan(String fieldName, double value) { return cmp(fieldName, value, c -> c < 0); }
    public RealmQuery<E> lessThan(String fieldName, Date value) { return cmp(fieldName, value, c -> c < 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) { return cmp(fieldName, value, c -> c <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) { return cmp(fieldName, value, c -> c <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) { return cmp(fieldName, value, c -> c <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) { return cmp(fieldName, value, c -> c <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) { return cmp(fieldName, value, c -> c <= 0); }

    public RealmQuery<E> contains(String fieldName, String value) {
        return any(fieldName, v -> v instanceof String && ((String) v).contains(value));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return any(fieldName, v -> v instanceof String && ((String) v).startsWith(value));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(o -> values(o, fieldName, false).contains(null));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(o -> values(o, fieldName, false).stream().anyMatch(Objects::nonNull));
    }

    /** For a path through lists: no value at its end is a non-empty list, string or blob. */
    public RealmQuery<E> isEmpty(String fieldName) {
        return add(o -> values(o, fieldName, false).stream().allMatch(RealmQuery::isEmptyValue));
    }

    /** For a path through lists ("exercises.sets"): some value at its end is non-empty. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(o -> !values(o, fieldName, false).stream().allMatch(RealmQuery::isEmptyValue));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        pendingNot = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groupNegations.push(pendingNot);
        pendingNot = false;
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new IllegalStateException("endGroup() without beginGroup()");
        List<List<Predicate<Object>>> group = groups.pop();
        pendingNot = groupNegations.pop();
        return add(o -> test(group, o));
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        this.sortFields = fieldNames;
        this.sortOrders = sortOrders;
        return this;
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        distinctField = fieldName;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        // Any value is taken here: a negative limit means no limit and 0 gives an empty result,
        // while Realm throws IllegalArgumentException for a limit below 1.
        this.limit = limit;
        return this;
    }

    private static Object first(Object o, String field) {
        List<Object> all = values(o, field, false);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Nulls first in ascending order. */
    static Comparator<Object> comparator(String[] fields, Sort[] orders) {
        Comparator<Object> result = (a, b) -> 0;
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            Comparator<Object> c = (a, b) -> {
                // A path through a list sorts by its first value here, while Realm does not allow
                // sorting through a to-many link.
                Object x = first(a, field), y = first(b, field);
                if (x == null || y == null) return x == y ? 0 : (x == null ? -1 : 1);
                return compare(x, y);
            };
            result = result.thenComparing(orders[i] == Sort.DESCENDING ? c.reversed() : c);
        }
        return result;
    }

    public RealmResults<E> findAll() {
        if (groups.size() > 1) throw new IllegalStateException("Missing endGroup()");
        List<List<Predicate<Object>>> group = groups.peek();
        List<E> found = new ArrayList<>();
        for (E o : source) if (test(group, o)) found.add(o);
        // Sort, then distinct, then limit always run in this order here, whatever order they were
        // called in, while Realm applies them in the order of the calls.
        if (sortFields != null) found.sort(comparator(sortFields, sortOrders));
        if (distinctField != null) {
            HashSet<Object> seen = new HashSet<>();
            found.removeIf(o -> !seen.add(first(o, distinctField)));
        }
        if (limit >= 0 && found.size() > limit) found = found.subList(0, (int) limit);
        // The result is a snapshot taken now, unlike Realm's RealmResults, which is live and
        // follows later changes to the data.
        return new RealmResults<>(found);
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private List<Object> fieldValues(String fieldName) {
        List<Object> all = new ArrayList<>();
        // Link paths are followed and list values expanded here, while Realm does not allow
        // aggregates on fields of child objects.
        for (E o : findAll()) values(o, fieldName, true).stream().filter(Objects::nonNull).forEach(all::add);
        return all;
    }

    /** The smallest value of the field, or null when no object matches. */
    public Number min(String fieldName) {
        return (Number) fieldValues(fieldName).stream().min(RealmQuery::compare).orElse(null);
    }

    public Number max(String fieldName) {
        return (Number) fieldValues(fieldName).stream().max(RealmQuery::compare).orElse(null);
    }

    public Date minimumDate(String fieldName) {
        return (Date) fieldValues(fieldName).stream().min(RealmQuery::compare).orElse(null);
    }

    public Date maximumDate(String fieldName) {
        return (Date) fieldValues(fieldName).stream().max(RealmQuery::compare).orElse(null);
    }

    /** A Long for integer fields, a Double for float and double fields. */
    public Number sum(String fieldName) {
        List<Object> all = fieldValues(fieldName);
        if (all.stream().anyMatch(v -> v instanceof Float || v instanceof Double)) {
            return all.stream().mapToDouble(v -> ((Number) v).doubleValue()).sum();
        }
        // With no matching values this gives a Long 0 even for a float or double field, while
        // Realm returns a Double there.
        return all.stream().mapToLong(v -> ((Number) v).longValue()).sum();
    }

    public double average(String fieldName) {
        return fieldValues(fieldName).stream().mapToDouble(v -> ((Number) v).doubleValue()).average().orElse(0);
    }
}

/*
 * Stand-in for Realm Java's io.realm.RealmQuery: conditions on the rows of one table (or of a
 * RealmResults), evaluated over the Store's objects, fields read by reflection by their exact
 * names. Written for this project's callers.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Conditions are ANDed; or() starts a new group, so a.or().b.c means a OR (b AND c), as in Realm.
 * Numbers compare by value whatever the field's numeric type.
 */
public class RealmQuery<E> {
    final Store store;
    final Class<E> clazz;
    private final RealmResults<E> source;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private String[] distinctFields;

    RealmQuery(Store store, Class<E> clazz, RealmResults<E> source) {
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        groups.add(new ArrayList<Predicate<Object>>());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Double value) {
        return add(field, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return add(field, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return add(field, v -> !same(v, value));
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return add(field, v -> Arrays.stream(values).anyMatch(value -> same(v, value)));
    }

    public RealmQuery<E> between(String field, int from, int to) {
        return add(field, v -> v instanceof Number && ((Number) v).doubleValue() >= from && ((Number) v).doubleValue() <= to);
    }

    /** Case-sensitive, as Realm's default. */
    public RealmQuery<E> contains(String field, String value) {
        return add(field, v -> v instanceof String && ((String) v).contains(value));
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Predicate<Object>>());
        return this;
    }

    /** Keeps the first row of each distinct combination of the fields' values. */
    public RealmQuery<E> distinct(String field, String... more) {
        distinctFields = new String[more.length + 1];
        distinctFields[0] = field;
        System.arraycopy(more, 0, distinctFields, 1, more.length);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    /** Long for integer fields, Double for floating ones; null when no row has a value. */
    public Number max(String field) {
        Double max = null;
        for (E row : evaluate()) {
            Object v = value(row, field);
            if (v != null && (max == null || ((Number) v).doubleValue() > max)) max = ((Number) v).doubleValue();
        }
        return max == null ? null : typed(field, max);
    }

    /** Long for integer fields, Double for floating ones; 0 when no row has a value. */
    public Number sum(String field) {
        double sum = 0;
        for (E row : evaluate()) {
            Object v = value(row, field);
            if (v != null) sum += ((Number) v).doubleValue();
        }
        return typed(field, sum);
    }

    /** The current rows matching the query; a new list each time. */
    List<E> evaluate() {
        synchronized (store) {
            List<E> rows = new ArrayList<>();
            Set<List<Object>> seen = new HashSet<>();
            for (E row : source == null ? store.rows(clazz) : source.rows()) {
                if (matches(row) && (distinctFields == null || seen.add(values(row, distinctFields)))) rows.add(row);
            }
            return rows;
        }
    }

    private boolean matches(E row) {
        for (List<Predicate<Object>> group : groups) {
            if (group.stream().allMatch(condition -> condition.test(row))) return true;
        }
        return false;
    }

    /** Adds the test of the field's value to the current AND group. */
    private RealmQuery<E> add(String field, Predicate<Object> test) {
        field(clazz, field);
        groups.get(groups.size() - 1).add(row -> test.test(value(row, field)));
        return this;
    }

    private Number typed(String field, double value) {
        Class<?> type = field(clazz, field).getType();
        boolean floating = type == double.class || type == Double.class || type == float.class || type == Float.class;
        return floating ? (Number) value : (Number) (long) value;
    }

    private static boolean same(Object fieldValue, Object value) {
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).doubleValue() == ((Number) value).doubleValue();
        }
        return Objects.equals(fieldValue, value);
    }

    private static List<Object> values(Object row, String[] fields) {
        List<Object> values = new ArrayList<>();
        for (String field : fields) values.add(value(row, field));
        return values;
    }

    static Object value(Object row, String field) {
        try {
            return field(row.getClass(), field).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
    }
}

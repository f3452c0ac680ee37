/*
 * Stand-in for Realm Java's io.realm.RealmResults: the live rows of a RealmQuery, as a List. After
 * any change to the database (create, delete, commit) the next access evaluates the query again,
 * so size and get see its current rows. Written for this project's callers.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private int version;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    /** The query's rows as of the last change to the database (nulls sort first, as in Realm). */
    List<E> rows() {
        synchronized (query.store) {
            if (rows == null || version != query.store.version) {
                version = query.store.version;
                rows = query.evaluate();
                if (sortField != null) {
                    Comparator<E> order = Comparator.comparing(row -> (Comparable) RealmQuery.value(row, sortField),
                            Comparator.nullsFirst(Comparator.naturalOrder()));
                    rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
                }
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates the rows as they are now, like Realm's snapshot iterator. */
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.store, query.clazz, this);
    }

    public RealmResults<E> sort(String field, Sort order) {
        return new RealmResults<>(query, field, order);
    }

    /** Throws when there is no row, as Realm does. */
    public E first() {
        if (size() == 0) throw new IndexOutOfBoundsException("No results were found.");
        return get(0);
    }

    public void deleteAllFromRealm() {
        query.store.remove(rows());
    }
}

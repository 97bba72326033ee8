/*
 * Stand-in for Realm's RealmResults (io.realm): a live list. Each read runs its query again, so
 * objects stored or deleted later show in results already handed out.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.evaluate().get(location);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    /**
     * Walks the results as they are when the walk starts.
     */
    @Override
    public Iterator<E> iterator() {
        return query.evaluate().iterator();
    }

    public boolean deleteAllFromRealm() {
        query.getRealm().checkInTransaction();
        boolean any = false;
        for (E object : query.evaluate()) {
            object.deleteFromRealm();
            any = true;
        }
        return any;
    }
}

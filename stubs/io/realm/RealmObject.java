/*
 * Stand-in for Realm's RealmObject (io.realm): the base class of the stored model classes. A
 * stored object knows its store, so it can delete itself from it.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    transient Realm realm;

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        realm.checkInTransaction();
        realm.objects.remove(this);
        realm = null;
    }
}

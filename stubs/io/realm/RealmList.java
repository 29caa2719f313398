// Stand-in for Realm's io.realm.RealmList: a plain list of values or objects held by a model field.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

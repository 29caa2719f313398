// Stand-in for Realm's io.realm.RealmQuery: conditions on fields named as strings (read by reflection),
// joined by "and" (implicit) and "or" with "and" binding tighter, in groups; sorts where a later sort
// key comes first, as Realm's query engine orders them.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final List<Object> table;
    /** Open groups; each is a list of "or" alternatives, each a list of "and" conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.table = realm.table(clazz);
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static Predicate<Object> matches(List<List<Predicate<Object>>> group) {
        return o -> group.stream().anyMatch(alt -> alt.stream().allMatch(p -> p.test(o)));
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(p);
        return this;
    }

    private RealmQuery<E> addEqualTo(String field, Object value) {
        return add(o -> {
            Object v = get(o, field);
            if (v instanceof Number && value instanceof Number) return ((Number) v).doubleValue() == ((Number) value).doubleValue();
            return Objects.equals(v, value);
        });
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return addEqualTo(field, value);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return addEqualTo(field, value);
    }

    public RealmQuery<E> equalTo(String field, boolean value) {
        return addEqualTo(field, value);
    }

    /** Conditions are and-ed anyway. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("endGroup() without beginGroup()");
        return add(matches(groups.pop()));
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortFields.add(0, field);
        sortOrders.add(0, order);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        if (groups.size() > 1) throw new UnsupportedOperationException("Missing endGroup()");
        List<E> found = new ArrayList<>();
        for (Object o : table) if (matches(groups.peek()).test(o)) found.add((E) o);
        found.sort((x, y) -> {
            for (int n = 0; n < sortFields.size(); n++) {
                int c = compare(get(x, sortFields.get(n)), get(y, sortFields.get(n)));
                if (c != 0) return sortOrders.get(n) == Sort.ASCENDING ? c : -c;
            }
            return 0;
        });
        // The result is a fixed list; Realm's RealmResults update live as the store changes.
        return new RealmResults<>(realm, table, found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Null when nothing matches. */
    public Number max(String field) {
        Number max = null;
        for (E o : findAll()) {
            Number v = (Number) get(o, field);
            if (v != null && (max == null || compare(v, max) > 0)) max = v;
        }
        return max;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object x, Object y) {
        if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
        if (x instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        return ((Comparable) x).compareTo(y);
    }

    private static Object get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }
}

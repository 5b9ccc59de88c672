/*
 * Wraps a List so that every change made through its own mutating methods is published on a relay
 * as a ListSnapshot. Reads go straight to the backing list, and each mutator first changes the
 * list and then calls changes.accept with a new snapshot. A snapshot keeps a reference to the
 * backing list itself, so all snapshots share the same object until setItems swaps it. A
 * subscriber that reads items later sees the current contents, not the contents at publish time.
 * Changes made through the iterator, listIterator or subList views, or by writing the public items
 * field, are not published.
 */
package app.observable;

import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * List that publishes a snapshot through a relay after every change.
 */
public final class ObservableList<T> implements List<T> {

    /**
     * Stores the reference it is given without copying, so items here is the live backing list of
     * the ObservableList.
     */
    public final class ListSnapshot<T> {
        public final List<T> items;
        public ListSnapshot(List<T> items) {
            this.items = items;
        }
    }


    /**
     * Public and reassignable; assigning it directly bypasses the relay, while setItems replaces
     * it and publishes.
     */
    public        List<T>                                            items;
    /**
     * BehaviorRelay keeps the latest snapshot and hands it to each new subscriber, so a late
     * subscriber still gets the current list at once.
     */
    public final BehaviorRelay<ListSnapshot<T>> changes;


    public ObservableList(int size) {
        items = new ArrayList<>(10);
        // Seeding the relay with a snapshot of the empty list means the first subscriber receives
        // a value immediately instead of waiting for the first change.
        changes = BehaviorRelay.createDefault(new ListSnapshot<>(items));
    }

    public ObservableList() {
        items = new ArrayList<>();
        changes = BehaviorRelay.createDefault(new ListSnapshot<>(items));
    }

    /**
     * Adopts the caller's list as the backing list, so later changes made through the caller's
     * reference are shared but not published; publishes exactly one snapshot.
     */
    public void setItems(List<T> items){
        this.items = items;
        changes.accept(new ListSnapshot<>((items)));
    }

    @Override
    public final boolean add(T object) {
        boolean added = items.add(object);
        items.size();
        // Published after the add, so subscribers already see the new element.
        changes.accept(new ListSnapshot<>((items)));
        return added;
    }

    @Override
    public final void add(int location, T object) {
        items.add(location, object);
        changes.accept(new ListSnapshot<>((items)));
    }

    @Override
    public final boolean addAll(Collection<? extends T> collection) {
        int size = items.size();
        boolean added = items.addAll(collection);
        collection.size();
        // Publishes even when the collection is empty and addAll returns false.
        changes.accept(new ListSnapshot<>((items)));
        return added;
    }

    @Override
    public final boolean addAll(int index, Collection<? extends T> collection) {
        boolean addAll = items.addAll(index, collection);
        int size = collection.size();
        changes.accept(new ListSnapshot<>((items)));
        return addAll;
    }

    @Override
    public final void clear() {
        int oldSize = items.size();
        items.clear();
        changes.accept(new ListSnapshot<>((items)));
    }

    @Override
    public final boolean contains(Object object) {
        return items.contains(object);
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    @Override
    public final T get(int location) {
        return items.get(location);
    }

    @Override
    public final int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final Iterator<T> iterator() {
        // Returns the backing list's own iterator, so removals through it change the list without
        // a snapshot; listIterator and subList behave the same way.
        return items.iterator();
    }

    @Override
    public final int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    @Override
    public final ListIterator<T> listIterator() {
        return items.listIterator();
    }

    @Override
    public final ListIterator<T> listIterator(int location) {
        return items.listIterator(location);
    }


    /**
     * An out-of-range index throws from items.remove before the accept call, so a failed removal
     * publishes nothing.
     */
    @Override
    public final T remove(int location) {
        T t = items.remove(location);
        changes.accept(new ListSnapshot<>((items)));
        return t;
    }

    @Override
    public final boolean remove(Object object) {
        // The index lookup decides whether anything is published: removing "x" from [a, b] gives
        // -1, returns false and sends no snapshot. Only the first equal element is removed.
        int indexOf = items.indexOf(object);
        if (indexOf >= 0) {
            items.remove(object);
            changes.accept(new ListSnapshot<>((items)));
            return true;
        } else
            return false;
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        // Publishes whether or not anything was removed; retainAll below behaves the same way.
        boolean removeAll = items.removeAll(collection);
        changes.accept(new ListSnapshot<>((items)));
        return removeAll;
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        boolean retainAll = items.retainAll(collection);
        changes.accept(new ListSnapshot<>((items)));
        return retainAll;
    }

    @Override
    public final T set(int location, T object) {
        T t = items.set(location, object);
        changes.accept(new ListSnapshot<>((items)));
        return t;
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final List<T> subList(int start, int end) {
        return items.subList(start, end);
    }

    @Override
    public final Object[] toArray() {
        return items.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        return items.toArray(array);
    }
}

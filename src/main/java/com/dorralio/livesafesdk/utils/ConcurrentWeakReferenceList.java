/*
 * Keeps a thread-safe list of items through weak references, so being listed does not keep an item
 * from being garbage collected. add wraps each item, remove finds the wrapper whose referent is
 * the same object, and iteration unwraps each reference as it goes.
 */
package com.dorralio.livesafesdk.utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConcurrentWeakReferenceList<T> implements Iterable<T> {
    /**
     * Copy-on-write storage lets iterators walk a snapshot while other threads add or remove
     * entries, without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<WeakReference<T>> list = new CopyOnWriteArrayList<>();

    public void add(T item) {
        if (item == null) {
            throw new IllegalArgumentException("Cannot add a null " + item.getClass().getSimpleName());
        }

        list.add(new WeakReference<>(item));
    }

    public void remove(T item) {
        //check a valid item was passed in
        if (item == null) {
            throw new IllegalArgumentException("Cannot remove a null " + item.getClass().getSimpleName());
        }

        //find the item and its weak reference
        WeakReference<T> weakReferenceToRemove = null;
        // Matching is by identity, not equals, and stops at the first wrapper, so an item added
        // twice needs two removals.
        for (WeakReference<T> weakReference : list) {
            if (weakReference.get() == item) {
                weakReferenceToRemove = weakReference;
                break;
            }
        }

        //check the item was actually made weak with this object
        if (weakReferenceToRemove == null) {
            throw new IllegalArgumentException(item.getClass().getSimpleName() + " is not in the list: " + item.toString());
        }

        list.remove(weakReferenceToRemove);
    }

    @Override public Iterator<T> iterator() {
        return new SimpleIterator();
    }

    private class SimpleIterator implements Iterator<T> {
        private final Iterator<WeakReference<T>> iterator = list.iterator();

        @Override public boolean hasNext() {
            return iterator.hasNext();
        }

        /**
         * Returns null for a referent that has already been collected, so callers must check each
         * element.
         */
        @Override public T next() {
            WeakReference<T> next = iterator.next();
            return next.get();
        }

        @Override public void remove() {
            iterator.remove();
        }
    }
}

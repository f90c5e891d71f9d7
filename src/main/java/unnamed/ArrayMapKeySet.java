/*
 * Presents the keys of an ArrayMapCore as a live Set view: size, lookups, clear and removals all
 * act on the backing map, while add and addAll throw UnsupportedOperationException. Iteration goes
 * to a MapIterator built with mode 0, and equality to ArrayMapCore.equalsSetHelper. hashCode and
 * both toArray forms walk the map's keys by index through keyAt.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArrayMapKeySet implements Set {
   public final ArrayMapCore map;

   public ArrayMapKeySet(ArrayMapCore map) {
      this.map = map;
   }

   @Override
   public final boolean add(Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(Collection collection) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void clear() {
      this.map.clear();
   }

   @Override
   public final boolean contains(Object element) {
      return this.map.containsKey(element);
   }

   @Override
   public final boolean containsAll(Collection collection) {
      return this.map.containsAll(collection);
   }

   @Override
   public final boolean equals(Object other) {
      return ArrayMapCore.equalsSetHelper(this, other);
   }

   @Override
   public final int hashCode() {
      // Sums the hash codes of all keys, with null counting as 0, so key order does not matter;
      // for the keys "a" and null the result is "a".hashCode().
      ArrayMapBase keys = this.map;
      int index = keys.size() - 1;
      int hash = 0;

      for(; index >= 0; --index) {
         Object key = keys.keyAt(index);
         hash += key == null ? 0 : key.hashCode();
      }

      return hash;
   }

   @Override
   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      return new MapIterator(this.map, (byte) 0);
   }

   @Override
   public final boolean remove(Object element) {
      ArrayMapBase keys = this.map;
      // A negative index means the key is absent, so nothing is removed and false is returned.
      int index = keys.indexOfKey(element);
      if (index >= 0) {
         keys.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean removeAll(Collection collection) {
      return this.map.removeAll(collection);
   }

   @Override
   public final boolean retainAll(Collection collection) {
      return this.map.retainAll(collection);
   }

   @Override
   public final int size() {
      return this.map.size();
   }

   @Override
   public final Object[] toArray() {
      ArrayMapBase keys = this.map;
      int size = keys.size();
      Object[] result = new Object[size];

      for(int index = 0; index < size; ++index) {
         Object key = keys.keyAt(index);
         result[index] = key;
      }

      return result;
   }

   @Override
   public final Object[] toArray(Object[] array) {
      ArrayMapBase keys = this.map;
      int size = keys.size();
      Object[] result = array;
      // A too-small array is replaced by a new one of the same component type, so passing an empty
      // String[] still yields a String[] holding exactly size keys.
      if(array.length < size) {
         result = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
      }

      for(int index = 0; index < size; ++index) {
         Object key = keys.keyAt(index);
         result[index] = key;
      }

      // When the array has spare room, the slot just after the last key is set to null, as
      // Collection.toArray requires; with 2 keys and length 5, index 2 becomes null and indexes 3
      // and 4 keep their old contents.
      if(result.length > size) {
         result[size] = null;
      }

      return result;
   }
}

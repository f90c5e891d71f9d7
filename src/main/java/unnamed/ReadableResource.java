/*
 * Source that reports via hasMore, yields objects from read, and closes.
 */
package unnamed;

public interface ReadableResource {
        boolean close();

        boolean hasMore();

        Object read();
    }

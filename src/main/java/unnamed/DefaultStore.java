/*
 * Provides one process-wide DefaultStore, built on first request; the volatile field makes the
 * double-checked locking in getInstance publish a fully constructed object.
 */
package unnamed;

public final class DefaultStore extends ActionContext {
   public static volatile DefaultStore instance;

   // Lazily creates the shared instance using double-checked locking.
   public static DefaultStore getInstance() {
      if (instance == null) {
         synchronized(DefaultStore.class) {
            if (instance == null) {
               instance = new DefaultStore();
            }
         }
      }

      return instance;
   }
}

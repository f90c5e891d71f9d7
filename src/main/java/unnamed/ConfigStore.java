/*
 * Holds a public HashMap of entries that starts empty whatever the type byte; defaultKey is a
 * shared DefaultKeyType built with type 1.
 */
package unnamed;

import java.util.HashMap;

public final class ConfigStore {
  public static final DefaultKeyType defaultKey = new DefaultKeyType((byte) 1);

  public final HashMap entries;

  public ConfigStore(byte type) {
    super();
    switch(type){
      case 1:
        entries = new HashMap();
        return;
      default:
        HashMap map = new HashMap();
        this.entries = map;
    }
  }
}

/*
 * Supplies load data for models according to a type byte. Type 0 accepts any model and keys it by
 * the model itself, type 1 casts the model to File, and any other type declines and yields null.
 * Each result pairs an ObjectKey with a FileFetcher whose mode byte is 1 for type 0 and 0 for type
 * 1.
 */
package unnamed;

import java.io.File;

public final class LoaderFactory implements Controller {
  public static final LoaderFactory DEFAULT_INSTANCE = new LoaderFactory((byte)0);

  public final byte type;

  public LoaderFactory(byte type) {
    this.type = type;
  }

  @Override
  public final boolean handles(Object model) {
    switch(this.type) {
      case 0:
        return true;
      case 1:
        File file = (File)model;
        return true;
      default:
        return false;
    }
  }

  @Override
  public final LoadData buildLoadData(Object model, int width, int height, Options options) {
    switch(this.type) {
      case 0:
        ObjectKey key = new ObjectKey(model);
        return new LoadData(key, new FileFetcher(model, (byte)1));
      case 1:
        File file = (File)model;
        return new LoadData(new ObjectKey(file), new FileFetcher(file, (byte)0));
      default:
        return null;
    }
  }
}

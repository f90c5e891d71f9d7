/*
 * Creates one InputStreamFetcher per InputStream data object, and every fetcher shares the
 * ByteArrayPool2 given at construction; getDataClass reports InputStream as the handled type.
 */
package unnamed;

import java.io.InputStream;

public final class InputStreamLoaderFactory implements DataFetcherFactory {
   public final ByteArrayPool2 byteArrayPool;

   public InputStreamLoaderFactory(ByteArrayPool2 byteArrayPool) {
      this.byteArrayPool = byteArrayPool;
   }

   @Override
   public final DataFetcher getFetcher(Object data) {
      // Data of any other type fails this cast with ClassCastException.
      InputStream stream = (InputStream)data;
      return new InputStreamFetcher(stream, this.byteArrayPool);
   }

   @Override
   public final Class getDataClass() {
      return InputStream.class;
   }
}

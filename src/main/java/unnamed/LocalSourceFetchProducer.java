/*
 * Fetches a local image as a stream for the request URI, reading either a packaged asset (type 0,
 * where source is an AssetManager) or a raw resource (any other type, where source is a
 * Resources). The URI path minus its leading slash names the asset or the numeric resource id. A
 * second open as a file descriptor supplies the byte length, which is passed to buildResult
 * together with the stream. The descriptor is closed straight away, and a failure to open it only
 * leaves the length at -1.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public final class LocalSourceFetchProducer extends FetchProducerBase {

  /**
   * Selects the branch in fetchImage and the name returned by getProducerName: 0 for assets,
   * anything else for resources.
   */
  public final byte type;

  public final Object source;

  public LocalSourceFetchProducer(ExecutorService executorService, Callback producerFinishedCallback, Object source, byte type) {
    super(executorService, producerFinishedCallback);
    this.type = type;
    this.source = source;
  }

  @Override
  public final CountedRef fetchImage(FetchRequest imageRequest) throws IOException {
    AssetFileDescriptor afd = null;

    switch (type) {
      case 0: {
        AssetManager assetManager = (AssetManager) source;

        Uri uri = imageRequest.sourceUri;
        String assetName = uri.getPath();
        // getClass() throws NullPointerException when the URI has no path; substring(1) then
        // strips the leading slash, so "/img/a.png" opens "img/a.png".
        assetName.getClass();
        InputStream is = assetManager.open(assetName.substring(1), AssetManager.ACCESS_STREAMING);
        int length = -1;
        try {
          String assetFilePath = uri.getPath();
          assetFilePath.getClass();
          afd = assetManager.openFd(assetFilePath.substring(1));
          length = (int) afd.getLength();
        } catch (IOException ioe) {
          // Without a descriptor the length stays unknown.
        } finally {
          if (afd != null) {
            try {
              afd.close();
            } catch (IOException ignore) {
            }
          }
        }

        return buildResult(is, length);
      }
      default: {
        Resources resources = (Resources) source;
        Uri uri = imageRequest.sourceUri;
        String resourceName = uri.getPath();

        CountedRef photo = null;

        if (resourceName != null) {
          // The path after the slash is parsed as the resource id, so "/42" opens resource 42; a
          // non-numeric path throws NumberFormatException.
          InputStream is = resources.openRawResource(Integer.parseInt(resourceName.substring(1)));
          int length = -1;
          try {
            String path = uri.getPath();
            if (path == null) {
              throw new IllegalStateException("Required value was null.");
            }
            afd = resources.openRawResourceFd(Integer.parseInt(path.substring(1)));
            length = (int) afd.getLength();
          } catch (Resources.NotFoundException nfe) {
            // Without a descriptor the length stays unknown.
          } finally {
            if (afd != null) {
              try {
                afd.close();
              } catch (IOException ioe) {
              }
            }
          }

          photo = buildResult(is, length);
        } else {
          ErrorReporter.report("Required value was null.");
        }

        return photo;
      }
    }
  }

  @Override
  public final String getProducerName() {
    switch (type) {
      case 0:
        return "LocalAssetFetchProducer";
      default:
        return "LocalResourceFetchProducer";
    }
  }
}

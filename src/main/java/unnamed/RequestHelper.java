/*
 * Gathers several small strategy implementations in one final class whose type byte selects
 * behavior, plus static helpers that perform HTTP requests with HttpURLConnection. executeRequest
 * calls openConnection2 to configure a connection from an HttpRequest, writes a POST body, and
 * reads a text or byte body on 2xx. When recording is enabled, it also collects timing, code and
 * trace data in a NetworkRecorder and emits them as a TrackingEvent. The remaining methods cover
 * bitmap recycling, SQL date-type checks, byte-to-stream conversion, native library loading with
 * re-unpack recovery, runner construction and controller creation by type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestHelper implements ControllerFactory,
    BitmapRecycler, ByteArrayConverter, ClassPredicate, ErrorHandler, LibraryLoader, DataClassProvider {
  /**
   * Shared instances: type 1 falls to the default branch of create, and type 2 returns
   * LoaderFactory.DEFAULT_INSTANCE.
   */
  public static final RequestHelper TYPE_ONE = new RequestHelper((byte) 1);
  public static final RequestHelper TYPE_TWO = new RequestHelper((byte) 2);

  public static RequestHelper defaultInstance;
  public static RequestHelper fallbackInstance;

  /**
   * Only create reads this byte; every other method behaves the same for all instances.
   */
  public final byte type;

  public RequestHelper(byte type) {
    this.type = type;
  }

  /**
   * Read and connect timeouts both use request.timeoutMs. Output is enabled only for POST, so
   * other methods never write a body.
   */
  public static HttpURLConnection openConnection2(HttpRequest request) throws IOException {
    URL url = (new URL(request.url));
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    String method = request.method;
    connection.setRequestMethod(method);
    connection.setReadTimeout(request.timeoutMs);
    connection.setConnectTimeout(request.timeoutMs);
    if (method.equals("POST")) {
      connection.setDoOutput(true);
    }

    connection.setDoInput(true);
    Map headers = request.headers;
    if (headers != null) {
      for (String name : (Set<String>) headers.keySet()) {
        String value = (String) headers.get(name);
        // Headers with null or empty values are skipped rather than sent blank.
        if (!TextUtils.isEmpty(value)) {
          connection.setRequestProperty(name, value);
        }
      }
    }

    return connection;
  }

  public static NetworkResponse executeRequest(HttpRequest request)
      throws IOException {
    // With recording off, recorder stays null and every recording step below is skipped.
    boolean recordEnabled = request.recordEnabled;
    String method = request.method;
    NetworkRecorder recorder;
    if (recordEnabled) {
      recorder = new NetworkRecorder();

      try {
        // Each recorder setter has its own try, so one failing field does not block the others or
        // the request.
        recorder.record.getExtra().setRequestService("HttpURLConnectionService");
      } catch (Exception e) {
        Logger.logError("NetworkRecordBuilder", e.getMessage(), e);
      }
    } else {
      recorder = null;
    }

    try {
      if (recorder != null) {
        try {
          String url = request.url;

          try {
            recorder.record.getExtra().setUrl(url);
          } catch (Exception e) {
            Logger.logError("NetworkRecordBuilder", e.getMessage(), e);
          }

          try {
            recorder.record.getExtra().setType(method);
          } catch (Exception e) {
            Logger.logError("NetworkRecordBuilder", e.getMessage(), e);
          }

          recorder.addTimestamp("callStartTime", String.valueOf(System.currentTimeMillis()));
          // The surrounding catch also covers this lookup. An exception here, for example from a
          // null headers map, is logged and the request still proceeds without an operation type.
          String operationType = (String) request.headers.get("Operation-Type");

          try {
            recorder.record.getExtra().setOperationType(operationType);
          } catch (Exception e) {
            Logger.logError("NetworkRecordBuilder", e.getMessage(), e);
          }
        } catch (Exception e) {
          Logger.logError("HttpURLConnectionService", e.getMessage(), e);
        }
      }

      NetworkResponse response;
      String body = request.body;
      HttpURLConnection connection = openConnection2(request);
      // A POST with a null body still opens, flushes and closes the output stream, sending an
      // empty body.
      if (method.equals("POST")) {
        OutputStream outputStream = connection.getOutputStream();
        try {
          if (body != null) {
            outputStream.write(body.getBytes(request.charset));
          }
          outputStream.flush();
        } catch (IOException e) {
          connection.disconnect();
          throw e;
        } finally {
          outputStream.close();
        }
      }

      int responseCode = connection.getResponseCode();
      Map<String, List<String>> headerFields = connection.getHeaderFields();
      // Only 2xx codes read the body. Any other code is logged against request.appId and produces
      // a response with a null body, without throwing.
      if (responseCode >= 200 && responseCode < 300) {
        InputStream inputStream = connection.getInputStream();
        try {
        String responseMessage = connection.getResponseMessage();
        // responseType 2 copies the raw stream in 1024-byte chunks; any other value reads text.
        if (request.responseType == 2) {
          // Raw byte body.
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          byte[] buffer = new byte[1024];

          while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
              break;
            }

            stream.write(buffer, 0, read);
          }
          byte[] bytes = stream.toByteArray();
          inputStream.close();
          response = new NetworkResponse(responseCode, headerFields, bytes);
          response.responseMessage = responseMessage;
        } else {
          // Text body, read line by line.
          BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
          StringBuilder builder = new StringBuilder();

          while (true) {
            String line = reader.readLine();
            if (line == null) {
              break;
            }

            builder.append(line);
          }
          reader.close();
          String text = builder.toString();
          response = new NetworkResponse(responseCode, text, headerFields);
          response.responseMessage = responseMessage;
        }
        } catch (IOException e) {
          connection.disconnect();
          throw e;
        } finally {
          inputStream.close();
        }
      } else {
        WebUtils.logErrorForApp(request.appId, "HttpURLConnection.request#responseCode", "http response code=" + responseCode);
        response = new NetworkResponse(responseCode, null, headerFields);
      }

      // These two extras are set on every returned response, success or not; httpVersion is a
      // fixed value, not read from the connection.
      HashMap extras = response.metadata;
      if (recorder != null) {
        try {
          recorder.addTimestamp("callEndTime", String.valueOf(System.currentTimeMillis()));
          String code = String.valueOf(response.httpCode);

          try {
            recorder.record.getExtra().setCode(code);
          } catch (Exception e) {
            Logger.logError("NetworkRecordBuilder", e.getMessage(), e);
          }

          // The recorded trace id is the response header under either of its two spellings.
          String traceId = response.getHeader("Mgw-TraceId", "mgw-traceid");

          try {
            recorder.record.getExtra().setTraceId(traceId);
          } catch (Exception e) {
            Logger.logError("NetworkRecordBuilder", e.getMessage(), e);
          }
        } catch (Exception e) {
          Logger.logError("HttpURLConnectionService", e.getMessage(), e);
        }
      }

      extras.put("executeEngine", "HttpURLConnection");
      extras.put("httpVersion", "HTTP/1.1");

      // The finished record is sent as a type 2 TrackingEvent; a failure there is logged and the
      // response is still returned.
      if (recorder != null) {
        try {
          TrackingEvent event = new TrackingEvent(request.appId, "a3753.b101271.c388193.d588372");
          event.setParams(recorder.build());
          event.type = 2;
          event.send();
        } catch (Exception e) {
          Logger.logError("HttpURLConnectionService", e.getMessage(), e);
        }
      }
      return response;
    } catch (IOException e) {
      if (recorder != null) {
        recorder.recordError(e);
      }
      throw e;
    }
  }

  /**
   * Expects a Bitmap; any other object fails the cast.
   */
  @Override
  public void recycleBitmap(Object bitmap) {
    ((Bitmap) bitmap).recycle();
  }

  /**
   * Returns true only when the argument is the Class of java.sql Date, Time or Timestamp; the
   * argument must be a Class.
   */
  @Override
  public Object apply(Object value) {
    Class type = (Class) value;
    return type == Date.class || type == Time.class || type == Timestamp.class;
  }

  @Override
  public Class getStreamClass() {
    return InputStream.class;
  }

  /**
   * Returns true or throws, since System.loadLibrary reports failure by throwing
   * UnsatisfiedLinkError.
   */
  @Override
  public boolean loadNativeLibrary(String name) {
    System.loadLibrary(name);
    return true;
  }

  /**
   * Acts only on a SoMissingError that is not a SoRecoverableError and whose message mentions
   * /app/ or /mnt/; every other error returns false. Each BackupSoSource is re-unpacked by opening
   * its library stream with force. The first exception returns false, and otherwise the method returns true,
   * including when no backup source is present.
   */
  @Override
  public boolean reunpackBackupSources(UnsatisfiedLinkError error, LinkErrorTarget[] sources) {
    if (error instanceof SoMissingError) {
      SoMissingError missingError = (SoMissingError) error;
      if (!(error instanceof SoRecoverableError)) {
        String message = missingError.getMessage();
        if (message != null && (message.contains("/app/") || message.contains("/mnt/"))) {
          String libraryName = missingError.libraryName;
          String retryNote;
          if (libraryName == null) {
            retryNote = "";
          } else {
            retryNote = ", retrying for specific library ".concat(libraryName);
          }

          Log.e("SoLoader", "Reunpacking BackupSoSources due to " + error + retryNote);
          int count = sources.length;

          for (int i = 0; i < count; ++i) {
            Object source = sources[i];
            if (source instanceof BackupSoSource) {
              BackupSoSource backupSource = (BackupSoSource) source;

              try {
                StringBuilder builder = new StringBuilder();
                Log.e("SoLoader", builder.append("Runpacking BackupSoSource ").append("BackupSoSource").toString());
                backupSource.openStream(true).close();
              } catch (Exception e) {
                Log.e("SoLoader", "Encountered an exception while reunpacking BackupSoSource BackupSoSource for library " + libraryName + ": ", e);
                return false;
              }
            }
          }

          return true;
        }
      }
    }

    return false;
  }

  /**
   * ByteArrayInputStream reads the given array directly, so later changes to it show through the
   * stream.
   */
  @Override
  public Object toInputStream(byte[] bytes) {
    return new ByteArrayInputStream(bytes);
  }

  /**
   * parallelEnabled is passed on as 1 or 0. Each call creates its own single-thread executor,
   * which goes to the returned runner.
   */
  public RequestRunner createRequestRunner(RunnerParams params) {
    ThreadPoolConfig threadPoolConfig = new ThreadPoolConfig(
        params.parallelEnabled ? 1 : 0,
        params.maxThreads,
        params.queueCapacity,
        params.threadName);

    ExecutorService executorService = Executors.newSingleThreadExecutor();

    Retry retry = new Retry(
        params.retryBackoff,
        params.maxRetries,
        params.retryDelay);

    return new RequestRunner(
        threadPoolConfig,
        params.requestQueue,
        retry,
        params.timeoutMs,
        params.threadName,
        executorService);
  }

  /**
   * Type 9 gives a StreamFetcher and type 2 the shared loader; all other types, including 1, get a
   * new DefaultFetcher over InputStream data.
   */
  @Override
  public Controller create(ActionContext context) {
    switch (type) {
      case 9:
        return new StreamFetcher(context.resolve(DataSource.class, InputStream.class));

      case 2:
        return LoaderFactory.DEFAULT_INSTANCE;

      default:
        return new DefaultFetcher(context.resolve(DataSource.class, InputStream.class));
    }
  }
}

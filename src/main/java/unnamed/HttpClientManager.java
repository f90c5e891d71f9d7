/*
 * Keeps one manager per string key in a shared map, each holding an interceptor list and a client
 * config that configure builds. Requests run through an InterceptorChain starting at index 0, so
 * configure must have run first or the chain receives a null client.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpClientManager {
  public static final ConcurrentHashMap instances = new ConcurrentHashMap();
  public Boolean useCache;
  public ClientConfig client;
  public ArrayList interceptors;
  

  public static synchronized HttpClientManager getDefault()
  {
    return getInstance("Default");
  }
  
  /**
   * The whole lookup runs under the class lock, so each key gets exactly one manager; getDefault
   * uses the key "Default".
   */
  public static HttpClientManager getInstance(String key)
  {
    synchronized (HttpClientManager.class) {
      if (instances.get(key) == null) {
        synchronized (HttpClientManager.class) {
          if (instances.get(key) == null)
          {
            HttpClientManager manager = new HttpClientManager();
            manager.useCache = null;
            manager.interceptors = new ArrayList();
            instances.put(key, manager);
          }
        }
      }


      return (HttpClientManager)instances.get(key);
    }

  }



  public final void configure(boolean nope)
  {
    // The client is rebuilt only when none exists or the flag differs from the last call; false
    // adds a new CookieJar, true leaves it null.
    if (this.useCache == null || this.client == null || nope != useCache) {
      RequestHelper helper = new RequestHelper((byte)16);
      CookieJar cookieJar = null;
      if (!nope) {
        cookieJar = new CookieJar();
      }

      ClientConfig config = new ClientConfig();
      config.requestHelper = helper;
      config.cookieJar = cookieJar;

      this.client = config;
      this.useCache = nope;
    }

  }
  

  public final NetworkResponse request(String appId, HttpRequest httpRequest)
  {
    try
    {
      httpRequest.appId = appId;
      return new InterceptorChain(httpRequest, 0, this.interceptors, this.client).proceed(httpRequest);
    } catch (Exception e) {
      // Any exception is logged under the app id and turned into a null return.
      WebUtils.logExceptionForApp(appId, "HttpAgent.request#exception", e);
    }

    return null;
  }
}

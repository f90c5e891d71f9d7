/*
 * Preloads offline web resources for one or more pages through the resource manager, then checks
 * what its cache serves. Page paths become URLs on a local HTTP server. An observer is registered
 * before manifestPreload and prints each load event, recording the URLs of errors in a shared set.
 * The test polls the task monitor through done() until every manifest has finished or failed. It
 * then gathers each task's sync and async file lists, removes entries if -Dremove asks for it, and
 * looks every file up twice: once from memory, and once after the memory cache is emptied.
 */
import android.webkit.WebResourceResponse;

import com.iap.android.container.ams.resource.ResourceManager;
import com.iap.android.container.ams.resource.manifest.IManifestResourceObserver;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager.ManifestTask;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceCache;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceHandle;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ResourceHostServer;

/**
 * The offline resource start: serves -Dsite=<dir> (default examples/resource-site) on
 * 127.0.0.1:-Dport (default 18080), calls ResourceManager.getInstance() before init, then init,
 * then ManifestResourceHandle.manifestPreload(-Dpages, -Dcontainer) with the comma-separated page
 * URLs (paths are taken on the local server; default app/index.html; -Dcontainer=false takes them
 * as manifest URLs). Prints the observer events and each manifest's progress, then looks every
 * listed file up in the cache: from memory, then from disk with the memory entry gone. -Dremove=
 * <url> removes one file first, -Dremove=all removes everything.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceStart {
    @Test
    public void start() throws Exception {
        ResourceHostServer server = new ResourceHostServer(Integer.getInteger("port", 18080));
        server.putDirectory(new File(System.getProperty("site", "examples/resource-site")));
        boolean container = Boolean.parseBoolean(System.getProperty("container", "true"));
        List<String> pages = new ArrayList<>();
        // Only relative entries are trimmed, so "app/a.html, app/b.html" yields two clean URLs,
        // while a full URL with surrounding spaces keeps them.
        for (String page : System.getProperty("pages", "app/index.html").split(",")) {
            pages.add(page.contains("://") ? page : server.url("/" + page.trim()));
        }

        // Printed before init, so this shows what getInstance returns when the manager has not
        // been initialised yet.
        System.out.println("getInstance before init: " + ResourceManager.getInstance());
        ResourceManager.init(RuntimeEnvironment.getApplication());
        ManifestResourceHandle handle = (ManifestResourceHandle) ResourceManager.getInstance()
                .getHandle("ManifestResourceHandle");
        // The set is concurrent because the observer adds to it while the test thread reads it in
        // done().
        Set<String> failed = ConcurrentHashMap.newKeySet();
        handle.registerObserver(new IManifestResourceObserver() {
            public void onLoadStart(String manifestUrl) {
                System.out.println("observer: start " + manifestUrl);
            }

            public void onLoadFinish(String manifestUrl) {
                System.out.println("observer: finish " + manifestUrl);
            }

            public void onLoadError(String url, String errorMessage) {
                System.out.println("observer: error " + errorMessage);
                // URLs are recorded as the observer receives them, and done() compares them with
                // manifest URLs. Only an error reported under a manifest URL ends the wait for
                // that manifest early.
                failed.add(url);
            }
        });
        // With container true, the page URLs are converted to manifest URLs for the task lookups.
        // Otherwise the pages are used as manifest URLs already.
        List<String> manifests = container ? handle.toManifestUrls(pages) : pages;
        handle.manifestPreload(pages, container);

        // The wait lasts at most 200 rounds of 100 ms, about 20 seconds, and the results are
        // printed whether or not done() became true.
        for (int i = 0; i < 200 && !done(manifests, failed); i++) {
            Thread.sleep(100);
        }
        List<String> files = new ArrayList<>();
        for (String manifest : manifests) {
            ManifestTask task = ManifestTaskMonitorManager.getTask(manifest);
            if (task == null) {
                System.out.println("manifest " + manifest + ": not requested");
                continue;
            }
            System.out.println("manifest " + manifest + ": " + task.manifestState
                    + " sync=" + task.syncFiles + " async=" + task.asyncFiles
                    + " loaded=" + task.loadedFiles + " failed=" + task.failedFiles);
            // Null lists are skipped. A file listed in both lists is looked up twice.
            for (List<String> list : Arrays.asList(task.syncFiles, task.asyncFiles)) {
                if (list != null) {
                    files.addAll(list);
                }
            }
        }

        ManifestResourceCache cache =
                (ManifestResourceCache) ResourceManager.getInstance().getResourceCache();
        String remove = System.getProperty("remove");
        if ("all".equals(remove)) {
            cache.removeAllResources();
            System.out.println("removed all resources");
        } else if (remove != null) {
            cache.removeResource(remove);
            System.out.println("removed " + remove);
        }
        for (String file : files) {
            System.out.println("memory " + file + " -> " + show(cache.getResource(file)));
        }
        // With the memory cache emptied, the second pass has to serve each file from disk.
        cache.memoryCache.evictAll();
        for (String file : files) {
            System.out.println("disk   " + file + " -> " + show(cache.getResource(file)));
        }
        server.stop();
    }

    private static boolean done(List<String> manifests, Set<String> failed) {
        for (String manifest : manifests) {
            ManifestTask task = ManifestTaskMonitorManager.getTask(manifest);
            // A manifest counts as done only if at least one file list exists and every list
            // present has ended. For example, syncFiles set, asyncFiles null and syncEnded true
            // counts as done, while a task with neither list does not.
            boolean filesDone = task != null && (task.syncFiles != null || task.asyncFiles != null)
                    && (task.syncFiles == null || task.syncEnded)
                    && (task.asyncFiles == null || task.asyncEnded);
            // One manifest that has neither failed nor finished is enough to keep waiting.
            if (!failed.contains(manifest) && !filesDone) {
                return false;
            }
        }
        return true;
    }

    private static String show(WebResourceResponse response) {
        if (response == null) {
            // getResource returned null, so this file was not served.
            return "not served (missing or expired)";
        }
        return response.getStatusCode() + " " + response.getReasonPhrase() + " "
                + response.getMimeType() + "; " + response.getEncoding() + ", "
                + FileUtil.readBytes(response.getData(), true).length + " bytes, Cache-Control: "
                + response.getResponseHeaders().get("Cache-Control");
    }
}

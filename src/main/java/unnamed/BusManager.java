/*
 * Keeps one message bus per instance id in the static INSTANCES map and routes each BusMessage by
 * its action name to the PluginSubscriber objects registered for that name, with BusFilter objects
 * checked only when no set is registered. Registering a subscriber files it under each of its
 * action names and can announce those names to every live WebView as a "busSubscribe" event
 * through JsBridge. sendMessage calls all subscribers of an action and returns the last result.
 * Instances must come from getInstance, because only it fills the collection fields.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息管理器
 */
public final class BusManager {
    /**
     * Shared across threads and keyed by instance id; nothing here ever removes an entry, so each
     * bus lives as long as the process.
     */
    public static final ConcurrentHashMap<String, BusManager> INSTANCES = new ConcurrentHashMap<>();

    /**
     * Filters are consulted only after the action has no registered set; the set is
     * insertion-ordered and synchronized.
     */
    public Set<BusFilter> subscribers;
    /**
     * Maps an action name to its subscribers in registration order; an empty set counts as having
     * no subscriber.
     */
    public ConcurrentHashMap<String, Set<PluginSubscriber>> subscribersByAction;
    /**
     * Weak references do not keep a WebView alive; references already cleared are skipped when
     * broadcasting.
     */
    public List<WeakReference<WebView>> webViews;
    public String instanceId;

    /**
     * The class-level lock makes the check and the put one step, so two callers with the same id
     * always get the same instance.
     */
    public synchronized static BusManager getInstance(String instanceId) {
        if (!INSTANCES.containsKey(instanceId)) {
            BusManager pluginManager = new BusManager();
            pluginManager.instanceId = instanceId;
            pluginManager.subscribers = Collections.synchronizedSet(new LinkedHashSet<>());
            pluginManager.subscribersByAction = new ConcurrentHashMap<>();
            pluginManager.webViews = Collections.synchronizedList(new ArrayList<>());
            INSTANCES.put(instanceId, pluginManager);
        }
        return INSTANCES.get(instanceId);
    }

    /**
     * Returns true only when a non-empty subscriber set is registered for name; a matching filter
     * alone never makes the result true.
     */
    public final synchronized boolean hasSubscriber(String name) {
        if (subscribersByAction.containsKey(name)) {
            Set<PluginSubscriber> subscribers = subscribersByAction.get(name);
            if (subscribers != null && subscribers.size() > 0) {
                return true;
            }
        }
        // Once a filter matches, the remaining filters are not asked.
        boolean isFoundInSet = false;
        for (BusFilter stringFilter : this.subscribers) {
            if (isFoundInSet || stringFilter.matches(name)) {
                isFoundInSet = true;
            }
        }
        if (isFoundInSet && subscribersByAction.containsKey(name)) {
            Set<PluginSubscriber> result = subscribersByAction.get(name);
            return (result != null && result.size() > 0);
        }
        return false;
    }

    /**
     * Any exception from a subscriber is logged and delivery goes on; a throwing subscriber leaves
     * lastResult at the previous subscriber's value.
     */
    public final BusMessage sendMessage(BusContext busContext, BusMessage busMessage) {
        String action = busMessage.actionName;
        Set<BusFilter> subscribers = this.subscribers;
        ConcurrentHashMap<String, Set<PluginSubscriber>> subscribersByAction = this.subscribersByAction;
        // The instance id is filled in only when the context has none, so a context that already
        // carries an id keeps it.
        if (busContext.getInstanceId() == null) {
            busContext.setInstanceId(instanceId);
        }
        if (subscribersByAction.containsKey(action)) {
            Set<PluginSubscriber> subscribers1 = subscribersByAction.get(action);
            BusMessage lastResult = null;
            Set<String> subscriberNames = new HashSet<>();
            // Iterates over a copy, so subscribers added or removed during delivery don't disturb
            // this loop.
            for (PluginSubscriber subscriberExecutor : new LinkedList<>(subscribers1)) {
                try {
                    // Subscribers sharing a platform instance name receive the message only once.
                    if (TextUtils.isEmpty(subscriberExecutor.platformInstanceName())) {
                        lastResult = subscriberExecutor.onMessage(busContext, busMessage);
                    } else {
                        if (!subscriberNames.contains(subscriberExecutor.platformInstanceName())) {
                            lastResult = subscriberExecutor.onMessage(busContext, busMessage);
                            subscriberNames.add(subscriberExecutor.platformInstanceName());
                        }
                    }
                } catch (Throwable t) {
                    WebUtils.logError("BusManager", String.format("sendMessageError: message = %s, error = %s ", busMessage, t));
                }
                // Runs for every subscriber in the snapshot, including those skipped as duplicates
                // and those that threw.
                subscriberExecutor.removeAfterCall();
            }
            // Example: A has an empty platform name, and B and C both have "p". A and B are
            // called, C is skipped, and B's result is returned.
            return lastResult;
        }
        boolean foundSubscriber = false;
        for (BusFilter eventFilter : subscribers) {
            if (foundSubscriber || eventFilter.matches(action)) {
                foundSubscriber = true;
            }
        }
        if (foundSubscriber) {
            // A matching filter may have subscribed the action in the meantime.
            if (subscribersByAction.containsKey(action)) {
                // The second call finds the action in the map and returns through the delivery
                // branch, so the recursion goes only one level deep.
                return sendMessage(busContext, busMessage);
            }
        } else {
            WebUtils.logInfo("BusManager", "notSubscribeMessage: " + busMessage);
        }
        // Null also results when a filter matched but no set was registered for the action.
        return null;
    }

    /**
     * onSubscribe runs after registration, so the subscriber is already reachable by sendMessage
     * when its callback fires.
     */
    public final synchronized void subscribe(PluginSubscriber subscriberExecutor) {
        addSubscriber(subscriberExecutor, true);
        subscriberExecutor.onSubscribe();
    }

    /**
     * Example: X is registered for "a", then Y with isOverride() true also registers for "a". The
     * set for "a" is cleared and becomes {Y}. A subscriber that is already present is not added
     * twice.
     */
    public final synchronized void addSubscriber(PluginSubscriber subscriberExecutor, boolean sendToWebViews) {
        for (String actionName : subscriberExecutor.actionNames()) {
            if (!this.subscribersByAction.containsKey(actionName)) {
                Set<PluginSubscriber> pluginSubscribers = Collections.synchronizedSet(new LinkedHashSet<PluginSubscriber>());
                this.subscribersByAction.put(actionName, pluginSubscribers);
            }
            Set<PluginSubscriber> subscribers = this.subscribersByAction.get(actionName);
            if (subscriberExecutor.isOverride()) {
                subscribers.clear();
            }
            if (!subscribers.contains(subscriberExecutor)) {
                subscribers.add(subscriberExecutor);
            }
        }
        // The instance id is set only after all action names are registered.
        subscriberExecutor.setInstanceId(this.instanceId);
        if (!sendToWebViews) {
            return;
        }
        if (webViews == null) {
            return;
        }
        sendSubscribeToWebViews(subscriberExecutor.actionNames());
    }

    /**
     * Builds {"actionNames":[...]} once and triggers it on each WebView still alive, using the
     * JsBridge for this bus's instance id. A JSONException while building the payload is logged,
     * and no WebView is notified.
     */
    public final synchronized void sendSubscribeToWebViews(String[] actionNames) {
        if (webViews == null) {
            return;
        }

        JSONObject json = new JSONObject();

        try {
            json.put("actionNames", new JSONArray(actionNames));
            String data = json.toString();
            for (WeakReference<WebView> webViewRef : webViews) {
                WebView webView = webViewRef.get();
                if (webView == null) {
                    continue;
                }
                JsBridge.getInstance(instanceId).triggerToWeb(webView, "busSubscribe", data, null);
            }

        } catch (JSONException e) {
            WebUtils.logException("BusManager", e);
        }
    }
}

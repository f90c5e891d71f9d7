/*
 * Holds one value for its users. Kind 13 holds a session map (element). The shared instance keeps
 * bridge listeners and passes native messages to them. Built on an EditText it holds the emoji
 * helper of that field; built on a delegate, the wrapped object.
 */
package unnamed;

import android.widget.EditText;

import java.util.LinkedList;

import org.json.JSONObject;

public class CacheHolder {
    private static volatile CacheHolder instance;

    public final byte kind;
    public Object element;
    public Object value;
    public Object helper;
    public Object delegate;
    /** For the shared instance: the BridgeListeners messages go to. */
    public Object listeners;

    public CacheHolder(byte kind, boolean unused) {
        this.kind = kind;
    }

    public CacheHolder(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public CacheHolder(EditText editText) {
        this.kind = 14;
        this.helper = new ProductSessionController(editText, (byte) 14);
    }

    public static CacheHolder getInstance() {
        if (instance == null) {
            synchronized (CacheHolder.class) {
                if (instance == null) {
                    CacheHolder holder = new CacheHolder((byte) 0, false);
                    holder.listeners = new LinkedList<BridgeListener>();
                    instance = holder;
                }
            }
        }
        return instance;
    }

    /** For a GIF backend (delegate): the number of frames. */
    public int frameCount() {
        return ((GifFrameRenderer) delegate).frameDurations.length;
    }

    /** Passes a native message, e.g. onOrientationChanged, to every bridge listener. */
    public void sendMessage(String eventName, JSONObject data) {
        for (Object listener : new LinkedList<>((LinkedList<?>) listeners)) {
            ((BridgeListener) listener).onMessage(eventName, data);
        }
    }
}

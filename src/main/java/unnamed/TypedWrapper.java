/*
 * Wraps one delegate object whose meaning depends on the type byte, and implements many small
 * callback, reader and factory interfaces by casting delegate to whatever each method expects. The
 * constructors fix the pairing: a Context, a TextView and clip URIs get types 17, 13 and 16; type
 * 27 holds an 8-byte buffer for digest keys; other byte-only types hold a TaskCompletionHolder for
 * codeword correction; getInstance builds a shared single-thread executor for transcoding. Methods
 * that switch on type (onMenuItemSelected, create, toString, onMenuModeChange) pick a branch from
 * it. The other methods assume a matching delegate, so calling one on a wrapper of another kind
 * throws ClassCastException.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class TypedWrapper implements HeaderReader, MenuCallback, SessionCallback, ControllerFactory,
        FontLoaderFactory, HoverListener, ThumbnailLookup, ItemFactory, ResultCallback, BoundsCallback,
        CacheKeyUpdater, StreamOpener, PanelCallback, ToolbarMenuListener, ValueHolder {

    /**
     * Built lazily by getInstance; volatile so the double-checked lock publishes a fully
     * initialized wrapper to other threads.
     */
    public static volatile TypedWrapper instance;
    public static final String[] DATA_PROJECTION;
    /**
     * Fixed at construction; selects how delegate is read by the methods that switch on it.
     */
    public final byte type;
    /**
     * Every method casts this without checking, so its runtime class must match the interface
     * method being called.
     */
    public Object delegate;

    public TypedWrapper(Context context) {
        this.type = 17;
        this.delegate = new ContextStore(context, (byte) 15);
    }

    public TypedWrapper(TextView textView) {
        this.type = 13;
        this.delegate = new TextViewHelper(textView);
    }

    public TypedWrapper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.type = 16;
        // API 25 and later get ClipContentV25; older versions fall back to WebPreRenderPool with
        // the same three arguments.
        if (Build.VERSION.SDK_INT >= 25) {
            this.delegate = new ClipContentV25(uri, clipDescription, uri2);
        } else {
            this.delegate = new WebPreRenderPool(uri, clipDescription, uri2);
        }
    }

    public TypedWrapper(Object obj, byte b) {
        this.type = b;
        this.delegate = obj;
    }

    public TypedWrapper(byte b) {
        this.type = b;
        switch (b) {
            case 27:
                // Eight bytes hold exactly one long, which update() writes into this buffer for
                // every key.
                this.delegate = ByteBuffer.allocate(8);
                return;
            default:
                // Every byte other than 27 gets a decoder over GaloisField.STANDARD, which
                // convertChannel uses.
                this.delegate = new TaskCompletionHolder(GaloisField.STANDARD, (byte) 20);
                return;
        }
    }

    public TypedWrapper(byte b, boolean z) {
        // Leaves delegate null; getInstance assigns it right after construction.
        this.type = b;
    }

    /**
     * The second null test inside the class lock stops two racing threads from each creating an
     * executor.
     */
    public static TypedWrapper getInstance() {
        if (instance == null) {
            synchronized (TypedWrapper.class) {
                if (instance == null) {
                    TypedWrapper cacheLoader = new TypedWrapper((byte) 0, false);
                    // A core size of 0 with an unbounded queue means at most one worker runs tasks
                    // in submission order, and that worker ends after 60 seconds idle.
                    cacheLoader.delegate = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue(), new WorkerThreadFactory((byte) 1));
                    instance = cacheLoader;
                }
            }
        }
        return instance;
    }

    private final void handleItem(LayoutInfo menu) {
    }

    @Override
    public final void onCloseMenu(LayoutInfo menu, boolean z) {
        ((DelegateHost) delegate).closeMenu(menu);
    }

    @Override
    public final int readUInt16() throws IOException {
        InputStream inputStream = (InputStream) this.delegate;
        int read = inputStream.read();
        // Big-endian: the first byte becomes the high half, so 0x12 then 0x34 gives 0x1234 (4660);
        // the 65280 mask keeps only bits 8 to 15.
        return (inputStream.read() & 255) | ((read << 8) & 65280);
    }

    @Override
    public final Cursor query(Uri uri) {
        // Selects the thumbnail rows of the video whose id is the uri's last path segment,
        // returning only the DATA_PROJECTION column; for a uri ending in /42 the argument is "42".
        return ((ContentResolver) this.delegate).query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, DATA_PROJECTION, "kind = 1 AND video_id = ?", new String[]{uri.getLastPathSegment()}, null);
    }

    @Override
    public final void updateDiskCacheKey(byte[] bytes, Object obj, MessageDigest messageDigest) {
        Long value = (Long) obj;
        // The key bytes go in first, then the 8-byte big-endian form of the long, so equal keys
        // with different values hash differently.
        messageDigest.update(bytes);
        // The buffer is shared by every call on this wrapper, so the lock keeps one caller's
        // putLong from overwriting another's before array() is read.
        synchronized ((ByteBuffer) delegate) {
            ((Buffer) delegate).position(0);
            // The rewind to 0 is needed because each putLong advances the position by 8; without
            // it a second call would overflow the 8-byte buffer.
            messageDigest.update(((ByteBuffer) delegate).putLong(value.longValue()).array());
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        ResultData result = (ResultData) obj;
        FragmentHost host = (FragmentHost) delegate;
        // pollLast takes the most recently recorded launch, so results are matched last in, first
        // out.
        LaunchedFragmentInfo info = (LaunchedFragmentInfo) host.launchedFragments.pollLast();
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String who = info.who;
        int requestCode = info.requestCode;
        // The fragment is looked up by its who string; if it is no longer in the store, the result
        // is logged and dropped.
        FragmentItem fragment = host.fragmentStore.findByWho(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        fragment.onActivityResult(requestCode, result.resultCode, result.data);
    }

    @Override
    public final boolean onMenuItemSelected(LayoutInfo menu, MenuItem menuItem) {
        // Type 2 routes the click through an ActionMenuView to its Toolbar; any other type asks
        // the listener kept in the WebPreRenderPool's tertiaryStore.
        switch (type) {
            case 2: {
                ActionMenuClickListener clickListener = ((ActionMenuView) delegate).A;
                if (clickListener == null) {
                    return false;
                }
                Toolbar toolbar = (Toolbar) ((CacheHolder) clickListener).value;
                // When toolbar.G.a() returns true, the click counts as handled and the window
                // callback is skipped.
                if (toolbar.G.a()) {
                    return true;
                }
                ToolbarMenuListener listener = toolbar.I;
                return listener != null
                        && ((ToolbarWrapper) ((TypedWrapper) listener).delegate).windowCallback.onMenuItemSelected(0, menuItem);
            }
            default: {
                PopupItemClickListener itemClickListener = (PopupItemClickListener) ((WebPreRenderPool) delegate).tertiaryStore;
                return itemClickListener != null && itemClickListener.onMenuItemClick(menuItem);
            }
        }
    }

    @Override
    public final void onItemHoverExit(LayoutInfo menu, MenuItem menuItem) {
        ((CascadingPopup) delegate).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final int getChildStart(View view) {
        // Top edge including decorations, minus the top margin: a decorated top of 100 with a
        // margin of 8 gives 92.
        return ((RecyclerView.LayoutManager) delegate).getDecoratedTop(view)
                - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Override
    public final Object createItem() {
        TintResourceManager tintResourceManager = (TintResourceManager) delegate;
        return new LoadJob(
                (ComponentHolder) tintResourceManager.checkedIds,
                (ComponentHolder) tintResourceManager.menuIds,
                (ComponentHolder) tintResourceManager.textSelectIds,
                (ComponentHolder) tintResourceManager.popupIds,
                (JobListener) tintResourceManager.tintIds,
                (WebPreRenderPool) tintResourceManager.checkableIds);
    }

    @Override
    public final InputStream open(String str) throws IOException {
        InputStream stream = ((StreamOpener) delegate).open(str);
        // Streams whose StreamType ordinal is 1 or 2 are wrapped in a DecodingInputStream; all
        // others are returned as opened.
        int ordinal = StreamType.of(str).ordinal();
        return (ordinal == 1 || ordinal == 2) ? new DecodingInputStream(stream) : stream;
    }

    @Override
    public final int readUInt8() throws IOException {
        return ((InputStream) delegate).read();
    }

    @Override
    public final int getParentStart() {
        return ((RecyclerView.LayoutManager) delegate).getPaddingTop();
    }

    @Override
    public final Controller create(ActionContext context) {
        // Type 5 reads from an AssetManager delegate and passes this wrapper as its factory; other
        // types read from Resources with the default loader factory.
        switch (type) {
            case 5: {
                return new ResourceLoader((AssetManager) delegate, this, (byte) 0);
            }
            default: {
                return new ResourceLoader((Resources) delegate, LoaderFactory.DEFAULT_INSTANCE);
            }
        }
    }

    @Override
    public final void onItemHoverEnter(LayoutInfo menu, MenuItemData item) {
        CascadingPopup popup = (CascadingPopup) delegate;
        // Dropping every pending callback cancels a submenu switch that an earlier hover
        // scheduled.
        popup.handler.removeCallbacksAndMessages(null);
        ArrayList menus = popup.showingMenus;
        int size = menus.size();
        int i = 0;
        // Finds the hovered menu's index among the showing menus; the result is -1 if it is not
        // showing, and then nothing is scheduled.
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menu == ((MenuInfo) menus.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            // For showing menus [A, B, C] and a hover in A, i is 0 and B goes to the task; the
            // task is posted with menu as its token so onItemHoverExit can cancel it, and it runs
            // 200 ms later.
            int i2 = i + 1;
            // The following menu (if any) is closed before the hovered item's submenu opens.
            popup.handler.postAtTime(
                    new TaskRunnable(this, i2 < menus.size() ? (MenuInfo) menus.get(i2) : null, item, menu, (byte) 0),
                    menu, SystemClock.uptimeMillis() + 200L);
        }
    }

    // Corrects the codewords in place; mode 0 uses every byte, modes 1 and 2 one of two interleaved halves.
    public final void convertChannel(byte[] bytes, int offset, int dataCount, int ecCount, int mode) throws ChecksumException {
        int index = 0;
        // Modes 1 and 2 take every second byte, so both the array and the error-correction count
        // are halved: dataCount 4, ecCount 2 and mode 1 read positions 0, 2 and 4 into three slots
        // and decode with 1.
        int[] codewords = new int[(dataCount + ecCount) / (mode == 0 ? 1 : 2)];
        for (int i = 0; i < dataCount + ecCount; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewords[i / (mode == 0 ? 1 : 2)] = bytes[i + offset] & 0xff;
            }
        }
        try {
            ((TaskCompletionHolder) this.delegate).decode(codewords, ecCount / (mode == 0 ? 1 : 2));
            // Only data positions are written back; corrected error-correction bytes stay in
            // codewords.
            while (index < dataCount) {
                if (mode == 0 || index % 2 == mode - 1) {
                    bytes[index + offset] = (byte) codewords[index / (mode != 0 ? 2 : 1)];
                }
                index++;
            }
        } catch (DecodeException e) {
            // Any DecodeException surfaces as the shared ChecksumException from getInstance.
            throw ChecksumException.getInstance();
        }
    }

    @Override
    public final int getParentEnd() {
        // Lower limit for children: height minus bottom padding, so 800 − 16 gives 784.
        return ((RecyclerView.LayoutManager) this.delegate).getHeight() - ((RecyclerView.LayoutManager) this.delegate).getPaddingBottom();
    }

    @Override
    public final ResourceFetcher load(AssetManager assetManager, String str) {
        return new AssetFetcher(assetManager, str, (byte) 1);
    }

    @Override
    public final long skip(long j) throws IOException {
        InputStream inputStream = (InputStream) this.delegate;
        if (j < 0) {
            return 0L;
        }
        long j3 = j;
        while (j3 > 0) {
            long skip = inputStream.skip(j3);
            // A zero skip may mean the stream cannot skip rather than that it has ended, so one
            // byte is read: -1 ends the loop, and any other value counts as one skipped byte.
            if (skip <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                skip = 1;
            }
            j3 -= skip;
        }
        // Returns the bytes actually skipped: asking for 10 with 3 left before the end returns 3.
        return j - j3;
    }

    @Override
    public final View getChildAt(int i) {
        return ((RecyclerView.LayoutManager) this.delegate).getChildAt(i);
    }

    @Override
    public final String toString() {
        // Type 6 prints the JSON text, type 24 appends the FragmentReference, and other types use
        // the default Object form.
        switch (type) {
            case 6:
                return ((JSONObject) delegate).toString();
            case 24:
                return super.toString() + "{fragment=" + ((FragmentReference) delegate) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final void onMenuModeChange(LayoutInfo menu) {
        // Only type 2 passes the mode change on, to the ActionMenuView's v callback when it is
        // set.
        switch (type) {
            case 2: {
                MenuCallback callback = ((ActionMenuView) delegate).v;
                if (callback != null) {
                    callback.onMenuModeChange(menu);
                }
                return;
            }
            default:
                return;
        }
    }

    public final Future decodeAsync(FileDescriptor fileDescriptor, String str, TranscodeOptions options,
            TranscodeListener listener) {
        // Results are posted back on the caller's looper, or on the main looper when the calling
        // thread has none.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            myLooper = Looper.getMainLooper();
        }
        Handler handler = new Handler(myLooper);
        AtomicReference atomicReference = new AtomicReference();
        // The task gets an empty AtomicReference, which is filled with its own Future right after
        // submit returns.
        Future submit = ((ThreadPoolExecutor) this.delegate).submit(
                new TranscodeTask(handler, listener, fileDescriptor, str, options, atomicReference));
        atomicReference.set(submit);
        return submit;
    }

    @Override
    public final int getChildEnd(View view) {
        // Bottom edge including decorations, plus the bottom margin; this is the counterpart of
        // getChildStart.
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin
                + ((RecyclerView.LayoutManager) delegate).getDecoratedBottom(view);
    }

    @Override
    public final boolean isActive(LayoutInfo menu) {
        // Always returns true; when a window callback exists, it is told the menu opened, with
        // feature id 108.
        Window.Callback callback = ((DelegateHost) this.delegate).window.getCallback();
        if (callback == null) {
            return true;
        }
        callback.onMenuOpened(108, menu);
        return true;
    }

    public final void transcodeFile(String path, String outputPath, TranscodeOptions options, TranscodeListener listener) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            // The open stream is handed on with the listener in a ListenerWrapper; this method
            // closes it only on failure.
            fileInputStream = new FileInputStream(path);
            decodeAsync(fileInputStream.getFD(), outputPath, options,
                    new ListenerWrapper(listener, fileInputStream, (byte) 22));
        } catch (IOException e) {
            // Opening can fail before the stream exists, hence the null test; a close error is
            // only logged, so the caller sees the original IOException.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    Log.e("MediaTranscoder", "Can't close input stream: ", e2);
                }
            }
            throw e;
        }
    }

    static {
        // query requests only the _data column.
        DATA_PROJECTION = new String[]{"_data"};
    }
}

/*
 * Holds three untyped slots whose meaning depends on the constructor that built the instance, and
 * each instance method casts them to the types it expects. Through getInstance they act as a
 * per-URL cache of prerendering WebView tasks, a page-context map and a URL set. The other
 * constructors make them an emoji trie with a glyph checker, an acquire/release object pool, a
 * model store with its factory, or a method lookup made of return type, name and parameter types.
 * A method called on an instance built for another role fails with ClassCastException. The static
 * helpers delete atomic glyph spans from editable text and pick a threshold from a histogram.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebPreRenderPool implements ByteBufferPool, ContentSource
{
    /**
     * Built lazily by getInstance under the class lock; volatile so a fully assigned instance is
     * visible to other threads.
     */
    public static volatile WebPreRenderPool instance;
    public static WebPreRenderPool sharedInstance;
    /**
     * Shared zero-length array given to the AppContext constructor as the initial secondaryStore.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Read as the URL-to-task ArrayMapCache, the ItemFactory, the ModelStore, the AppContext, the
     * required return Class or a Uri, depending on the constructor used.
     */
    public Object primaryStore;
    public Object secondaryStore;
    public Object tertiaryStore;

    public WebPreRenderPool(Object first, Object second, Object third)
    {
        this.primaryStore = first;
        this.secondaryStore = second;
        this.tertiaryStore = third;
    }

    @Override
    public ClipDescription getDescription() {
        // Only meaningful when secondaryStore was given a ClipDescription through the three-Object
        // constructor.
        return (ClipDescription) secondaryStore;
    }

    /**
     * Walks code points from start to end through the trie rooted at the validator's root node and
     * reports each complete emoji to the visitor with its range and metadata. It stops after
     * maxEmojiCount emojis or once handleEmoji returns false. Unless processAll is set, emojis
     * that the paint can already draw are skipped without counting. The result is whatever
     * visitor.getResult() holds.
     */
    public Object segmentEmojiSequence(CharSequence text, int start, int end, int maxEmojiCount, boolean processAll, SegmentVisitor visitor) {
        EmojiSegmenter segmenter = new EmojiSegmenter((SparseTreeNode) ((EmojiValidator) this.secondaryStore).rootNode);
        // Reads the first code point before checking start < end, so start must be a valid index
        // of text even for an empty range.
        int codePointAt = Character.codePointAt(text, start);
        int emojiCount = 0;
        boolean keepGoing = true;
        segments: while (true) {
            // Start of the current candidate emoji; it is reset each time the outer loop restarts
            // after a match or a failed match.
            int segmentStart = start;
            while (start < end && emojiCount < maxEmojiCount && keepGoing) {
                SparseTreeNode node = segmenter.currentNode.children.get(codePointAt);
                // 1: no emoji here, 2: keep consuming, 3: an emoji ends before this code point
                int action;
                // State 2 means a match is in progress; outside one, a child node for this code
                // point opens a new match at depth 1.
                if (segmenter.state != 2) {
                    if (node == null) {
                        segmenter.reset();
                        action = 1;
                    } else {
                        segmenter.state = 2;
                        segmenter.currentNode = node;
                        segmenter.currentDepth = 1;
                        action = 2;
                    }
                } else if (node != null) {
                    segmenter.currentNode = node;
                    segmenter.currentDepth++;
                    action = 2;
                } else if (codePointAt == 65038) {
                    // text variation selector
                    segmenter.reset();
                    action = 1;
                } else if (codePointAt != 65039) {
                    SparseTreeNode current = segmenter.currentNode;
                    if (current.leaf != null) {
                        if (segmenter.currentDepth == 1) {
                            if (!segmenter.isEmojiStyle()) {
                                segmenter.reset();
                                action = 1;
                            } else {
                                segmenter.flushNode = segmenter.currentNode;
                                segmenter.reset();
                                action = 3;
                            }
                        } else {
                            segmenter.flushNode = current;
                            segmenter.reset();
                            action = 3;
                        }
                    } else {
                        segmenter.reset();
                        action = 1;
                    }
                } else {
                    // emoji variation selector
                    action = 2;
                }
                segmenter.lastCodepoint = codePointAt;
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        // A supported glyph is passed over: the outer loop restarts at the code
                        // point after the emoji with no visitor call and no increase to
                        // emojiCount.
                        if (!processAll && this.checkGlyphSupport(text, segmentStart, start, segmenter.flushNode.leaf)) {
                            continue segments;
                        }
                        keepGoing = visitor.handleEmoji(text, segmentStart, start, segmenter.flushNode.leaf);
                        emojiCount++;
                        continue segments;
                    }
                    // Action 2 consumes the code point and moves on while staying inside the same
                    // match.
                    start = Character.charCount(codePointAt) + start;
                    if (start < end) {
                        codePointAt = Character.codePointAt(text, start);
                    }
                    continue;
                }
                // A failed match rewinds to one code point past segmentStart, so a partial match
                // is retried from its second code point. For example, if A B matched but C failed,
                // scanning resumes at B, not at C.
                start = Character.charCount(Character.codePointAt(text, segmentStart)) + segmentStart;
                if (start < end) {
                    codePointAt = Character.codePointAt(text, start);
                }
                continue segments;
            }
            // A match still open when the range, the count or the visitor stops the loop is
            // reported under the same depth, style, count and glyph rules as action 3.
            if (segmenter.state == 2 && segmenter.currentNode.leaf != null && (segmenter.currentDepth > 1 || segmenter.isEmojiStyle()) && emojiCount < maxEmojiCount && keepGoing
                    && (processAll || !this.checkGlyphSupport(text, segmentStart, start, segmenter.currentNode.leaf))) {
                visitor.handleEmoji(text, segmentStart, start, segmenter.currentNode.leaf);
            }
            return visitor.getResult();
        }
    }

    /**
     * Returns true only when the metadata's cached glyph state says the paint has a glyph. The low
     * two bits of glyphState hold 0 for unknown, 1 for missing and 2 for present, so
     * paint.hasGlyph runs only on the first call for that metadata. Bit 4 is preserved across the
     * update.
     */
    public boolean checkGlyphSupport(CharSequence charSequence, int start, int end, GlyphSpanHolder emojiMetadata) {
        int glyphFlag;
        if ((emojiMetadata.glyphState & 3) == 0) {
            TextMeasurer glyphChecker = (TextMeasurer)this.tertiaryStore;
            ByteBufferReader byteBufferReader = emojiMetadata.getMetadataItem();
            glyphFlag = 2;
            int offset = byteBufferReader.offsetOf(8);
            if (offset != 0) {
                byteBufferReader.buffer.getShort(offset + byteBufferReader.position);
            }
            // One StringBuilder per thread is reused and cleared before the emoji's chars are
            // copied into it, so concurrent callers do not share a buffer.
            ThreadLocal threadLocal = TextMeasurer.STRING_BUILDER;
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder stringBuilder = (StringBuilder) threadLocal.get();
            stringBuilder.setLength(0);
            while (start < end) {
                stringBuilder.append(charSequence.charAt(start));
                start++;
            }
            int sdkLevel = FontConstants.sdkLevel;
            boolean hasGlyph = glyphChecker.paint.hasGlyph(stringBuilder.toString());
            int keptBits = emojiMetadata.glyphState & 4;
            if (!hasGlyph) {
                glyphFlag = 1;
            }
            emojiMetadata.glyphState = glyphFlag | keptBits;
        }
        if ((emojiMetadata.glyphState & 3) == 2) {
            return true;
        }
        return false;
    }

    /**
     * Every call, including the fast path, takes the class monitor before reading instance, so
     * callers are serialized.
     */
    public static WebPreRenderPool getInstance() {
        synchronized(WebPreRenderPool.class) {
            if (instance == null) {
                synchronized(WebPreRenderPool.class) {
                    if (instance == null) {
                        // The prerender role needs two ArrayMapCache maps and a HashSet;
                        // commitPreRender and the lookups below cast the fields to exactly these
                        // types.
                        WebPreRenderPool tmpInstance = new WebPreRenderPool();
                        tmpInstance.primaryStore = (new ArrayMapCache());
                        tmpInstance.secondaryStore = (new ArrayMapCache());
                        tmpInstance.tertiaryStore = (new HashSet());
                        instance = tmpInstance;
                    }
                }
            }

            WebPreRenderPool current = instance;
            return current;
        }
    }

    /**
     * Returns the task cached for url, or builds one on a WebView taken from WebViewPool's idle
     * queue or newly created, installs fresh clients and starts loading url. A task that is
     * already attached is returned without being stored again. Otherwise the task is put in the
     * cache and url is added to the URL set.
     */
    public PreRenderTask commitPreRender(Context context, String url, String eventID, JsBridge bridge) {
        WebUtils.logInfo("WebPreRenders", "commitPreRenderTask: url " + url);
        ArrayMapCache cacheMap = (ArrayMapCache)this.primaryStore;
        PreRenderTask task = (PreRenderTask) cacheMap.get(url);

        if (task == null) {
            ColorResources.trackEvent(WebEventType.WEB_VIEW_CREATED, System.currentTimeMillis(), url, null);

            WebViewPool webViewPool = WebViewPool.getInstance();
            WebView webView = (WebView) webViewPool.idleWebViews.poll();
            if (webView == null) {
                synchronized (webViewPool.lock) {
                    // The MutableContextWrapper allows the view's base context to be replaced
                    // later without recreating the WebView.
                    MutableContextWrapper wrapper = new MutableContextWrapper(context);
                    webView = new RoundedCornerWebView(wrapper);
                }
                Logger.info("WebPools", "createMutableWebView: " + webView);
            }
            task = new PreRenderTask();
            task.attached = false;
            task.completed = false;
            task.webView = webView;
            task.eventId = eventID;
            // The WebView is configured and given its clients before loadUrl, so the first load
            // already runs under these settings and callbacks.
            WebUtils.configureWebView(webView);
            task.webViewClient = new CachingWebViewClient(context, webView, null);
            task.webViewClient.pageUrl = url;
            webView.setWebViewClient(task.webViewClient);
            task.chromeClient = new WebViewChromeClient(webView, null, bridge);
            webView.setWebChromeClient(task.chromeClient);
            ColorResources.trackEvent(WebEventType.LOAD_START, System.currentTimeMillis(), url, null);
            webView.loadUrl(url);
        }

        if (task.attached) {
            WebUtils.logError("WebPreRenders", "commitPreRenderTask: webViewAttached " + url);
            return task;
        }
        // Putting an unattached task that was already cached overwrites it with the same object,
        // so repeated commits are harmless.
        cacheMap.put(url, task);
        ((HashSet) this.tertiaryStore).add(url);
        Logger.info("WebPreRenders", "commitPreRenderTask: " + task.webView);
        return task;
    }

    /**
     * Returns null both for an unknown url and for a task whose view is already attached, so
     * callers cannot tell the two apart. It does not set attached itself.
     */
    public PreRenderTask getRenderedWebView(String url) {
        ArrayMapCache cacheMap = (ArrayMapCache)this.primaryStore;
        PreRenderTask task = (PreRenderTask) cacheMap.get(url);
        if (task == null) {
            WebUtils.logInfo("WebPreRenders","getWebView: WebPreRenderTask not exist");
            return null;
        } else if (task.attached) {
            WebUtils.logError("WebPreRenders", "queryRenderedItem: webView is Attached");
            return null;
        } else {
            return task;
        }
    }

    public WebPageContext getWebPageContext(String url) {
        try {
            // A null or empty url returns null without a lookup; any exception, such as a stored
            // value that is not a WebPageContext, is logged and turns into null.
            return TextUtils.isEmpty(url) ? null : (WebPageContext) ((ArrayMapCache) this.secondaryStore).get(url);
        } catch (Exception e) {
            Logger.error("WebPreRenders", "queryWebPageContext", e);
            return null;
        }
    }

    /**
     * Drops the cache entry for url in every case where it exists. Only an attached task has its
     * view removed from its parent and its flag cleared; the WebView itself is kept alive and the
     * url stays in the URL set.
     */
    public void detachRenderedWebView(String url) {
        ArrayMapCache cacheMap = (ArrayMapCache)this.primaryStore;
        PreRenderTask task = (PreRenderTask) cacheMap.get(url);
        if (task == null) {
            WebUtils.logError("WebPreRenders", "returnWebView: WebPreRenderTask not exist ");
        } else {
            cacheMap.remove(url);
            if (!task.attached) {
                WebUtils.logError("WebPreRenders", "pollAttach: WebPreRenderTask webView not Attached");
            } else {
                if (task.webView.getParent() != null) {
                    ((ViewGroup)task.webView.getParent()).removeView(task.webView);
                    WebUtils.logInfo("WebPreRenders", "remove view from parent view");
                }
                task.attached = false;
                Logger.info("WebPreRenders", "recycleRenderedWebView: " + task.webView);
            }
        }
    }

    /**
     * Removes the task from the cache and detaches its view from any parent. When the task has an
     * event id, it sends the destroy event carrying the WebView's hashCode as webViewInstanceId.
     * The WebView is then destroyed and the task cut off from it and its chrome callback, so a
     * later commitPreRender for this url builds a new task.
     */
    public void recycleWebView(String url) {
        ArrayMapCache cacheMap = (ArrayMapCache)this.primaryStore;
        PreRenderTask task = (PreRenderTask)cacheMap.get(url);
        if (task == null) {
            WebUtils.logError("WebPreRenders", "returnWebView: WebPreRenderTask not exist " + url);
        } else {
            String eventId = task.eventId;
            cacheMap.remove(url);
            if (task.webView.getParent() != null) {
                ((ViewGroup)task.webView.getParent()).removeView(task.webView);
                WebUtils.logError("WebPreRenders", "recycleWebView: remove view from parent view " + url);
            }

            if (!TextUtils.isEmpty(eventId)) {
                // The payload is built before task.webView is set to null below; swapping these
                // steps would dereference null.
                WebView webView = task.webView;
                JSONObject payload = new JSONObject();

                try {
                    payload.put("webViewInstanceId", webView.hashCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventBus.of(eventId).post("EVENT_ON_ONDESTORY", payload);
            }

            task.webView.destroy();
            task.webView = null;
            task.chromeClient.renderHost = null;
            task.attached = false;
            Logger.info("WebPreRenders", "recycleWebView: " + task.webView);
        }
    }

    @Override
    public Uri getPrimaryUri() {
        // Valid only when primaryStore holds a Uri from the three-Object constructor;
        // getSecondaryUri likewise reads tertiaryStore.
        return (Uri) primaryStore;
    }

    @Override
    public Uri getSecondaryUri() {
        return (Uri) tertiaryStore;
    }

    /**
     * Pool role: marks a PoolableItem as recycled and notifies the observer before handing the
     * object back; the return value is the pool's own release result.
     */
    @Override
    public boolean release(Object obj) {
        if (obj instanceof PoolableItem) {
            ((PoolableItem)obj).getState().recycled = true;
        }

        ((ItemObserver)this.secondaryStore).onRelease(obj);
        return ((SynchronizedPool)this.tertiaryStore).release(obj);
    }

    @Override
    public Object createFallback() {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public Object acquire() {
        // The pool is tried first and the factory is used only when it returns null, so objects
        // are created only when none are free.
        Object pooledResult = ((SynchronizedPool)this.tertiaryStore).acquire();
        if (pooledResult == null) {
            pooledResult = ((ItemFactory)this.primaryStore).createItem();
            // Level 2 is Log.VERBOSE, so creation is logged only when verbose logging is enabled
            // for this tag.
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + pooledResult.getClass());
            }
        }

        // Clears the recycled flag that release sets, so an item in use always reads as not
        // recycled.
        if (pooledResult instanceof PoolableItem) {
            ((PoolableItem)pooledResult).getState().recycled = false;
        }

        return pooledResult;
    }

    public WebPreRenderPool(AppContext reader) {
        this.primaryStore = reader;
        secondaryStore = EMPTY_BYTES;
        // Binarizer role: starts with the shared empty byte array and a 32-slot int array.
        tertiaryStore = new int[32];
    }

    public WebPreRenderPool(ModelStore store, ModelFactory factory, CreationParams params) {
        this.primaryStore = store;
        this.secondaryStore = factory;
        this.tertiaryStore = params;
    }

    public WebPreRenderPool(ModelStore store, ModelFactory factory) {
        // Uses EmptyCreationParams.INSTANCE when no creation params are given.
        this(store, factory, EmptyCreationParams.INSTANCE);
    }

    public WebPreRenderPool(SynchronizedPool pool, ItemFactory factory, ItemObserver observer) {
        // The slot order differs from the other constructors: the pool goes in tertiaryStore, the
        // factory in primaryStore and the observer in secondaryStore, which is the layout acquire
        // and release expect.
        this.tertiaryStore = pool;
        this.primaryStore = factory;
        this.secondaryStore = observer;
    }

    public WebPreRenderPool() {}

    /**
     * Deletes a whole GlyphSpan in one keystroke when the key has no modifiers and the cursor is
     * collapsed against or inside the span. For example, with a span over 3..5 and the cursor at
     * 5, a backward delete matches spanEnd == 5 and removes 3..5, then returns true. False means
     * nothing was deleted and normal key handling should proceed.
     */
    public static boolean handleDeleteKey(Editable editable, KeyEvent event, boolean forwardDelete) {
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                GlyphSpan[] spans = editable.getSpans(selectionStart, selectionEnd, GlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    for (GlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // A forward delete matches a span starting at the cursor, a backward
                        // delete matches a span ending at it, and a cursor strictly inside a span
                        // matches either way.
                        if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                            editable.delete(spanStart, spanEnd);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // Picks the deepest valley between the two strongest histogram peaks.
    public static int estimateThreshold(int[] buckets) throws PatternNotFoundException {
        int numBuckets = buckets.length;
        int x = 0;
        int firstPeakSize = 0;
        int maxBucketCount = 0;
        int highPeak = 0;
        // The first bucket with the highest count is the first peak, since ties do not replace it.
        for (int index = 0; index < numBuckets; index++) {
            int count = buckets[index];
            if (count > firstPeakSize) {
                highPeak = index;
                firstPeakSize = count;
            }
            if (count > maxBucketCount) {
                maxBucketCount = count;
            }
        }
        int lowPeak = 0;
        int secondPeakScore = 0;
        // The second peak is scored as count × squared distance from the first peak, which favours
        // a strong peak far away over a neighbour of the first. For example, with the first peak
        // at 25, a count of 50 at index 5 scores 50 × 400 = 20000.
        for (; x < numBuckets; x++) {
            int distance = x - highPeak;
            int score = buckets[x] * distance * distance;
            if (score > secondPeakScore) {
                lowPeak = x;
                secondPeakScore = score;
            }
        }
        if (highPeak <= lowPeak) {
            int temp = highPeak;
            highPeak = lowPeak;
            lowPeak = temp;
        }
        // Peaks closer than numBuckets/16 buckets, such as 2 for 32 buckets, are rejected. An
        // empty or all-zero histogram also ends here, because both peaks stay at 0.
        if (highPeak - lowPeak <= numBuckets / 16) {
            throw PatternNotFoundException.INSTANCE;
        }
        int candidate = highPeak - 1;
        int bestValleyScore = -1;
        int bestValley = candidate;
        for (; candidate > lowPeak; candidate--) {
            int fromLow = candidate - lowPeak;
            // A valley scores higher when its count is lower and it lies between the peaks; the
            // squared distance from lowPeak pushes the choice toward the higher peak.
            int score = (maxBucketCount - buckets[candidate]) * ((highPeak - candidate) * (fromLow * fromLow));
            if (score > bestValleyScore) {
                bestValley = candidate;
                bestValleyScore = score;
            }
        }
        // The chosen bucket index is shifted left by 3, that is multiplied by 8.
        return bestValley << 3;
    }

    /**
     * Works out the range covering beforeLength units before and afterLength units after a
     * collapsed cursor, counting code points or chars. It deletes only when that range touches a
     * GlyphSpan, widening it to cover every such span whole, and then returns true. It returns
     * false and deletes nothing for negative lengths, a real selection, an unpaired surrogate when
     * counting code points, or a range without glyph spans.
     */
    public static boolean deleteSurroundingText(EditConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Walks by code points; an unpaired surrogate yields -1
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidStart: while (true) {
                                int pendingLowSurrogate = 0;
                                while (true) {
                                    // Stepping back over "a😀" from the cursor at index 3 with
                                    // beforeLength 1: index 2 is a low surrogate and sets the
                                    // pending flag, index 1 is its high surrogate and completes
                                    // one code point, so the start becomes 1.
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    // Running out of text before the count is used up is accepted
                                    // and clamps the start to 0, unless a low surrogate is still
                                    // waiting for its high half.
                                    if (--selectionStart < 0) {
                                        if (pendingLowSurrogate != 0) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingLowSurrogate != 0) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    pendingLowSurrogate = 1;
                                }
                            }
                        }
                        // Reached only through invalidStart or a bad cursor; -1 makes the method
                        // return false below.
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                int pendingHighSurrogate = 0;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    // Reaching the end of the text is accepted, leaving end at the
                                    // text length, unless a high surrogate is still waiting for
                                    // its low half.
                                    if (selectionEnd >= end) {
                                        if (pendingHighSurrogate != 0) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingHighSurrogate != 0) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    selectionEnd++;
                                    pendingHighSurrogate = 1;
                                }
                            }
                        }
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Char mode cannot fail; the range is only clamped to the text bounds.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                GlyphSpan[] spans = editable.getSpans(selectionStart, end, GlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    for (GlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Each overlapping span widens the range, so a span only partly inside it
                        // is still deleted whole.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The delete is wrapped in the connection's batch-edit calls, so it is grouped
                    // as one edit.
                    connection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    connection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the model stored under key when it is an instance of modelClass, reattaching saved
     * state if the factory is a StateAwareFactory with a lifecycle. Otherwise it creates a new
     * model, stores it under key and clears the model it replaced. For example, if key k holds an
     * A and a B is requested, a B is created, stored under k, and the A is cleared.
     */
    public StoredModel getModel(Class modelClass, String key) {
        ModelFactory factory = (ModelFactory) this.secondaryStore;
        ModelStore store = (ModelStore) this.primaryStore;
        LinkedHashMap models = store.models;
        StoredModel existing = (StoredModel) models.get(key);
        if (modelClass.isInstance(existing)) {
            StateAwareFactory stateFactory;
            if (factory instanceof StateAwareFactory) {
                stateFactory = (StateAwareFactory) factory;
            } else {
                stateFactory = null;
            }
            if (stateFactory != null) {
                ComponentLifecycle lifecycle = stateFactory.lifecycle;
                if (lifecycle != null) {
                    SavedStateStore stateRegistry = stateFactory.stateRegistry;
                    Preconditions.attachSavedState(existing, stateRegistry, lifecycle);
                }
            }
            return existing;
        }
        MutableCreationParams params = new MutableCreationParams((CreationParams) this.tertiaryStore);
        ParamKey modelKey = ParamKey.MODEL_KEY;
        // The key is passed to the factory under ParamKey.MODEL_KEY in a new params object built
        // from the stored creation params.
        params.values.put(modelKey, key);
        StoredModel created;
        try {
            created = factory.createWithParams(modelClass, params);
        } catch (AbstractMethodError e) {
            created = factory.create(modelClass);
        }
        StoredModel previous = (StoredModel) models.put(key, created);
        if (previous != null) {
            previous.clear();
        }
        return created;
    }

    // Looks up a public method with the stored name and parameter types, checking the optional return type.
    public Method findMethod(Class targetClass) {
        String methodName = (String) this.secondaryStore;
        Class[] parameterTypes = (Class[]) this.tertiaryStore;
        Method method;
        try {
            // getMethod finds public methods, including inherited ones; a missing method yields
            // null rather than an exception.
            method = targetClass.getMethod(methodName, parameterTypes);
            if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                method = null;
            }
        } catch (NoSuchMethodException e) {
            method = null;
        }
        if (method != null) {
            Class returnType = (Class) this.primaryStore;
            // A null primaryStore accepts any return type; otherwise subtypes of the required type
            // also pass, through isAssignableFrom.
            if (returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
                return null;
            }
        }
        return method;
    }

    /**
     * Calls the matching method and returns its result. A missing method throws AssertionError.
     * Every throwable, including the InvocationTargetException wrapping the target's own
     * exception, is rethrown without being declared, and InvocationTargetException is not
     * unwrapped.
     */
    public Object invoke(Object target, Object... args) {
        try {
            Method method = findMethod(target.getClass());
            if (method == null) {
                throw new AssertionError("Method " + (String) secondaryStore + " not supported for object " + target);
            }
            try {
                return method.invoke(target, args);
            } catch (IllegalAccessException e) {
                AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
                error.initCause(e);
                throw error;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Like invoke, but a missing or inaccessible method is a silent no-op. A RuntimeException from
     * the target is rethrown unwrapped, and any other throwable from the target is wrapped in an
     * AssertionError as its cause.
     */
    public void invokeIfPresent(Object target, Object... args) {
        try {
            Method method = findMethod(target.getClass());
            if (method == null) {
                return;
            }
            try {
                method.invoke(target, args);
            } catch (IllegalAccessException e) {
                // an inaccessible method is silently skipped
            }
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(targetException);
            throw error;
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, and T is inferred as RuntimeException at the call site, so the
        // original throwable propagates as is while the declared return type lets callers write
        // throw.
        throw (T) thrown;
    }
}

/*
 * Serves animation frames for one keyed image through a lazily obtained FrameStore. getRequest
 * reclaims a store parked under the key in FrameStoreFactory.savedStores or builds a new one, and
 * save and onStop park it back and drop the reference so a later request resumes with the same
 * frames. load takes a static or animated path and tallies the outcome in FrameStats, with sizes
 * first passed through computeTargetSize.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final public class ImageRequest implements FrameProvider {

	public final String key;
	public final FrameStoreFactory cacheStore;
	public final DecodeSource lookup;
	public FrameStore currentTarget;
	public final boolean allowResize;
	public final int targetWidth;
	public final int targetHeight;
	public final int intervalMs;
	public int currentInterval;
	public boolean active;
	public final CacheHolder pool;
	public final TrimCallback callback;

	public ImageRequest(String key, CacheHolder pool, DecodeSource source, FrameStoreFactory cacheStore, boolean allowResize) {
		this.pool = pool;
		this.lookup = source;
		this.cacheStore = cacheStore;
		this.allowResize = allowResize;
		// Without a key the object's identity hash stands in, so saved stores are keyed per
		// instance rather than shared.
		this.key = key != null ? key : String.valueOf(this.hashCode());
		this.targetWidth = ((GifFrameRenderer)pool.delegate).gifImage.getWidth();
		this.targetHeight = ((GifFrameRenderer)pool.delegate).gifImage.getHeight();
		// Divides 1000 by the average frame duration using integer division: 2000 total over 20
		// frames gives 100, so 10; results below 1 are raised to 1.
		long ret = 1000L / (((GifFrameRenderer)pool.delegate).totalDuration / pool.frameCount());
		this.intervalMs = (int)(ret < 1L ? 1L : ret);
		this.currentInterval = this.intervalMs;
		this.active = true;
		this.callback = new TrimCallback(this);
	}


	@Override
	public final FrameRef load(int dalvikSize, int width, int height) {
		FrameStatus status = FrameStatus.SUCCESS;
		Retry targetSize = computeTargetSize(width, height);
		FrameStore target = getRequest();

		final int frameWidth = targetSize.first;
		final int frameHeight = targetSize.second;
		FrameResult result;
		// A static image keeps one rendered frame, and callers always get a clone of the
		// reference, so the store's own copy stays with the store.
		if (target.isStatic) {
			final FrameRef cachedBitmap = target.staticFrame;
			final FrameRef bitmap;
			if (cachedBitmap != null && (bitmap = cachedBitmap.tryClone()) != null) {
				result = new FrameResult(bitmap, status, (byte)17);
			} else if (frameWidth == 0
					|| frameHeight == 0) {
				// With no cached frame and a zero dimension nothing can be rendered, so the result
				// is MISSING with a null frame.
				result = new FrameResult(null, FrameStatus.MISSING, (byte)17);
			} else {
				final PooledFrameRef newBitmap =
						target.bitmapPool.obtain(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
				target.decoder.renderFrame(
						0, (Bitmap)newBitmap.get());
				target.staticFrame = newBitmap;
				result = new FrameResult(newBitmap.cloneRef(), status, (byte)17);
			}
		} else {
			// frameIndexMap translates the requested index to a stored position; an unmapped index
			// goes straight to frameAt.
			final Integer adjustedIndex = (Integer)target.frameIndexMap.get(dalvikSize);
			Object currentFrameObj = null;

			// If the store needs a size but either dimension is zero, the mapping is skipped and
			// frameAt gets the raw index.
			if (!target.requiresSize || frameWidth != 0
							&& frameHeight != 0) {
				if (adjustedIndex == null) {
					result = target.frameAt(dalvikSize);
				} else {
					target.currentIndex = adjustedIndex;
					CachedFrame currentFrame = (CachedFrame)target.frames.get(adjustedIndex);
					currentFrameObj = currentFrame != null && !currentFrame.released
							&& currentFrame.ref.isValid() ? currentFrame : null;
					if (currentFrameObj != null) {
						final IndexRing range = target.indexRing;
						int min = target.windowStart;
						int requestedIdx = adjustedIndex;
						// With windowStart 8 and a wrapped end of 2, indices 8 through lastIndex
						// and 0 through 2 count as inside the window, while 5 does not.
						int maxIdx = range.wrap(min + target.windowSize);
						// The window may wrap around the end of the ring.
						final boolean inWindow = min < maxIdx ? min <= requestedIdx && requestedIdx <= maxIdx :
								min <= requestedIdx && requestedIdx <= range.lastIndex || requestedIdx >= 0 && requestedIdx <= maxIdx;
						if (inWindow) {
							target.prefetch(frameWidth, frameHeight);
						}
						result = new FrameResult(((CachedFrame)currentFrameObj).ref.cloneRef(), status, (byte)17);
					} else {
						// On a miss, prefetching starts before frameAt produces the frame.
						target.prefetch(frameWidth, frameHeight);
						result = target.frameAt(adjustedIndex);
					}
				}
			} else {
				result = target.frameAt(dalvikSize);
			}
		}

		final AtomicInteger cacheHits = FrameStats.successCount;
		final TrimCallback cb = ImageRequest.this.callback;
		ConcurrentHashMap cacheEntries = FrameStats.trimTargets;
		// Each callback is registered once in FrameStats.trimTargets with 20% of its capacity,
		// truncated: capacity 50 gives 10.
		if (!cacheEntries.containsKey(cb)) {
			//noinspection ConstantConditions
			cacheEntries.put(cb, (int)((float)cb.capacity * (float)0.2));
		}
		cb: {
			// Status ordinals 0, 1 and 2 feed the success, fallback and failure counters; any
			// other ordinal throws UnmatchedBranchException.
			switch (((FrameStatus)result.status).ordinal()) {
				case 0:
					FrameStats.successCount.incrementAndGet();
					break cb;
				case 1:
					FrameStats.fallbackCount.incrementAndGet();
					break cb;
				case 2:
					FrameStats.failureCount.incrementAndGet();
					break cb;
			}
			throw new UnmatchedBranchException();
		}

		this.active = true;
		return (FrameRef)result.frame;
	}


	@Override
	public final void save() {
		final FrameStore target = getRequest();
		ConcurrentHashMap<String, SavedFrameStore> cache = FrameStoreFactory.savedStores;
		final String cacheKey = this.key;
		// Parking the store with a timestamp replaces any earlier entry for this key, and clearing
		// currentTarget makes the next getRequest reclaim it from the map.
		cache.put(cacheKey, new SavedFrameStore(target, new Date()));
		this.currentTarget = null;
		this.active = false;
	}

	@Override
	public final void onPrepared(Player player, Format format, FrameListener frameAvailable, int totalFrames) {
	}


	@Override
	public final void onSizeChanged(int targetWidth, int targetHeight) {
		if (targetWidth <= 0
				|| targetHeight <= 0
				|| this.targetWidth <= 0
				|| this.targetHeight <= 0) {
			return;
		}
		this.active = true;

		final Retry newTarget = computeTargetSize(targetWidth, targetHeight);
		final FrameStore currentTarget = getRequest();

		final int newFrameWidth = newTarget.first;
		final int newFrameHeight = newTarget.second;
		// A store is obtained even for static images, but only animated ones prefetch at the new
		// size.
		if (currentTarget.isStatic) {
			return;
		}
		currentTarget.prefetch(newFrameWidth, newFrameHeight);
	}

	/**
	 * Scales the frame size down to fit the requested size, keeping the aspect ratio,
	 * if resizing is allowed.
	 */
	public final Retry computeTargetSize(int targetWidth, int targetHeight) {
		int frameWidth = this.targetWidth;
		int frameHeight = this.targetHeight;
		int expectedFrameWidth = frameWidth;
		int expectedFrameHeight = frameHeight;
		if (!this.allowResize) {
			return new Retry(expectedFrameWidth, expectedFrameHeight,(byte)4);
		} else {
			// Source size is kept unless the box is smaller in some dimension. For a 400x200
			// source and a 300x100 box, height leads: 100 high and 100*2.0 = 200 wide.
			if (targetWidth < frameWidth || targetHeight < frameHeight) {
				final double ratio = (double)frameWidth / (double)frameHeight;
				if ((double)targetWidth > (double)targetHeight * ratio) {
					targetHeight = targetHeight > frameHeight ? frameHeight
							: targetHeight;
					expectedFrameWidth = (int)((double)targetHeight * ratio);
					expectedFrameHeight = targetHeight;
				} else {
					targetWidth = targetWidth > frameWidth ? frameWidth : targetWidth;
					expectedFrameWidth = targetWidth;
					expectedFrameHeight = (int)((double)targetWidth / ratio);
				}
			}

			return new Retry(expectedFrameWidth, expectedFrameHeight,(byte)4);
		}
	}

	/**
	 * Returns the current frame store, taking a saved one for this key if there is
	 * one and creating a new one otherwise.
	 */
	public final FrameStore getRequest() {
		FrameStore result = this.currentTarget;
		if (result == null) {
			final FrameStoreFactory cacheStore = this.cacheStore;
			final String key = this.key;
			final DecodeSource source = this.lookup;
			final CacheHolder pool = this.pool;

			ConcurrentHashMap<String, SavedFrameStore> cache = FrameStoreFactory.savedStores;
			SavedFrameStore cacheEntry;
			// Locking the map makes the lookup and removal one step, so two getRequest calls
			// cannot both claim the same saved store.
			synchronized (FrameStoreFactory.savedStores) {
				cacheEntry = cache.get(key);
				if(cacheEntry != null) {
					cache.remove(key);
				}
			}
			result = cacheEntry != null ? cacheEntry.store : new FrameStore(cacheStore.bitmapPool, source, new IndexRing(cacheStore.ringSize), pool, cacheStore.executor, cacheStore.handler, cacheStore.settings);
			this.currentTarget = result;
		}

		return result;
	}

	@Override
	public final void onStop() {
		// getRequest runs first so that save always has a store to park, even when no frame was
		// ever loaded.
		getRequest();
		save();
	}
}

/*
 * Loads bitmaps from the app's assets on a worker thread and hands them to callbacks on the thread
 * that created the loader. load answers from a soft-reference cache when it can; otherwise it
 * queues a Request and makes sure a worker is running. Every worker runs the same LoaderRunnable
 * and takes turns on its lock while draining the shared queue. A decoded bitmap goes into the
 * cache before its callback is posted through the handler, and a request whose asset cannot be
 * opened or decoded gets no callback.
 */
package com.mivorio.dev678369.app820842;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {
    private static final String TAG = "com.mivorio.dev678369.app820842.aa";

    /**
     * Bound to the constructing thread's Looper, so callbacks run there; creating the loader on a
     * thread without a Looper throws.
     */
    private final Handler handler = new Handler();
    private final LoaderRunnable loader = new LoaderRunnable();
    /**
     * Held weakly so the loader does not keep the context alive; once it is collected, requests
     * not already cached are dropped without loading.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(loader);
    final Cache cache;
    private final List<Request> queue;

    private ImageLoader(Cache cache, Context context) {
        this.cache = cache;
        // Shared with the loader thread, so every call locks the list.
        queue = Collections.synchronizedList(new ArrayList<Request>());
        contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new SoftCache(), context);
    }

    /**
     * Returns a drawable at once for a cached bitmap, or null after queueing the key as an asset
     * path, in which case the result arrives later through callback. A key whose soft reference
     * was cleared counts as a miss and is loaded again.
     */
    public final BitmapDrawable load(String bitmapKey, Callback callback) {
        if (cache.contains(bitmapKey)) {
            Bitmap data = cache.get(bitmapKey);
            if (data != null) {
                return new BitmapDrawable(data);
            }
        }

        // create request
        Request request = new Request(bitmapKey, callback);
        queue.add(request);

        // A Thread starts only once, so a finished one is replaced. A running thread picks up the
        // new request while it drains the queue, unless it found the queue empty before this add:
        // a request alone in the queue gets a new thread, which waits for the running one.
        if (thread.getState() == Thread.State.NEW) {
            // start thread
            thread.start();
        } else if (thread.getState() == Thread.State.TERMINATED || queue.size() == 1) {
            // if thread died, or may be past its last look at the queue, create a new one
            thread = new Thread(loader);
            // start thread
            thread.start();
        }
        return null;
    }

    protected static final class SoftCache implements Cache {
        /**
         * Values are soft references, so the collector may clear a bitmap under memory pressure
         * while its key stays; callers therefore treat a null from get as a miss even when
         * contains is true.
         */
        private final Map<String, SoftReference<Bitmap>> map = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

        public SoftCache() {
        }

        @Override
        public final Bitmap get(String key) {
            return map.get(key).get();
        }

        @Override
        public final void put(String key, Bitmap data) {
            map.put(key, new SoftReference<Bitmap>(data));
        }

        @Override
        public final boolean contains(String key) {
            return map.containsKey(key);
        }
    }

    protected interface Cache {
        Bitmap get(String key);
        void put(String key, Bitmap data);
        boolean contains(String key);
    }

    final class LoaderRunnable implements Runnable {
        // called from thread in order to load the bitmaps
        @Override
        public final void run() {
            // synchronize on loader to ensure no other runnables run in parallel
            synchronized (LoaderRunnable.this) {
                while (queue.size() > 0) {
                    final Request request = queue.remove(0);
                    // if no more items, we can end execution of the thread
                    if (request == null) return;

                    // A cache hit posts a task that reads the cache again on the handler thread,
                    // so if the bitmap is cleared in between, the callback is skipped rather than
                    // given null.
                    if (cache.contains(request.url)) {
                        Bitmap data = cache.get(request.url);
                        if (data != null) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (request.callback != null) {
                                        Bitmap data = cache.get(request.url);
                                        if (data != null) {
                                            request.callback.onLoaded(new BitmapDrawable(data));
                                        }
                                    }
                                }
                            });

                            continue;
                        }
                    }

                    // Without a live context no asset can be opened, so the request is dropped.
                    Context context = (contextRef != null) ? contextRef.get() : null;
                    if (context != null) {
                        try {
                            AssetManager mgr = context.getResources().getAssets();

                            InputStream is = mgr.open(request.url);
                            try {
                                // The decoder limits are filled in once from MemoryUtils, and only
                                // when it reports a positive size; otherwise whatever
                                // BitmapDecoder already holds is used.
                                if (!BitmapDecoder.isMaxSizeSet()) {
                                    int maxSize = MemoryUtils.getMaxBitmapSize();
                                    if (maxSize > 0) {
                                        BitmapDecoder.maxHeight = maxSize;
                                        BitmapDecoder.maxWidth = maxSize;
                                    }
                                }
                                final Bitmap bitmap = BitmapDecoder.decode(is, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());

                                if (bitmap != null) {
                                    // Cached before the callback is posted, so a load for the same
                                    // key that arrives meanwhile is answered from the cache.
                                    cache.put(request.url, bitmap);

                                    // Built with the context's resources so the drawable takes
                                    // their display density.
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Closed in finally so the stream is released even when decoding
                                // throws; an IOException from here or from open ends in the catch
                                // below, with no callback.
                                is.close();
                            }

                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    public interface Callback {
        void onLoaded(BitmapDrawable data);
    }

    /**
     * url is both the asset path given to AssetManager.open and the cache key; with a null
     * callback a load only fills the cache.
     */
    final class Request {
        public Request(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }

        final String url;
        final Callback callback;
    }
}

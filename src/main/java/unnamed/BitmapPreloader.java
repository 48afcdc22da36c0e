/*
 * Serves bitmaps for an ordered list of paths by decoding on the calling thread, then queueing
 * work for the following positions on a single-thread executor shared by all instances. Each cache
 * entry carries its list position. Every access to the cache list is synchronized on that list.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapPreloader implements BitmapLoader {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private List<String> paths;
    private List<CacheEntry> cache;
    private int width;
    private int height;
    private int windowSize = 4;

    class CacheEntry {
        String path;
        Bitmap bitmap;
        int index;
    }

    public BitmapPreloader(List<String> paths, int width, int height) {
        this.paths = new LinkedList<>();
        this.paths.addAll(paths);
        this.cache = new ArrayList<>();
        this.width = width;
        this.height = height;
        preloadRange(0, windowSize);
    }

    @Override
    public Bitmap getBitmap(String path, int width, int height) {
        int index = indexOfPath(path);
        // Only a request for the first path triggers eviction, which drops entries four or more
        // positions away from it.
        if (index == 0) {
            evictFar(0);
        }
        synchronized (cache) {
            for (CacheEntry entry : cache) {
                if (entry.path.equals(path)) {
                    if (entry.bitmap != null) {
                        Bitmap cached = entry.bitmap;
                    }
                }
            }
        }
        Bitmap bitmap = decode(path, width, height);
        // A path missing from the list has index -1, so this schedules positions 0 to 3 again.
        preloadRange(index + 1, windowSize);
        return bitmap;
    }

    protected Bitmap decode(String path, int width, int height) {
        return ExifBitmapLoader.INSTANCE.decode(path, width, height);
    }

    private int indexOfPath(String path) {
        return paths.indexOf(path);
    }

    private void evictFar(int center) {
        synchronized (cache) {
            for (int i = 0; i < cache.size(); i++) {
                CacheEntry entry = cache.get(i);
                if (Math.abs(entry.index - center) >= windowSize) {
                    cache.remove(i);
                    // Steps back after a removal so the entry that shifted into slot i is still
                    // checked.
                    i--;
                }
            }
        }
    }

    private void preloadRange(int start, int count) {
        for (int i = start; i < start + count; i++) {
            // Stops at the end of the list, so fewer than count tasks are submitted near its tail.
            if (i >= paths.size()) {
                break;
            }
            executor.submit(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }
}

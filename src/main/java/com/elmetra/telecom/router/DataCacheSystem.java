package com.elmetra.telecom.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles in-memory data caching for the ElmeTra router.
 *
 * How it works:
 * - {@link #get(String)} returns and increments the hit counter, or increments miss counter.
 * - {@link #put(String, byte[])} stores the entry, evicting the oldest items when the
 *   incoming entry would exceed {@code maxCacheSize}.
 * - Entries carry a timestamp and are treated as expired after {@code ttl} milliseconds.
 *   Expired entries are not returned by {@code get} but stay stored until evicted or cleared.
 * - Hit rate = hits / (hits + misses).
 */
public class DataCacheSystem {

    private final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();
    private boolean enabled = true;
    // how long an entry is valid - 30 seconds by default
    private long ttl = 30000;
    // hard limit on total cached bytes - 10 MB
    private long maxCacheSize = 10 * 1024 * 1024;
    // running total of cached bytes - used to enforce maxCacheSize
    private long currentCacheSize = 0;
    private int hitCount = 0;
    private int missCount = 0;

    /**
     * Returns the cached bytes for {@code key}, or {@code null} if absent or expired.
     * Increments hit counter on success, miss counter otherwise.
     */
    public byte[] get(String key) {
        // A disabled cache counts neither a hit nor a miss.
        if (!enabled) return null;
        CacheEntry entry = cache.get(key);
        // An expired entry counts as a miss and stays in the map, where it still counts toward
        // currentCacheSize.
        if (entry != null && !entry.isExpired(ttl)) {
            hitCount++;
            // This returns the stored array itself, so changes made by the caller alter the cached
            // bytes.
            return entry.data;
        }
        missCount++;
        return null;
    }

    /**
     * Stores {@code data} under {@code key}.
     * Evicts the oldest entries first if the incoming entry would exceed {@code maxCacheSize}.
     */
    public void put(String key, byte[] data) {
        if (!enabled) return;
        // evict until there is room for the new entry
        while (currentCacheSize + data.length > maxCacheSize && !cache.isEmpty()) evictOldest();
        CacheEntry entry = new CacheEntry(data);
        CacheEntry previous = cache.put(key, entry);
        // a replaced entry no longer occupies space
        if (previous != null) currentCacheSize -= previous.data.length;
        currentCacheSize += data.length;
    }

    /** Removes the entry with the oldest creation timestamp to free space.*/
    private void evictOldest() {
        String oldestKey = null;
        // lower timestamp means older entry
        long oldestTime = Long.MAX_VALUE;
        for (Map.Entry<String, CacheEntry> e : cache.entrySet()) {
            // On ties, the entry the map iterates first wins, and ConcurrentHashMap does not fix
            // that order. Entries put in the same millisecond share a timestamp.
            if (e.getValue().timestamp < oldestTime) {
                oldestTime = e.getValue().timestamp;
                oldestKey = e.getKey();
            }
        }
        if (oldestKey != null) {
            CacheEntry removed = cache.remove(oldestKey);
            if (removed != null) currentCacheSize -= removed.data.length;
        }
    }

    /** Drops all entries and resets the cache size counter.*/
    public void clear() {
        cache.clear();
        // Hit and miss counts are not reset.
        currentCacheSize = 0;
    }

    /** Returns whether the cache is currently active.*/
    public boolean isEnabled() {
        return enabled;
    }

    /** Enables or disables the cache. Disabled cache returns null on get and ignores put.*/
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Returns the entry time-to-live in milliseconds.*/
    public long getTtl() {
        return ttl;
    }

    /** Sets the entry time-to-live in milliseconds. Applied lazily on get.*/
    public void setTtl(long ttl) {
        // Existing entries are checked against the current TTL, so shortening it can expire them
        // at once.
        this.ttl = ttl;
    }

    /**
     * Returns the fraction of get() calls that were served from cache.
     *
     * Returns 0.0 on a fresh cache with no requests.
     */
    public double getHitRate() {
        int total = hitCount + missCount;
        // guard against division by zero - return 0 before any traffic has passed through
        return total == 0 ? 0.0 : (double) hitCount / total;
    }

    /** Returns the total number of cache hits since creation.*/
    public int getHitCount() {
        return hitCount;
    }

    /** Returns the total number of cache misses since creation.*/
    public int getMissCount() {
        return missCount;
    }

    /** Returns the total bytes currently held in the cache.*/
    public long getCurrentCacheSize() {
        return currentCacheSize;
    }

    private static class CacheEntry {
        final byte[] data;
        // epoch ms recorded at put() and compared at each get()
        final long timestamp;
        // always 0; never updated
        final int accessCount;

        CacheEntry(byte[] data) {
            this.data = data;
            this.timestamp = System.currentTimeMillis();
            this.accessCount = 0;
        }

        boolean isExpired(long ttl) {
            // true when current time minus creation timestamp exceeds the configured TTL.
            return System.currentTimeMillis() - timestamp > ttl;
        }
    }
}

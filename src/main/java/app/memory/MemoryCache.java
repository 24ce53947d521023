/*
 * Holds Resource values under CacheKey keys in a BoundedCache and sizes each entry by the
 * resource's own size. Evicted resources go to the listener's releaser, and memory-trim levels
 * shrink or clear the cache.
 */
package app.memory;

import engine.Resource;
import engine.ResourceEngine;

import key.CacheKey;

import lru.BoundedCache;

public final class MemoryCache extends BoundedCache
{
    public RemovalListener listener;
    
    @Override
    public final int getSize(final Object o) {
        // A null value reports size 1 instead of calling getSize() on it.
        final Resource resource = (Resource)o;
        int size;
        if (resource == null) {
            size = 1;
        }
        else {
            size = resource.getSize();
        }
        return size;
    }
    
    @Override
    public final void onItemEvicted(final Object o, final Object o2) {
        final CacheKey key = (CacheKey)o;
        final Resource resource = (Resource)o2;
        final RemovalListener listener = this.listener;
        // The listener must be a ResourceEngine for the cast below; evicted null values are
        // skipped.
        if (listener != null && resource != null) {
            ((ResourceEngine)listener).releaser.release(resource, true);
        }
    }
    
    // Levels of 40 and up clear the cache; 20 and up or 15 halve it.
    public final void trimMemory(final int n) {
        // Example: with maxSize 100, level 40 trims to 0 and level 20 to 50, while levels 16 to 19
        // and below 15 change nothing.
        if (n >= 40) {
            this.trimToSize(0L);
        }
        else if (n >= 20 || n == 15) {
            final long maxSize;
            synchronized (this) {
                maxSize = this.maxSize;
            }
            this.trimToSize(maxSize / 2L);
        }
    }
    
    public MemoryCache(final long maxSize) {
        super(maxSize);
    }
}

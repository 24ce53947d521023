/*
 * Declares writing a cache entry through a CacheWriter and looking up its File by CacheKey.
 */
package app.memory;

import java.io.File;

import key.CacheKey;

import writer.CacheWriter;

public interface FileCache
{
    void write(final CacheKey key, final CacheWriter writer);
    
    File getFile(final CacheKey key);
}

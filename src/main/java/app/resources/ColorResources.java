/*
 * Resolves ColorStateList resources for a Context. From API 23 the Context does this; below that,
 * the resource XML is inflated here and cached per Context and id, together with the Configuration
 * it was inflated under. The cache is a WeakHashMap guarded by cacheLock, so a Context that is
 * otherwise unreachable drops its entries. When inflation yields nothing, the lookup falls back to
 * ContextResources, and getDrawable forwards to the shared DrawableManager.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

import compat.ContextResources;

import drawable.DrawableManager;

import inflater.ColorStateListInflater;

public abstract class ColorResources
{
    public static final WeakHashMap colorStateListCache;
    public static final Object cacheLock;
    public static final ThreadLocal typedValueCache;
    
    public static void cacheColorStateList(final Context context, final int n, final ColorStateList list) {
        synchronized (ColorResources.cacheLock) {
            final WeakHashMap colorStateListCache = ColorResources.colorStateListCache;
            SparseArray<ColorStateListEntry> value;
            if ((value = (SparseArray<ColorStateListEntry>)colorStateListCache.get(context)) == null) {
                value = new SparseArray<ColorStateListEntry>();
                colorStateListCache.put(context, value);
            }
            // SparseArray.append replaces any entry already stored under n, so a re-inflated list
            // overwrites the stale one.
            value.append(n, new ColorStateListEntry(list, context.getResources().getConfiguration()));
        }
    }
    
    public static ColorStateList getColorStateList(final Context context, final int n) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(n);
        }
        ColorStateList cached = null;
        synchronized (ColorResources.cacheLock) {
            final SparseArray sparseArray = (SparseArray)ColorResources.colorStateListCache.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                final ColorStateListEntry entry = (ColorStateListEntry)sparseArray.get(n);
                if (entry != null) {
                    // A cached list is reused only under an equal Configuration; otherwise it is
                    // dropped and inflated again below.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        cached = entry.colorStateList;
                    }
                    else {
                        sparseArray.remove(n);
                    }
                }
            }
        }
        // Inflation runs outside the lock, so two threads may both inflate the same id, and the
        // later cacheColorStateList call wins.
        if (cached != null) {
            return cached;
        }
        final Resources resources = context.getResources();
        final ThreadLocal typedValueCache = ColorResources.typedValueCache;
        TypedValue value;
        // Each thread reuses a single TypedValue, so a lookup allocates none after the first.
        if ((value = (TypedValue)typedValueCache.get()) == null) {
            value = new TypedValue();
            typedValueCache.set(value);
        }
        resources.getValue(n, value, true);
        ColorStateList inflated = null;
        // Color literals (types 28..31) are not inflated from XML.
        if (value.type < 28 || value.type > 31) {
            final Resources resources2 = context.getResources();
            final XmlResourceParser xml = resources2.getXml(n);
            try {
                inflated = ColorStateListInflater.inflate(resources2, xml, context.getTheme());
            }
            catch (Exception ex) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", (Throwable)ex);
            }
            finally {
                // The parser is closed even when inflation throws; the exception is logged and the
                // lookup falls back to ContextResources.
                xml.close();
            }
        }
        if (inflated != null) {
            cacheColorStateList(context, n, inflated);
            return inflated;
        }
        return ContextResources.getColorStateList(context, n);
    }
    
    public static Drawable getDrawable(final Context context, final int n) {
        return DrawableManager.get().getDrawable(context, n);
    }
    
    static {
        typedValueCache = new ThreadLocal();
        colorStateListCache = new WeakHashMap(0);
        cacheLock = new Object();
    }
}

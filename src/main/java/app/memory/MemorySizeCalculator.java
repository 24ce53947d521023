/*
 * Gathers memory-cache sizing inputs from the device: a multiplier fixed once per API level at
 * class load, the ActivityManager, and display metrics. The multiplier is forced to zero on
 * low-RAM devices from API 26.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import holders.IndexedHolder;

public final class MemorySizeCalculator
{
    public static final int SIZE_MULTIPLIER;
    public final ActivityManager activityManager;
    public final IndexedHolder bitmapPoolCalculator;
    public float memoryCacheSizeMultiplier;
    public final Context context;
    
    public MemorySizeCalculator(final Context context) {
        this.memoryCacheSizeMultiplier = (float)MemorySizeCalculator.SIZE_MULTIPLIER;
        this.context = context;
        this.activityManager = (ActivityManager)context.getSystemService("activity");
        this.bitmapPoolCalculator = new IndexedHolder(22, context.getResources().getDisplayMetrics());
        // The API check comes first, so isLowRamDevice is consulted only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.memoryCacheSizeMultiplier = 0.0f;
        }
    }
    
    static {
        int multiplier;
        // Computed once when the class loads: API 26 and above gives 1, older versions give 4.
        if (Build.VERSION.SDK_INT >= 26) {
            multiplier = 1;
        }
        else {
            multiplier = 4;
        }
        SIZE_MULTIPLIER = multiplier;
    }
}

/*
 * Builds, once in the constructor, the map from root name to canonical folder for a FileProvider
 * authority. The constructor finds the provider's manifest entry and walks its paths XML event by
 * event. base maps each tag name to an app folder, and the tag's path attribute is resolved
 * against that folder. Tags that base does not know are skipped. Any read or parse failure
 * surfaces as IllegalArgumentException naming the authority.
 */
package paths;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The roots that the FileProvider of an authority serves, read from the paths file its manifest
 * entry names: each root's name and its canonical folder.
 */
public final class RootPathStrategy {
    public final String authority;
    public final HashMap<String, File> roots = new HashMap<>();

    public RootPathStrategy(Context context, String authority) {
        this.authority = authority;
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        // try-with-resources closes the parser on the normal path and when parsing throws.
        try (XmlResourceParser parser = info.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS")) {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Only start tags carry the name and path attributes; text and end events give
                // null and are passed over.
                File base = type == XmlPullParser.START_TAG ? base(context, parser.getName()) : null;
                if (base != null) {
                    // A later tag with the same name replaces the earlier entry, and
                    // getCanonicalFile resolves dot segments, so path "a/../b" under the files
                    // folder is stored as files/b.
                    roots.put(parser.getAttributeValue(null, "name"),
                            new File(base, parser.getAttributeValue(null, "path")).getCanonicalFile());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse the paths of " + authority, e);
        }
    }

    private static File base(Context context, String tag) {
        switch (tag) {
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }
}

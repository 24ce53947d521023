package org.litepal;

import android.app.ActivityThread;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for LitePal's storage (LitePal is not served by a registry): one SQLite database of the
 * application, a table per model class named after it, an id column and a text column per field.
 */
public final class Database {
    private static SQLiteDatabase database;

    private Database() {
    }

    /** The application's database, opened again where the application's folder changed (a new test's). */
    public static synchronized SQLiteDatabase open() {
        Context context = ActivityThread.currentApplication();
        if (database == null || !database.getPath().equals(context.getDatabasePath("litepal.db").getPath())) {
            if (database != null) {
                database.close();
            }
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static String table(Class<?> model) {
        return model.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The stored fields of a model class, after creating its table if there is none. */
    public static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(model) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : model.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
                sql.append(", ").append(field.getName()).append(" TEXT");
            }
        }
        open().execSQL(sql.append(")").toString());
        return fields;
    }
}

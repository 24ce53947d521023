package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;

import org.litepal.Database;

/**
 * Stand-in for LitePal's model base class (LitePal is not served by a registry): save() stores the
 * model's fields as a row, values passed as parameters; getId() is the row id (0 until saved).
 */
public class LitePalSupport {
    private long id;

    public long getId() {
        return id;
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field column : Database.columns(getClass())) {
                Object value = column.get(this);
                values.put(column.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = Database.table(getClass());
        if (id > 0) {
            return Database.open().update(table, values, "id = ?", new String[] {String.valueOf(id)}) == 1;
        }
        id = Database.open().insertOrThrow(table, null, values);
        return true;
    }
}

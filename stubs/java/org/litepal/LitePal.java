package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/** Stand-in for LitePal's queries (LitePal is not served by a registry). */
public class LitePal {

    /** Every stored row of the model class, in the order they were saved. */
    public static <T extends LitePalSupport> List<T> findAll(Class<T> modelClass) {
        List<Field> columns = Database.columns(modelClass);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = Database.open().query(Database.table(modelClass), null, null, null, null, null, "id")) {
            Field id = LitePalSupport.class.getDeclaredField("id");
            id.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                id.setLong(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field column : columns) {
                    column.set(row, cursor.getString(cursor.getColumnIndexOrThrow(column.getName())));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}

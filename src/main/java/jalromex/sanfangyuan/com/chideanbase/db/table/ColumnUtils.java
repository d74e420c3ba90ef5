/*
 * Resolves the database column name for a reflected field from its annotations, checked in a fixed
 * order: Column, then Id, then Foreign. The first of these with a non-empty column() wins;
 * otherwise the field's Java name is returned.
 */
package jalromex.sanfangyuan.com.chideanbase.db.table;

import android.text.TextUtils;

import jalromex.sanfangyuan.com.chideanbase.db.annotation.Column;
import jalromex.sanfangyuan.com.chideanbase.db.annotation.Finder;
import jalromex.sanfangyuan.com.chideanbase.db.annotation.Foreign;
import jalromex.sanfangyuan.com.chideanbase.db.annotation.Id;

import java.lang.reflect.Field;

public final class ColumnUtils {

    private ColumnUtils() {
    }

    public static String getColumnNameByField(Field field) {
        Column column = field.getAnnotation(Column.class);
        if (column != null) {
            String columnName = column.column();
            if (!TextUtils.isEmpty(columnName)) {
                return columnName;
            }
        }

        Id id = field.getAnnotation(Id.class);
        if (id != null) {
            String columnName = id.column();
            if (!TextUtils.isEmpty(columnName)) {
                return columnName;
            }
        }

        Foreign foreign = field.getAnnotation(Foreign.class);
        if (foreign != null) {
            String columnName = foreign.column();
            if (!TextUtils.isEmpty(columnName)) {
                return columnName;
            }
        }

        // A Finder field returns the same name as the fallback below.
        Finder finder = field.getAnnotation(Finder.class);
        if (finder != null) {
            return field.getName();
        }

        return field.getName();
    }
}

package com.iss.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field as a table column. The column takes the field's name; fields without this
 * annotation are not stored.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableColumn {

    Types type() default Types.TEXT;

    /**
     * An index is created on the column when the table is created or updated.
     */
    boolean isIndex() default false;

    /**
     * SQLite column types.
     */
    enum Types {
        TEXT,
        INTEGER
    }
}

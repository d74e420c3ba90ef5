/*
 * Runtime field annotation with two required column names; ColumnUtils maps a Finder-annotated
 * field to the field's own name.
 */
package jalromex.sanfangyuan.com.chideanbase.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Finder {
    String targetColumn();

    String valueColumn();
}

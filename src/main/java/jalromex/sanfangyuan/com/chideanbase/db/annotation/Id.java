/*
 * Runtime field annotation; ColumnUtils uses its non-empty column() unless a Column annotation
 * already supplies one.
 */
package jalromex.sanfangyuan.com.chideanbase.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Id {
    String column() default "";
}

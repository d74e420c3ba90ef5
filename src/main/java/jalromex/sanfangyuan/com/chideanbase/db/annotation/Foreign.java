/*
 * Runtime field annotation with a required foreign value; ColumnUtils uses its non-empty column()
 * only when Column and Id give none.
 */
package jalromex.sanfangyuan.com.chideanbase.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Foreign {
    String column() default "";

    String foreign();
}

/*
 * Field annotation retained at runtime so reflective code can read the name set on a field.
 */
package jalromex.sanfangyuan.com.chideanbase.converter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JsonField {
    String name() default "";
}

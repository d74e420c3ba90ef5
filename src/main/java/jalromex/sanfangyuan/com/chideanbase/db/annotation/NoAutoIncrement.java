/*
 * Marker annotation with no members, retained at runtime on fields so reflection can detect it.
 */
package jalromex.sanfangyuan.com.chideanbase.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NoAutoIncrement {

}

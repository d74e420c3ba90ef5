/*
 * Type-level annotation kept at runtime so reflection can read it; its one flag defaults to true.
 */
package jalromex.sanfangyuan.com.chideanbase.converter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Entity {
    //是否使用get/set方法
    boolean method() default true;
}

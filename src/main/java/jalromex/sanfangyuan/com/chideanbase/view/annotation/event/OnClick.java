/*
 * Retained at run time so IOCUtils can read it by reflection and bind one click listener per
 * listed id.
 */
package jalromex.sanfangyuan.com.chideanbase.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件：方法参数为被点击的 View
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	/**
	 * Several ids may share one method; it receives the view that was clicked.
	 */
	int[] value();
}

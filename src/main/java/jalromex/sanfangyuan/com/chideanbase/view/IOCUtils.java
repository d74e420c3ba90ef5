/*
 * Fills annotated fields and wires annotated click methods of a handler object by reflection,
 * looking views up under a root view. inject picks the root: an Activity's decor view, the view
 * itself, or a given root for other holders. injectObject walks from the handler's class up
 * through its superclasses, stopping at the first android. or java. class. injectClass handles the
 * fields and methods each class declares itself. It must run after the views exist, or lookups
 * find nothing.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jalromex.sanfangyuan.com.chideanbase.view.annotation.ResInject;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.event.OnClick;

/**
 * 注解注入：@ViewInject 控件，@ResInject 资源，@OnClick 点击事件。
 * 在 root 下找不到的控件不注入，字段保持原值。
 */
public abstract class IOCUtils {

	/**
	 * Activity 或 View 注入自身
	 */
	public static void inject(Object obj) {
		if (obj instanceof Activity) {
			Activity activity = (Activity) obj;
			injectObject(obj, activity.getWindow().getDecorView(), activity);
		} else {
			// An object that is neither an Activity nor a View makes this cast throw
			// ClassCastException.
			View view = (View) obj;
			injectObject(obj, view, view.getContext());
		}
	}

	/**
	 * holder、fragment 等从 root 注入
	 */
	public static void inject(Object handler, View root) {
		injectObject(handler, root, root.getContext());
	}

	/**
	 * 注入 handler 的类及其父类中声明的注解，到 android、java 的类为止
	 */
	private static void injectObject(Object handler, View root, Context context) {
		for (Class<?> clazz = handler.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			String name = clazz.getName();
			// Framework classes and everything above them are never scanned, so only the app's own
			// fields and methods are injected.
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			injectClass(clazz, handler, root, context);
		}
	}

	private static void injectClass(Class<?> clazz, final Object handler, View root, Context context) {
		try {
			for (Field field : clazz.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					ViewInjectInfo info = new ViewInjectInfo();
					info.value = viewInject.value();
					// parentId 0 means the whole root is searched.
					info.parentId = viewInject.parentId();
					View view = findViewById(root, info);
					if (view != null) {
						field.setAccessible(true);
						field.set(handler, view);
					}
					// A field carrying both annotations gets only the view.
					continue;
				}
				ResInject resInject = field.getAnnotation(ResInject.class);
				if (resInject != null) {
					// A null result leaves the field at its current value.
					Object res = ResLoader.loadRes(resInject.type(), context, resInject.id());
					if (res != null) {
						field.setAccessible(true);
						field.set(handler, res);
					}
				}
			}
		} catch (IllegalAccessException e) {
			// An access failure becomes unchecked and ends injection of the remaining fields and
			// methods.
			throw new RuntimeException(e);
		}

		for (final Method method : clazz.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			// invoke passes the clicked view as the only argument, so the method must take exactly
			// one View parameter.
			method.setAccessible(true);
			// Each listed id gets its own listener calling the same method; ids not found under
			// root are skipped.
			for (int id : onClick.value()) {
				View view = root.findViewById(id);
				if (view == null) {
					continue;
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(handler, v);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						} catch (InvocationTargetException e) {
							// The exception thrown by the method itself is rethrown as the cause.
							throw new RuntimeException(e.getCause());
						}
					}
				});
			}
		}
	}

	/**
	 * parentId 不为 0 时先找到父控件，再在其中找控件
	 */
	private static View findViewById(View root, ViewInjectInfo info) {
		View parent = root;
		if (info.parentId != 0) {
			parent = root.findViewById(info.parentId);
		}
		// The id is stored as an Object and unboxed here; a parent id that is not found yields
		// null.
		return parent == null ? null : parent.findViewById((Integer) info.value);
	}
}

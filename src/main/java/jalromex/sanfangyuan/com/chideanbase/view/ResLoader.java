/*
 * Loads one Android resource by id and kind through a single static switch and returns it as
 * Object; callers cast the result to the type that matches the ResType.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

public abstract class ResLoader {
	public static Object loadRes(ResType type, Context ctx, int id) {
		Object result = null;
		// A null context or an id below 1 returns null without touching resources, so 0 can be
		// used as "no resource".
		if (ctx == null || id < 1) {
			return result;
		}

		switch (type) {
		case Animation:
			result = AnimationUtils.loadAnimation(ctx, id);
			break;
		case Boolean:
			result = ctx.getResources().getBoolean(id);
			break;
		case Color:
			result = ctx.getResources().getColor(id);
			break;
		case ColorStateList:
			result = ctx.getResources().getColorStateList(id);
			break;
		case Dimension:
			result = ctx.getResources().getDimension(id);
			break;
		case DimensionPixelOffset:
			result = ctx.getResources().getDimensionPixelOffset(id);
			break;
		case DimensionPixelSize:
			result = ctx.getResources().getDimensionPixelSize(id);
			break;
		case Drawable:
			result = ctx.getResources().getDrawable(id);
			break;
		case Integer:
			result = ctx.getResources().getInteger(id);
			break;
		case IntArray:
			result = ctx.getResources().getIntArray(id);
			break;
		case Movie:
			result = ctx.getResources().getMovie(id);
			break;
		case String:
			result = ctx.getResources().getString(id);
			break;
		case StringArray:
			result = ctx.getResources().getStringArray(id);
			break;
		case Text:
			result = ctx.getResources().getText(id);
			break;
		case TextArray:
			result = ctx.getResources().getTextArray(id);
			break;
		case Xml:
			result = ctx.getResources().getXml(id);
			break;
		// Any other ResType value leaves result null.
		default:
			break;
		}
		return result;
	}
}

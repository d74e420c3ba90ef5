/*
 * Loads images into ImageViews through Glide's generated GlideApp API, using one eagerly created
 * instance. Each setImageBitmap overload starts its request with AppBase.appContext, caches with
 * DiskCacheStrategy.AUTOMATIC and requests the thumbnail at full size. The overloads differ only
 * in the placeholder and error drawables they apply. The remaining methods pass lifecycle and
 * pause or resume calls to the request manager Glide returns for a given context.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.content.Context;
import android.widget.ImageView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.activity.AppBase;
import jalromex.sanfangyuan.com.chideanbase.common.GlideApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * @desc :添加加载图片的帮助类
 */

public class LoaderImage {

    /**
     * The instance is created when the class loads, so getInstance needs no locking.
     */
    private static LoaderImage loaderImage = new LoaderImage();

    private LoaderImage() {
    }

    /**
     * 获取到图片的实例
     */
    public static LoaderImage getInstance() {
        return loaderImage;
    }

    /**
     * 给当前的ImageView添加图片
     */
    public void setImageBitmap(String url, ImageView view) {
        // Requests are bound to the application context rather than the view's Activity, so that
        // Activity's lifecycle does not stop them.
        GlideApp.with(AppBase.appContext)
                .load(url)
                .placeholder(R.mipmap.forum_loading_default2)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(1.0f)
                .into(view);
    }

    /**
     * 给当前的ImageView添加图片
     *
     * @param url    添加图片的Url
     * @param view   设置ImageView
     * @param resVal 添加加载时的图片
     */
    public void setImageBitmap(String url, ImageView view, int resVal) {
        GlideApp.with(AppBase.appContext)
                .load(url)
                .placeholder(resVal)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(1.0f)
                .into(view);
    }

    /**
     * 给当前的ImageView添加图片
     *
     * @param url      添加图片的Url
     * @param view     设置ImageView
     * @param resVal   添加加载时的图片
     * @param errorVal 添加图片加载失败时的图片
     */
    public void setImageBitmap(String url, ImageView view, int resVal, int errorVal) {
        GlideApp.with(AppBase.appContext)
                .load(url)
                .placeholder(resVal)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(1.0f)
                .error(errorVal)
                .into(view);
    }

    /**
     * 给当前的ImageView添加图片
     */
    public void setImageBitmap(Integer resourceId, ImageView view) {
        // Local resource loads set no placeholder.
        GlideApp.with(AppBase.appContext)
                .load(resourceId)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(1.0f)
                .into(view);
    }

    /**
     * This acts on the request manager for the passed context, which may differ from the
     * application-context manager used by the loads above.
     */
    public void onStop(Context context){
        Glide.with(context).onStop();
    }

    public void pauseRequests(Context context){
        Glide.with(context).pauseRequests();
    }

    public void resumeRequests(Context context){
        Glide.with(context).resumeRequests();
    }

    public void onDestroy(Context context){
        Glide.with(context).onDestroy();
    }
}

/*
 * Shows one image full screen with pinch zoom, loading it by URL through Glide and offering a save
 * dialog on long press. The URL travels through the fragment arguments: setImageUrl must be called
 * before the fragment is created, since onCreate reads it back from them. Views and the
 * PhotoViewAttacher are built in onCreateView, and the Glide load starts in onActivityCreated,
 * after they exist. Each load callback swaps the drawable and refreshes the attacher, and a loaded
 * bitmap is kept for saving into a folder under external storage.
 */
package jalromex.sanfangyuan.com.chideanbase.photoview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;
import jalromex.sanfangyuan.com.chideanbase.photoview.view.photoview.PhotoViewAttacher;
import jalromex.sanfangyuan.com.chideanbase.utils.BeanUtils;
import jalromex.sanfangyuan.com.chideanbase.utils.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 图片大图显示界面
 */
public class ImageDetailFragment extends BaseFragment {
    private String mImageUrl;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    /**
     * Set only when the loaded image is a BitmapDrawable; stays null while loading or after a
     * failed first load.
     */
    private Bitmap bitmap;
    private String localUrl;
    /**
     * Created once and reused; its content view is replaced on each long press.
     */
    private Dialog dialog;

    /**
     * Returns this, so creation and setup can be chained in one expression.
     */
    public ImageDetailFragment setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
        // Also kept in the arguments, which survive when the system re-creates the fragment.
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        setArguments(args);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.error("onCreate");
        // getArguments() returns null when no arguments were set, so this line throws if
        // setImageUrl was never called.
        mImageUrl = getArguments().getString("url");
        // Folder that the save action writes into, built from the external storage root.
        localUrl=Environment.getExternalStorageDirectory()+File.separator+ "ExampleApp/Picture/";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.news_image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A single tap closes the whole host activity, not just this fragment.
                mContext.finish();
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bitmap!=null){
                    createSaveDialog();
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        return v;
    }

    /**
     * 显示保存图片对话框
     */
    private void createSaveDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        // Inflated anew on every call and set as the dialog's content, so each press wires a fresh
        // save listener.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_save, null);
        RelativeLayout saveLayout = (RelativeLayout) view.findViewById(R.id.layout_save);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeanUtils.savePicture(mContext, bitmap, localUrl);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Glide.with(mContext).load(mImageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.forum_loading_default));
                // update() makes the attacher re-measure the newly set drawable so zoom and
                // scaling fit it; every callback calls it after swapping the image.
                mAttacher.update();
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (resource instanceof BitmapDrawable) {
                    // Only a bitmap can be saved; another drawable kind (an animated GIF) is shown
                    // as it is, and bitmap stays null, so long press offers no save.
                    bitmap = ((BitmapDrawable) resource).getBitmap();
                }
                mImageView.setImageDrawable(resource);
                mAttacher.update();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the error image is shown and bitmap keeps whatever value it had
                // before.
                mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.forum_loading_fail));
                mAttacher.update();
            }
        });
    }
}

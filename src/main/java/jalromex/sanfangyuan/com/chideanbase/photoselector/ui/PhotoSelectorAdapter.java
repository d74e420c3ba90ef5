/*
 * Binds a photo grid where cell 0 is a camera tile and every other cell shows a local image file,
 * and turns each tap into one of four actions chosen by type: open the camera, open the crop
 * screen, return one path to the caller, or toggle the photo in a multi-selection. Selection state
 * is kept in step across three places: the model's checked flag, the static
 * PhotoSelectorActivity.selected list, and the running count shown in the activity's "(count/max)"
 * label. The host context must be a PhotoSelectorActivity, since the constructor casts it.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.adapter.BasicAdapter;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.PhotoModel;
import jalromex.sanfangyuan.com.chideanbase.service.DataHelpService;
import jalromex.sanfangyuan.com.chideanbase.utils.LoaderImage;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;

public class PhotoSelectorAdapter extends BasicAdapter<PhotoModel, PhotoSelectorAdapter.ViewHolder> {

    /**
     * Number of photos chosen so far; starts at the value passed in, moves by one on each toggle,
     * and is what the limit checks compare with maxImage.
     */
    private int count ;
    PhotoSelectorActivity selectAcitit;
    private String type;

    public PhotoSelectorAdapter(Context context, int count, String type) {
        super(context);
        selectAcitit = (PhotoSelectorActivity) context;
        this.count = count;
        this.type = type;
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.layout_photoitem;
    }

    @Override
    protected void bindView(final int position, final PhotoModel object, final ViewHolder holder) {

        // Cell 0 never shows its model's photo or a check mark, only the camera icon.
        if (position == 0) {
            holder.ivflag.setVisibility(View.INVISIBLE);
            LoaderImage.getInstance().setImageBitmap(R.mipmap.icon_camera_g, holder.ivPhoto);
            holder.ivPhoto.setTag(R.id.tag_position, position);
        } else {
            String path = object.getOriginalPath();
            LoaderImage.getInstance().setImageBitmap("file://" + path, holder.ivPhoto);
            // The position is stored on the view and read back at click time, so a recycled cell
            // acts on the position it was last bound to.
            holder.ivPhoto.setTag(R.id.tag_position, position);
            // These types pick a single photo, so no check mark is shown.
            if ("MeInfo".equals(type)||"pic".equals(type)||"Advice".equals(type)){
                holder.ivflag.setVisibility(View.INVISIBLE);
            }else{
                holder.ivflag.setVisibility(View.VISIBLE);
            }

            if (object.isChecked()) {
                holder.ivflag.setBackgroundResource(R.mipmap.btn_checkbox_click);
            } else {
                holder.ivflag.setBackgroundResource(R.mipmap.btn_checkbox_normal);
            }

        }

        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_position);
                if (position == 0) {
                    selectAcitit.openCamera();
                } else if ("MeInfo".equals(type)) {
                    //一秒内的重复点击不再打开裁剪界面
                    long time=System.currentTimeMillis();
                    // Example: taps at 0 ms and 600 ms open the crop screen once; a tap at 1200 ms
                    // opens it again, since lastClick only moves when a tap gets through.
                    if (time-lastClick>1000){
                        lastClick=time;
                        selectAcitit.openClipPicture(object.getOriginalPath());
                    }

                } else if("pic".equals(type)||"Advice".equals(type)){
                    // The chosen path goes back to the caller under the key "url" and the picker
                    // closes at once.
                    Intent intent=new Intent();
                    intent.putExtra("url",object.getOriginalPath());
                    ((Activity)context).setResult(Activity.RESULT_OK,intent);
                    ((Activity) context).finish();
                }else {
                    //判断是否已经选中
                    if (!getItem(position).isChecked()) {
                        // In maxNum mode, paths already held by DataHelpService also count toward
                        // the limit; with maxImage 9, count 6 and 3 stored paths, 6 + 3 >= 9
                        // refuses the tap.
                        if(selectAcitit.type.equals("maxNum")) {
                            if ((count + DataHelpService.getRbsHelpService().getSelectWordPath().size()) >= selectAcitit.maxImage) {
                                ToastUtils.showToast(String.format(selectAcitit.getString(R.string.max_img_limit_reached), selectAcitit.maxImage));
                                return;
                            }
                        }
                        // Both checks return before the flag is toggled, so a refused tap leaves
                        // all state unchanged.
                        if (count>=selectAcitit.maxImage){
                            ToastUtils.showToast(String.format(selectAcitit.getString(R.string.max_img_limit_reached), selectAcitit.maxImage));
                            return;
                        }
                        holder.ivflag.setBackgroundResource(R.mipmap.btn_checkbox_click);
                        // Guarded so a photo already in the shared list is not added twice.
                        if (!PhotoSelectorActivity.selected.contains(getItem(position))) {
                            PhotoSelectorActivity.selected.add(getItem(position));
                        }
                       ++count;
                        selectAcitit.tvPreview.setEnabled(true);
                    } else {
                        --count;
                        PhotoSelectorActivity.selected.remove(getItem(position));
                        holder.ivflag.setBackgroundResource(R.mipmap.btn_checkbox_normal);
                    }
                    // 切换选择状态
                    getItem(position).setChecked(!getItem(position).isChecked());
                    //顶部统计布局更新
                    selectAcitit.tvNumber.setText( "(" + count + "/" + selectAcitit.maxImage+")");
                    DataHelpService.getRbsHelpService().setNewGroup(true);

                    //顶部预览按钮
                    if (PhotoSelectorActivity.selected.isEmpty()) {
                        // Once nothing is selected, the preview button is disabled and its text
                        // reset, whichever photo was removed last.
                        selectAcitit.tvPreview.setEnabled(false);
                        selectAcitit.tvPreview.setText(selectAcitit.getString(R.string.preview));
                    }
                }
            }
        });
    }

    @Override
    protected ViewHolder loadHolder(View v) {
        return new ViewHolder(v);
    }

    class ViewHolder {

        private ImageView ivPhoto;
        private ImageView ivflag;

        public ViewHolder(View v) {
            ivPhoto = (ImageView) v.findViewById(R.id.iv_photo_lpsi);
            ivflag = (ImageView) v.findViewById(R.id.iv_flag_lpsi);
        }
    }

    /**
     * Time in milliseconds of the last tap that opened the crop screen; it starts at 0, so the
     * first tap always passes.
     */
    private long lastClick;
    public void addCount(int i) {
        this.count++;

    }
}

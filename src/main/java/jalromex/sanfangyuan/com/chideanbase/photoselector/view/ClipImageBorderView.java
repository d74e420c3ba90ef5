/*
 * Draws the dimmed mask over a crop screen: a translucent black layer with a clear hole in the
 * centre. The hole is either a circle of radius mRadius or, in resume-photo mode, a rectangle
 * 2*mRadius wide and 2*heightRadius high, each ringed by a 1px white line just outside it. The
 * sizes come from setRadius and setHeightRadius; only setHeightRadius calls invalidate, so a new
 * radius alone shows on the next draw.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public class ClipImageBorderView extends View{
    private int mRadius = 100;// 圆的半径
    private int heightRadius = 100;//矩形的高度半径
    private int borderWidth = 1;//边框的宽度
    private Paint mPaint,borderPaint;
    // 使用离屏缓冲
    private static final int LAYER_FLAGS = Canvas.ALL_SAVE_FLAG;
    private Xfermode xfermode;
    private int width;
    private int height;
    private boolean isResumePhoto;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }
    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever the source is drawn, so shapes drawn with mPaint
        // become holes rather than fills.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        // Drawing into an offscreen layer lets DST_OUT erase only the mask's own pixels; restore
        // then lays the holed mask over the views beneath.
        canvas.saveLayer(0, 0, width, height, null, LAYER_FLAGS);
        // An alpha of 0xA8 (168 of 255) gives a black about two-thirds opaque, so the image stays
        // faintly visible outside the crop area.
        canvas.drawColor(0xA8000000);
        mPaint.setXfermode(xfermode);
        if (isResumePhoto){
            canvas.drawRect(getWidth() / 2 - mRadius, getHeight() / 2 - heightRadius, getWidth() / 2 + mRadius, getHeight() / 2 + heightRadius, mPaint);
            // The frame is 1px larger on every side, so the stroke sits around the cleared area
            // rather than over the image inside it.
            canvas.drawRect(getWidth()/ 2 - mRadius-1, getHeight() / 2 - heightRadius-1, getWidth() / 2 + mRadius+1, getHeight() / 2 + heightRadius+1, borderPaint);
        }else {
            // 画圆（参数：圆心x坐标，圆心y坐标，半径，画笔）
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, mPaint);
            // Same idea as the rectangle: radius + 1 puts the white ring just outside the round
            // hole.
            canvas.drawCircle(getWidth()/ 2, getHeight() / 2, mRadius+1, borderPaint);
        }
        canvas.restore();
    }

    /**
     * 设置剪切圆的半径
     *
     * @param mRadius
     *            单位px
     */
    public void setRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    /**
     * 设置剪切矩形的高度半径及是否使用矩形裁剪
     *
     * @param heightRadius
     *            单位px
     */
    public void setHeightRadius(int heightRadius,boolean isResumePhoto) {
        this.heightRadius = heightRadius;
        this.isResumePhoto = isResumePhoto;
        invalidate();
    }


}

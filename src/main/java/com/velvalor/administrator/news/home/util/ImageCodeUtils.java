/*
 * Draws a four-character captcha on a 200 by 80 white bitmap and remembers its text. Each
 * createBitmap call picks a new code first, so getmCode always matches the latest image and is
 * null before the first call.
 */
package com.velvalor.administrator.news.home.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap() 生成新的随机验证码并画成图片，getmCode() 取得它
 */
public class ImageCodeUtils {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 50;
    private static final int LINE_COUNT = 3;

    private static ImageCodeUtils mImageCodeUtils;
    private final Random mRandom = new Random();
    private String mCode;

    /**
     * Created on the first call and shared after that, so all callers see one current code.
     */
    public static ImageCodeUtils getInstance() {
        if (mImageCodeUtils == null) {
            mImageCodeUtils = new ImageCodeUtils();
        }
        return mImageCodeUtils;
    }

    /**
     * 生成新的验证码图片
     */
    public Bitmap createBitmap() {
        mCode = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // step is 200 / 5 = 40. Character i is drawn at x = 40i + 20 plus 0 to 19, so the last of
        // four starts at 140 to 159; its baseline y is 40 + 16 plus 0 to 19, that is 56 to 75.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < mCode.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            canvas.drawText(String.valueOf(mCode.charAt(i)), step * i + step / 2 + mRandom.nextInt(step / 2),
                    HEIGHT / 2 + FONT_SIZE / 3 + mRandom.nextInt(HEIGHT / 4), paint);
        }
        // 干扰线
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getmCode() {
        return mCode;
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return builder.toString();
    }

    private int randomColor() {
        // Each channel is 0 to 199, so no color comes close to the white background.
        return Color.rgb(mRandom.nextInt(200), mRandom.nextInt(200), mRandom.nextInt(200));
    }
}

/*
 * Glide transformation that crops a bitmap to the centred square of its shorter side and paints
 * that square as an anti-aliased circle on a transparent ARGB_8888 bitmap, reused from Glide's
 * pool when one fits. The requested output size is ignored, so the result is always as wide as the
 * source's shorter side. getId returns the class name, which Glide uses as the transformation's
 * cache key.
 */
package cc.lanlerex.www.hyt_zsyy_yc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片变换：把图片裁剪成圆形（头像、医院logo）
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    /**
     * 取图片中间的正方形，画成圆形
     */
    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 300x200 source, size is 200, x is 50 and y is 0, so the crop starts 50 px in from
        // the left.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // 缓存池中取出的位图已经清空为透明
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 把中间的正方形移到画布原点
        Matrix matrix = new Matrix();
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(result);
        float r = size / 2f;
        // The circle touches all four edges of the square, and the corners outside it stay
        // transparent.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}

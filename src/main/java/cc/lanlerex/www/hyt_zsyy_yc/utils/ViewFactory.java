/*
 * Builds a banner ImageView that stretches its image to fill the whole view, ignoring aspect
 * ratio, and starts an asynchronous Glide load of the url into it.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 轮播图的 ImageView
 */
public class ViewFactory {

    /**
     * 新建一个铺满的 ImageView，并用 Glide 加载 url 的图片
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(url).into(imageView);
        return imageView;
    }
}

/*
 * A ScrollView subclass that adds no behaviour. Its three constructors forward to ScrollView so it
 * can be created in code or inflated from XML with attributes and a style.
 */
package cc.lanlerex.www.hyt_zsyy_yc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的滚动容器
 */
public class ReboundScrollView extends ScrollView {

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

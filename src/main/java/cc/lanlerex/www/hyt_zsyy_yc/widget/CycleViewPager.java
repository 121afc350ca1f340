/*
 * Shows banner images in a ViewPager with one indicator dot per banner, optional wraparound and an
 * optional timed auto-advance. For wraparound the caller passes the views with copy pages at both
 * ends; toRealIndex maps a page to its banner for dots and clicks, and both the idle-scroll
 * callback and showNextPage jump silently from a copy page to its real twin. Auto-advance is a
 * chain of delayed WHEEL messages: restartWheel starts it, each tick schedules the next, and
 * onPause and onDestroyView cut it. setCycle must come before setData, and setData only after
 * onCreateView, since it uses the views found there.
 */
package cc.lanlerex.www.hyt_zsyy_yc.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播
 * 循环时 views 的第一张是最后一个广告的复制，最后一张是第一个广告的复制，
 * 翻到复制页后跳回对应的真实页
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Message code for a wheel tick; messages with any other code are ignored.
     */
    private static final int WHEEL = 100;               // 轮播消息

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;              // 指示点
    private ImageView[] indicators;
    private CycleViewPagerHandler handler;

    private List<ImageView> imageViews = new ArrayList<>();
    private List<Banner> infos = new ArrayList<>();
    private ImageCycleViewListener mImageCycleViewListener;

    /**
     * Used both as the tick delay and, minus 500 ms, as the least time since the last idle before
     * a tick may turn the page.
     */
    private int time = 5000;                           // 默认轮播时间
    private boolean isCycle = false;                   // 是否循环
    private boolean isWheel = false;                   // 是否轮播
    private boolean isScrolling = false;               // 手指是否在拖动
    /**
     * Set on every return to idle, after an automatic turn as well as after a drag.
     */
    private long releaseTime = 0;                      // 手指松开的时间，松开后不马上翻页

    /**
     * 广告点击回调，循环时 position 从 1 开始
     */
    public interface ImageCycleViewListener {
        void onImageClick(Banner info, int position, View imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        viewPager.addOnPageChangeListener(this);

        // The handler exists only from here on, so a restartWheel call made earlier returns
        // without scheduling, and onResume starts the wheel later.
        handler = new CycleViewPagerHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Returning here does not reschedule, so the tick chain stops until setWheel,
                // setTime or onResume starts it again.
                if (msg.what != WHEEL || !isWheel) {
                    return;
                }
                // 拖动中或刚松开手时等下一次再翻页
                if (!isScrolling && SystemClock.uptimeMillis() - releaseTime > time - 500) {
                    showNextPage();
                }
                // Each tick schedules the next, which keeps one chain running while isWheel is
                // true.
                sendEmptyMessageDelayed(WHEEL, time);
            }
        };
        return view;
    }

    /**
     * 设置广告数据
     *
     * @param views    显示的图片，循环时首尾是复制页
     * @param list     广告信息
     * @param listener 点击回调
     */
    public void setData(List<ImageView> views, List<Banner> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        // The list is kept as passed, not copied; clicks read banners from it by their real index.
        infos = list;
        imageViews.clear();
        // The views are copied into the field list, so getCount and toRealIndex see this call's
        // views.
        imageViews.addAll(views);

        // 指示点，循环时不算首尾两张复制页
        int count = isCycle ? imageViews.size() - 2 : imageViews.size();
        indicators = new ImageView[count];
        indicatorLayout.removeAllViews();
        // Each dot is 7 dp square, with 3 dp of margin on each side.
        int dotSize = dp(7);
        for (int i = 0; i < indicators.length; i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
            indicators[i] = dot;
        }

        viewPager.setAdapter(new ViewPagerAdapter());
        // 循环时从第一张真实页开始
        int first = isCycle ? 1 : 0;
        // Moves without animation; in cycling mode page 1 is the first real banner, so dot 0 is
        // lit.
        viewPager.setCurrentItem(first, false);
        setIndicator(toRealIndex(first));
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 是否自动轮播
     */
    public void setWheel(boolean isWheel) {
        // Restarting applies the change at once: it clears any pending tick and, if the wheel is
        // now on, schedules a fresh tick after time.
        this.isWheel = isWheel;
        restartWheel();
    }

    /**
     * 轮播间隔，毫秒
     */
    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    /**
     * 指示点放在底部中间
     */
    public void setIndicatorCenter() {
        // Replaces the indicator bar's layout params with wrap-content ones pinned to the bottom
        // center; any rules or margins it had before are dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
    }

    private void restartWheel() {
        if (handler == null) {
            return;
        }
        // Pending ticks are removed first, so repeated calls never leave two chains running.
        handler.removeMessages(WHEEL);
        if (isWheel) {
            handler.sendEmptyMessageDelayed(WHEEL, time);
        }
    }

    /**
     * 翻到下一页
     */
    private void showNextPage() {
        int count = imageViews.size();
        int current = viewPager.getCurrentItem();
        // With 5 views, a pager stalled on page 4 (the copy of the first banner) jumps to 1 and
        // scrolls to 2. On page 0 it jumps to 3 and scrolls to 4, which the idle handler then
        // moves to 1.
        if (isCycle) {
            // 还停在复制页上（没有滚动结束事件）时先跳回真实页
            if (current >= count - 1) {
                current = 1;
                viewPager.setCurrentItem(current, false);
            } else if (current == 0) {
                current = count - 2;
                viewPager.setCurrentItem(current, false);
            }
            viewPager.setCurrentItem(current + 1, true);
        } else {
            // Without cycling the last page wraps to the first; with three views, page 2 goes to
            // 0.
            viewPager.setCurrentItem((current + 1) % count, true);
        }
    }

    /**
     * 页面下标换成广告下标
     */
    private int toRealIndex(int position) {
        // With five views in cycling mode, page 0 maps to banner 2, page 4 to banner 0 and page 2
        // to banner 1.
        if (!isCycle) {
            return position;
        }
        int count = imageViews.size();
        if (position == 0) {
            return count - 3;             // 最后一个广告的复制
        } else if (position == count - 1) {
            return 0;                     // 第一个广告的复制
        }
        return position - 1;
    }

    /**
     * 设置选中的指示点
     */
    private void setIndicator(int selected) {
        // Every dot gets a fresh oval: white for the selected one, translucent white for the rest.
        for (int i = 0; i < indicators.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicators[i].setImageDrawable(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5, which truncates to
        // 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Copy pages map to the banner they copy, so the right dot stays lit before the jump back.
        setIndicator(toRealIndex(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // While a drag is in progress, ticks skip their turn; the settling state changes nothing
        // here.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            isScrolling = false;
            releaseTime = SystemClock.uptimeMillis();
            // 停在复制页时无动画跳到对应的真实页
            int count = imageViews.size();
            int current = viewPager.getCurrentItem();
            // The jump needs at least the two copy pages; without cycling the pager stays where it
            // stopped.
            if (isCycle && count > 2) {
                if (current == 0) {
                    viewPager.setCurrentItem(count - 2, false);
                } else if (current == count - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the tick chain that onPause removed.
        restartWheel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面不可见时停止轮播
        if (handler != null) {
            handler.removeMessages(WHEEL);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ticks are also cleared here, so none reaches the pager after its view is gone.
        if (handler != null) {
            handler.removeMessages(WHEEL);
        }
    }

    /**
     * Serves the ImageViews from setData directly, one per page, instead of inflating new ones.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView v = imageViews.get(position);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In cycling mode the listener gets index + 1: page 0 of five maps to banner 2
                    // and is reported as 3.
                    int index = toRealIndex(position);
                    mImageCycleViewListener.onImageClick(infos.get(index), isCycle ? index + 1 : index, v);
                }
            });
            // Pages reuse the same ImageView objects, which may still be attached to an earlier
            // parent; calling addView on a view that already has a parent throws
            // IllegalStateException.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in imageViews for reuse.
            container.removeView((View) object);
        }
    }
}

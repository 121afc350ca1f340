package cc.lanlerex.www.hyt_zsyy_yc.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.activity.BodyPartsSymptomListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.HeadDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.IntelligentTreatGuideActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyParts;
import cc.lanlerex.www.hyt_zsyy_yc.utils.BodyPartUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.widget.FemaleBodyPartsImageView;
import cc.lanlerex.www.hyt_zsyy_yc.widget.MaleBodyPartsImageView;

import java.util.Map;

/**
 * 智能导诊人体图（正面 FrontFragment / 背面 BackFragment 共用）
 * 显示层下面是人体图，上面是透明的按部位着色的同一张图，点击时按颜色判断部位
 * 人体图由代码绘制，各部位的颜色就是 Male/FemaleBodyPartsImageView 判断的颜色
 */
abstract class BodyFigureFragment extends Fragment {

    private static final int FIGURE_WIDTH = 240;
    private static final int FIGURE_HEIGHT = 480;
    private static final int SKIN_COLOR = 0xfff5d6c6;          // 显示层的皮肤颜色
    private static final int OUTLINE_COLOR = 0xffd9ab94;       // 部位轮廓
    private static final int LABEL_COLOR = 0xff666666;         // 部位名称
    private static final int SELECTED_COLOR = 0x6600baff;      // 选中部位的高亮

    // 两只手臂、两条腿
    private static final RectF[] ARMS = {new RectF(40, 112, 70, 300), new RectF(170, 112, 200, 300)};
    private static final RectF[] LEGS = {new RectF(80, 292, 118, 470), new RectF(122, 292, 160, 470)};

    /**
     * 正面的部位：回调名称、服务器身体部位列表中的名称、颜色、区域
     */
    static final Part[] FRONT_PARTS = {
            new Part("head", "头部", 0xff4f96d2, true, new RectF(90, 10, 150, 86)),
            new Part("neck", "颈部", 0xffdd38e7, false, new RectF(106, 84, 134, 110)),
            new Part("chest", "胸部", 0xff87b939, false, new RectF(72, 108, 168, 190)),
            new Part("stomach", "腹部", 0xff41c6ab, false, new RectF(76, 190, 164, 262)),
            new Part("huiyin", "会阴部", 0xff2c51a6, false, new RectF(92, 262, 148, 292)),
            new Part("arms", "上肢", 0xffa6bdff, false, ARMS),
            new Part("legs", "下肢", 0xffffb96f, false, LEGS)
    };

    /**
     * 背面的部位，后脑在部位列表中是"头部"
     */
    static final Part[] BACK_PARTS = {
            new Part("head_back", "头部", 0xff1384c5, true, new RectF(90, 10, 150, 86)),
            new Part("neck", "颈部", 0xffdd38e7, false, new RectF(106, 84, 134, 110)),
            new Part("back", "背部", 0xff28cd72, false, new RectF(72, 108, 168, 200)),
            new Part("waist", "腰部", 0xff4976dd, false, new RectF(76, 200, 164, 246)),
            new Part("tunbu", "臀部", 0xffcb8944, false, new RectF(76, 246, 164, 292)),
            new Part("arms", "上肢", 0xffa6bdff, false, ARMS),
            new Part("legs", "下肢", 0xffffb96f, false, LEGS)
    };

    private IntelligentTreatGuideActivity activity;
    private RelativeLayout relativeLayout;
    private String currentSelectedSex;
    //视觉层
    private MaleBodyPartsImageView maleBodyPartsImageViewHighLight = null;
    private FemaleBodyPartsImageView femaleBodyPartsImageViewHighLight = null;
    private boolean partActivityStarted = false;                  // 本次点击是否打开了部位页面

    /**
     * 布局和布局中存放人体图的 RelativeLayout
     */
    abstract int getLayoutId();

    abstract int getBodyLayoutId();

    /**
     * 正面或背面的部位
     */
    abstract Part[] getParts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        relativeLayout = (RelativeLayout) view.findViewById(getBodyLayoutId());
        activity = (IntelligentTreatGuideActivity) getActivity();
        currentSelectedSex = activity.getCurrentSelectedSex();
        initView();
        return view;
    }

    private void initView() {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        Bitmap body = drawFigure(false);
        Bitmap highLight = drawFigure(true);
        ImageView bodyView;
        ImageView highLightView;
        if ("M".equals(currentSelectedSex)) {//男性身体
            MaleBodyPartsImageView maleBodyPartsImageView = new MaleBodyPartsImageView(activity);
            maleBodyPartsImageView.setClickble(false);
            bodyView = maleBodyPartsImageView;
            maleBodyPartsImageViewHighLight = new MaleBodyPartsImageView(activity, new MaleBodyPartsImageView.viewCallBack() {
                @Override
                public void startPartActivity(Context context, String position) {
                    addClickImg(params, position);
                }
            });
            highLightView = maleBodyPartsImageViewHighLight;
        } else {//女性身体
            FemaleBodyPartsImageView femaleBodyPartsImageView = new FemaleBodyPartsImageView(activity);
            femaleBodyPartsImageView.setClickble(false);
            bodyView = femaleBodyPartsImageView;
            femaleBodyPartsImageViewHighLight = new FemaleBodyPartsImageView(activity, new FemaleBodyPartsImageView.viewCallBack() {
                @Override
                public void startPartActivity(Context context, String position) {
                    addClickImg(params, position);
                }
            });
            highLightView = femaleBodyPartsImageViewHighLight;
        }
        // 两层都拉伸充满控件，和点击时的颜色判断一致
        bodyView.setScaleType(ImageView.ScaleType.FIT_XY);
        bodyView.setImageBitmap(body);
        bodyView.setLayoutParams(params);
        relativeLayout.addView(bodyView);

        highLightView.setScaleType(ImageView.ScaleType.FIT_XY);
        highLightView.setAlpha(0f);
        highLightView.setImageBitmap(highLight);
        highLightView.setLayoutParams(params);
        highLightView.setOnTouchListener(releaseListener);
        relativeLayout.addView(highLightView);
    }

    /**
     * 点击部位后没有打开页面（没有网络或部位数据还没加载），手指抬起后恢复可点击
     */
    private View.OnTouchListener releaseListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                partActivityStarted = false;
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && !partActivityStarted) {
                // 等这次触摸事件处理完再恢复
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        setHighLightClickble(true);
                    }
                });
            }
            return false;
        }
    };

    /**
     * 按点击的部位打开头部详情或部位症状列表
     */
    private void addClickImg(ViewGroup.LayoutParams params, String position) {
        Map<String, BodyParts> bodyPartsMap = activity.getBodyPartsMap();
        Part part = findPart(position);
        if (part == null) {
            return;
        }
        if (bodyPartsMap == null || bodyPartsMap.isEmpty()
                || (!"head".equals(part.key) && !bodyPartsMap.containsKey(part.name))) {
            ToastBreak.showToast("部位数据加载中，请稍后再试");
            return;
        }
        ImageView selectedView = new ImageView(activity);
        BodyPartUtil bodyPartUtil = new BodyPartUtil(currentSelectedSex, activity.getCurrentSelectedAge(),
                bodyPartsMap, activity, selectedView, BodyPartsSymptomListActivity.class);
        partActivityStarted = true;
        if ("head".equals(part.key)) {
            bodyPartUtil.headPartActivity(params, relativeLayout, new Bundle(), HeadDetailActivity.class);
        } else {
            // 人体图没有图片资源，选中部位的高亮图在打开页面后设置
            bodyPartUtil.witchBodyPartActivity(part.name, params, 0, relativeLayout);
            selectedView.setScaleType(ImageView.ScaleType.FIT_XY);
            selectedView.setImageBitmap(drawSelectedPart(part));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 去掉选中部位的高亮，恢复可点击
        if (relativeLayout != null) {
            while (relativeLayout.getChildCount() > 2) {
                relativeLayout.removeViewAt(2);
            }
        }
        setHighLightClickble(true);
    }

    private void setHighLightClickble(boolean clickble) {
        if (maleBodyPartsImageViewHighLight != null) {
            maleBodyPartsImageViewHighLight.setClickble(clickble);
        }
        if (femaleBodyPartsImageViewHighLight != null) {
            femaleBodyPartsImageViewHighLight.setClickble(clickble);
        }
    }

    private Part findPart(String key) {
        for (Part part : getParts()) {
            if (part.key.equals(key)) {
                return part;
            }
        }
        return null;
    }

    /**
     * 画人体图
     *
     * @param colorCoded true：每个部位涂成自己的颜色（不抗锯齿，颜色要准确）；false：显示用的人体图
     */
    private Bitmap drawFigure(boolean colorCoded) {
        Bitmap bitmap = Bitmap.createBitmap(FIGURE_WIDTH, FIGURE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fill = new Paint();
        fill.setStyle(Paint.Style.FILL);
        fill.setAntiAlias(!colorCoded);
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2);
        outline.setColor(OUTLINE_COLOR);
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(LABEL_COLOR);
        label.setTextSize(12);
        label.setTextAlign(Paint.Align.CENTER);

        for (Part part : getParts()) {
            fill.setColor(colorCoded ? part.color : SKIN_COLOR);
            drawShapes(canvas, part, fill);
            if (!colorCoded) {
                drawShapes(canvas, part, outline);
                RectF r = part.rects[0];
                canvas.drawText(part.name, r.centerX(), r.centerY() - (label.descent() + label.ascent()) / 2, label);
            }
        }
        return bitmap;
    }

    /**
     * 画选中部位的高亮
     */
    private Bitmap drawSelectedPart(Part part) {
        Bitmap bitmap = Bitmap.createBitmap(FIGURE_WIDTH, FIGURE_HEIGHT, Bitmap.Config.ARGB_8888);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(SELECTED_COLOR);
        drawShapes(new Canvas(bitmap), part, fill);
        return bitmap;
    }

    private void drawShapes(Canvas canvas, Part part, Paint paint) {
        for (RectF r : part.rects) {
            if (part.oval) {
                canvas.drawOval(r, paint);
            } else {
                canvas.drawRoundRect(r, 8, 8, paint);
            }
        }
    }

    /**
     * 人体部位
     */
    static class Part {
        final String key;           // Male/FemaleBodyPartsImageView 回调的名称
        final String name;          // 身体部位列表（users/guide/body-list）中的名称
        final int color;            // 着色图中的颜色
        final boolean oval;
        final RectF[] rects;

        Part(String key, String name, int color, boolean oval, RectF... rects) {
            this.key = key;
            this.name = name;
            this.color = color;
            this.oval = oval;
            this.rects = rects;
        }
    }
}

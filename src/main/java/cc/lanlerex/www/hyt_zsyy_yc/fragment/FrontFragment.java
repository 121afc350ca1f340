/*
 * Builds the front body view for intelligent guidance from two stacked images of the body for the
 * sex chosen in the host activity: a visible one below and an identical, fully transparent one on
 * top. The top layer reports the touched part's key through its callback. addClickImg then builds
 * a BodyPartUtil from the activity's sex, age and parts map, and opens either the head detail or
 * the flow for that part. onResume removes a third child if present and re-enables clicks on the
 * top layer.
 */
package cc.lanlerex.www.hyt_zsyy_yc.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.activity.BodyPartsSymptomListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.HeadDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.IntelligentTreatGuideActivity;
import cc.lanlerex.www.hyt_zsyy_yc.utils.BodyPartUtil;
import cc.lanlerex.www.hyt_zsyy_yc.widget.FemaleBodyPartsImageView;
import cc.lanlerex.www.hyt_zsyy_yc.widget.MaleBodyPartsImageView;

import java.util.Arrays;
import java.util.List;

/**
 * 智能导诊：当前性别的人体正面图，透明的着色层按颜色打开部位
 */
public class FrontFragment extends Fragment {

    /**
     * KEYS and NAMES are parallel lists, so the key at index i maps to NAMES[i]; e.g. "chest" is
     * index 2 and gives "胸部". Both must keep the same order and length.
     */
    private static final List<String> KEYS = Arrays.asList("head_back", "neck", "chest", "stomach", "huiyin", "waist", "back", "tunbu", "arms", "legs");
    private static final String[] NAMES = {"头部", "颈部", "胸部", "腹部", "会阴部", "腰部", "背部", "臀部", "上肢", "下肢"};

    private IntelligentTreatGuideActivity activity;
    private RelativeLayout relativeLayout;
    private String currentSelectedSex;
    /**
     * figure holds the image resource for the current sex; both layers and witchBodyPartActivity
     * use it.
     */
    private int figure;
    //视觉层
    private MaleBodyPartsImageView maleBodyPartsImageViewHighLight = null;
    private FemaleBodyPartsImageView femaleBodyPartsImageViewHighLight = null;

    /**
     * true selects the male image and false the female one. The caller passes whether the sex is
     * "M", so null or any other code gives the female image.
     */
    int figureOf(boolean male) {
        return male ? R.mipmap.male_body_front : R.mipmap.female_body_front;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be IntelligentTreatGuideActivity, or this cast throws ClassCastException.
        activity = (IntelligentTreatGuideActivity) getActivity();
        currentSelectedSex = activity.getCurrentSelectedSex();
        figure = figureOf("M".equals(currentSelectedSex));
        relativeLayout = new RelativeLayout(activity);
        // The params are final so that both anonymous callbacks can capture them; the same
        // full-size params are shared by both layers and handed to BodyPartUtil.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView bodyView;
        ImageView highLightView;
        if ("M".equals(currentSelectedSex)) {//男性身体
            bodyView = new MaleBodyPartsImageView(activity);
            highLightView = maleBodyPartsImageViewHighLight = new MaleBodyPartsImageView(activity, new MaleBodyPartsImageView.viewCallBack() {
                @Override
                public void startPartActivity(Context context, String position) {
                    addClickImg(params, position);
                }
            });
        } else {//女性身体
            bodyView = new FemaleBodyPartsImageView(activity);
            highLightView = femaleBodyPartsImageViewHighLight = new FemaleBodyPartsImageView(activity, new FemaleBodyPartsImageView.viewCallBack() {
                @Override
                public void startPartActivity(Context context, String position) {
                    addClickImg(params, position);
                }
            });
        }
        bodyView.setImageResource(figure);
        bodyView.setLayoutParams(params);
        relativeLayout.addView(bodyView);
        // At alpha 0 the top layer is invisible but still receives touches, so taps land on it
        // while the user sees the layer below. Giving it the same image keeps the two aligned.
        highLightView.setAlpha(0f);
        highLightView.setImageResource(figure);
        highLightView.setLayoutParams(params);
        // Index 0 is the visible body and index 1 is the touch layer, which is why onResume treats
        // index 2 as extra.
        relativeLayout.addView(highLightView);
        return relativeLayout;
    }

    /**
     * position must be "head" or one of KEYS; any other value makes indexOf return -1 and the
     * NAMES lookup throw ArrayIndexOutOfBoundsException.
     */
    private void addClickImg(ViewGroup.LayoutParams params, String position) {
        // A new BodyPartUtil and ImageView are created on each tap, reading the activity's age and
        // parts map at that moment.
        BodyPartUtil bodyPartUtil = new BodyPartUtil(currentSelectedSex, activity.getCurrentSelectedAge(),
                activity.getBodyPartsMap(), activity, new ImageView(activity), BodyPartsSymptomListActivity.class);
        if ("head".equals(position)) {
            bodyPartUtil.headPartActivity(params, relativeLayout, new Bundle(), HeadDetailActivity.class);
        } else {
            bodyPartUtil.witchBodyPartActivity(NAMES[KEYS.indexOf(position)], params, figure, relativeLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // At most one extra child, the one at index 2, is removed each time the fragment resumes.
        if (relativeLayout.getChildCount() > 2) {
            relativeLayout.removeViewAt(2);
        }
        // Both fields are checked because the layer built in onCreateView is stored in the field
        // for its sex.
        if (maleBodyPartsImageViewHighLight != null) {
            maleBodyPartsImageViewHighLight.setClickble(true);
        }
        if (femaleBodyPartsImageViewHighLight != null) {
            femaleBodyPartsImageViewHighLight.setClickble(true);
        }
    }
}

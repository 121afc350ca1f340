package cc.lanlerex.www.hyt_zsyy_yc.fragment;

import cc.lanlerex.www.hyt_zsyy_yc.R;

/**
 * 智能导诊：当前性别的人体正面图
 */
public class FrontFragment extends BodyFigureFragment {

    @Override
    int getLayoutId() {
        return R.layout.fragment_front;
    }

    @Override
    int getBodyLayoutId() {
        return R.id.front_body_layout;
    }

    @Override
    Part[] getParts() {
        return FRONT_PARTS;
    }
}

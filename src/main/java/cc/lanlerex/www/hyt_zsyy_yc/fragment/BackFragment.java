package cc.lanlerex.www.hyt_zsyy_yc.fragment;

import cc.lanlerex.www.hyt_zsyy_yc.R;

/**
 * 智能导诊：当前性别的人体背面图
 */
public class BackFragment extends BodyFigureFragment {

    @Override
    int getLayoutId() {
        return R.layout.fragment_back;
    }

    @Override
    int getBodyLayoutId() {
        return R.id.back_body_layout;
    }

    @Override
    Part[] getParts() {
        return BACK_PARTS;
    }
}

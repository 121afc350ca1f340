/*
 * Works like FrontFragment, except that figureOf returns the back-view image for the chosen sex.
 */
package cc.lanlerex.www.hyt_zsyy_yc.fragment;

import cc.lanlerex.www.hyt_zsyy_yc.R;

/**
 * 智能导诊：当前性别的人体背面图
 */
public class BackFragment extends FrontFragment {

    @Override
    int figureOf(boolean male) {
        return male ? R.mipmap.male_body_back : R.mipmap.female_body_back;
    }
}

package cc.lanlerex.www.hyt_zsyy_yc.activity;

/**
 * Which body view a fragment shows: front, back and detail views for each sex, plus plain front
 * and back views.
 */
public enum FragmentType {
    MALE_NORMAL_FRAGMENT, //男性
    MALE_BACK_FRAGMENT, //男性的后视图
    MALE_DETAIL_FRAGMENT, //男性的详细图
    FEMALE_NORMAL_FRAGMENT, //女性
    FEMALE_BACK_FRAGMENT, //女性的后视图
    FEMALE_DETAIL_FRAGMENT, //女性的详细图
    FRONT_FRAGMENT,  //前面的图
    BACK_FRAGMENT //后面的图
}

/*
 * Shows the hospital introduction by reusing the navigation screen with its own layout and the
 * "detail" page.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import cc.lanlerex.www.hyt_zsyy_yc.R;

/**
 * 医院介绍
 */
public class HospitalDetailActivity extends HospitalNavigateActivity {

    public HospitalDetailActivity() {
        super(R.layout.activity_hospital_detail, "detail");
    }
}

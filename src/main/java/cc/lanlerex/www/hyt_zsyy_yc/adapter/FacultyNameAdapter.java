/*
 * Lists the departments recommended by a guidance result by name. The shared row layout and
 * recycling come from NameListAdapter, and this class only picks the text.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;

import cc.lanlerex.www.hyt_zsyy_yc.bean.SymptomQustionResult;

import java.util.List;

/**
 * 智能导诊结果：推荐就诊的科室
 */
public class FacultyNameAdapter extends NameListAdapter<SymptomQustionResult.RecommendsEntity.FacultyNameEntity> {

    public FacultyNameAdapter(Context context, List<SymptomQustionResult.RecommendsEntity.FacultyNameEntity> datas) {
        super(context, datas);
    }

    @Override
    String getName(SymptomQustionResult.RecommendsEntity.FacultyNameEntity item) {
        return item.getName();
    }
}

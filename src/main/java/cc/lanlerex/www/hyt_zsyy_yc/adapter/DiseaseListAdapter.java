/*
 * Lists the possible diseases from a guidance result by name. The shared row layout and recycling
 * come from NameListAdapter, and this class only picks the text.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;

import cc.lanlerex.www.hyt_zsyy_yc.bean.SymptomQustionResult;

import java.util.List;

/**
 * 智能导诊结果：可能的疾病
 */
public class DiseaseListAdapter extends NameListAdapter<SymptomQustionResult.RecommendsEntity.DiseaseListEntity> {

    public DiseaseListAdapter(Context context, List<SymptomQustionResult.RecommendsEntity.DiseaseListEntity> datas) {
        super(context, datas);
    }

    @Override
    String getName(SymptomQustionResult.RecommendsEntity.DiseaseListEntity item) {
        return item.getName();
    }
}

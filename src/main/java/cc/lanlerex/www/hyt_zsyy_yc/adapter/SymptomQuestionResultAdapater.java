/*
 * Shows the results of a symptom question. Each row holds one recommendation entry with a grid of
 * its diseases and a list of its faculty names. getView fills a cached holder, then builds fresh
 * DiseaseListAdapter and FacultyNameAdapter instances over that entry's two lists and attaches
 * them, so every row nests two child adapters. A null result list is treated as empty.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.SymptomQustionResult;

import java.util.List;

public class SymptomQuestionResultAdapater extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<SymptomQustionResult.RecommendsEntity> datas;

    public SymptomQuestionResultAdapater(Context context, List<SymptomQustionResult.RecommendsEntity> datas) {
        this.context = context;
        this.datas = datas;

        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the view shows nothing instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public SymptomQustionResult.RecommendsEntity getItem(int position) {
        // With a null list this returns null, but getView is only asked for positions below
        // getCount, which is zero in that case.
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first inflation the grid and list are looked up once and kept in the tag; recycled
        // rows read them back.
        ViewHodler viewHolder = new ViewHodler();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_body_symtom_question_option_result_item, null);
            viewHolder.gv_disease_list = (GridView) convertView.findViewById(R.id.gv_disease_list);
            viewHolder.lv_faculty_name = (ListView) convertView.findViewById(R.id.lv_faculty_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHodler) convertView.getTag();
        }
        SymptomQustionResult.RecommendsEntity recommendsEntity = getItem(position);
        // Both child lists are taken straight from the entry and handed to the child adapters
        // below.
        List<SymptomQustionResult.RecommendsEntity.DiseaseListEntity> diseaseList = recommendsEntity.getDisease_list();
        List<SymptomQustionResult.RecommendsEntity.FacultyNameEntity> facultyNameList = recommendsEntity.getFaculty_name();

        // A new adapter is built on every bind, so a recycled row drops whatever the previous
        // entry's grid showed.
        DiseaseListAdapter diseaseListAdapter = new DiseaseListAdapter(context, diseaseList);
        viewHolder.gv_disease_list.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 不显示选中效果
        viewHolder.gv_disease_list.setAdapter(diseaseListAdapter);
        diseaseListAdapter.notifyDataSetChanged();

        // The faculty-name list is rebuilt the same way for the current entry.
        FacultyNameAdapter facultyNameListAdapter = new FacultyNameAdapter(context, facultyNameList);
        viewHolder.lv_faculty_name.setAdapter(facultyNameListAdapter);
        facultyNameListAdapter.notifyDataSetChanged();

        return convertView;
    }

    /**
     * Holds the nested grid and list of one result row.
     */
    private class ViewHodler {
        public GridView gv_disease_list;
        public ListView lv_faculty_name;
    }
}

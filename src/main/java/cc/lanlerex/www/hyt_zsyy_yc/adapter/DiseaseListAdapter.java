package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.SymptomQustionResult;

import java.util.List;

/**
 * 智能导诊结果：可能的疾病
 */
public class DiseaseListAdapter extends BaseAdapter {

    private Context context;
    private List<SymptomQustionResult.RecommendsEntity.DiseaseListEntity> datas;
    private LayoutInflater inflater;

    public DiseaseListAdapter(Context context, List<SymptomQustionResult.RecommendsEntity.DiseaseListEntity> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public SymptomQustionResult.RecommendsEntity.DiseaseListEntity getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_disease_name, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.disease_name = (TextView) convertView.findViewById(R.id.disease_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.disease_name.setText(getItem(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        public TextView disease_name;
    }
}

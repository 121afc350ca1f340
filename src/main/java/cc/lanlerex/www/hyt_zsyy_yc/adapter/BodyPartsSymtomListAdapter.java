package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyPartsSymtom;

import java.util.List;

/**
 * 部位症状列表
 */
public class BodyPartsSymtomListAdapter extends BaseAdapter {

    private Context context;
    private List<BodyPartsSymtom> datas;
    private LayoutInflater inflater;

    public BodyPartsSymtomListAdapter(Context context, List<BodyPartsSymtom> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public BodyPartsSymtom getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_body_parts_name, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_name.setText(getItem(position).getName());
        return convertView;
    }

    public static class ViewHolder {
        public TextView item_name;
    }
}

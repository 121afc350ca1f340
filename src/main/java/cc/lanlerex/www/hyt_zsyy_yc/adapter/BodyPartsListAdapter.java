package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyParts;

import java.util.List;

/**
 * 人体部位列表
 */
public class BodyPartsListAdapter extends BaseAdapter {

    private Context context;
    private List<BodyParts> datas;
    private LayoutInflater inflater;

    public BodyPartsListAdapter(Context context, List<BodyParts> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public BodyParts getItem(int position) {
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

/*
 * Base adapter for single-line name lists. It owns the data list and row recycling, and each
 * subclass only tells getView which text to show for an item. The list is kept as passed rather
 * than copied, so edits to it appear after notifyDataSetChanged.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;

import java.util.List;

/**
 * 名称列表：人体部位、部位症状、可能的疾病、推荐的科室共用
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

    private List<T> datas;
    private LayoutInflater inflater;

    public NameListAdapter(Context context, List<T> datas) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This method is package-private, so subclasses must live in this package; it is called once
     * per bind with the item at that position.
     */
    abstract String getName(T item);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Same ViewHolder pattern as the age spinner: inflate and cache the TextView once, then
        // reuse it when the list hands back a recycled row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_body_parts_name, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_name.setText(getName(getItem(position)));
        return convertView;
    }

    public static class ViewHolder {
        public TextView item_name;
    }
}

/*
 * Adapter that shows a list of ages in a spinner. It inflates a row layout only when no recycled
 * row is offered, and caches each row's TextView in a ViewHolder kept in the view tag.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;

import java.util.List;

/**
 * 智能导诊年龄选择框，显示为"N岁"
 */
public class AgeSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> datas;
    private LayoutInflater inflater;

    public AgeSpinnerAdapter(Context context, List<Integer> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Integer getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its TextView is cached in the tag. A recycled row reuses the
        // cached holder, so findViewById runs once per row rather than on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_age_spinner, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The age is concatenated into the label, e.g. 30 becomes "30岁"; a null list element would
        // show as "null岁".
        viewHolder.tv_title.setText(getItem(position) + "岁");
        // 选中时页面会改变文字颜色，复用的控件先恢复默认颜色
        viewHolder.tv_title.setTextColor(Color.parseColor("#333333"));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_title;
    }
}

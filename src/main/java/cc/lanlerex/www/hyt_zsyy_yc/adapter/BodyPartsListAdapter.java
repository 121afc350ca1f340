/*
 * Lists body parts by name; NameListAdapter does the rows and recycling, and this class only
 * supplies each part's name.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;

import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyParts;

import java.util.List;

/**
 * 人体部位列表
 */
public class BodyPartsListAdapter extends NameListAdapter<BodyParts> {

    public BodyPartsListAdapter(Context context, List<BodyParts> datas) {
        super(context, datas);
    }

    @Override
    String getName(BodyParts item) {
        return item.getName();
    }
}

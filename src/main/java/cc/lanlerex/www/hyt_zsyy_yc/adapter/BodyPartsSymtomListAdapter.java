/*
 * Lists the symptoms of a body part by name through NameListAdapter, which handles row inflation
 * and recycling.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;

import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyPartsSymtom;

import java.util.List;

/**
 * 部位症状列表
 */
public class BodyPartsSymtomListAdapter extends NameListAdapter<BodyPartsSymtom> {

    public BodyPartsSymtomListAdapter(Context context, List<BodyPartsSymtom> datas) {
        super(context, datas);
    }

    @Override
    String getName(BodyPartsSymtom item) {
        return item.getName();
    }
}

/*
 * Shows a chosen body-part picture inside a RelativeLayout and then opens another activity,
 * passing the patient's sex and age as extras. The constructor fixes the sex, age, part map,
 * context, ImageView and target class that later calls reuse. witchBodyPartActivity draws into the
 * shared ImageView and launches the fixed class with the selected part's name and id.
 * headPartActivity draws into a fresh ImageView and launches a caller-given class with the whole
 * part map.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyParts;
import cc.lanlerex.www.hyt_zsyy_yc.bean.SerializableMap;

import java.util.Map;

/**
 * 人体部位选择
 */
public final class BodyPartUtil {

    private Context context;
    private Class activityClass;
    private ImageView imageView;
    private String sex;
    private String age;
    /**
     * Keyed by the selection string passed to witchBodyPartActivity; each value supplies the name
     * and id sent on.
     */
    private Map<String, BodyParts> bodyPartsMap;

    public <T> BodyPartUtil(String sex, String age, Map<String, BodyParts> bodyPartsMap, Context context, ImageView imageView, Class<T> cls) {
        this.sex = sex;
        this.age = age;
        this.bodyPartsMap = bodyPartsMap;
        this.context = context;
        this.imageView = imageView;
        this.activityClass = cls;
    }

    /**
     * 分配选择的部位
     */
    public void witchBodyPartActivity(String selected, ViewGroup.LayoutParams params, int drawableID, RelativeLayout relativeLayout) {
        imageView.setImageResource(drawableID);
        imageView.setLayoutParams(params);
        relativeLayout.addView(imageView);
        startBodyPartsSymptomListActivity(selected);
    }

    /**
     * 头部的处理
     */
    public <T> void headPartActivity(ViewGroup.LayoutParams params, RelativeLayout relativeLayout, Bundle bundle, Class<T> cls) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.female_head);
        imageView.setLayoutParams(params);
        relativeLayout.addView(imageView);
        Intent intent = new Intent(context, cls);
        SerializableMap tmpmap = new SerializableMap();
        tmpmap.setMap(bodyPartsMap);
        // The map is wrapped in SerializableMap so it can travel in the Bundle under the key
        // bodyPartsMap.
        bundle.putSerializable("bodyPartsMap", tmpmap);
        intent.putExtras(bundle);
        intent.putExtra("currentSelectedAge", age);
        intent.putExtra("currentSelectedSex", sex);
        context.startActivity(intent);
    }

    private void startBodyPartsSymptomListActivity(String position) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("currentSelectedSex", sex);
        intent.putExtra("currentSelectedAge", age);
        // position must be a key of bodyPartsMap, or get returns null and getName throws.
        intent.putExtra("bodyPartsName", bodyPartsMap.get(position).getName());
        intent.putExtra("bodyPartsId", bodyPartsMap.get(position).getId());
        context.startActivity(intent);
    }
}

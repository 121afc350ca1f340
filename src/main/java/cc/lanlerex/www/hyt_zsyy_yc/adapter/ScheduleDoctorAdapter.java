/*
 * Lists the doctors in a schedule with their registration fee and whether booking slots remain.
 * getView fills each row through a cached holder. When getReserveNum() is positive the whole row
 * becomes clickable and opens RegistrationActivity if the stored login flag is "1", or
 * LoginActivity otherwise. When the count is zero or less, the row shows a full label on red and
 * has no click handler.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.activity.LoginActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.RegistrationActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.ScheduleDoctor;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;

import java.util.List;

public class ScheduleDoctorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ScheduleDoctor> datas;

    public ScheduleDoctorAdapter(Context context, List<ScheduleDoctor> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ScheduleDoctor getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // As in the other adapters, the holder is stored in the row's tag on first inflation and
        // read back for recycled rows.
        Item item = new Item();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.schedule_doctor_list_item, null);
            item.name = (TextView) convertView.findViewById(R.id.doctor_name);
            item.price = (TextView) convertView.findViewById(R.id.price);
            item.to_reg = (TextView) convertView.findViewById(R.id.to_reg);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        final ScheduleDoctor scheduleDoctor = getItem(position);
        item.name.setText(scheduleDoctor.getDoctorName());
        item.price.setText(scheduleDoctor.getRegisterFee() + "元");
        if (scheduleDoctor.getReserveNum() > 0) {
            item.to_reg.setText("预约");
            // Resource 0 clears the red background that a recycled row may still carry from a
            // fully booked doctor.
            item.to_reg.setBackgroundResource(0);
            // The click handler goes on the whole row, not only on the booking label.
            convertView.setOnClickListener(to_reg(scheduleDoctor));
        } else {
            item.to_reg.setText("已挂满");
            item.to_reg.setBackgroundColor(context.getResources().getColor(R.color.red));
            // Removing the listener stops a recycled row that once showed a bookable doctor from
            // still opening registration.
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    private View.OnClickListener to_reg(final ScheduleDoctor scheduleDoctor) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant is on the left, so a null login flag compares as not logged in
                // instead of throwing.
                if ("1".equalsIgnoreCase(SharePreferenceUtil.instance().getIsLogin())) {
                    //已登录，转挂号
                    Intent intent = new Intent(App.getContext(), RegistrationActivity.class);
                    Bundle bundle = new Bundle();
                    // The chosen schedule entry is passed to the registration screen as a
                    // serializable extra under the key "schedule".
                    bundle.putSerializable("schedule", scheduleDoctor);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    //未登录，转登录
                    context.startActivity(new Intent(App.getContext(), LoginActivity.class));
                }
            }
        };

    }

    /**
     * Holder for the row's name, fee and booking label views.
     */
    private class Item {
        public TextView name;

        public TextView price;

        public TextView to_reg;
    }
}

/*
 * Lists a doctor's schedule slots as date, weekday and half-day text, with a booking label per
 * slot. Slots with spare places open the registration screen when tapped if the stored login flag
 * is "1", and the login screen otherwise. Full slots show a red label and ignore taps.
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

public class ExpertDoctorDetilAdapter extends BaseAdapter {

	private Context context;
	private List<ScheduleDoctor> datas;

	private LayoutInflater inflater;

	public ExpertDoctorDetilAdapter(Context context, List<ScheduleDoctor> datas) {
		this.context = context;

		this.datas = datas;

		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}


	@Override
	public ScheduleDoctor getItem(int position) {
		return (datas == null ? null : datas.get(position));
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_doctor_detail_item, null);
			viewHolder.expert_register_time = (TextView) convertView
					.findViewById(R.id.expert_doctor_calldate);

			viewHolder.register = (TextView) convertView.findViewById(R.id.to_reg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ScheduleDoctor scheduleDoctor = getItem(position);

		String ampm = "上午";
		// Only an ampm value of "p" gives the afternoon label; any other value, including an empty
		// one, gives the morning label, and a null value throws here.
		if (scheduleDoctor.getAmpm().equals("p")) {
			ampm = "下午";
		} else {
			ampm = "上午";
		}

		// Date, weekday and half-day label are joined with fixed runs of spaces into one line.
		viewHolder.expert_register_time.setText(scheduleDoctor.getRequestDate_text() + "       " + scheduleDoctor.getWeek_day() + "       " + ampm);
		// A ReserveNum above zero means places remain; zero or less marks the slot as full.
		if (scheduleDoctor.getReserveNum() > 0) {
			//判断是否有号
			viewHolder.register.setText("预约");
			// Clears any red background left from a full slot this recycled row showed before.
			viewHolder.register.setBackgroundResource(0);
			convertView.setOnClickListener(to_reg(scheduleDoctor));
		} else {
			viewHolder.register.setText("已挂满");
			viewHolder.register.setBackgroundColor(context.getResources().getColor(R.color.red));
			// Removing the listener matters on recycled rows, which may still hold a booking
			// listener from an earlier slot.
			convertView.setOnClickListener(null);
		}


		return convertView;
	}

	private View.OnClickListener to_reg(final ScheduleDoctor scheduleDoctor) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comparing from the literal means an unset login flag counts as logged out
				// instead of throwing.
				if ("1".equalsIgnoreCase(SharePreferenceUtil.instance().getIsLogin())) {
					Intent intent = new Intent(App.getContext(), RegistrationActivity.class);
					Bundle bundle = new Bundle();
					// The slot is passed under the key "schedule" in a bundle for the registration
					// screen to read back.
					bundle.putSerializable("schedule", scheduleDoctor);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					context.startActivity(new Intent(App.getContext(), LoginActivity.class));
				}

			}
		};
	}

	public class ViewHolder {
		public TextView expert_register_time;
		public TextView register;
	}

}

/*
 * Lists hospitals with name, code and round logo. What a tap opens depends on the action string
 * given at construction, choosing among the department list, doctor list, navigation and detail
 * screens. Each of these receives the hospital's _id under "hid".
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.activity.DeptListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.DoctorListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.HospitalDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.HospitalNavigateActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Hospital;
import cc.lanlerex.www.hyt_zsyy_yc.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Hospital> datas;
	private Context context;
	private String action;

	public HospitalAdapter(Context c, List<Hospital> hospitals, String action) {
		context = c;
		datas = hospitals;
		inflater = LayoutInflater.from(c);
		this.action = action;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no null check here as in the doctor adapters.
		return datas.size();
	}

	@Override
	public Hospital getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the hash of hospital_id, so two hospitals whose ids hash alike report the same
		// row id; taps use _id instead.
		return getItem(position).getHospital_id().hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = new Item();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hospital_list_item, null);
			item.logo = (ImageView) convertView
					.findViewById(R.id.hospital_logo);
			item.hospitalName = (TextView) convertView
					.findViewById(R.id.hospital_name);
			item.hospitalCode = (TextView) convertView
					.findViewById(R.id.hospital_code);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		Hospital hospital = getItem(position);
		item.hospitalName.setText(hospital.getHospitalName());
		item.hospitalCode.setText(hospital.getHospitalCode());
		// The logo path from the hospital is appended to a fixed base address and loaded as a
		// round image, with the user icon as fallback.
		Glide.with(context)
		     .load("http://hospital-app.example/" + hospital.getLogo())
		     .fallback(R.drawable.user_icon)
		     .transform(new GlideCircleTransform(context))
		     .into(item.logo);
		// Rebound on each call so a recycled row carries the hospital it now shows.
		convertView.setOnClickListener(openHospitalDetail(hospital.get_id()));

		return convertView;
	}

	private View.OnClickListener openHospitalDetail(final String hid) {

		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The action is read when the row is tapped, not when the listener is built; each
				// case replaces the bare Intent made above with one aimed at its screen.
				switch (action) {
					case "dept":
						intent = new Intent(App.getContext(), DeptListActivity.class);
						break;
					case "doctor":
						intent = new Intent(App.getContext(), DoctorListActivity.class);
						break;
					case "navigation":
						intent = new Intent(App.getContext(), HospitalNavigateActivity.class);
						break;
					case "hospital":
						intent = new Intent(App.getContext(), HospitalDetailActivity.class);
						break;
				}

				// Every target screen gets the same key, so they share one way of reading the
				// hospital id.
				intent.putExtra("hid", hid);
				context.startActivity(intent);
			}
		};
	}

	class Item {
		public ImageView logo;
		public TextView hospitalName;
		public TextView hospitalCode;
	}

}

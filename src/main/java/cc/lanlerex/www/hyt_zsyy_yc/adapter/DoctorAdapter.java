/*
 * Shows doctors with name, title, department, hospital and a round avatar, and opens a doctor
 * detail screen for the tapped row, passing the whole Doctor object along. A null list is treated
 * as empty by both getCount and getItem.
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
import cc.lanlerex.www.hyt_zsyy_yc.activity.DoctorDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Doctor;
import cc.lanlerex.www.hyt_zsyy_yc.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {

	private Context context;
	private List<Doctor> datas;
	private RequestManager glideRequest ;
	private LayoutInflater inflater;

	public DoctorAdapter(Context context, List<Doctor> datas) {
		this.context = context;

		this.datas = datas;

		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Null data counts as zero rows, so the adapter can be built before results arrive.
		return datas == null ? 0 : datas.size();
	}


	@Override
	public Doctor getItem(int position) {
		return (datas == null ? null : datas.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Item item = new Item();

		if (view == null) {
			view = inflater.inflate(R.layout.activity_doctor_list_item, null);
			item.imageView = (ImageView) view
					.findViewById(R.id.doctor_avatar);
			item.name = (TextView) view
					.findViewById(R.id.doctor_name);
			item.title = (TextView) view
					.findViewById(R.id.doctor_title);
			item.dept = (TextView) view
					.findViewById(R.id.doctor_dept);
			item.hospital = (TextView) view
					.findViewById(R.id.doctor_hospital);
			view.setTag(item);
		} else {
			item = (Item) view.getTag();
		}

		Doctor doctor = getItem(position);
		item.name.setText(doctor.getDoctorName());
		item.title.setText(doctor.getTitle());
		item.dept.setText(doctor.getDeptName());
		item.hospital.setText(doctor.getHospitalName());

		// The avatar is loaded through Glide on each bind, with the user icon as fallback and a
		// circle transform cropping it round. Loading into the row's ImageView replaces any
		// request still pending for that view from a previous row.
		glideRequest = Glide.with(context);
		glideRequest.load(doctor.getAvatar()).fallback(R.drawable.user_icon).transform(new GlideCircleTransform(context)).into(item.imageView);


		// The listener is set on each bind so a recycled row opens the doctor it now shows.
		view.setOnClickListener(openDoctorDetail(doctor));
		return view;
	}

	private View.OnClickListener openDoctorDetail(final Doctor doctor) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(App.getContext(),
				                           DoctorDetailActivity.class);
				// The doctor travels as an intent extra, which needs Doctor to be Serializable or
				// Parcelable for this overload to compile.
				intent.putExtra("doctor", doctor);
				context.startActivity(intent);
			}
		};
	}

	private class Item{
		public ImageView imageView;
		public TextView name;
		public TextView title;
		public TextView dept;
		public TextView hospital;
	}

}

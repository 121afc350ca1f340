/*
 * Lists a hospital's departments, showing a letter header on the first row of each group that
 * shares a sort letter, and opens the schedule list for a department when its row is tapped.
 * Header placement ties getView to getSectionForPosition and getPositionForSection, which compare
 * the first character of each department's sort letters. Rows with the same letter need to sit
 * next to each other for one header per group. The list stays empty while the hospital reports no
 * department types, whatever the department list holds.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.activity.ScheduleListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Dept;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Hospital;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DeptAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<Dept> deptList;
	private LayoutInflater inflater;
	private Hospital hospital;
	private FinalBitmap finalBitmap;

	public DeptAdapter(Context c, Hospital hospital, List<Dept> _deptList) {
		context = c;
		this.hospital = hospital;
		deptList = _deptList;
		inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);

	}

	public int getCount() {
		// Returns zero when the hospital's department type list is empty, even if deptList has
		// entries.
		if (hospital.getDeptType().size() > 0) {
			return deptList.size();
		} else {
			return 0;
		}
	}

	public Dept getItem(int position) {
		if (hospital.getDeptType().size() > 0) {
			return deptList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Item item = new Item();

		final Dept mContent = deptList.get(position);

		if (view == null) {
			view = inflater.inflate(R.layout.activity_dept_list_item, null);
			item.dept_name = (TextView) view.findViewById(R.id.dept_name);
			item.dept_pinyin_name = (TextView) view.findViewById(R.id.dept_pinyin_name);
			view.setTag(item);
		} else {
			item = (Item) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii 值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// For sort letters A, A, B: position 0 has section 65 ('A') and the first row with 'A'
			// is 0, so its header shows; position 1 also maps back to 0, so its header hides;
			// position 2 maps to 2 and shows 'B'.
			item.dept_pinyin_name.setVisibility(View.VISIBLE);
			item.dept_pinyin_name.setText(mContent.getSortLetters());
		} else {
			item.dept_pinyin_name.setVisibility(View.GONE);
		}

		Dept dept = getItem(position);
		item.dept_name.setText(dept.getDeptName());

		// The listener is replaced on every call so a recycled row opens the department it now
		// shows, not its previous one.
		view.setOnClickListener(DeptAdapter.this.openDoctorList(hospital.getHospital_id(),dept.get_id(),dept.getDeptSn(),dept.getDeptName()));
		return view;
	}

	private View.OnClickListener openDoctorList(final String hospital_id, final String id, final String deptSn, final String deptName) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(App.getContext(), ScheduleListActivity.class);
				intent.putExtra("hospital_id", hospital_id);
				intent.putExtra("dept_id", id);
				intent.putExtra("dept_sn", deptSn);
				intent.putExtra("dept_name", deptName);
				DeptAdapter.this.context.startActivity(intent);
			}
		};
	}

	@Override
	public Object[] getSections() {
		// No section objects are offered, so a fast-scroll index has no labels to show.
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Scans from the top on each call, so the cost grows with the list. The first character is
		// uppercased before it is compared to the section code, and -1 is returned when no row
		// matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = deptList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the raw char code of the first sort letter, so sort letters must be
		// non-empty or charAt throws.
		return deptList.get(position).getSortLetters().charAt(0);
	}

	class Item {
		public TextView dept_name;
		private TextView dept_pinyin_name;
	}


}

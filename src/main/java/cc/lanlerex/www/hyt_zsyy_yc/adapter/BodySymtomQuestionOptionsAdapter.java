/*
 * Binds a list of question options to rows that each show the option text and a checkbox. A row's
 * checked state is read from a set of selected option ids that the caller owns and keeps up to
 * date. The adapter only reads that set, so after the caller changes it the list must be redrawn
 * for rows to match.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodySympotomQuestionType;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodySymtomQuestion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BodySymtomQuestionOptionsAdapter extends BaseAdapter{

	private Context context;
	private List<BodySymtomQuestion.Options> body_list;
	private List<BodySympotomQuestionType> typeList = new ArrayList<BodySympotomQuestionType>();
	/**
	 * Held by reference, not copied, so additions and removals made by the caller are seen on the
	 * next getView.
	 */
	private HashSet<String> currentSelectedOptionsIdSet;

	public BodySymtomQuestionOptionsAdapter(Context context, List<BodySymtomQuestion.Options> body_list,
	                                        HashSet<String> currentSelectedOptionsIdSet) {
		this.context = context;
		this.body_list = body_list;
		this.currentSelectedOptionsIdSet = currentSelectedOptionsIdSet;
	}

	public int getCount() {
		return body_list.size();
	}

	@Override
	public Object getItem(int position) {
		return body_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its two views cached in a holder only when no recycled row is
		// offered; otherwise the holder saved in the tag is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_body_symtom_question_list_item, null);
			holder.symptom_list_item_name = (TextView) view.findViewById(R.id.symptom_list_item_name);
			holder.symptom_question_choose = (CheckBox) view.findViewById(R.id.symptom_question_choose);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		BodySymtomQuestion.Options currentOption = body_list.get(position);

		// Text color and checked state are set on every call because a recycled row still carries
		// whatever its last option showed.
		holder.symptom_list_item_name.setTextColor(Color.rgb(88, 88, 88));
		holder.symptom_list_item_name.setText(currentOption.getContent());
		// Membership is tested by option id, so two options with equal ids share one checked
		// state.
		if (currentSelectedOptionsIdSet.contains(currentOption.getId())) {

			holder.symptom_question_choose.setChecked(true);
		} else {
			holder.symptom_question_choose.setChecked(false);
		}


		return view;
	}

	private void initData() {
		for (BodySymtomQuestion.Options options : body_list) {
			typeList.add(BodySympotomQuestionType.UnCheck);
		}

	}


	// 不用每次都重新获取view
	public class ViewHolder {
		public TextView symptom_list_item_name;
		public CheckBox symptom_question_choose;
	}
}

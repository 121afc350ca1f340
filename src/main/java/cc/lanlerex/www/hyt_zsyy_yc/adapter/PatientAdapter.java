/*
 * Lists a user's patients with masked id card numbers and works in two modes set by the action
 * string. With a non-empty action it acts as a picker: a radio button shows, and a tap hands the
 * chosen patient back to the calling screen and closes it. With an empty action a tap opens the
 * patient detail screen instead.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.activity.PatientDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Patient;

import java.util.List;

public class PatientAdapter extends BaseAdapter{
    private Context context;
    private List<Patient> patients;
    private LayoutInflater inflater;
    /**
     * Must be non-null, since its length is read on each bind and each tap.
     */
    private String action;

    public PatientAdapter(Context context, List<Patient> patients, String action) {
        this.patients = patients;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.action = action;
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Patient getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Item item = new Item();
        if (view == null) {
            view = inflater.inflate(R.layout.activity_patient_list_item, null);
            item.patient_idcard = (TextView) view.findViewById(R.id.patient_idcard);
            item.patient_name = (TextView) view.findViewById(R.id.patient_name);
            item.radioButton = (RadioButton) view.findViewById(R.id.radioButton);
            view.setTag(item);
        } else {
            item = (Item) view.getTag();
        }


        Patient patient = getItem(position);
        String id = patient.getIdcard();
        // Keeps the first four characters and those from index 14 on, with eight stars between; an
        // 18-character number shows 4 + 8 + 4 characters. Numbers shorter than 14 characters make
        // substring throw.
        item.patient_idcard.setText(id.substring(0, 4) + "********" + id.substring(14));
        item.patient_name.setText(patient.getName());

        // The radio button is hidden with INVISIBLE, not GONE, so rows keep the same layout in
        // both modes.
        if (action.length() > 0) {
            item.radioButton.setVisibility(View.VISIBLE);
            // In picker mode the radio button gets the same listener as the row, so a tap on
            // either one picks the patient.
            item.radioButton.setOnClickListener(openPatientDetail(patient));
        } else {
            item.radioButton.setVisibility(View.INVISIBLE);
        }

        view.setOnClickListener(openPatientDetail(patient));
        return view;
    }

    private View.OnClickListener openPatientDetail(final Patient patient) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker mode casts the context to Activity, so the adapter must be built with an
                // Activity in that mode; the result carries the patient under "patient" with
                // RESULT_OK.
                if (action.length() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("patient", patient);
                    intent.putExtras(bundle);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(App.getContext(),
                            PatientDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("patient", patient);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        };
    }

    class Item {
        public TextView patient_idcard;
        public TextView patient_name;
        public RadioButton radioButton;
    }

}

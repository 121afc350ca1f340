/*
 * Fills the hot expert list with each doctor's name, department, hospital and a round avatar, and
 * opens the expert detail screen for the tapped row. A null list reads as zero rows. The click
 * listener is built per bound row so each tap carries the HotExpert shown in that row.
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
import cc.lanlerex.www.hyt_zsyy_yc.activity.HotExpertDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.HotExpert;
import cc.lanlerex.www.hyt_zsyy_yc.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class HotExpertAdapter extends BaseAdapter {

    private Context context;
    /**
     * Overwritten on every bind, so it holds the request manager from the last call.
     */
    private RequestManager glideRequest ;
    private List<HotExpert> datas;

    private LayoutInflater inflater;

    public HotExpertAdapter(Context context, List<HotExpert> datas) {
        this.context = context;

        this.datas = datas;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }


    @Override
    public HotExpert getItem(int position) {
        return (datas == null ? null : datas.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HolderView item = new HolderView();

        if (view == null) {
            // A holder is created on each call, but when a recycled view is passed in it is
            // swapped for the one stored in its tag.
            view = inflater.inflate(R.layout.fragment_hot_expert_item, null);
            item.imageView = (ImageView) view
                    .findViewById(R.id.expert_doctor_avatar);
            item.name = (TextView) view
                    .findViewById(R.id.expert_doctor_name);
            item.major = (TextView) view
                    .findViewById(R.id.expert_doctor_title);
            item.hospital = (TextView) view
                    .findViewById(R.id.expert_doctor_hospital);
            item.appointmentdisplay = (ImageView) view
                    .findViewById(R.id.expert_appointment_display);
            view.setTag(item);
        } else {
            item = (HolderView) view.getTag();
        }

        HotExpert hotExpert = getItem(position);
        item.name.setText(hotExpert.getDoctorName());
        // The view kept as the title shows the department name.
        item.major.setText(hotExpert.getDeptName());
        item.hospital.setText(hotExpert.getHospitalName());
        glideRequest = Glide.with(context);
        // The avatar path is joined to a fixed base address and loaded through Glide with the user
        // icon as fallback and a circle transform to make it round.
        glideRequest.load("http://hospital-app.example/" + hotExpert.getAvatar()).fallback(R.drawable.user_icon).transform(new GlideCircleTransform(context)).into(item.imageView);

        view.setOnClickListener(openDoctorDetail(hotExpert));
        return view;
    }

    private View.OnClickListener openDoctorDetail(final HotExpert hotExpert) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the context passed in is
                // not an Activity.
                Intent intent = new Intent(App.getContext(),
                                           HotExpertDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Passed under the key "doctor", the same key the doctor list uses for its detail
                // screen.
                intent.putExtra("doctor", hotExpert);
                context.startActivity(intent);
            }
        };
    }

    private class HolderView{
        public ImageView imageView;
        public TextView name;
        public TextView major;
        public TextView hospital;
        public ImageView appointmentdisplay;
    }

}

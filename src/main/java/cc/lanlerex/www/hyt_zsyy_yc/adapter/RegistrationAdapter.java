/*
 * Shows the user's appointment records in a list, one row per Registration, with visit status,
 * booking time, visit slot, hospital, department, patient and fee. getView fills each row through
 * a cached Item holder, then uses the numeric status string to pick the row colour and decide
 * whether a cancel button appears. The detail button opens RegistrationDetailActivity with the
 * record as a serializable extra. The cancel button asks for confirmation and posts a cancel
 * request; on success it rewrites that record's status in the shared list and refreshes the
 * adapter so the row redraws as cancelled.
 */
package cc.lanlerex.www.hyt_zsyy_yc.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.activity.RegistrationDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Registration;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Desc 预约信息适配器
 */
public class RegistrationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is kept as is, not copied, so the status written after a successful cancel
     * lands in the same list the caller holds.
     */
    private List<Registration> datas;
    /**
     * Labels indexed by the parsed status code: 1 not yet visited, 2 visited, 3 overdue, 4
     * cancelled, 5 suspended; for example "04" parses to 4 and shows the cancelled label.
     */
    private String[] status = {"", "尚未到诊", "已到诊", "逾期未到诊", "已取消", "已停诊"};

    public RegistrationAdapter(Context context, List<Registration> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Registration getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * setBackground(Drawable), used below for the row header, exists from API 16 (Jelly Bean),
     * hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On first inflation the child views are looked up once and stored in the row's tag; a
        // recycled row takes its holder from the tag, so the new Item built here is then
        // discarded.
        Item item = new Item();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.registration_list_item, null);
            item.status = (TextView) convertView.findViewById(R.id.reg_status);
            item.created_at = (TextView) convertView.findViewById(R.id.reg_date);
            item.s_time = (TextView) convertView.findViewById(R.id.s_time);
            item.hospital = (TextView) convertView.findViewById(R.id.s_hospital);
            item.dept = (TextView) convertView.findViewById(R.id.s_dept);
            item.patient = (TextView) convertView.findViewById(R.id.s_patient);
            item.price = (TextView) convertView.findViewById(R.id.s_price);
            item.detail = (Button) convertView.findViewById(R.id.btn_detail);
            item.delete = (Button) convertView.findViewById(R.id.btn_delete);
            item.top = (RelativeLayout) convertView.findViewById(R.id.reg_item_top);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        // 获取当前对象
        final Registration registration = getItem(position);
        // The status string must parse to an index inside the labels array; a non-numeric value
        // makes parseInt throw, and a value above 5 runs past the array.
        item.status.setText(status[Integer.parseInt(registration.getReserverStauts())]);
        item.created_at.setText("预约时间:" + registration.getCreated_at());
        // Only the exact value "a" shows morning, and every other value shows afternoon; getAmpm()
        // must not return null or equals() throws.
        item.s_time.setText(registration.getSubmitDate_text() + " " + (registration.getAmpm().equals("a") ? "上午" : "下午"));
        item.hospital.setText(registration.getHospitalName());
        item.dept.setText(registration.getDeptName());
        item.patient.setText(registration.getPatient_name());
        item.price.setText(registration.getRegisterFee() + "元");
        // The listener is rebound on every bind so that a recycled row opens its current record,
        // not the one it showed before.
        item.detail.setOnClickListener(openRegDetail(registration));
        // 状态1为尚未到诊，2为已到诊，大于2为逾期未到诊、已取消、已停诊；只有尚未到诊可退号
        if (Integer.parseInt(registration.getReserverStauts()) > 2) {
            // 不可退号，隐藏删除按钮，背景变为灰色
            item.delete.setVisibility(View.INVISIBLE);
            // Rows are recycled, so each branch sets both the header background and the delete
            // button's visibility; otherwise a row could keep the green colour or the button from
            // an earlier record.
            item.top.setBackground(context.getResources().getDrawable(R.drawable.radio_btn_gray));
        } else {
            // 背景变为绿色
            item.top.setBackground(context.getResources().getDrawable(R.drawable.radio_btn_green));
            // 尚未到诊状态的可以退号，显示删除按钮
            if (Integer.parseInt(registration.getReserverStauts()) == 1) {
                // The listener captures this record and position, so the confirmed cancel updates
                // the entry at that index.
                item.delete.setVisibility(View.VISIBLE);
                item.delete.setOnClickListener(delete(registration, position));
            } else {
                // Status 2 is green but cannot be cancelled, so the button is hidden here as well.
                item.delete.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * View holder kept in each row's tag so getView skips findViewById on recycled rows.
     */
    class Item {
        public TextView status;
        public TextView created_at;
        public TextView s_time;
        public TextView dept;
        public TextView hospital;
        public TextView patient;
        public TextView price;
        public Button detail;
        public Button delete;
        public RelativeLayout top;
    }

    /**
     * @param registration
     * @return View.OnClickListener
     * @methods 触发退号事件
     */
    private View.OnClickListener delete(final Registration registration, final int position) {
        // Clicking only opens a confirmation dialog; the request is sent from the positive button
        // alone, and the negative button has a null listener, so it just closes the dialog.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myDialog))
                        .setTitle("取消预约").setMessage("是否确认取消该预约？").setCancelable(true)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The wait indicator is shown before the post and closed
                                        // from the request callbacks below.
                                        final WaitUtil waitUtil = new WaitUtil(context);
                                        waitUtil.showWait();
                                        //发送退号请求
                                        RequestParams params = new RequestParams();
                                        // The cancel request carries the stored user id together
                                        // with this record's registration id.
                                        params.put("uid", SharePreferenceUtil.instance().getId());
                                        params.put("registration_id", registration.getRegistration_id());
                                        NetWork.basePost("http://hospital-api.example/users/registration/cancel", params, new OnBaseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                super.onSuccess(statusCode, headers, response);
                                                JsonData<String> jd = new JsonData<String>(response, String.class);
                                                // jd.val() decides success; when it is false, the
                                                // server's own message is shown instead.
                                                if (jd.val()) {
                                                    // After this, status "04" parses to 4, which is
                                                    // above 2, so the redraw turns the row grey, hides
                                                    // its delete button and labels it cancelled.
                                                    ToastBreak.showToast("取消成功");
                                                    // 修改状态为退号
                                                    datas.get(position).setReserverStauts("04");
                                                    // 更新数据
                                                    notifyDataSetChanged();
                                                } else {
                                                    ToastBreak.showToast(jd.getMessage());
                                                }
                                                // cancelWait is also called in onFinish, so the
                                                // indicator is closed on both the success and the
                                                // failure path.
                                                waitUtil.cancelWait();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                super.onFailure(statusCode, headers, responseString, throwable);
                                                ToastBreak.showToast("请求出错，请稍后再试");
                                                waitUtil.cancelWait();
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                waitUtil.cancelWait();
                                            }
                                        });
                                    }
                                }
                        ).setNegativeButton("否", null).show();
            }
        };
    }

    private View.OnClickListener openRegDetail(final Registration registration) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Registration is handed to the detail screen as a serializable extra
                // under the key "registration".
                Intent intent = new Intent(App.getContext(), RegistrationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("registration", registration);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        };
    }
}

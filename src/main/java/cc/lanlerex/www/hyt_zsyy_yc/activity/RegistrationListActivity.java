/*
 * Lists the user's appointments. initData binds an empty list to RegistrationAdapter.
 * initNetworkDatas then posts the user id with page 1 and, through a DialogCallback that parses a
 * RegistrationPage, replaces the list's contents. backOnclick wires the back bar. Only page 1 is
 * ever requested.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.RegistrationAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Registration;
import cc.lanlerex.www.hyt_zsyy_yc.bean.RegistrationPage;
import cc.lanlerex.www.hyt_zsyy_yc.callback.DialogCallback;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class RegistrationListActivity extends BaseActivity {
    @ViewInject(R.id.listView)
    private ListView listView;
    private RegistrationAdapter adapter;
    /**
     * Shared with the adapter, so the response is applied by changing this list in place and
     * notifying the adapter, not by reassigning it.
     */
    private List<Registration> datas;
    @ViewInject(R.id.rl_reglist_back)
    private RelativeLayout rlReglistBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_list);
        ViewUtils.inject(this);

        // initData must run before the request so that datas and adapter exist when the callback
        // fills them.
        initData();
        initNetworkDatas();
        backOnclick();
    }

    private void initData() {
        datas = new ArrayList<>();
        adapter = new RegistrationAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    private void initNetworkDatas() {
        OkHttpUtils.post("http://api.hospital.example/users/registration/list")
                .tag(this)
                .params("uid", SharePreferenceUtil.instance().getId())
                .params("page", "1")
                .execute(new DialogCallback<RegistrationPage>(this, RegistrationPage.class) {
                    @Override
                    public void onResponse(boolean isFromCache, RegistrationPage registrationPage, Request request, Response response) {
                        // A null page or an empty item list only shows a toast, and the list keeps
                        // what it already holds, which is empty on first load.
                        if (registrationPage != null && registrationPage.getItems().size() > 0) {
                            List<Registration> list = registrationPage.getItems();
                            // Clearing before adding makes a repeated response replace the items
                            // instead of appending to them.
                            datas.clear();
                            datas.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastBreak.showToast("没有预约记录");
                        }
                    }
                });
    }

    private void backOnclick() {
        rlReglistBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}

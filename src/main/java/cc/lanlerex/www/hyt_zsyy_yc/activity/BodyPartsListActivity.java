/*
 * First step of the symptom guide: it lists body parts fetched from the server and, for the tapped
 * part, opens the symptom list. It passes on the sex and age it received in its own Intent.
 * initData must run before initNetworkData because the request callback fills the list and adapter
 * that initData creates. The adapter wraps bodyList, so the response handler replaces that list's
 * contents in place and notifies the adapter instead of assigning a new list.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.BodyPartsListAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyParts;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyPartsPage;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BodyPartsListActivity extends BaseActivity {
    @ViewInject(R.id.img_backMenu)//返回
    private RelativeLayout backMenu;


    @ViewInject(R.id.body_list)
    private ListView bodyListview;



    private WaitUtil waitUtil;

    /**
     * Backing list shared with the adapter; it must be changed in place for the view to follow.
     */
    private List<BodyParts> bodyList;
    private BodyPartsPage bodyPartsPage;
    private BodyPartsListAdapter bodyPartsListAdapter;
    /**
     * Passed through untouched from the caller's extras; null when the caller left the extra out.
     */
    private String currentSelectedSex;
    private String currentSelectedAge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ViewUtils.inject(this);
        initData();
        initNetworkData();


    }

    private void initData() {
        currentSelectedSex=getIntent().getStringExtra("currentSelectedSex");
        currentSelectedAge=getIntent().getStringExtra("currentSelectedAge");
        bodyList = new ArrayList<>();
        bodyPartsListAdapter=new BodyPartsListAdapter(this,bodyList);
        bodyListview.setAdapter(bodyPartsListAdapter);
        waitUtil = new WaitUtil(this);

        backMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BodyPartsListActivity.this.finish();
            }
        });

        bodyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name comes from the tapped row's ViewHolder tag and the id from bodyList at
                // the same position, so both rely on the rows matching bodyList order.
                BodyPartsListAdapter.ViewHolder viewHolder= (BodyPartsListAdapter.ViewHolder) view.getTag();
                String bodyParts= viewHolder.item_name.getText().toString();
                String bodyPartsId=bodyList.get(position).getId();
                Intent intent=new Intent(BodyPartsListActivity.this,BodyPartsSymptomListActivity.class);
                intent.putExtra("currentSelectedSex",currentSelectedSex);
                intent.putExtra("currentSelectedAge",currentSelectedAge);
                intent.putExtra("bodyPartsName",bodyParts);
                intent.putExtra("bodyPartsId",bodyPartsId);
                startActivity(intent);
            }
        });

    }



    /**
     * The request carries no parameters; the stored user id is only logged.
     */
    private void initNetworkData() {
        // 显示进度条
        waitUtil.showWait();
        RequestParams params=new RequestParams();

        Log.i("BodyParts:","page:"+SharePreferenceUtil.instance().getId());
        NetWork.basePost("http://203.0.113.10:9102/users/guide/body-list", params, new OnBaseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JsonData<BodyPartsPage> jd = new JsonData<BodyPartsPage>(response, BodyPartsPage.class);
                if (jd.val()) {
                    bodyPartsPage = jd.getBean();
                    // A null page or null item list gives a no-data toast.
                    if(bodyPartsPage!=null&&bodyPartsPage.getItems()!=null){
                        List <BodyParts> list= bodyPartsPage.getItems();
                        for (BodyParts bodyBeanPage:list){


                        }
                        // Only a non-empty result replaces the rows; an empty list keeps what is
                        // already shown and gives no toast.
                        if (list != null && list.size() > 0) {
                            bodyList.clear();
                            bodyList.addAll(list);
                            bodyPartsListAdapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastBreak.showToast("没有数据");
                    }
                } else {
                    ToastBreak.showToast(jd.getMessage());
                }
                waitUtil.cancelWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The wait dialog is dismissed in every callback and again in onFinish, so any
                // path clears it.
                ToastBreak.showToast("请求失败，请稍后再试");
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

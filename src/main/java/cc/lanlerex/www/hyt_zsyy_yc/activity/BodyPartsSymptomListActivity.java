/*
 * Second step of the guide: it shows the symptoms for one body part, titled with the part name,
 * and opens the question list for the tapped symptom, passing sex and age along. onCreate reads
 * the four Intent extras before building the request, because initDatas sends the part id, sex and
 * age together with the stored user id. Results are copied into the list the adapter wraps, and
 * the wait dialog is dismissed on every callback path.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.BodyPartsSymtomListAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyPartsSymtom;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyPartsSymtomPage;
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

public class BodyPartsSymptomListActivity extends BaseActivity {
    @ViewInject(R.id.img_backMenu)//返回
    private RelativeLayout backMenu;

    @ViewInject(R.id.tv_text_name)//标题
    private TextView textName;

    @ViewInject(R.id.body_list)
    private ListView bodyListview;



    private WaitUtil waitUtil;

    private List<BodyPartsSymtom> bodyPartsSymtomList;
    private BodyPartsSymtomPage bodyPartsSymtomPage;
    private BodyPartsSymtomListAdapter bodyPartsSymtomListAdapter;
    /**
     * The empty starting values are overwritten in onCreate by getStringExtra, which gives null
     * when the caller left the extra out.
     */
    private String bodyPartsName="";
    private String bodyPartsId="";
    private String currentSelectedSex;
    private String currentSelectedAge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ViewUtils.inject(this);
        bodyPartsName=getIntent().getStringExtra("bodyPartsName");
        bodyPartsId=getIntent().getStringExtra("bodyPartsId");
        currentSelectedSex=getIntent().getStringExtra("currentSelectedSex");
        currentSelectedAge=getIntent().getStringExtra("currentSelectedAge");
        // The title shows the part name passed by the body-part list.
        textName.setText(bodyPartsName);

        // Backing list shared with the adapter; responses refill it in place.
        bodyPartsSymtomList = new ArrayList<>();
        bodyPartsSymtomListAdapter=new BodyPartsSymtomListAdapter(this,bodyPartsSymtomList);
        bodyListview.setAdapter(bodyPartsSymtomListAdapter);
        waitUtil = new WaitUtil(this);

        backMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BodyPartsSymptomListActivity.this.finish();
            }
        });

        bodyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The symptom name comes from the tapped row's ViewHolder and the id from the list
                // at the same position, so both depend on the rows matching list order.
                BodyPartsSymtomListAdapter.ViewHolder viewHolder= (BodyPartsSymtomListAdapter.ViewHolder) view.getTag();
                String bodySymtomName= viewHolder.item_name.getText().toString();
                String bodySymtomId=bodyPartsSymtomList.get(position).getId();
                Intent intent=new Intent(BodyPartsSymptomListActivity.this,BodySympotomQuestionListActivity.class);
                intent.putExtra("currentSelectedSex",currentSelectedSex);
                intent.putExtra("bodySymtomName",bodySymtomName);
                intent.putExtra("bodySymtomId",bodySymtomId);
                intent.putExtra("currentSelectedAge",currentSelectedAge);
                startActivity(intent);
            }
        });
        // Called last so the list, adapter and wait dialog exist before the request can call back.
        initDatas();

    }

    private void initDatas() {
        // 显示进度条
        waitUtil.showWait();
        RequestParams params=new RequestParams();

        // The user id comes from stored preferences; the part id, sex and age come from this
        // screen's Intent.
        params.put("uid",SharePreferenceUtil.instance().getId());//-- 认证用户id
        params.put("bodyId",bodyPartsId);//bodyId--部位id
        params.put("sex",currentSelectedSex);//-- 用户性别
        params.put("age",currentSelectedAge);//用户年龄
        Log.i("BodyPartsSymtom:"," ,bodyId:"+bodyPartsId+"  ,age:"+currentSelectedAge+"  ,sex:"+currentSelectedSex);

        NetWork.basePost("http://203.0.113.10:9102/users/guide/symptom-list", params, new OnBaseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JsonData<BodyPartsSymtomPage> jd = new JsonData<BodyPartsSymtomPage>(response, BodyPartsSymtomPage.class);
                if (jd.val()) {
                    bodyPartsSymtomPage = jd.getBean();
                    // A null page or null item list gives a no-data toast.
                    if(bodyPartsSymtomPage!=null&&bodyPartsSymtomPage.getItems()!=null){
                        List <BodyPartsSymtom> list= bodyPartsSymtomPage.getItems();
                        // Only a non-empty result replaces the rows; an empty list keeps the
                        // current ones and shows nothing.
                        if (list != null && list.size() > 0) {
                            bodyPartsSymtomList.clear();
                            bodyPartsSymtomList.addAll(list);
                            bodyPartsSymtomListAdapter.notifyDataSetChanged();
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
                // The failure toast is generic; the status code and response text are not shown.
                ToastBreak.showToast("请求失败，请稍后再试");
                waitUtil.cancelWait();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed here too, so the dialog closes even if neither onSuccess nor onFailure
                // ran.
                waitUtil.cancelWait();
            }
        });
    }

}

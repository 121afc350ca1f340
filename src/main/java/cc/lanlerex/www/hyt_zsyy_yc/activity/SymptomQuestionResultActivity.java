/*
 * Shows the recommendations returned for a symptom, sex and age passed in the launching Intent.
 * initDatas reads those extras and binds the adapter to a list this class keeps; initNetWorkData
 * then posts the same values and refills that list from the reply. The complete bar, back(View)
 * and the hardware back key all start the guide screen with FLAG_ACTIVITY_CLEAR_TOP instead of
 * just finishing.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.SymptomQuestionResultAdapater;
import cc.lanlerex.www.hyt_zsyy_yc.bean.SymptomQustionResult;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SymptomQuestionResultActivity extends BaseActivity {

    @ViewInject(R.id.body_symtom_question_resule_list)
    private ListView        body_symtom_question_resule_list;
    @ViewInject(R.id.complete)
    private RelativeLayout complete;
    private String currentSelectedSex;
    private String currentSymptomId;
    private String currentSelectedAge;
    private SymptomQuestionResultAdapater questionResultAdapater;
    private WaitUtil                      waitUtil;
    /**
     * Held by the adapter; it is only cleared and refilled, never reassigned, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<SymptomQustionResult.RecommendsEntity> symptomQustionResultsList =
            new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_symtom_question_option_result);
        ViewUtils.inject(this);
        initDatas();
        // Created before initNetWorkData, which shows the dialog at once.
        waitUtil = new WaitUtil(SymptomQuestionResultActivity.this);
        initNetWorkData();

    }

    private void initDatas() {
        Intent intent = getIntent();
        currentSelectedSex = intent.getStringExtra("currentSelectedSex");
        currentSymptomId = intent.getStringExtra("currentSymptomId");
        currentSelectedAge = intent.getStringExtra("currentSelectedAge");
        questionResultAdapater = new SymptomQuestionResultAdapater(
                SymptomQuestionResultActivity.this,symptomQustionResultsList);
        body_symtom_question_resule_list.setAdapter(questionResultAdapater);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing guide screen in the task is brought
                // back and the screens above it, this one included, are closed instead of stacking
                // a new copy.
                startActivity(new Intent(SymptomQuestionResultActivity
                        .this, IntelligentTreatGuideActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                ));
            }
        });
    }

    private void initNetWorkData() {
        waitUtil.showWait();
        RequestParams params = new RequestParams();
        params.put("sex",currentSelectedSex);
        params.put("symptomId",currentSymptomId);
        params.put("age",currentSelectedAge);
        params.put("result", "0");
        NetWork.basePost("http://203.0.113.10:9102/users/guide/recommend-list",params,new
                OnBaseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JsonData<SymptomQustionResult> jd = new JsonData<>(response, SymptomQustionResult.class);
                if (jd.val()) {
                    SymptomQustionResult tempSymptomQustionResult=jd.getBean();
                    // A reply with no recommends list shows the no-data toast; a present but empty
                    // list leaves the current rows unchanged and shows no toast.
                    if (tempSymptomQustionResult!=null
                                &&tempSymptomQustionResult.getRecommends() !=null){
                      List<SymptomQustionResult.RecommendsEntity> list=tempSymptomQustionResult
                              .getRecommends();
                        if(list!= null&&list.size()>0){
                            // Clearing and adding into the same list keeps the adapter's reference
                            // valid.
                            symptomQustionResultsList.clear();
                            symptomQustionResultsList.addAll(list);
                            questionResultAdapater.notifyDataSetChanged();
                        }
                    } else {
                        ToastBreak.showToast("没有数据");
                    }
                } else {
                   ToastBreak.showToast(jd.getMessage());
                }
                waitUtil.cancelWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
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

    //返回
    public void back(View v) {
        // Navigates the same way as the complete bar, built from the application context instead
        // of the activity.
        Intent i = new Intent(getApplication(), IntelligentTreatGuideActivity.class).addFlags(Intent
                .FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent i = new Intent(this, IntelligentTreatGuideActivity.class).addFlags(Intent
                        .FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            default:
        }
        // Returns false for every key, including back, so each key event is reported as not
        // handled here.
        return false;
    }
}

/*
 * Drives a body-map guide. The user toggles sex and front/back, the matching figure fragment is
 * swapped into the container, an age is picked from a spinner, and a server request loads body
 * parts into a name-keyed map. currentSelectedSex and currentFragment together decide which of
 * four cached fragments is shown, and only onClick and setFragment change them. Public getters
 * expose the map, sex and age. The list button passes sex and age on to BodyPartsListActivity.
 * onCreate builds the views first, then the age spinner, then starts the request.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.AgeSpinnerAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyParts;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyPartsPage;
import cc.lanlerex.www.hyt_zsyy_yc.dao.OnBaseHandler;
import cc.lanlerex.www.hyt_zsyy_yc.fragment.BackFragment;
import cc.lanlerex.www.hyt_zsyy_yc.fragment.FrontFragment;
import cc.lanlerex.www.hyt_zsyy_yc.utils.JsonData;
import cc.lanlerex.www.hyt_zsyy_yc.utils.NetWork;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.WaitUtil;
import cc.lanlerex.www.hyt_zsyy_yc.widget.CustomDialog;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 智能导诊
 */
public class IntelligentTreatGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its id receives every fragment replace, and setFragment does nothing while this is null.
     */
    private RelativeLayout bodyContainerLayout;                             //存放人体表面的控件

    private ImageView img_sex;                                              //显示当前性别--男or女
    private ImageView img_side;                                             //显示当前为正面or反面
    private ImageView img_warning;                                          //显示注释信息
    private RelativeLayout titlebar_back;                                   //返回上一个Activity
    private Spinner spinner_age;                                            //年龄选择框
    private Button bodyPartsList;

    /**
     * Ages 16 through 120 inclusive, 105 values, built by dealView.
     */
    private List<Integer> ageList;

    /**
     * The only values the code uses are "M" and "F"; the default "M" is why the first figure shown
     * is the male front.
     */
    private String currentSelectedSex = "M";                                //男性
    /**
     * Age as text without its unit suffix, e.g. "16"; null until dealView runs.
     */
    private String currentSelectedAge;

    private Map<String, BodyParts> bodyPartsMap = new HashMap<>();          //存放当前页面的数据,name和bean的k-v

    /**
     * Each sex/side pair gets its own fragment, created on first use and kept for the life of the
     * activity, so toggling back reuses the same instance.
     */
    private FrontFragment maleFrontFragment;
    private FrontFragment femaleFrontFragment;
    private BackFragment maleBackFragment;
    private BackFragment femaleBackFragment;
    /**
     * Set only inside setFragment when one of its branches runs; if the first call is skipped or
     * throws it stays null, and the side toggle then does nothing.
     */
    private FragmentType currentFragment;

    private BodyPartsPage bodyPartsPage;

    private WaitUtil waitUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_treat_guide_male_nomal);
        // initView already shows the first fragment, so it must follow setContentView, which
        // provides the container and image views.
        initView();
        dealView();
        initDatas();
    }

    /**
     * 加载控件，初始化控件
     */
    private void initView() {
        bodyContainerLayout = (RelativeLayout) findViewById(R.id.bodyContainer);

        img_sex = (ImageView) findViewById(R.id.img_component_intelligent_treat_guide_sex);
        img_side = (ImageView) findViewById(R.id.img_component_intelligent_treat_guide_side);
        img_warning = (ImageView) findViewById(R.id.img_component_intelligent_treat_guide_warning);
        titlebar_back = (RelativeLayout) findViewById(R.id.intelligent_back);
        spinner_age = (Spinner) findViewById(R.id.spinner_component_intelligent_treat_guide_age);
        bodyPartsList = (Button) findViewById(R.id.add_patient);

        img_sex.setOnClickListener(this);
        img_side.setOnClickListener(this);
        img_warning.setOnClickListener(this);
        titlebar_back.setOnClickListener(this);
        bodyPartsList.setOnClickListener(this);


        // With the default sex "M", this first call shows the male front figure.
        setFragment(FragmentType.FRONT_FRAGMENT);
    }

    /**
     * 点击监听,侧面/性别
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_component_intelligent_treat_guide_sex:    //性别
                // Any value other than "F" counts as male and flips to female. Both branches reset
                // the side image and view to front, so changing sex always returns to the front
                // figure.
                if ("F".equals(currentSelectedSex)) {                    //当前为女性，设置为男性
                    currentSelectedSex = "M";
                    img_sex.setImageResource(R.mipmap.male_normal);
                    img_side.setImageResource(R.mipmap.front_side);
                    setFragment(FragmentType.FRONT_FRAGMENT);
                } else {                                    //当前为男性，设置为女性
                    img_sex.setImageResource(R.mipmap.female_normal);
                    img_side.setImageResource(R.mipmap.front_side);
                    currentSelectedSex = "F";
                    setFragment(FragmentType.FRONT_FRAGMENT);
                }
                break;
            case R.id.img_component_intelligent_treat_guide_side:   //侧面

                // If currentFragment is still null, neither branch runs and the tap is ignored.
                if (currentFragment == FragmentType.FRONT_FRAGMENT) {   //当前为正面，设置为反面
                    img_side.setImageResource(R.mipmap.back_side);
                    setFragment(FragmentType.BACK_FRAGMENT);
                } else if (currentFragment == FragmentType.BACK_FRAGMENT) { //当前为反面，设置为正面
                    img_side.setImageResource(R.mipmap.front_side);
                    setFragment(FragmentType.FRONT_FRAGMENT);
                }

                break;
            case R.id.img_component_intelligent_treat_guide_warning: //警告框
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("点击人体图上的相应部位，选择症状、伴随症状。病史记录等信息，查看可能疾病和推荐就诊科室。" +
                        "该测试结束结果仅供参考，可能产生误诊、漏诊，如有疑问请咨询导医台工作人员。");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;

            case R.id.intelligent_back:
                //返回
                finish();
                break;

            case R.id.add_patient:
                Intent intent = new Intent(IntelligentTreatGuideActivity.this, BodyPartsListActivity.class);
                // Both extras are strings; the age is whatever the spinner last stored, or "16" if
                // the user never changed it.
                intent.putExtra("currentSelectedSex", currentSelectedSex);
                intent.putExtra("currentSelectedAge", currentSelectedAge);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * 按当前性别显示正面或反面人体图
     */
    private void setFragment(FragmentType fragmentType) {
        try {
            // Skips the swap when the container is missing or the activity is finishing.
            // commitAllowingStateLoss lets the change go through even after state is saved, where
            // commit would throw, but the change can then be lost on restore. A sex other than "M"
            // or "F" matches no branch, so an empty transaction is committed. An exception is
            // caught and printed, and currentFragment is left unchanged.
            if (bodyContainerLayout != null && !isFinishing() && this != null) {
                //打开Fragment事务
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                //替换Fragment

                if ("M".equals(currentSelectedSex) && fragmentType.equals(FragmentType.FRONT_FRAGMENT)) {   //显示男性正面
                    if (maleFrontFragment == null) {
                        maleFrontFragment = new FrontFragment();
                    }
                    transaction.replace(R.id.bodyContainer, maleFrontFragment);
                    currentFragment = FragmentType.FRONT_FRAGMENT;
                } else if ("M".equals(currentSelectedSex) && fragmentType.equals(FragmentType.BACK_FRAGMENT)) {  //显示男性反面
                    if (maleBackFragment == null) {
                        maleBackFragment = new BackFragment();
                    }
                    transaction.replace(R.id.bodyContainer, maleBackFragment);
                    currentFragment = FragmentType.BACK_FRAGMENT;
                } else if ("F".equals(currentSelectedSex) && fragmentType.equals(FragmentType.FRONT_FRAGMENT)) {   //显示女性正面
                    if (femaleFrontFragment == null) {
                        femaleFrontFragment = new FrontFragment();
                    }
                    transaction.replace(R.id.bodyContainer, femaleFrontFragment);
                    currentFragment = FragmentType.FRONT_FRAGMENT;
                } else if ("F".equals(currentSelectedSex) && fragmentType.equals(FragmentType.BACK_FRAGMENT)) {  //显示女性反面
                    if (femaleBackFragment == null) {
                        femaleBackFragment = new BackFragment();
                    }
                    transaction.replace(R.id.bodyContainer, femaleBackFragment);
                    currentFragment = FragmentType.BACK_FRAGMENT;
                }
                //让更改生效
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化年龄选择框
     */
    private void dealView() {

        ageList = new ArrayList<>();
        // Both bounds are inclusive, giving 105 entries.
        for (int i = 16; i <= 120; i++) {
            ageList.add(i);
        }

        // Matches the first spinner entry, so a value exists before any selection callback fires.
        currentSelectedAge = "16";

        AgeSpinnerAdapter spinnerAdapter = new AgeSpinnerAdapter(this, ageList);

        spinner_age.setAdapter(spinnerAdapter);
        spinner_age.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the ViewHolder that the adapter stored as the item view's tag, highlights
                // its text, and strips the "岁" suffix, so "30岁" becomes "30".
                AgeSpinnerAdapter.ViewHolder viewHolder = (AgeSpinnerAdapter.ViewHolder) view.getTag();
                viewHolder.tv_title.setTextColor(Color.parseColor("#00BAFF"));
                currentSelectedAge = viewHolder.tv_title.getText().toString().replace("岁", "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * 返回 Map<String,BodyParts>
     *
     * @return
     */
    public Map<String, BodyParts> getBodyPartsMap() {
        // Returns the activity's own map rather than a copy, so callers see it fill in once the
        // request succeeds; it is empty before then.
        return bodyPartsMap;
    }


    public String getCurrentSelectedAge() {
        return currentSelectedAge;
    }

    public String getCurrentSelectedSex() {
        return currentSelectedSex;
    }

    /**
     * 获取身体部位列表，按名称存入Map
     */
    private void initDatas() {

        // The wait indicator is created once and reused on later calls.
        if (waitUtil == null) {
            waitUtil = new WaitUtil(this);
        }
        waitUtil.showWait();

        RequestParams params = new RequestParams();

        // Posts with empty parameters; the callbacks below parse the reply and always dismiss the
        // wait indicator.
        NetWork.basePost("http://203.0.113.10:9102/users/guide/body-list", params, new OnBaseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // JsonData wraps the raw response with the BodyPartsPage type; when val() is
                // false, its message is shown instead of the data.
                JsonData<BodyPartsPage> jd = new JsonData<>(response, BodyPartsPage.class);
                if (jd.val()) {
                    bodyPartsPage = jd.getBean();
                    if (bodyPartsPage != null && bodyPartsPage.getItems() != null) {
                        List<BodyParts> list = bodyPartsPage.getItems();
                        // A present but empty item list leaves the map as it was and shows no
                        // toast, while a missing page or item list shows the "no data" toast.
                        if (list != null && list.size() > 0) {
                            // Clearing drops parts from an earlier response, and put keeps only
                            // the last part for a repeated name.
                            bodyPartsMap.clear();
                            for (BodyParts bodyParts : list) {
                                bodyPartsMap.put(bodyParts.getName(), bodyParts);
                            }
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failure shows the same "no data" text, as a long toast.
                Toast.makeText(IntelligentTreatGuideActivity.this, "没有数据", Toast.LENGTH_LONG).show();
                waitUtil.cancelWait();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish cancels again, so the indicator is hidden whichever result callback
                // ran.
                waitUtil.cancelWait();
            }
        });
    }
}

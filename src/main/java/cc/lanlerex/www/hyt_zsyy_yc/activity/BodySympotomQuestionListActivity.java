/*
 * Fetches the follow-up questions for one symptom, using the age, sex and symptom id from the
 * launching intent, and shows them one per page with a tappable option list. The 1-based page
 * counter indexes the question list, which is sorted by sequence once the response arrives.
 * currentSelectedQuestionOptionsMap keeps one set of checked option ids per question id. The
 * adapter for each page is handed that same set, and item clicks update it, so choices survive
 * page changes. The bottom button advances pages; on the last page it opens the result screen, but
 * only if some option on any page is checked.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.BodySymtomQuestionOptionsAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodySymtomQuestion;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodySymtomQuestionPage;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class BodySympotomQuestionListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.tv_show_symtom_question)
    private TextView show_symtom_question;
    @ViewInject(R.id.tv_first_page)
    private TextView firstPageTextView;
    @ViewInject(R.id.tv_max_page_numbers)
    private TextView maxPageNumbersTextView;
    @ViewInject(R.id.tv_current_page_number)
    private TextView currentPageNumTextView;
    @ViewInject(R.id.lv_symtomquestion_list)
    private ListView symtomquestion_list;
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;
    @ViewInject(R.id.rl_question_back)
    private RelativeLayout rlQuestionBack;
    @ViewInject(R.id.question_text_name)
    private TextView question_text_name;
    private BodySymtomQuestionPage bodySymtomQuestionPage;
    private WaitUtil waitUtil;
    /**
     * Filled only by the initDatas callback, so it is empty until the server answers.
     */
    private List<BodySymtomQuestion> bodySymtomQuestionAskList;// 某个症状的所有提问
    /**
     * 1-based, and index page - 1 gives the list entry; stays 0 until data loads.
     */
    private int currentSymptomQuestionAskPage; // 当前症状提问页码
    private String currentSymptomId;
    private String currentSelectedAge;
    private String currentSelectedSex;
    private List<BodySymtomQuestion.Options> currentQuestionAskPageOptionsList;
    /**
     * Keys are question ids and values are the checked option ids. The initDatas callback gives
     * every question an empty set before page 1 is shown, and onItemClick relies on that entry
     * being present.
     */
    private Map<String, HashSet<String>> currentSelectedQuestionOptionsMap = new HashMap<>();
    private BodySymtomQuestionOptionsAdapter bodySymtomQuestionOptionsAdapter;
    /**
     * Set to the list size after loading; it is still 0 before that. So a tap on the bottom button
     * before data arrives (page 0 >= 0) takes the submit branch, finds no sets, and shows the
     * toast.
     */
    private int maxbodySymtomQuestionAskListSize;
    private String bodySymtomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_symtom_question_list);
        ViewUtils.inject(this);
        currentSelectedAge = getIntent().getStringExtra("currentSelectedAge");
        currentSelectedSex = getIntent().getStringExtra("currentSelectedSex");
        currentSymptomId = getIntent().getStringExtra("bodySymtomId");
        bodySymtomName = getIntent().getStringExtra("bodySymtomName");
        question_text_name.setText(bodySymtomName);
        // Together with the single-line and END ellipsize settings, a long symptom name is cut to
        // about ten characters' width and ends in an ellipsis.
        question_text_name.setEms(10);
        question_text_name.setSingleLine(true);
        question_text_name.setEllipsize(TextUtils.TruncateAt.END);
        bodySymtomQuestionAskList = new ArrayList<>(10);
        waitUtil = new WaitUtil(this);
        // The request is asynchronous, so the click listeners below are attached before any
        // questions exist; each handler guards for that.
        initDatas();

        rlQuestionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        firstPageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the question list has been loaded.
                if (bodySymtomQuestionAskList.isEmpty()) {
                    return;
                }
                currentSymptomQuestionAskPage = 1;
                setCurrentSymptomQuestionAskPageContent(bodySymtomQuestionAskList.get(currentSymptomQuestionAskPage - 1));
                // The label reads 提交 only after the last page was reached. Jumping back to page 1
                // restores the 下一页 label, so the next tap advances again instead of submitting.
                if ("提交".equals(tv_commit.getText().toString())){
                    tv_commit.setText("下一页");
                    tv_commit.setBackgroundColor(Color.parseColor("#6FAE17"));
                    currentPageNumTextView.setText("1");
                }
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 3 questions: tapping on page 1 moves to page 2; tapping again moves
                // to page 3 and relabels the button 提交; a further tap has 3 >= 3 and takes this
                // submit branch.
                if (currentSymptomQuestionAskPage >= maxbodySymtomQuestionAskListSize){
                    boolean isAnyOptionsChecked=false;
                    // Checks every question's set, not only the current page, so one choice
                    // anywhere is enough to continue.
                    for (HashSet<String> strings : currentSelectedQuestionOptionsMap.values()) {
                        if (!strings.isEmpty()) {
                            isAnyOptionsChecked=true;
                            break;
                        }
                    }
                    if (isAnyOptionsChecked) {
                        Intent intent = new Intent(getApplication(), SymptomQuestionResultActivity.class);
                        intent.putExtra("currentSelectedAge", currentSelectedAge);
                        intent.putExtra("currentSelectedSex", currentSelectedSex);
                        intent.putExtra("currentSymptomId", currentSymptomId);
                        startActivity(intent);
                    } else {
                        ToastBreak.showToast("请选择内容");
                    }
                }else {
                    // Advances first and then reads entry page - 1, the 0-based position of the
                    // new page.
                    currentSymptomQuestionAskPage += 1;
                    setCurrentSymptomQuestionAskPageContent(bodySymtomQuestionAskList.get(currentSymptomQuestionAskPage - 1));
                    if (currentSymptomQuestionAskPage == maxbodySymtomQuestionAskListSize) {
                        tv_commit.setText("提交");
                        tv_commit.setBackgroundColor(Color.parseColor("#6FAE17"));

                    }
                }
            }
        });
    }

    /**
     * Redraws the page for the current counter value. Callers always pass the list entry at page -
     * 1, and the question id is read again from that same entry. A new adapter is built each time
     * with the live selection set for that question, so earlier checks show again when a page is
     * revisited.
     */
    private void setCurrentSymptomQuestionAskPageContent(BodySymtomQuestion bodySymtomQuestion) {
        show_symtom_question.setText(bodySymtomQuestion.getTitle());
        currentPageNumTextView.setText(String.valueOf(currentSymptomQuestionAskPage));
        currentQuestionAskPageOptionsList = bodySymtomQuestion.getOptions();
        String currentPageQuestionId = bodySymtomQuestionAskList.get(currentSymptomQuestionAskPage - 1).getId();
        bodySymtomQuestionOptionsAdapter = new BodySymtomQuestionOptionsAdapter(BodySympotomQuestionListActivity.this, currentQuestionAskPageOptionsList, currentSelectedQuestionOptionsMap.get(currentPageQuestionId));
        symtomquestion_list.setAdapter(bodySymtomQuestionOptionsAdapter);
        bodySymtomQuestionOptionsAdapter.notifyDataSetChanged();
        symtomquestion_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the same options list that was given to this page's adapter.
        BodySymtomQuestion.Options clickedOption = currentQuestionAskPageOptionsList.get(position);
        // The row's tag is the adapter's ViewHolder. The checkbox and the shared selection set are
        // toggled together, so the set stays the source of truth when rows are rebuilt or the page
        // is shown again.
        BodySymtomQuestionOptionsAdapter.ViewHolder viewHolder = (BodySymtomQuestionOptionsAdapter.ViewHolder) view.getTag();
        String currentPageQuestionId = bodySymtomQuestionAskList.get(currentSymptomQuestionAskPage - 1).getId();
        if (viewHolder.symptom_question_choose.isChecked()) {
            viewHolder.symptom_question_choose.setChecked(false);
            currentSelectedQuestionOptionsMap.get(currentPageQuestionId).remove(clickedOption.getId());
        } else {
            viewHolder.symptom_question_choose.setChecked(true);
            currentSelectedQuestionOptionsMap.get(currentPageQuestionId).add(clickedOption.getId());
        }
    }

    /**
     * Posts the user id, age, sex and symptom id with page fixed at "1"; the whole question set is
     * taken from that one response.
     */
    private void initDatas() {
        waitUtil.showWait();
        RequestParams params = new RequestParams();
        params.put("uid", SharePreferenceUtil.instance().getId());
        params.put("page", "1");
        params.put("sex", currentSelectedSex);
        params.put("symptomId", currentSymptomId);
        params.put("age", currentSelectedAge);
        Log.i("BodyParts:", "page:" + SharePreferenceUtil.instance().getId());
        NetWork.basePost("http://203.0.113.10:9102/users/guide/question-list", params, new OnBaseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JsonData<BodySymtomQuestionPage> jd = new JsonData<>(response, BodySymtomQuestionPage.class);
                if (jd.val()) {
                    bodySymtomQuestionPage = jd.getBean();
                    if (bodySymtomQuestionPage != null && bodySymtomQuestionPage.getItems() != null) {
                        List<BodySymtomQuestion> list = bodySymtomQuestionPage.getItems();
                        // An empty item list leaves the existing contents untouched, which is an
                        // empty list on first load.
                        if (list != null && list.size() > 0) {
                            bodySymtomQuestionAskList.clear();
                            bodySymtomQuestionAskList.addAll(list);
                        }
                        // Orders the questions ascending by getSeq. The sort runs before the sets
                        // are created and before page 1 is shown, so page numbers follow sequence
                        // order.
                        Collections.sort(bodySymtomQuestionAskList, new Comparator<BodySymtomQuestion>() {
                            @Override
                            public int compare(BodySymtomQuestion lhs, BodySymtomQuestion rhs) {
                                return lhs.getSeq().compareTo(rhs.getSeq());
                            }
                        });

                        maxbodySymtomQuestionAskListSize = bodySymtomQuestionAskList.size();
                        maxPageNumbersTextView.setText(String.valueOf(maxbodySymtomQuestionAskListSize));
                        if (bodySymtomQuestionAskList != null && bodySymtomQuestionAskList.size() > 0) {
                            for (BodySymtomQuestion bodySymtomQuestion : bodySymtomQuestionAskList) {
                                if (currentSelectedQuestionOptionsMap == null) {
                                    currentSelectedQuestionOptionsMap = new HashMap<>(maxbodySymtomQuestionAskListSize);
                                }
                                // Every question gets a fresh empty set sized to its option count,
                                // which replaces any earlier choices for that id.
                                currentSelectedQuestionOptionsMap.put(bodySymtomQuestion.getId(), new HashSet<String>(bodySymtomQuestion.getOptions().size()));
                            }
                            // Shows the first question as soon as the data is ready.
                            currentSymptomQuestionAskPage = 1;
                            setCurrentSymptomQuestionAskPageContent(bodySymtomQuestionAskList.get(currentSymptomQuestionAskPage - 1));
                        } else {
                            // With no questions there is nothing to page through, so the screen
                            // closes and a toast explains why.
                            finish();
                            ToastBreak.showToast("亲，还没有数据哦");
                        }
                    } else {
                        ToastBreak.showToast("没有数据");
                    }
                } else {
                    ToastBreak.showToast(jd.getMessage());
                }

                // The wait dialog is also cancelled in onFailure and onFinish, so every outcome of
                // the request dismisses it.
                waitUtil.cancelWait();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
}

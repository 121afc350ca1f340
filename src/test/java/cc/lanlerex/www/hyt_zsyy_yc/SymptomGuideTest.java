/*
 * Walks the symptom guide against the test server. The guide screen is set up and waited on until
 * its body parts load. A part is then chosen from the list or by touching a figure, its symptoms
 * open, the question pages are answered and recommendations shown. Touches are faked by painting
 * the touched layer one colour and sending a down and an up event, so the colour alone picks the
 * part. Other tests check a touch beside the figure, no network, an empty submit and a refused
 * question request, each leaving no next screen.
 */
package cc.lanlerex.www.hyt_zsyy_yc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import cc.lanlerex.www.hyt_zsyy_yc.activity.BodyPartsListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.BodyPartsSymptomListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.BodySympotomQuestionListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.HeadDetailActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.IntelligentTreatGuideActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.SymptomQuestionResultActivity;
import cc.lanlerex.www.hyt_zsyy_yc.bean.BodyPartsSymtom;
import cc.lanlerex.www.hyt_zsyy_yc.bean.SymptomQustionResult.RecommendsEntity;
import cc.lanlerex.www.hyt_zsyy_yc.widget.FemaleBodyPartsImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The symptom guide: body figure, head detail, body parts, symptoms, question pages, recommendations. */
public class SymptomGuideTest extends ServerTestBase {

    /**
     * Builds the row through the adapter and passes it to performItemClick with the position also
     * as id. This reaches the list's item-click listener without the list being laid out.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Builds a fresh row for the position, so the check mark shows what the adapter binds for that
     * item rather than a row on screen.
     */
    private static boolean checked(ListView list, int position) {
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.symptom_question_choose)).isChecked();
    }

    /**
     * 50 is the middle of the 100 px wide figure.
     */
    private static void touch(View figure, int colour) {
        touch(figure, colour, 50);
    }

    /** A tap (down and up) at x on a 100 x 100 figure painted in that colour. */
    private static void touch(View figure, int colour, int x) {
        // Filling the whole bitmap with one colour makes the pixel under any point inside it that
        // colour.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ((ImageView) figure).setImageBitmap(b);
        // Laying the view out at 100 x 100 puts the event's coordinates on the bitmap; an x of 150
        // lands beside the figure.
        figure.layout(0, 0, 100, 100);
        figure.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        figure.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
    }

    /**
     * Idling the main looper after the sex and side toggles lets the swapped figure be in place
     * before it is returned.
     */
    private static ViewGroup femaleFigure(IntelligentTreatGuideActivity guide) {
        guide.findViewById(R.id.img_component_intelligent_treat_guide_sex).performClick();
        guide.findViewById(R.id.img_component_intelligent_treat_guide_side).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return figure(guide);
    }

    /**
     * Opens the question list directly for one symptom, as a man of 30.
     */
    private static Intent questions(String symptomId) {
        return new Intent().putExtra("bodySymtomId", symptomId).putExtra("currentSelectedSex", "M")
                .putExtra("currentSelectedAge", "30").setClassName("cc.lanlerex.www.hyt_zsyy_yc", BodySympotomQuestionListActivity.class.getName());
    }

    /**
     * setup() takes the activity through create, start and resume; waiting for "腰部" makes sure the
     * body parts have loaded before a test uses them.
     */
    private static IntelligentTreatGuideActivity guide(ActivityController<IntelligentTreatGuideActivity> c) {
        IntelligentTreatGuideActivity guide = c.setup().get();
        waitUntil("body parts", () -> guide.getBodyPartsMap().containsKey("腰部"));
        return guide;
    }

    /**
     * Child 0 of bodyContainer holds the figure's layers; the tests touch its child 1.
     */
    private static ViewGroup figure(IntelligentTreatGuideActivity guide) {
        return (ViewGroup) ((ViewGroup) guide.findViewById(R.id.bodyContainer)).getChildAt(0);
    }

    /**
     * The rows come from the server, so this waits until the list has an adapter with at least one
     * row.
     */
    private static ListView loaded(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        waitUntil("list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void guideFromBodyPartListThroughQuestionsToRecommendations() {
        IntelligentTreatGuideActivity guide = guide(Robolectric.buildActivity(IntelligentTreatGuideActivity.class));
        ((Spinner) guide.findViewById(R.id.spinner_component_intelligent_treat_guide_age)).setSelection(44, false);
        // Idling lets the age at spinner position 44 take effect; the next screen is expected to
        // carry "60".
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.add_patient).performClick();
        BodyPartsListActivity parts = openNext(guide, BodyPartsListActivity.class);
        assertEquals("60", parts.getIntent().getStringExtra("currentSelectedAge"));
        // The first body part is expected to be 头部, and its first symptom 头痛.
        tap(loaded(parts, R.id.body_list), 0);
        BodyPartsSymptomListActivity symptoms = openNext(parts, BodyPartsSymptomListActivity.class);
        assertEquals("头部", text(symptoms, R.id.tv_text_name));
        ListView symptomList = loaded(symptoms, R.id.body_list);
        assertEquals("头痛", ((BodyPartsSymtom) symptomList.getAdapter().getItem(0)).getName());
        tap(symptomList, 0);

        BodySympotomQuestionListActivity q = openNext(symptoms, BodySympotomQuestionListActivity.class);
        ListView options = loaded(q, R.id.lv_symtomquestion_list);
        View commit = q.findViewById(R.id.tv_commit);
        // There are three question pages; commit moves one page on and reads "提交" on the last.
        assertEquals("3", text(q, R.id.tv_max_page_numbers));
        assertEquals("头痛持续多长时间了？", text(q, R.id.tv_show_symtom_question));
        // Tapping option 2 twice unchecks it, so only option 1 stays chosen on page one, as the
        // checks after going back confirm.
        tap(options, 1);
        tap(options, 2);
        tap(options, 2);
        commit.performClick();
        assertEquals("头痛的部位在哪里？", text(q, R.id.tv_show_symtom_question));
        commit.performClick();
        assertEquals("3", text(q, R.id.tv_current_page_number));
        assertEquals("提交", text(q, R.id.tv_commit));
        // The first-page button returns to page 1 and restores "下一页", keeping the answers.
        q.findViewById(R.id.tv_first_page).performClick();
        assertEquals("1", text(q, R.id.tv_current_page_number));
        assertEquals("下一页", text(q, R.id.tv_commit));
        assertTrue(checked(options, 1));
        assertFalse(checked(options, 2));
        // Three clicks go from page 1 to 3 and then submit. Unlike
        // submittingWithNothingChosenToasts, an option is chosen here, and the result screen
        // opens.
        commit.performClick();
        commit.performClick();
        commit.performClick();

        SymptomQuestionResultActivity result = openNext(q, SymptomQuestionResultActivity.class);
        ListView recommends = (ListView) result.findViewById(R.id.body_symtom_question_resule_list);
        // Two recommendations are expected for age 60; the first lists 高血压 and 心血管内科.
        waitUntil("recommendations for 60", () -> recommends.getAdapter().getCount() == 2);
        View first = recommends.getAdapter().getView(0, null, recommends);
        GridView diseases = (GridView) first.findViewById(R.id.gv_disease_list);
        assertEquals("高血压", ((RecommendsEntity.DiseaseListEntity) diseases.getAdapter().getItem(0)).getName());
        ListView depts = (ListView) first.findViewById(R.id.lv_faculty_name);
        assertEquals("心血管内科", ((RecommendsEntity.FacultyNameEntity) depts.getAdapter().getItem(0)).getName());
        // Both the complete button and the back key must start the guide screen again.
        result.findViewById(R.id.complete).performClick();
        next(result, IntelligentTreatGuideActivity.class);
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(result, IntelligentTreatGuideActivity.class);
    }

    @Test
    public void touchOnAColourOfTheFigureOpensThatPartsSymptoms() {
        ActivityController<IntelligentTreatGuideActivity> c = Robolectric.buildActivity(IntelligentTreatGuideActivity.class);
        IntelligentTreatGuideActivity guide = guide(c);
        ViewGroup figure = femaleFigure(guide);
        assertTrue(figure.getChildAt(1) instanceof FemaleBodyPartsImageView);
        // Touching colour 0xff4976dd on the female figure is expected to open part b10 (腰部), with
        // sex "F".
        touch(figure.getChildAt(1), 0xff4976dd);
        BodyPartsSymptomListActivity symptoms = openNext(guide, BodyPartsSymptomListActivity.class);
        assertEquals("b10", symptoms.getIntent().getStringExtra("bodyPartsId"));
        assertEquals("F", symptoms.getIntent().getStringExtra("currentSelectedSex"));
        assertEquals("腰部", text(symptoms, R.id.tv_text_name));
        assertEquals("腰痛", ((BodyPartsSymtom) loaded(symptoms, R.id.body_list).getAdapter().getItem(0)).getName());

        // After the touch the container has three children; pausing and resuming brings it back to
        // two, and a second touch still opens b10.
        assertEquals(3, figure.getChildCount());
        c.pause().resume();
        assertEquals(2, figure.getChildCount());
        touch(figure.getChildAt(1), 0xff4976dd);
        assertEquals("b10", next(guide).getStringExtra("bodyPartsId"));
    }

    @Test
    public void figureAnswersAgainAfterATouchBesideItOrWithoutNetwork() {
        IntelligentTreatGuideActivity guide = guide(Robolectric.buildActivity(IntelligentTreatGuideActivity.class));
        View female = femaleFigure(guide).getChildAt(1);
        // x = 150 falls outside the 100 px view, so nothing opens.
        touch(female, 0xff4976dd, 150);
        assertNull(next(guide));
        ConnectivityManager cm = (ConnectivityManager) guide.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the no-network touch.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        touch(female, 0xff4976dd);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(next(guide));
        shadowOf(cm).setActiveNetworkInfo(online);
        touch(female, 0xff4976dd);
        // The figure must still answer after both refused touches.
        assertEquals("b10", next(guide, BodyPartsSymptomListActivity.class).getStringExtra("bodyPartsId"));
    }

    @Test
    public void headOpensHeadDetailWhosePartsOpenTheirSymptoms() {
        IntelligentTreatGuideActivity guide = guide(Robolectric.buildActivity(IntelligentTreatGuideActivity.class));
        // With no toggle clicked, 0xff4f96d2 opens the head detail, where 0xff4c97f3 opens 口腔
        // (b06) with sex "M".
        touch(figure(guide).getChildAt(1), 0xff4f96d2);
        HeadDetailActivity head = openNext(guide, HeadDetailActivity.class);
        touch(((ViewGroup) head.findViewById(R.id.male_detailed)).getChildAt(1), 0xff4c97f3);
        Intent toSymptoms = next(head, BodyPartsSymptomListActivity.class);
        assertEquals("口腔", toSymptoms.getStringExtra("bodyPartsName"));
        assertEquals("b06", toSymptoms.getStringExtra("bodyPartsId"));
        assertEquals("M", toSymptoms.getStringExtra("currentSelectedSex"));
        // With no age chosen, the body-part list is expected to get "16".
        head.findViewById(R.id.male_show_body_symptom).performClick();
        Intent toParts = next(head, BodyPartsListActivity.class);
        assertEquals("16", toParts.getStringExtra("currentSelectedAge"));
    }

    @Test
    public void submittingWithNothingChosenToasts() {
        // Clicking commit three times with nothing chosen must only show a toast.
        BodySympotomQuestionListActivity q = open(BodySympotomQuestionListActivity.class, questions("s0802"));
        loaded(q, R.id.lv_symtomquestion_list);
        for (int i = 0; i < 3; i++) {
            q.findViewById(R.id.tv_commit).performClick();
        }
        assertEquals("请选择内容", ShadowToast.getTextOfLatestToast());
        assertNull(next(q));
    }

    @Test
    public void refusedQuestionRequestLeavesFirstPageAndSubmitHarmless() {
        // The refused request shows the server's message; the first-page and commit buttons must
        // then neither fail nor open a screen.
        BodySympotomQuestionListActivity q = open(BodySympotomQuestionListActivity.class, questions("s9999"));
        toast("症状不存在");
        q.findViewById(R.id.tv_first_page).performClick();
        q.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择内容", ShadowToast.getTextOfLatestToast());
        assertNull(next(q));
    }
}

/*
 * Shows a tappable head diagram for the age and sex chosen on the previous screen and opens
 * body-part detail through BodyPartUtil. initData must run before initView, because the helper and
 * the sex value come from the intent. The container holds a base head image at index 0 and a fully
 * transparent overlay at index 1. A tap on the overlay reports a region name, which addClickImg
 * turns into a part label and a sex-specific detail image. onResume removes whatever was stacked
 * at index 2 and re-enables taps, so coming back here shows the plain head again.
 */
package cc.lanlerex.www.hyt_zsyy_yc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.bean.SerializableMap;
import cc.lanlerex.www.hyt_zsyy_yc.utils.BodyPartUtil;
import cc.lanlerex.www.hyt_zsyy_yc.widget.HeadPartsImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HeadDetailActivity extends Activity implements View.OnClickListener {
	
	@ViewInject(R.id.btn_mal_back)
	private Button mal_back;
	@ViewInject(R.id.male_show_body_symptom)
	private Button male_show_body_symptom;
	private String currentSelectedAge ;
    private String currentSelectedSex;
    //选择不同年龄药显示不同的身体部位
    private SerializableMap serializableMap;
    private RelativeLayout relativeLayout;
    //视觉层
    private HeadPartsImageView maleHeadPartsImageViewHighLight=null;
    private HeadPartsImageView femaleHeadPartsImageViewHighLight=null;
    private BodyPartUtil bodyPartUtil;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_treat_guide_head_detailed);
        ViewUtils.inject(this);
        initData();
        initView();
	}


	private void initData() {
		currentSelectedAge = getIntent().getStringExtra("currentSelectedAge");
        currentSelectedSex = getIntent().getStringExtra("currentSelectedSex");
        serializableMap = (SerializableMap) getIntent().getExtras().get("bodyPartsMap");
        // Built once here and reused by every tap handled in addClickImg.
        bodyPartUtil=new BodyPartUtil(currentSelectedSex,currentSelectedAge,serializableMap.getMap(),this,new ImageView(this),BodyPartsSymptomListActivity.class);
	}


	private void initView() {
        mal_back.setOnClickListener(this);
        male_show_body_symptom.setOnClickListener(this);
        // One MATCH_PARENT params object is shared by the base image and, through the callbacks,
        // by every detail image, so each one fills the container.
        final RelativeLayout.LayoutParams   params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Any sex value other than "M", including null, takes the female branch; both branches use
        // the same container id.
        if ("M".equals(currentSelectedSex)) {//如果身体是男性身体
        	relativeLayout = (RelativeLayout) findViewById(R.id.male_detailed);
            HeadPartsImageView  maleHeadPartsImageView = new HeadPartsImageView(this);
            maleHeadPartsImageView.setImageResource(R.mipmap.male_body_head);
            maleHeadPartsImageView.setLayoutParams(params);
            relativeLayout.addView(maleHeadPartsImageView);
            maleHeadPartsImageViewHighLight = new HeadPartsImageView(this, new HeadPartsImageView.viewCallBack() {
                @Override
                public void startPartActivity(Context context, String position) {
                    addClickImg(params,position,relativeLayout);

                }
            });
            // At alpha 0 the overlay is invisible but still receives touches, which is how taps
            // reach the callback above.
            maleHeadPartsImageViewHighLight.setAlpha(0f);
            maleHeadPartsImageViewHighLight.setImageResource(R.mipmap.male_head_highlight);
            relativeLayout.addView(maleHeadPartsImageViewHighLight);
        }else{//展示女性身体内容
        	relativeLayout = (RelativeLayout) findViewById(R.id.male_detailed);
            HeadPartsImageView femaleHeadPartsImageView = new HeadPartsImageView(this);
            femaleHeadPartsImageView.setImageResource(R.mipmap.female_body_head);
            femaleHeadPartsImageView.setLayoutParams(params);
            relativeLayout.addView(femaleHeadPartsImageView);

            femaleHeadPartsImageViewHighLight = new HeadPartsImageView(this, new HeadPartsImageView.viewCallBack() {
                @Override
                public void startPartActivity(Context context, String position) {
                    addClickImg(params,position,relativeLayout);
                }
            });
            femaleHeadPartsImageViewHighLight.setAlpha(0f);
            femaleHeadPartsImageViewHighLight.setImageResource(R.mipmap.female_face_highlight);
            relativeLayout.addView(femaleHeadPartsImageViewHighLight);
        }
	}
	
	
    private void addClickImg(ViewGroup.LayoutParams params, String position,RelativeLayout relativeLayout ){
    	
        // Any string other than the six listed falls through with no action. "ears" and "nose"
        // share the label 五官 but show different images.
        switch (position){
            case "lugu":
             bodyPartUtil.witchBodyPartActivity("颅部",params, "M".equals(currentSelectedSex)?R.mipmap.male_detail_lugu:R.mipmap.female_detail_lugu,relativeLayout);

             break;
            case "face":
                bodyPartUtil.witchBodyPartActivity("面部",params, "M".equals(currentSelectedSex)?R.mipmap.male_detail_face:R.mipmap.female_detail_face,relativeLayout);

                break;

            case "ears":
                bodyPartUtil.witchBodyPartActivity("五官",params, "M".equals(currentSelectedSex)?R.mipmap.male_detail_ears:R.mipmap.female_detail_ears,relativeLayout);
                break;

            case "eyes":
                bodyPartUtil.witchBodyPartActivity("眼", params, "M".equals(currentSelectedSex)?R.mipmap.male_detail_eyes:R.mipmap.female_detail_eyes,relativeLayout);

                break;
            case "nose":
                bodyPartUtil.witchBodyPartActivity("五官",params, "M".equals(currentSelectedSex)?R.mipmap.male_detail_nose:R.mipmap.female_detail_nose,relativeLayout);
                break;

            case "mouth":
                bodyPartUtil.witchBodyPartActivity("口腔", params, "M".equals(currentSelectedSex)?R.mipmap.male_detail_mouth:R.mipmap.female_detail_mouth,relativeLayout);
                break;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Children 0 and 1 are the base image and overlay added in initView. A count above two
        // means an extra view sits at index 2, and only that one is removed.
        int count = relativeLayout.getChildCount();
        if (count>2) {
            relativeLayout.removeViewAt(2);

        }
        // Taps are re-enabled each time the screen comes back to the front.
        if(maleHeadPartsImageViewHighLight!=null){
            maleHeadPartsImageViewHighLight.setClickble(true);

        }
        if(femaleHeadPartsImageViewHighLight!=null){
            femaleHeadPartsImageViewHighLight.setClickble(true);
        }

    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.male_show_body_symptom:
			// Passes the same age and sex on, so the list screen matches the diagram.
			Intent intent  = new Intent(this,BodyPartsListActivity.class);
			intent.putExtra("currentSelectedAge", currentSelectedAge);
			intent.putExtra("currentSelectedSex", currentSelectedSex);
			startActivity(intent);
			break;
		case R.id.btn_mal_back:
			finish();
			break;

		default:
			break;
		}
	}

}

/*
 * Builds the home screen: the view is inflated and its fields injected, then the hot-expert list
 * and the banner carousel are each loaded by one POST request, and the registration summary is
 * reloaded on every resume. Each response callback writes into fields that are set up in
 * initDatas, so initDatas must run before any request is sent. The most recent registration is
 * kept in a field and gates the registration-list shortcut in the click handler. All requests are
 * tagged with the fragment so onDestroy can cancel any that are still pending.
 */
package cc.lanlerex.www.hyt_zsyy_yc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.lanlerex.www.hyt_zsyy_yc.App;
import cc.lanlerex.www.hyt_zsyy_yc.R;
import cc.lanlerex.www.hyt_zsyy_yc.activity.HospitalListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.IntelligentTreatGuideActivity;
import cc.lanlerex.www.hyt_zsyy_yc.activity.RegistrationListActivity;
import cc.lanlerex.www.hyt_zsyy_yc.adapter.HotExpertAdapter;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Banner;
import cc.lanlerex.www.hyt_zsyy_yc.bean.HotExpert;
import cc.lanlerex.www.hyt_zsyy_yc.bean.HotExpertPage;
import cc.lanlerex.www.hyt_zsyy_yc.bean.Registration;
import cc.lanlerex.www.hyt_zsyy_yc.bean.RegistrationPage;
import cc.lanlerex.www.hyt_zsyy_yc.callback.DialogCallback;
import cc.lanlerex.www.hyt_zsyy_yc.utils.SharePreferenceUtil;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ToastBreak;
import cc.lanlerex.www.hyt_zsyy_yc.utils.ViewFactory;
import cc.lanlerex.www.hyt_zsyy_yc.widget.CycleViewPager;
import cc.lanlerex.www.hyt_zsyy_yc.widget.ReboundScrollView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.request.PostRequest;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 首页模块
 */

public class MainFragment extends Fragment {
    @ViewInject(R.id.scrollView)
    private ReboundScrollView mScrollView;
    @ViewInject(R.id.navigationa)
    private ImageView hospitalNavigationa;
    @ViewInject(R.id.hospital)
    private ImageView hospitalPartner;
    @ViewInject(R.id.doctor)
    private LinearLayout expertIntroduction;
    @ViewInject(R.id.show_register_details_list)
    private TextView show_register_details_list;
    @ViewInject(R.id.img_goto)
    private ImageView img_goto;
    @ViewInject(R.id.registration)
    private RelativeLayout registrationlist;
    @ViewInject(R.id.hot_expert_list)
    private ListView hotExpertList;
    @ViewInject(R.id.intelligentTreatGuide)
    private ImageView intelligentTreatGuide;
    @ViewInject(R.id.to_Register)
    private ImageView to_Register;

    /**
     * Child fragment looked up in initDatas; it stays null until then, and getBanners writes to it
     * when its response arrives.
     */
    private CycleViewPager cycleViewPager;
    /**
     * Carousel pages built from the banners, holding two more entries than there are banners (see
     * getBanners).
     */
    private List<ImageView> views = new ArrayList<>();
    private List<Banner> infos = new ArrayList<>();

    private List<Registration> datas;
    /**
     * First item of the latest registration response, or null when that list was empty or no
     * response has arrived; case 2 of onclickMenu only navigates while it is non-null.
     */
    private Registration recentRegistration;
    private List<HotExpert> hotExperts;
    private HotExpertAdapter hotExpertAdapter;

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(Banner info, int position, View imageView) {
            // In cycle mode the position is lowered by one, matching the extra copy of the last
            // banner that getBanners puts in front of the real pages.
            if (cycleViewPager.isCycle()) {
                position = position - 1;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main2, container, false);
        // Injection fills the @ViewInject fields from the inflated view, so it must come before
        // initDatas, which uses them.
        ViewUtils.inject(this, v);
        initDatas();
        getHotExpertNetworkDatas();
        getBanners();

        //检测更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // With the Wi-Fi-only flag turned off, the update check may also run over mobile data; it
        // runs each time the view is created.
        UmengUpdateAgent.update(getContext());

        //开启更新调试模式
        UpdateConfig.setDebug(true);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the scroll view to the top every time the fragment becomes visible again.
        mScrollView.smoothScrollTo(0, 0);
        // Runs on every resume, so the summary is rebuilt from the server's current list each time
        // the fragment comes back into view.
        getRegistrationNetworkData();
    }

    private void initDatas() {
        // Found through the child fragment manager by its layout id, so the lookup only works
        // after the layout has been inflated.
        cycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        datas = new ArrayList<>();

        hotExperts = new ArrayList<>();
        // The adapter keeps a reference to hotExperts, so later changes go through clear/addAll on
        // that same list followed by notifyDataSetChanged.
        hotExpertAdapter = new HotExpertAdapter(App.getContext(), hotExperts);
        hotExpertList.setAdapter(hotExpertAdapter);

        // Each shortcut gets a listener with its own code; onclickMenu maps codes 1 to 6 to
        // screens.
        to_Register.setOnClickListener(onclickMenu(1));
        registrationlist.setOnClickListener(onclickMenu(2));
        expertIntroduction.setOnClickListener(onclickMenu(3));
        hospitalNavigationa.setOnClickListener(onclickMenu(4));
        hospitalPartner.setOnClickListener(onclickMenu(5));
        intelligentTreatGuide.setOnClickListener(onclickMenu(6));
    }

    private void getHotExpertNetworkDatas() {
        // Tagging with the fragment lets onDestroy cancel this request through cancelTag.
        PostRequest request = OkHttpUtils.post("http://app-server.example/users/doctor/top-3").tag(this);
        request.execute(new DialogCallback<HotExpertPage>(getActivity(), HotExpertPage.class) {
            @Override
            public void onResponse(boolean isFromCache, HotExpertPage page, Request request, Response response) {
                // A missing page or item list shows a toast and keeps the experts already shown.
                if (page == null || page.getItems() == null) {
                    ToastBreak.showToast("\u6ca1\u6709\u6570\u636e");
                    return;
                }
                List<HotExpert> temp = page.getItems();
                // An empty list is ignored, so the previous experts stay on screen instead of
                // being cleared.
                if (temp != null && temp.size() > 0) {
                    hotExperts.clear();
                    hotExperts.addAll(temp);
                    hotExpertAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getRegistrationNetworkData() {
        PostRequest request = OkHttpUtils.post("http://app-server.example/users/registration/list").tag(this)
                .params("uid", SharePreferenceUtil.instance().getId());
        request.execute(new DialogCallback<RegistrationPage>(getActivity(), RegistrationPage.class) {
            @Override
            public void onResponse(boolean isFromCache, RegistrationPage page, Request request, Response response) {
                // A null page leaves the previous summary and recentRegistration unchanged.
                if (page == null) {
                    return;
                }
                List<Registration> temp = page.getItems();
                datas.clear();
                datas.addAll(temp);
                // Only the first item is used; for example, with items [R1, R2] the summary shows
                // R1's hospital and department, joined by three spaces.
                recentRegistration = datas.isEmpty() ? null : datas.get(0);
                String infoStr = recentRegistration == null ? "" : recentRegistration.getHospitalName() + "   " + recentRegistration.getDeptName();
                img_goto.setVisibility(recentRegistration != null ? View.VISIBLE : View.GONE);
                // Gravity and colour are reset on every response, because a grey colour set by an
                // earlier "04" registration would otherwise stay on the next one.
                show_register_details_list.setGravity(Gravity.LEFT);
                show_register_details_list.setTextColor(Color.BLACK);
                if (recentRegistration != null) {
                    // A status of "04" shows the same text, but in grey.
                    if (recentRegistration.getReserverStauts().equals("04")) {
                        show_register_details_list.setText(infoStr);
                        show_register_details_list.setTextColor(Color.parseColor("#BEBEBE"));
                    } else {
                        show_register_details_list.setText(infoStr);
                    }
                } else {
                    show_register_details_list.setText("\u65e0\u9884\u7ea6");
                }
            }
        });
    }


    /**
     * 获取网络图片数据
     */
    private void getBanners() {
        // With REQUEST_FAILED_READ_CACHE, a failed request falls back to the response last cached
        // under "bannerkey", so banners can still appear when offline.
        PostRequest request = OkHttpUtils.post("http://app-server.example/users/banners").tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheKey("bannerkey");

        // A TypeToken is passed because the response is a generic List<Banner>, whose element type
        // a plain Class object cannot carry.
        request.execute(new DialogCallback<List<Banner>>(getActivity(), new TypeToken<List<Banner>>() {
        }.getType()) {
            @Override
            public void onResponse(boolean isFromCache, List<Banner> banners, Request request, Response response) {
                // A null or empty list returns early; the code below also needs at least one
                // banner to read the first and last entries.
                if (banners == null || banners.isEmpty()) {
                    return;
                }
                // The response list replaces infos, and the page list is rebuilt from scratch so
                // repeated responses do not pile up pages.
                infos = banners;
                views.clear();
                // 将最后一个ImageView添加进来
                views.add(ViewFactory.getImageView(getActivity(), "http://app-server.example/" + infos.get(infos.size() - 1).getPic_url()));
                for (int i = 0; i < infos.size(); i++) {
                    views.add(ViewFactory.getImageView(getActivity(), "http://app-server.example/" + infos.get(i).getPic_url()));
                }
                // 将第一个ImageView添加进来
                views.add(ViewFactory.getImageView(getActivity(), "http://app-server.example/" + infos.get(0).getPic_url()));

                // 设置循环
                cycleViewPager.setCycle(true);
                cycleViewPager.setData(views, infos, mAdCycleViewListener);
                cycleViewPager.setWheel(true);
                // 设置轮播时间
                cycleViewPager.setTime(2000);
                cycleViewPager.setIndicatorCenter();
            }
        });
    }

    /**
     * Returns a listener bound to one shortcut code; the HospitalListActivity intent is built on
     * each click, and only codes 1, 3, 4 and 5 use it, with different "action" extras.
     */
    private View.OnClickListener onclickMenu(final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getContext(), HospitalListActivity.class);
                switch (i) {
                    case 1:
                        //挂号逻辑
                        intent.putExtra("action", "dept");
                        startActivity(intent);
                        break;
                    case 2:
                        //列表逻辑
                        if (recentRegistration != null) {
                            startActivity(new Intent(App.getContext(), RegistrationListActivity.class));
                        }
                        break;
                    case 3:
                        //专家介绍逻辑
                        intent.putExtra("action", "doctor");
                        startActivity(intent);
                        break;
                    case 4:
                        //医院导航逻辑
                        intent.putExtra("action", "navigation");
                        startActivity(intent);
                        break;
                    case 5:
                        //合作医院逻辑
                        intent.putExtra("action", "hospital");
                        startActivity(intent);
                        break;
                    case 6:
                        startActivity(new Intent(App.getContext(), IntelligentTreatGuideActivity.class));
                        break;
                    // Codes outside 1 to 6 show a short toast instead of opening a screen.
                    default:
                        Toast.makeText(App.getContext(), "\u6b63\u5728\u52aa\u529b\u4e0a\u7ebf...", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so callbacks that are still pending are
        // not delivered after the fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}

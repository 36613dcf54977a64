/*
 * Builds the home screen: it inflates the layout, looks up its views, requests an introduction
 * text from the server and starts a single AMap location request. The fix that arrives in
 * onLocationChanged is kept and later feeds the city picker opened from the location bar. A picked
 * city is posted as a sticky CityEvent, and onCityEvent, registered on EventBus, writes its name
 * into the city label. Four category tiles and two large buttons start other activities. The
 * MapView is driven by hand, with onCreate, onSaveInstanceState and onDestroy forwarded from the
 * fragment's own lifecycle calls.
 */
package com.example.garbagecollection.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.MapView;
import com.bumptech.glide.Glide;
import com.example.garbagecollection.R;
import com.example.garbagecollection.activity.IssueActivity;
import com.example.garbagecollection.activity.MyRecordActivity;
import com.example.garbagecollection.activity.WetGarbageActivity;
import com.example.garbagecollection.bean.PriefBean;
import com.example.garbagecollection.event.CityEvent;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own location listener, so the fix requested in initMap is delivered to
 * onLocationChanged on this instance.
 */
public class HomeFragment extends Fragment implements AMapLocationListener {

    private ScrollView scrollView;
    private RelativeLayout rl_vp;
    private RelativeLayout rl_didian;
    private RelativeLayout rl_search;
    private LinearLayout ll_recy;
    private LinearLayout ll_haz;
    private LinearLayout ll_dry;
    private LinearLayout ll_wet;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private RelativeLayout rl_banner;
    private TextView tv_brief;
    private TextView tv_city;
    private List<String> list = new ArrayList<>();
    /**
     * 热门城市
     */
    List<HotCity> hotCities = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = View.inflate(getContext(), R.layout.fragment_home, null);
        // initView must run before initData, because initData attaches click listeners to these
        // views and its EventBus registration can write into tv_city at once.
        initView(inflate);
        initData();
        //获取地图控件引用
        mMapView = (MapView) inflate.findViewById(R.id.map);
        // savedInstanceState carries whatever mMapView.onSaveInstanceState stored, so the map can
        // restore its state when the view is rebuilt.
        mMapView.onCreate(savedInstanceState);// 此方法必须调用
        mMapView.getMap();
        return inflate;
    }

    private void initView(View inflate) {
        /**
         * 顶部vp控件
         */
        scrollView = (ScrollView) inflate.findViewById(R.id.scroll_home);
        rl_vp = (RelativeLayout) inflate.findViewById(R.id.rel_home_vp);
        rl_didian = (RelativeLayout) inflate.findViewById(R.id.rel_home_didain);
        rl_search = (RelativeLayout) inflate.findViewById(R.id.rel_home_search);
        /**
         * 回收垃圾线性布局
         */
        ll_recy = (LinearLayout) inflate.findViewById(R.id.line_home_recy);
        ll_haz = (LinearLayout) inflate.findViewById(R.id.line_home_haz);
        ll_dry = (LinearLayout) inflate.findViewById(R.id.line_home_dry);
        ll_wet = (LinearLayout) inflate.findViewById(R.id.line_home_wet);
        ll_left = (LinearLayout) inflate.findViewById(R.id.left_big_button);
        ll_right = (LinearLayout) inflate.findViewById(R.id.right_big_button);
        //初始化vp
        rl_banner = (RelativeLayout) inflate.findViewById(R.id.banner);
        tv_brief = (TextView) inflate.findViewById(R.id.tv_home_brief);
        tv_city = (TextView) inflate.findViewById(R.id.tv_home_city);

    }

    public MapView getmMapView() {
        return mMapView;
    }

    /**
     * Assigned in onCreateView after initData has run; onDestroy and onSaveInstanceState call into
     * it directly.
     */
    private MapView mMapView;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private String locationCity;
    private String locationProvince;
    private String locationCityCode;
    /**
     * The last location whose error code was 0; it is written only by onLocationChanged, and
     * showcity and both picker callbacks read city, province and city code from it.
     */
    private AMapLocation aMapLocation;

    /**
     * The option object is configured and handed to the client before startLocation, so the
     * high-accuracy and one-shot settings apply to this request.
     */
    private void initMap() {
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只是需要定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * Starts the intro request and the location request, fills the hot-city list, subscribes to
     * CityEvent, and wires every click target.
     */
    private void initData() {
        getPriefNet();
        initMap();
        initHotCities();
        // onCityEvent is a sticky subscriber running on the main thread, so registering delivers
        // the most recent posted CityEvent right away and tv_city shows a previously picked city
        // whenever the view is rebuilt.
        EventBus.getDefault().register(this);
        rl_didian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcity();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyRecordActivity.class);
                startActivity(intent);
            }
        });
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IssueActivity.class);
                startActivity(intent);
            }
        });
        // All four category tiles open WetGarbageActivity and differ only in the "type" extra, "1"
        // to "4", and the "title" extra.
        ll_recy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WetGarbageActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("title", "可回收垃圾");
                startActivity(intent);
            }
        });
        ll_haz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WetGarbageActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("title", "有害垃圾");
                startActivity(intent);
            }
        });
        ll_dry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WetGarbageActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("title", "干垃圾");
                startActivity(intent);
            }
        });
        ll_wet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WetGarbageActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra("title", "湿垃圾");
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the picker with the stored fix as its located city and the five hot cities; a pick is
     * broadcast as a CityEvent rather than written to the view directly.
     */
    private void showcity() {
        CityPicker.getInstance()
                .setFragmentManager(getFragmentManager())
                .enableAnimation(true)
                .setAnimationStyle(R.style.DefaultCityPickerTheme)
                .setLocatedCity(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getCityCode()))
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City city) {
                        CityEvent cityEvent = new CityEvent();
                        // When the picker hands back no City, the stored location's city, code and
                        // province are used instead, and no pinyin is set in that branch.
                        if (city == null) {
                            cityEvent.setName(aMapLocation.getCity());
                            cityEvent.setCode(aMapLocation.getCityCode());
                            cityEvent.setProvince(aMapLocation.getProvince());
                            // Posting sticky keeps this event in EventBus, so onCityEvent here and
                            // any subscriber that registers later both receive the latest choice.
                            EventBus.getDefault().postSticky(cityEvent);
                        } else {
                            cityEvent.setName(city.getName());
                            cityEvent.setCode(city.getCode());
                            cityEvent.setPinyin(city.getPinyin());
                            cityEvent.setProvince(city.getProvince());
                            EventBus.getDefault().postSticky(cityEvent);
                        }
                    }

                    @Override
                    public void onLocate() {
                        //使用已获取的定位结果
                        CityPicker.getInstance()
                                .locateComplete(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getCityCode()), 132);

                    }
                })
                .show();
    }


    //选中的城市显示在定位栏
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCityEvent(CityEvent cityEvent) {
        // Called both for fresh picks and once at registration time with the last sticky event, so
        // the label always matches the latest posted city.
        tv_city.setText(cityEvent.getName());
    }

    /**
     * Each entry is a name, a province and a code string; the code is what a pick from this list
     * carries into CityEvent.setCode.
     */
    private void initHotCities() {
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
    }



    /**
     * Sends the stored token and, on success, puts the first record's introduce text into
     * tv_brief; the response arrives asynchronously, after onCreateView has returned.
     */
    private void getPriefNet() {
        OkGo.<String>post("https://garbage-api.example/index/Indexs/introduce")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //页面已离开，不再回到它
                        if (!isAdded()) {
                            return;
                        }
                        // The result code is compared as the string "200", and only the first
                        // element of data is read.
                        PriefBean priefBean = JSON.parseObject(response.body(), PriefBean.class);
                        if (priefBean.getRecode().equals("200")) {
                            Log.e("lj", "简介=" + priefBean.getData().get(0).getIntroduce());
                            tv_brief.setText("　　" + priefBean.getData().get(0).getIntroduce());
                        } else {
                            // On any other result code, the server's remsg text is shown as a
                            // short toast and tv_brief keeps its layout text.
                            Toast.makeText(getContext(), priefBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Because initMap sets a one-shot request, this normally runs once per initMap call, and a
     * null argument is ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks a usable fix; only then is aMapLocation replaced.
            if (amapLocation.getErrorCode() == 0) {
                Log.e("HomeFragment", "_________________" + amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity());
                aMapLocation = amapLocation;
            } else {
                // On failure, aMapLocation keeps its previous value, or stays null if no fix has
                // arrived yet.
                Log.e("lj", "定位错误" + amapLocation.getErrorCode() + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment. createView must run before onBind on the
     * same holder, because onBind loads into the ImageView that createView looked up.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_item);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Glide.with(context).load(data).into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Undoes the EventBus registration made in initData and ends the MapView's lifecycle, which
     * the fragment drives by hand.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
    }

    /**
     * Lets the MapView add its own state to the bundle that onCreateView later hands back to
     * mMapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}

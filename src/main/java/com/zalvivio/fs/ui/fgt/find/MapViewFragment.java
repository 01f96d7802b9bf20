/*
 * Shows a map centred either on the device's location fix or on a city passed in the arguments,
 * asks the server for entries near that point, and draws one marker per entry with a swipeable
 * info page for each marker. Control starts in onActivityCreated, which starts the location
 * client; its callback centres the map, resolves the city id and posts the list request, and the
 * response builds the markers and pages. markerList, listViews and the fetched entries share one
 * index, so marker clicks, page swipes and the find button all select by position. The selected
 * marker gets the second icon and the previous one is reset to the first.
 */
package com.zalvivio.fs.ui.fgt.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.YuefeiInfoPeoplePagerAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.CityModel;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.event.CityTitleEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.ioffe.CreateIoffeActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 地图
 */

public class MapViewFragment extends BaseFragment {

    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.map_location_iv)
    ImageView imgLocation;
    @Bind(R.id.map_find_iv)
    ImageView imgFind;
    @Bind(R.id.map_create_yuefei_iv)
    ImageView imgCreate;
    @Bind(R.id.viewpager_marker_list)
    ViewPager mViewPager;

    private BaiduMap mBaiduMap;

    public MyLocationListener myListener = new MyLocationListener();
    LocationClient mLocClient;
    /**
     * Filled only when arguments carry a city; the location listener then reports this point
     * instead of the real fix.
     */
    BDLocation cityLocation;
    BDLocation myLocation;
    BitmapDescriptor mCurrentMarker;

    /**
     * bdA is the unselected marker icon and bdB the selected one; every new marker starts with
     * bdA.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.gps_marker_blue);
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.gps_marker_yellow);
    Marker mMarker;//记录上一次选择的Marker

    private RotateImageView userAvatarRIV;
    private TextView userName, location, time;

    CityModel cityModel;
    /**
     * True exactly when the fragment was created with arguments, which puts the location listener
     * into city mode.
     */
    boolean seleteCityTag;

    private String cityName;
    private String cityId;
    /**
     * Cache from city name to city id, filled on first use from a string array resource and kept
     * for the fragment's life.
     */
    private HashMap<String, String> cityID = new HashMap<String, String>();

    private boolean mapNoMove = true;
    /**
     * Index the find button will show next; it moves forward one per press and wraps to 0 past the
     * last marker.
     */
    private int currentMarkerPosition = 0;
    /**
     * Stays true until the first page has been filled, because the pager does not report selecting
     * the page it already shows.
     */
    private boolean isFirstLoadMarkInfo = true;

    /**
     * Entry for the selected marker; the avatar and page click handlers read it when clicked, not
     * when they were attached.
     */
    private FlyInfoBean currentFlyInfoBean;
    private ArrayList<Marker> markerList = new ArrayList<Marker>();

    /**
     * One inflated info page per marker, in the same order as markerList.
     */
    private ArrayList<View> listViews;
    LayoutInflater mInflater;
    private List<FlyInfoBean> flyInfoList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected to carry a CityModel under "cityinfo".
        Bundle bundle = getArguments();
        if (bundle != null) {
            seleteCityTag = true;
            cityModel = (CityModel) bundle.getSerializable("cityinfo");
            cityLocation = new BDLocation();
            // The rotlon value holds latitude and longitude joined by "|"; for "30.5|114.3", rot
            // is "30.5" and becomes the latitude and lon is "114.3" the longitude.
            String rot = StringUtils.substringBefore(cityModel.getRotlon(), "|");
            String lon = StringUtils.substringAfter(cityModel.getRotlon(), "|");
            Double locationRot = Double.parseDouble(rot);
            Double locationLon = Double.parseDouble(lon);
            cityName = cityModel.getCityName();
            cityId = cityModel.getCityId();
            cityLocation.setLatitude(locationRot);
            cityLocation.setLongitude(locationLon);
        } else {
            seleteCityTag = false;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_mapview_layout, null);
        // The inflater is kept because the marker pages are inflated later, after the list request
        // returns.
        mInflater = inflater;
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init must run first so mBaiduMap exists before setListenter attaches map listeners, and
        // location starts last because its callback draws on the map.
        super.onActivityCreated(savedInstanceState);
        init();
        setListenter();
        initLocation();
    }

    @Override
    protected void init() {
        mBaiduMap = mMapView.getMap();
    }

    @Override
    protected void setListenter() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page selects and recentres the marker at the same index.
                setMarkerInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE://从屏幕移动地图时触发
                        // Dragging the map switches the locate button back to its plain icon,
                        // undoing the blue icon setLocation sets.
                        if (mapNoMove) {
                            imgLocation.setImageResource(R.drawable.gps_location);
                        }
                        break;
                }
            }
        });

        mBaiduMap.setOnMarkerClickListener(markerClickListener);

    }

    /**
     * Shows the pager on the clicked marker's page, found through the "position" value initOverlay
     * stored in the marker's extra info.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        /**
         * 地图 Marker 覆盖物点击事件监听函数
         * @param marker 被点击的 marker
         */
        public boolean onMarkerClick(Marker marker) {
            // Resets the find button's cycle so its next press starts again from the first marker.
            currentMarkerPosition = 0;
            mViewPager.setVisibility(View.VISIBLE);
            int position = marker.getExtraInfo().getInt("position");
            mViewPager.setCurrentItem(position, true);
            // If the target page is already showing, no page change fires, so the first selection
            // fills the page here directly.
            if (isFirstLoadMarkInfo) { //第一次加载信息信息  默认初始化第一个
                setMarkerInfo(position);
                isFirstLoadMarkInfo = false;
            }
            // Returning true marks the click as handled.
            return true;
        }
    };


    /**
     * Finds the widgets inside the page at this position, so the userName, location, time and
     * avatar fields always point at the page last selected.
     */
    private void setMarkerInfo(int position) {
        //切換的時候去掉上一個mMarker的状态
        Marker marker = markerList.get(position);
        View view = listViews.get(position);
        userAvatarRIV = (RotateImageView) view.findViewById(R.id.yuefei_map_marker_info_useravatar_riv);
        userName = (TextView) view.findViewById(R.id.yuefei_map_marker_info_username_tv);
        location = (TextView) view.findViewById(R.id.yuefei_map_marker_info_area_tv);
        time = (TextView) view.findViewById(R.id.yuefei_map_marker_info_time_tv);

        setMarkerInfoState(marker);

        userAvatarRIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", currentFlyInfoBean.getUserId() + "");
                bundle.putString("userName", currentFlyInfoBean.getUserName());
                startActivity(OtherUserInfoActivity.class, bundle);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", currentFlyInfoBean);
                startActivity(IoffeDetailsActivity.class, bundle);
            }
        });

    }

    /**
     * Marks the given marker as selected, copies its entry into the current page's widgets and
     * pans the map to it.
     */
    protected void setMarkerInfoState(Marker marker) {
        // The old marker must be reset before mMarker is replaced below, or its reference would be
        // lost and it would keep the selected icon.
        initUpMarkerBGState();
        marker.setIcon(bdB);
        //更新marker信息
        currentFlyInfoBean = (FlyInfoBean) marker.getExtraInfo().getSerializable("flyInfo");
        if (currentFlyInfoBean != null) {
            userName.setText(currentFlyInfoBean.getUserName() + "");
            location.setText(currentFlyInfoBean.getAddress() + "");
            // The time is shown on two lines, split at the first space: "D T" becomes "D", a line
            // break, then "T". It is left as it was when blank.
            if (StringUtils.isNotBlank(currentFlyInfoBean.getShowTime())) {
                String date = currentFlyInfoBean.getShowTime().toString().trim();
                time.setText(StringUtils.substringBefore(date, " ") + "\n" + StringUtils.substringAfter(date, " "));
            }
            ImageLoadProxy.displayHeadIcon(currentFlyInfoBean.getUserPhotoUrl(), userAvatarRIV);
        }

        mMarker = marker;
        //改变地图中心点
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mMarker.getPosition());
        // The pan is animated over 1000 ms.
        mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);
    }

    /**
     * 将上一个点击的marker状态置空
     */
    private void initUpMarkerBGState() {
        // Null before the first selection, when there is nothing to reset.
        if (mMarker != null) {
            mMarker.setIcon(bdA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view has to be told of resume and pause so it can start and stop drawing with
        // the fragment.
        mMapView.onResume();
        MobclickAgent.onPageStart("MapViewFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("MapViewFragment");
    }


    /**
     * Stops the location client started in initLocation and turns off the location layer before
     * the map view is destroyed and released.
     */
    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层 
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mMapView = null;
    }

    @OnClick(R.id.map_find_iv)
    public void refreshIoffe() {
        refreshViewPager();
    }

    /**
     * 用于设置显示循环显示markInfo
     */
    private void refreshViewPager() {
        // Cycles through the markers: with 3 markers, presses show pages 0, 1 and 2, then the
        // index reaches 3, which is not below the size, so the next press shows 0 again.
        if (markerList != null && markerList.size() > 0) {
            if (markerList.size() <= currentMarkerPosition) {
                currentMarkerPosition = 0;
            }
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(currentMarkerPosition, true);
            if (isFirstLoadMarkInfo) { //第一次加载信息信息  默认初始化第一个
                setMarkerInfo(currentMarkerPosition);
                isFirstLoadMarkInfo = false;
            }
            currentMarkerPosition++;
        }
        // Sets the find button's icon to blue even when there are no markers.
        imgFind.setImageResource(R.drawable.search_logo_blue);
    }

    @OnClick(R.id.map_location_iv)
    public void refreshLocation() {
        // myLocation stays null until the first location callback arrives.
        if (myLocation != null) {
            setLocation(myLocation);
        } else {
            ToastView.showToast(mContext, "获取定位信息中，请稍等");
        }
    }

    @OnClick(R.id.map_create_yuefei_iv)
    public void createIoffe() {
        // Creating needs a logged-in user; otherwise the login screen opens instead.
        if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
            Bundle bundle = new Bundle();
            bundle.putString("cityName", cityName);
            bundle.putString("cityId", cityId);
            // Passes the city resolved so far; 60 is the request code that the result comes back
            // under.
            startActivityForResult(CreateIoffeActivity.class, bundle, 60);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        mLocClient = new LocationClient(getActivity().getApplicationContext());    //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高精度
        option.setCoorType("bd09ll"); //bd09ll 百度经纬度坐标系 ；bd09 百度墨卡托坐标系；gcj02 国家测绘局坐标；
        // A span of 0 requests a single fix, so the listener normally runs once per start.
        int span = 0;
        option.setScanSpan(span);
        //可选，设置发起定位请求的间隔，int类型，单位ms如果设置为0，则代表单次定位，即仅定位一次，默认为0如果设置非0，需设置1000ms以上才有效；
        option.setIsNeedAddress(true);  //可选，设置是否需要地址信息，默认不需要；
        option.setOpenGps(true); //可选，默认false,设置是否使用gps；
        option.setLocationNotify(true); //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果；  
        option.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。  
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        mLocClient.setLocOption(option);
        // The listener is registered before start so that it receives the first fix.
        mLocClient.registerLocationListener(myListener);    //注册监听函数
        mLocClient.start();
    }

    /**
     * 通过城市名称获取城市ID
     *
     * @param cityName
     * @return
     */
    private String getMyCityId(String cityName) {
        // Fills the cache if needed, then replaces cityId only when the name is known; an unknown
        // or null name leaves the previous cityId, which may still be null.
        getCityId(getActivity());
        if (cityID.containsKey(cityName)) {
            cityId = cityID.get(cityName);
        }
        return cityId;
    }

    private HashMap<String, String> getCityId(Context context) {
        // The resource is parsed only while the cache is empty, so repeat lookups cost one map
        // access.
        if (cityID.size() == 0) {
            String[] cityArray = context.getResources().getStringArray(
                    R.array.date);
            for (String str : cityArray) {
                // The name is the text before the first "/" and the id the text after the first
                // "#": an entry "A/x#7" maps "A" to "7".
                String cityName = StringUtils.substringBefore(str, "/");
                String cityId = StringUtils.substringAfter(str, "#");
                cityID.put(cityName, cityId);
            }
        }
        return cityID;
    }

    /**
     * 设置中心点
     *
     * @param location
     */
    private void setLocation(BDLocation location) {

        // 开启定位图层  
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据  
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        // 设置定位数据  
        mBaiduMap.setMyLocationData(locData);
        // Turns on the location layer with the given point and accuracy radius, draws it with the
        // location icon in following mode, zooms to level 15, and turns the locate button blue.
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.map_location_logo);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        //将地图移动到我的位置   
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        // The blue icon marks the map as tracking the user's position until a drag resets it.
        imgLocation.setImageResource(R.drawable.gps_loccation_blue);
    }

    /**
     * Handles each location result: in city mode it uses the city's point, otherwise it uses the
     * fix and announces the fix's city name through EventBus.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (seleteCityTag) {
                myLocation = cityLocation;
            } else {
                myLocation = location;
                if (myLocation != null) {
                    cityName = myLocation.getCity();
                    EventBus.getDefault().post(new CityTitleEvent(cityName)); //更新城市title
                }
            }

            // The city id is resolved before the request is posted, because postYueFeiListDate
            // reads the cityId field.
            if (myLocation != null) {
                setLocation(myLocation);
                getMyCityId(cityName);
                postYueFeiListDate(myLocation);
            }
        }
    }

    /**
     * Posts the stored user's token and id, the app sign, cityId and the point's coordinates as
     * strings in a JSON body; a success response replaces the entry list and rebuilds the markers.
     */
    public void postYueFeiListDate(BDLocation myLocation) {

        UserModel loginBean = SPHelperUtils.getInstance(mContext).getUserInfo();
        JSONObject jsonObject = VolleyParams.getInstance().queryLoffeList(loginBean.getToken(), Params.appSign, loginBean.getUserId(),
                cityId, myLocation.getLatitude() + "", myLocation.getLongitude() + "");

        OkHttpUtils
                .postString()
                .url("https://fbapp.example/ROSE/app/queryLoffeList")
                .content(
                        jsonObject.toString())
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Only rtcode 200 is handled; other codes, and a response that fails
                            // JSON parsing, leave the map as it was.
                            if (response != null && response.getInt("rtcode") == 200) {
                                // fastjson maps the "flyInfo" array onto FlyInfoBean objects.
                                flyInfoList = JSON.parseArray(response.getString("flyInfo"), FlyInfoBean.class);
                                initOverlay();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure only a toast is shown and the existing markers
                        // stay.
                        ToastView.showToast(mContext, "网络请求失败，请稍后重试");
                    }
                });

    }

    /**
     * Adds one marker per entry at its latitude and longitude, then builds the matching pages.
     */
    private void initOverlay() {
        // A new list is made, so indexes restart at 0 and match the new entries.
        markerList = new ArrayList<Marker>();
        int i = 0;
        for (FlyInfoBean flyInfoBean : flyInfoList) {
            // Each coordinate is turned into text and parsed back to a double, so a value that
            // does not parse throws here.
            Double lat = Double.parseDouble(flyInfoBean.getLatitude() + "");
            Double lon = Double.parseDouble(flyInfoBean.getLongitude() + "");
            // 定义Maker坐标点  
            LatLng ll = new LatLng(lat, lon);
            // 构建MarkerOption，用于在地图上添加Marker  
            OverlayOptions oo = new MarkerOptions()
                    .position(ll)
                    .icon(bdA)
                    .zIndex(9) // 设置marker所在层级 
                    .draggable(false); // 设置手势拖拽  
            // 在地图上添加Marker，并显示  
            Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
            // The entry and its index travel with the marker, so a marker click can find both its
            // page and its data.
            Bundle bundle = new Bundle();
            bundle.putSerializable("flyInfo", flyInfoBean);
            bundle.putInt("position", i);
            mMarker.setExtraInfo(bundle);
            markerList.add(mMarker);
            i++;
        }
        // Once every marker exists, the pager is built with one page each.
        initViewPager(markerList);
    }


    /**
     * Inflates one blank info page per marker; the pages are filled only when their marker is
     * selected.
     */
    private void initViewPager(ArrayList<Marker> markerList) {

        listViews = new ArrayList<View>();
        if (markerList != null) {
            for (int i = 0; i < markerList.size(); i++) {
                View view = mInflater.inflate(R.layout.yuefei_map_marker_info_item_layout, null);
                listViews.add(view);
            }
            // A new adapter replaces any earlier pages.
            YuefeiInfoPeoplePagerAdapter mAdapter = new YuefeiInfoPeoplePagerAdapter(listViews);
            mViewPager.setAdapter(mAdapter);
        }
        // Shows the pager on the first marker straight away, just as a press of the find button
        // would.
        refreshViewPager();

    }


}

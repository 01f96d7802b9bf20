/*
 * Shows a Baidu map of fly-info entries near the user and lets them step through those entries one
 * at a time. On the first resume it starts a location client. Its listener centres the map on
 * either the device fix or a city location passed in the arguments, looks up the city id, and
 * fetches the list of fly-info entries once. initOverlay then puts one marker on the map per entry
 * and initViewPager builds one pager page per marker. The markers, the pages and each marker's
 * "position" extra share the same index. Selecting a marker, paging the pager or pressing the find
 * button all end in setMarkerInfo, which turns that marker yellow, fills its page and pans the map
 * to it. A result of 60 from any child screen resets the load flags so the next onResume locates
 * and reloads everything again.
 */
package com.zalvivio.fs.ui.yuefei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.engine.YueFeiEngine;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.ui.usercenter.UserCenterOthersHome;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 功能描述: 地图界面
 */
public class MapViewFrag extends BaseFrag {

    private Context context;
    /**
     * Kept so that child screens started from the anonymous listeners return their result to this
     * fragment, with request code 60.
     */
    private Fragment myFrag;

    private MapView mMapView;

    private BaiduMap mBaiduMap;

    private ImageView findMarkerIV; //查找Maker图标
    private ImageView gpsLocationIV;  //GPS
    private ImageView createYueFeiIV; //创建约飞

    private ViewPager markerInfoPager; //详情列表

    /** GPS定位   **/
    LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    BDLocation myLocation; //我的定位
    BDLocation cityLocation; //城市定位
    BitmapDescriptor mCurrentMarker;   //Marker图标
    /**
     * bdA is the icon for an unselected marker and bdB the one for the selected marker;
     * setMarkerInfoState and setLocationState swap between them.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.gps_marker_blue);  //定义Maker坐标点
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.gps_marker_yellow);  //定义Maker坐标点

    /**
     * In select-city mode these come from the arguments. Otherwise cityName comes from the
     * location fix and cityId from the city table lookup. Both are passed to CreateYueFeiFrag.
     */
    private String cityName; //公供飞服务的城市名称
    private String cityId; //公供飞服务的城市id
    private boolean selectCityModel = false; //是否是选择城市模式

    /**
     * Stays true between gestures, so the GPS icon is swapped only on the first MOVE event of each
     * drag.
     */
    private boolean mapNoMove = true;  //地图无变化


    private YueFeiEngine yueFeiEngine; //约飞的的一些操作


    private List<FlyInfoBean> flyInfoList = new ArrayList<FlyInfoBean>();
    /**
     * Limits the list request to the first location callback after creation or after a result of
     * 60.
     */
    private boolean isLoadDate = true; //是否加载数据


    /**
     * Index i here matches index i in listViews and the "position" extra stored on the marker.
     */
    private ArrayList<Marker> markerList = new ArrayList<Marker>();

    /**
     * Next marker the find button will show. With 3 markers, successive presses show 0, 1 and 2;
     * the fourth press sees 3 >= size, resets to 0 and starts over.
     */
    private int currentMarkerPosition = 0 ; //当前选中的Marker 位置
    /**
     * While true, showing the pager fills the page directly instead of relying on the page-change
     * callback; it is set back to true whenever the pager is hidden or the data is reset.
     */
    private boolean isFirstLoadMarkInfo = true ; //第一次实例化 markInfo要下标为0；

    private ImageLoader imageLoder;

    private ArrayList<View> listViews;
    /**
     * Limits initLocation in onResume to the first resume or to the one after a result of 60.
     */
    private boolean isLoadViewDate = true;

    /**
     * Entry of the selected marker; the page click listeners read it when clicked, so they act on
     * whatever is selected at that moment.
     */
    private FlyInfoBean currentFlyInfoBean;

    /**
     * A single holder that setMarkerInfo points at the views of whichever page is being selected.
     */
    private MarkerHolder markerHolder;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_gaode, container, false);
        // Views must be found before setListener attaches listeners to them.
        initView(view);
        myFrag = this;
        umclazz = getClass();
        context = getActivity();
        imageLoder = ImageLoader.getInstance();
        yueFeiEngine = EngineFactory.getImpl(YueFeiEngine.class);
        // Must run before any location arrives, because the listener branches on selectCityModel.
        initSelectCity();
        setListener();
        return view;
    }

    private void initView(View view) {
        mMapView = (MapView)view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        findMarkerIV = (ImageView)view.findViewById(R.id.map_find_iv);
        gpsLocationIV = (ImageView)view.findViewById(R.id.map_location_iv);
        createYueFeiIV = (ImageView)view.findViewById(R.id.map_create_yuefei_iv);

        markerInfoPager = (ViewPager)view.findViewById(R.id.yuefei_marker_info_pager);
        markerHolder = new MarkerHolder();
    }

    /** 一些点击监听事件
     */
    private void setListener() {
        findMarkerIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Does nothing until initOverlay has created markers.
                if (markerList != null && markerList.size() > 0 ) {
                    if (markerList.size() <= currentMarkerPosition){
                        currentMarkerPosition = 0 ;
                    }
                    markerInfoPager.setVisibility(View.VISIBLE);
                    // Paging to a different item fires onPageSelected, which fills that page; the
                    // flag below covers the case where no callback comes.
                    markerInfoPager.setCurrentItem(currentMarkerPosition,Boolean.TRUE);
                    if (isFirstLoadMarkInfo) {
                        setMarkerInfo(currentMarkerPosition);
                        isFirstLoadMarkInfo = false;
                    }
                    currentMarkerPosition ++ ;
                }
                // The blue search icon is reverted by setLocationState once the selected marker
                // leaves the screen.
                findMarkerIV.setImageResource(R.drawable.search_logo_blue);
            }
        });

        gpsLocationIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // myLocation is set only by the first location callback, so until then the button
                // just shows a wait message.
                if (myLocation != null) {
                    setLocation(myLocation);
                } else {
                    PromptManager.showToast(getActivity(), "获取定位信息中，请稍等");
                }
            }
        });

        createYueFeiIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only a logged-in user may create an entry. The create screen gets the current
                // city and uses request code 60, which onActivityResult handles.
                if (SharedPreferencesUtil.getLoginTag(getActivity().getApplicationContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cityName",cityName);
                    bundle.putString("cityId",cityId);
                    jumpOtherView(context, CreateYueFeiFrag.class, bundle, false, true, myFrag, 60);
                } else {
                    jumpOtherView(getActivity(), LoginFrag.class, null, false);
                    PromptManager.showToast(getActivity(), getString(R.string.NO_LOGIN));
                }
            }
        });


        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // UP ends a gesture. MOVE reverts the GPS icon once per drag and, while a marker
                // is selected, checks whether it is still visible.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mapNoMove = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mapNoMove)
                            gpsLocationIV.setImageResource(R.drawable.gps_location);
                        if (mMarker != null)  {
                            setLocationState();
                        }
                        mapNoMove = false;
                        break;
                    default:
                        break;
                }

            }
        });

        markerInfoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
               // Every page change selects the matching marker, so the pager and the map stay in
               // sync.
               setMarkerInfo(position);
            }
        });

        mBaiduMap.setOnMarkerClickListener(markerClickListener);

    }

    Marker mMarker;
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        /**
         * 地图 Marker 覆盖物点击事件监听函数
         * @param marker 被点击的 marker
         */
        public boolean onMarkerClick(Marker marker){
            // Resets the find-button cycle, so the next press starts again from the first marker.
            currentMarkerPosition = 0 ;
            markerInfoPager.setVisibility(View.VISIBLE);
            // Index written by initOverlay; it addresses both the pager page and markerList.
            int position = marker.getExtraInfo().getInt("position");
            markerInfoPager.setCurrentItem(position,Boolean.TRUE);
            if (isFirstLoadMarkInfo) {
                setMarkerInfo(position);
                isFirstLoadMarkInfo = false;
            }
            return true;
        }
    };

    private void setMarkerInfo(int position) {
        // Requires markerList and listViews to have been built by initOverlay for the same data,
        // because both are read at the same index.
        Marker marker = markerList.get(position);
        View view = listViews.get(position);
        markerHolder.userAvatarRIV = (RotateImageView) view.findViewById(R.id.yuefei_map_marker_info_useravatar_riv);
        markerHolder.userName = (TextView) view.findViewById(R.id.yuefei_map_marker_info_username_tv);
        markerHolder.location = (TextView) view.findViewById(R.id.yuefei_map_marker_info_area_tv);
        markerHolder.time = (TextView) view.findViewById(R.id.yuefei_map_marker_info_time_tv);
        setMarkerInfoState(marker);

        // The listeners are attached again on each selection of this page. They read
        // currentFlyInfoBean at click time rather than capturing the marker.
        markerHolder.userAvatarRIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserCenterOthersHome.class);
                intent.putExtra("userId", currentFlyInfoBean.getUserId());
                // Request code 60 lets a result of 60 from the profile screen trigger a reload.
                myFrag.startActivityForResult(intent, 60);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("flyInfo",currentFlyInfoBean);
                jumpOtherView(context, YueFeiInfoFrag.class, bundle, false, true, myFrag, 60);
            }
        });
    }

    /**
     * 截取分享的城市名称的城市ID城市名称
     */
    private void initSelectCity() {
        // Any argument bundle switches on select-city mode. Bundle.getDouble returns 0.0 for a
        // missing "rot" or "lon" key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectCityModel = true;
            cityLocation = new BDLocation();
            Double locationRot =  bundle.getDouble("rot");
            Double locationLon =  bundle.getDouble("lon");
            cityName = bundle.getString("cityName");
            cityId = bundle.getString("cityId");
            cityLocation.setLatitude(locationRot);
            cityLocation.setLongitude(locationLon);
        } else {
            selectCityModel = false;
        }
    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        // Detaches and stops any earlier client before a new one is made, so a second call after a
        // result of 60 does not leave two clients delivering to myListener.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        mLocClient = new LocationClient(getActivity().getApplicationContext());   // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(0);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当GPS有效时输出GPS结果
        option.setIgnoreKillProcess(true);//设置在stop的时候不杀死定位进程
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(myListener);    //注册监听函数
        mLocClient.start();// 开启定位SDK
    }

    /**
     * 初始化覆盖物
     */
    private void initOverlay() {
        // A fresh list is made here; the old markers have already been removed from the map by
        // initDateAndView.
        markerList = new ArrayList<>();
        int i = 0;
        for (FlyInfoBean flyInfoBean: flyInfoList) {
            // The value is turned into text and parsed back, so a null coordinate becomes "null"
            // and throws NumberFormatException. That exception is caught by the response handler
            // that calls this method.
            Double lat  = Double.parseDouble( flyInfoBean.getLatitude() + "");
            Double lon = Double.parseDouble(flyInfoBean.getLongitude() + "");
            LatLng ll = new LatLng(lat,lon);
            OverlayOptions oo = new MarkerOptions().position(ll).icon(bdA).zIndex(9).draggable(false);
            Marker marker = (Marker)(mBaiduMap.addOverlay(oo));
            Bundle bundle = new Bundle();
            bundle.putSerializable("flyInfo", flyInfoBean);
            bundle.putInt("position",i);
            marker.setExtraInfo(bundle);
            markerList.add(marker);
            i++;
        }
        // Builds exactly one page per marker just created.
        initViewPager(markerList); //信息列表数据加载
    }

    /**
     * 信息列表数据加载
     */
    private void initViewPager(ArrayList<Marker> markList) {
        // Page count always equals marker count; an empty marker list gives an adapter with no
        // pages.
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getActivity().getLayoutInflater();// 得到一个LayoutInflater实例用来将layout xml文件转换为View对象
        if (markList != null ) {
            for (int i = 0; i < markList.size(); i++) {
                listViews.add(mInflater.inflate(R.layout.yuefei_map_marker_info_item_layout,null));
            }
            markerInfoPager.setAdapter(new YuefeiInfoPeoplePagerAdapter(listViews));// 设置适配器
        }
    }


    /**
     * 设置为地图位置
     */
    private void setLocation(BDLocation location) {
        // Turns on the location layer in FOLLOWING mode at zoom 15, then sets the blue GPS icon.
        // The first drag afterwards reverts that icon.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.map_location_logo);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        MapStatus mMapStatus = new MapStatus.Builder().zoom(15).build(); //转换地图状态
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
        gpsLocationIV.setImageResource(R.drawable.gps_loccation_blue);
    }

    /**
     * 覆盖物的状态
     */
    protected void setMarkerInfoState(Marker marker ) {
        // Restores the previous selection to bdA first, so at most one marker is yellow.
        initUpMarkerBGState();
        marker.setIcon(bdB);
        currentFlyInfoBean =  (FlyInfoBean) marker.getExtraInfo().getSerializable("flyInfo");
        if (currentFlyInfoBean != null ) {
            markerHolder.userName.setText(currentFlyInfoBean.getUserName() + "");
            markerHolder.location.setText(currentFlyInfoBean.getAddress()+"");
            // Splits the time at its first space onto two lines: "a b c" shows "a", then "b c"
            // below it. Text without a space shows in full with an empty second line.
            if ( StringUtils.isNotBlank(currentFlyInfoBean.getShowTime())) {
                String time = currentFlyInfoBean.getShowTime().toString().trim();
                markerHolder.time.setText(StringUtils.substringBefore(time," ")  + "\n"+ StringUtils.substringAfter(time," ")  );
            }
            imageLoder.displayImage(currentFlyInfoBean.getUserPhotoUrl(), markerHolder.userAvatarRIV);
        }

        // Remembers the selection for later deselection and the visibility check, then pans the
        // map to it over 1000 ms.
        mMarker = marker;
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mMarker.getPosition());
        mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);
    }

    /**
     * 初始化Marker的 背景图
     */
    private void initUpMarkerBGState() {
        if (mMarker != null) {
            mMarker.setIcon(bdA);
        }
    }

    /**
     * 获取地图可视范围，并且确定maker是否在 范围内
     */
    private void setLocationState() {
        // Converts the bottom-left pixel (0, height) and the top-right pixel (width, 0) to
        // coordinates, giving the visible latitude and longitude box.
        Point leftDown = new Point(0, mMapView.getHeight());
        Point rightUp = new Point(mMapView.getWidth(), 0);
        LatLng  pointLeft = mBaiduMap.getProjection().fromScreenLocation(leftDown);   // 可显示整个可见区域的左下角经纬度坐标
        LatLng  pointRight = mBaiduMap.getProjection().fromScreenLocation(rightUp); //可显示整个可见区域的右上角经纬度坐标
        LatLng targetLocation = mMarker.getPosition();
        // Once the selected marker is outside that box, selection is cleared entirely: the icons
        // are reset, the pager is hidden, the cycle restarts at 0 and the next showing fills the
        // page directly.
        if (targetLocation.latitude < pointLeft.latitude || targetLocation.latitude > pointRight.latitude
                || targetLocation.longitude < pointLeft.longitude || targetLocation.longitude > pointRight.longitude) {
            findMarkerIV.setImageResource(R.drawable.search_logo);
            mMarker.setIcon(bdA);
            mMarker =null;
            currentMarkerPosition = 0 ;
            markerInfoPager.setVisibility(View.GONE);
            isFirstLoadMarkInfo = true;
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Outside select-city mode the device fix is used and the trailing "市" is stripped so
            // the name matches the city table. In select-city mode the argument location and the
            // city name and id from the arguments are used.
            if (!selectCityModel) {
                myLocation = location;
                cityName = myLocation.getCity();
                PromptManager.showToastTest(getActivity(),cityName);
                cityName = StringUtils.substringBefore(cityName,"市");
                if (myLocation != null) {
                    YueFeiFrag.setCityInfo( location.getCity() + "");
                }
            } else {
                myLocation = cityLocation;
            }

            // Each callback recentres the map and republishes the city id, but the list request
            // goes out only while isLoadDate is true.
            if (myLocation != null) {
                setLocation(myLocation);
                // If the name is not in the table, cityId keeps its previous value, which may
                // still be null.
                getMyCityId(cityName);
                YueFeiFrag.setCityId(cityId);
                if (isLoadDate) {
                    postYueFeiListDate(myLocation);
                    isLoadDate = false;
                }
            }
        }
    }

    /**
     * 加载约飞地址列表
     */
    private void postYueFeiListDate(BDLocation location) {
        // Clears the previous entries and markers first, so repeated loads replace the data rather
        // than adding to it.
        initDateAndView();
        UserInfoBean userInfoBean =  SharedPreferencesUtil.getUserInfo(getActivity().getApplicationContext());
        yueFeiEngine.queryLoffeList(userInfoBean.getToken(), "0", userInfoBean.getUserId(), cityId, location.getLatitude()+"", location.getLongitude() + "", new JsonGetCallback() {
            @Override
            public void getNetString(String tag, final String responseMsg) {
                // The reply can arrive after the fragment has been detached; views are touched
                // only on the UI thread.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = null ;
                            // An empty reply leaves result null and shows the no-network message.
                            // A reply that is not "200", or has a blank flyInfo, shows "no data".
                            // Any parse error lands in the catch block.
                            if (StringUtils.isNotEmpty(responseMsg)) {
                                result = new JSONObject(responseMsg);
                            }
                            if (result != null) {
                                if ("200".equals(result.getString("rtcode"))) {
                                    String loffeListInfo = result.getString("flyInfo");
                                    if (StringUtils.isNotBlank(loffeListInfo)) {
                                        PromptManager.showToastTest(getActivity(),"请求成功");
                                        flyInfoList.addAll(JSON.parseArray(loffeListInfo, FlyInfoBean.class));
                                        // YueFeiFrag's list mirrors this one and is cleared along
                                        // with it in initDateAndView.
                                        YueFeiFrag.getFlyInfoList().addAll(flyInfoList); //同步用地图也是用到了List
                                        initOverlay();
                                    } else {
                                        PromptManager.showToast(getActivity(), "当前无数据");
                                    }
                                } else {
                                    PromptManager.showToast(getActivity(), "当前无数据");
                                }
                            } else {
                                PromptManager.showToast(getActivity(), getString(R.string.NO_NET));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getActivity() != null) {
                                PromptManager.showToast(getActivity(), "当前无数据");
                            }
                        }

                    }
                });

            }
        });
    }

    /**
     * 数据初始化
     */
    private void initDateAndView() {
        flyInfoList.clear();
        YueFeiFrag.getFlyInfoList().clear();
        // Markers must be removed from the map explicitly; clearing the list alone would leave
        // them drawn.
        for (Marker item : markerList) {
            item.remove();
        }
        markerList.clear();
        markerInfoPager.setVisibility(View.GONE); //隐藏掉marker 信息列表

    }

    /** 通过城市名称获取城市ID
     */
    private String getMyCityId(String cityName) {
        // The table maps city names to ids; the toasts are diagnostic only.
        HashMap<String,String> citys =getCityId(getActivity());
        PromptManager.showToastTest(getActivity(),cityName);
        if (citys.containsKey(cityName)) {
            cityId = citys.get(cityName);
        }
        PromptManager.showToastTest(getActivity(),cityId);
        return cityId;
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Ordinary resumes keep the current map state; only the first resume, or one after a
        // result of 60, starts locating again.
        if (isLoadViewDate) {
            initLocation();
            isLoadViewDate = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The location client and location layer are shut down before the map view is destroyed
        // and released.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
        super.onDestroy();
        mMapView.onDestroy();
        mMapView = null;
    }

    class MarkerHolder {
        RotateImageView userAvatarRIV;
        TextView userName;
        TextView location;
        TextView time;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This switches on the result code, not the request code. A 60 from any child resets all
        // three flags so the next onResume re-locates, refetches and fills the first page
        // directly, and 60 is passed on to the host activity.
        switch (resultCode) {
            case 60:
                isLoadViewDate = true;
                isLoadDate = true;
                isFirstLoadMarkInfo = true;
                getActivity().setResult(60);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

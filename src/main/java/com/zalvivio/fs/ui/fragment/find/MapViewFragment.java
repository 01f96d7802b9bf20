/*
 * Shows a map centred either on the device's position or on a city passed in the arguments,
 * requests the entries near that position from a server, and draws one marker per entry with a
 * paging card for each. Each location fix goes from MyLocationListener to setLocation for the map
 * camera, getMyCityId for the city id and postYueFeiListDate for the request. The response fills
 * flyInfoList, initOverlay builds markers that carry their index and bean, and initViewPager
 * inflates one card per marker. markerList and listViews share indices, so marker taps, page
 * swipes and the find button all select a position through setMarkerInfo.
 */
package com.zalvivio.fs.ui.fragment.find;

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
import com.bumptech.glide.Glide;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.YuefeiInfoPeoplePagerAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.model.CityModel;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.User;
import com.zalvivio.fs.model.event.CityTitleEvent;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.ui.aty.ioffe.CreateIoffeActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.utils.GlideCircleTransform;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.ToastView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MapViewFragment extends BaseFragment {
    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.map_find_iv)
    ImageView imgFind;
    @Bind(R.id.map_location_iv)
    ImageView imgLocation;
    @Bind(R.id.map_create_yuefei_iv)
    ImageView imgCreate;
    @Bind(R.id.viewpager_marker_list)
    ViewPager mViewPager;
    private BaiduMap mBaiduMap;
    LocationClient mLocClient;
    /**
     * Registered with the location client in initLocation; each fix it receives drives the map,
     * the city id and the list request.
     */
    public MyLocationListener myListener = new MyLocationListener();
    BitmapDescriptor mCurrentMarker;
    /**
     * Stays null until the first callback, which refreshLocation checks before recentring; in city
     * mode it holds cityLocation rather than a device fix.
     */
    BDLocation myLocation;
    BDLocation cityLocation;
    CityModel cityModel;
    /**
     * True when the fragment was created with arguments; device fixes are then replaced by
     * cityLocation, and cityName is not taken from the fix.
     */
    boolean seleteCityTag;
    /**
     * bdA is the normal marker icon and bdB the highlighted one; setMarkerInfoState swaps them as
     * the selection moves.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.gps_marker_blue);
    BitmapDescriptor bdB = BitmapDescriptorFactory
            .fromResource(R.drawable.gps_marker_yellow);
    /**
     * Cache of city name to city id, filled from the string array by getCityId.
     */
    private HashMap<String, String> cityID = new HashMap<>();
    private String cityName;
    private String cityId;
    private RotateImageView userAvatarRIV;
    private TextView userName;
    private TextView location;
    private TextView time;
    /**
     * Never reassigned, so any drag on the map switches the location button back to its inactive
     * image.
     */
    private boolean mapNoMove = true;
    LayoutInflater mInflater;
    Marker mMarker;
    /**
     * Index the find button shows next; it advances after each press and wraps to 0 once it
     * reaches the marker count.
     */
    private int currentMarkerPosition = 0;
    /**
     * ViewPager does not report onPageSelected when setCurrentItem targets the page already shown,
     * so the first selection calls setMarkerInfo directly; later selections rely on
     * onPageSelected.
     */
    private boolean isFirstLoadMarkInfo = true;
    private ArrayList<Marker> markerList = new ArrayList<Marker>();
    /**
     * One inflated card per marker, in the same order as markerList.
     */
    private ArrayList<View> listViews;
    private List<FlyInfoBean> flyInfoList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments switch the fragment to a chosen city whose rotlon string holds two numbers
        // around a bar, e.g. "39.9|116.4" gives latitude 39.9 and longitude 116.4.
        Bundle arguments = getArguments();
        if (arguments != null) {
            seleteCityTag = true;
            cityModel = (CityModel) arguments.getSerializable("cityinfo");
            cityLocation = new BDLocation();
            String rot = StringUtils.substringBefore(cityModel.getRotlon(), "|");
            String lon = StringUtils.substringAfter(cityModel.getRotlon(), "|");
            // parseDouble throws NumberFormatException if either part is not numeric, so the
            // argument must carry both coordinates.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater is kept because initViewPager later inflates the card views with it.
        mView = inflater.inflate(R.layout.rose_mapview_layout, null);
        mInflater = inflater;
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: init fetches the map that setListenter attaches listeners to, and
        // initLocation starts fixes whose callback draws on that map.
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
        // Swiping to a page highlights the marker with the same index and fills that page's card.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setMarkerInfo(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Dragging the map swaps the location button to its inactive image; setLocation restores
        // the active one.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (mapNoMove) {
                            imgLocation
                                    .setImageResource(R.drawable.gps_location);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        mBaiduMap.setOnMarkerClickListener(markerClickListener);

    }

    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Restarts the find button's cycle, so the next press shows the first marker again.
            currentMarkerPosition = 0;
            mViewPager.setVisibility(View.VISIBLE);
            // The index was stored by initOverlay, so it also picks the card in listViews.
            int position = marker.getExtraInfo().getInt("position");
            mViewPager.setCurrentItem(position, true);
            if (isFirstLoadMarkInfo) {
                setMarkerInfo(position);
                isFirstLoadMarkInfo = false;
            }
            return true;
        }
    };

    private void setMarkerInfo(int position) {
        // Throws IndexOutOfBoundsException if position is past either list; the text and image
        // fields are reassigned each call so setMarkerInfoState fills this position's card.
        Marker marker = markerList.get(position);
        View view = listViews.get(position);
        userAvatarRIV = (RotateImageView) view
                .findViewById(R.id.yuefei_map_marker_info_useravatar_riv);
        userName = (TextView) view
                .findViewById(R.id.yuefei_map_marker_info_username_tv);
        location = (TextView) view
                .findViewById(R.id.yuefei_map_marker_info_area_tv);
        time = (TextView) view
                .findViewById(R.id.yuefei_map_marker_info_time_tv);
        setMarkerInfoState(marker);
        // Both listeners read currentFlyInfoBean when clicked, which holds the bean of the most
        // recently selected marker.
        userAvatarRIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("userId", currentFlyInfoBean.getUserId()+"");
                startActivity(OtherUserInfoActivity.class,bundle);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",currentFlyInfoBean);
                startActivity(IoffeDetailsActivity.class,bundle);
            }
        });
    }

    private FlyInfoBean currentFlyInfoBean;

    protected void setMarkerInfoState(Marker marker) {
        // Returns the previously highlighted marker to bdA before this one gets bdB.
        initUpMarkerBGState();
        marker.setIcon(bdB);
        currentFlyInfoBean = (FlyInfoBean) marker.getExtraInfo().getSerializable("flyInfo");
        if (currentFlyInfoBean != null) {
            userName.setText("" + currentFlyInfoBean.getUserName());
            location.setText("" + currentFlyInfoBean.getAddress());
            // Splits the time at its first space onto two lines, e.g. "day time" becomes "day"
            // then "time"; a blank value leaves the card's earlier text as it was.
            if (StringUtils.isNotBlank(currentFlyInfoBean.getShowTime())) {
                String date = currentFlyInfoBean.getShowTime().toString()
                        .trim();
                time.setText(StringUtils.substringBefore(date, " ") + "\n"
                        + StringUtils.substringAfter(date, " "));
            }

            Glide.with(this)
                    .load(currentFlyInfoBean.getUserPhotoUrl())
                    .centerCrop()
                    .placeholder(R.drawable.default_photo_bg)
                    .crossFade()
                    .transform(new GlideCircleTransform(mContext))
                    .into(userAvatarRIV);
        }
        // Remembered so the next selection can reset its icon; the map then pans to the marker
        // over 1000 ms.
        mMarker = marker;
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLng(mMarker.getPosition());
        mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);
    }

    private void initUpMarkerBGState() {
        if (mMarker != null) {
            mMarker.setIcon(bdA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onPageStart("MapViewFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("MapViewFragment");
    }

    @Override
    public void onDestroy() {
        // Stopping the location client and its layer first keeps callbacks from drawing on the map
        // while the map view is torn down.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        mMapView.onDestroy();
        mMapView = null;
    }

    @OnClick(R.id.map_find_iv)
    public void refreshIoffe() {
        refreshViewPager();
    }

    /**
     * Each press shows currentMarkerPosition and then advances it; with three markers, presses
     * show 0, 1, 2, then the check below resets 3 to 0.
     */
    private void refreshViewPager() {
        if (markerList != null && markerList.size() > 0) {
            if (markerList.size() <= currentMarkerPosition) {
                currentMarkerPosition = 0;
            }
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(currentMarkerPosition, true);
            if (isFirstLoadMarkInfo) {
                setMarkerInfo(currentMarkerPosition);
                isFirstLoadMarkInfo = false;
            }
            currentMarkerPosition += 1;
        }
        // The button image changes even when there are no markers.
        imgFind.setImageResource(R.drawable.search_logo_blue);
    }

    @OnClick(R.id.map_location_iv)
    public void refreshLocation() {
        if (myLocation != null) {
            setLocation(myLocation);
        } else {
            ToastView.showToast(mContext, "获取定位信息中，请稍等");
        }

    }

    @OnClick(R.id.map_create_yuefei_iv)
    public void createIoffe() {

        // Logged-in users open the create screen with the current city name and id under request
        // code 60; everyone else goes to login.
        if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
            Bundle bundle = new Bundle();
            bundle.putString("cityName", cityName);
            bundle.putString("cityId", cityId);
            startActivityForResult(CreateIoffeActivity.class, bundle, 60);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    private void initLocation() {
        // Drops the previous client and its listener so only one client delivers fixes.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        int span = 0;
        option.setScanSpan(span);
        // Address data is requested because the listener reads the city name from each fix.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();
    }

    /**
     * A name missing from the map, or null, leaves cityId unchanged, for example keeping the id
     * passed in the arguments.
     */
    private String getMyCityId(String mCity) {
        HashMap<String, String> cityId2 = getCityId(getActivity());
        if (cityId2.containsKey(mCity)) {
            cityId = cityId2.get(mCity);
        }
        return cityId;

    }

    private HashMap<String, String> getCityId(Context context) {
        // Each array entry gives the name before "/" and the id after "#", e.g. "Name/x#12" maps
        // "Name" to "12"; the array is read again on each call while the map is still empty.
        if (cityID.size() == 0) {
            String[] cityArray = context.getResources().getStringArray(
                    R.array.date);
            for (String s : cityArray) {
                String cityName = StringUtils.substringBefore(s, "/");
                String cityId = StringUtils.substringAfter(s, "#");
                cityID.put(cityName, cityId);
            }
        }
        return cityID;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // In city mode the device fix is ignored, so the map, the city id and the request all
            // follow the argument city, and cityName keeps the argument's name.
            if (seleteCityTag) {
                myLocation = cityLocation;
            } else {
                myLocation = location;
                if (myLocation != null) {
                    cityName = myLocation.getCity();
                    // Publishes the city name on the event bus for subscribers that show it as a
                    // title.
                    EventBus.getDefault().post(new CityTitleEvent(cityName));
                }
            }
            if (myLocation != null) {
                setLocation(myLocation);
                // Must run before postYueFeiListDate, which sends cityId with the request.
                getMyCityId(cityName);
                postYueFeiListDate(myLocation);
            }
        }

    }

    private void setLocation(BDLocation location) {
        // Shows the position with its accuracy radius in following mode, resets the zoom to 15 and
        // sets the location button to its active image.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.map_location_logo);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(15).build()));
        imgLocation.setImageResource(R.drawable.gps_loccation_blue);
    }

    public void postYueFeiListDate(BDLocation location) {
        User user = SPHelperUtils.getInstance(mContext).getUserInfo();
        // The request carries the stored user's token and id, the city id and the fix's
        // coordinates as strings.
        JSONObject jsonObj = VolleyParams.getInstance().queryLoffeList(user.getToken(), Params.appSign, user
                .getUserId(), cityId, location.getLatitude() + "", location.getLongitude() + "");
        VolleyHttpRequest.JsonObject_Request("https://api.example/ROSE/app/queryLoffeList", jsonObj,
                new VolleyHandler<JSONObject>(mContext) {
                    @Override
                    public void reqSuccess(JSONObject result) {
                        try {
                            // Only rtcode 200 replaces flyInfoList and redraws the markers; other
                            // codes and errors leave the current markers, and a JSONException is
                            // only printed.
                            if (result != null && result.getInt("rtcode") == 200) {
                                flyInfoList = JSON.parseArray(result.getString("flyInfo"), FlyInfoBean.class);
                                initOverlay();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void reqError(String error) {

                    }
                }, "ApiUrlConstant.QUERY_LOFFE_LIST");
    }

    // 初始化overlay数据
    private void initOverlay() {
        // i becomes the "position" extra, matching each marker's index in markerList and later in
        // listViews.
        int i = 0;
        LatLng ll;
        // A new list for each response, so indices restart at 0 for the new markers.
        markerList = new ArrayList<Marker>();
        for (FlyInfoBean infoBean : flyInfoList) {
            // Each value is turned into text and parsed, so a non-numeric coordinate throws
            // NumberFormatException.
            Double lat = Double.parseDouble(infoBean.getLatitude() + "");
            Double lon = Double.parseDouble(infoBean.getLongitude() + "");
            ll = new LatLng(lat, lon);
            OverlayOptions oo = new MarkerOptions().position(ll).icon(bdA)
                    .zIndex(9).draggable(false);
            Marker marker = (Marker) mBaiduMap.addOverlay(oo);
            Bundle bundle = new Bundle();
            bundle.putSerializable("flyInfo", infoBean);
            bundle.putInt("position", i);
            marker.setExtraInfo(bundle);
            markerList.add(marker);
            i++;
        }
        initViewPager(markerList);
    }

    /**
     * Inflates one card per marker and installs a fresh adapter; refreshViewPager then shows the
     * card at currentMarkerPosition.
     */
    private void initViewPager(ArrayList<Marker> markList) {
        listViews = new ArrayList<View>();
        if (markList != null) {
            for (int i = 0; i < markList.size(); i++) {
                View view = mInflater.inflate(
                        R.layout.yuefei_map_marker_info_item_layout, null);
                listViews.add(view);
            }
            YuefeiInfoPeoplePagerAdapter yuefeiInfoPeoplePagerAdapter = new YuefeiInfoPeoplePagerAdapter(
                    listViews);
            mViewPager.setAdapter(yuefeiInfoPeoplePagerAdapter);
        }
        refreshViewPager();
    }
}

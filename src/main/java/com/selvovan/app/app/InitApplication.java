/*
 * Sets up process-wide state when the app starts: it stores the singleton and application context,
 * creates a shared preference helper named "preference", installs the crash handler, and starts a
 * high-accuracy location request only if a network is connected. The inner listener copies the
 * first location fix into the static mLocation, with extra fields chosen by whether the fix came
 * from GPS or the network. It then clears isFirstLoc and stops the client. getInstance returns
 * null until onCreate has run, and density is filled only when a caller invokes getAssetData.
 */
package com.selvovan.app.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selvovan.app.model.Location;
import com.selvovan.app.utils.CrashHandler;
import com.selvovan.app.utils.NetUtil;
import com.selvovan.app.utils.SharePreference;

public class InitApplication extends Application {


    /**
     * Screen density factor; it stays 0.0 until getAssetData reaches setDensity.
     */
    private double density;
    public LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Gate so that only the first callback writes mLocation; any later callback leaves it
     * unchanged.
     */
    private boolean isFirstLoc = true;
    private static InitApplication mInstance = null;
    public static SharePreference mSpUtil = null;
    /**
     * Readers see default values until the first fix arrives, and keep seeing them if there was no
     * network at startup.
     */
    public static Location mLocation = new Location();
    private static Context context;

    /**
     * 获取实例
     */
    public static synchronized InitApplication getInstance(){
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // mInstance must be assigned before the SharePreference constructor below receives it.
        mInstance = this;

        //初始化全局的sharePreference
        mSpUtil = new SharePreference(mInstance, "preference");

        //系统异常拦截
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        // The client is created even without a network, so mLocationClient is non-null after
        // onCreate, but requests start only through InitLocation.
        mLocationClient = new LocationClient(this);

        //判断网络状态
        boolean hasNetWork = NetUtil.isNetworkConnected(InitApplication.this);
        if (hasNetWork) {
            InitLocation();
        } else {
            // Without a network no listener is registered, so mLocation keeps its defaults for the
            // whole process.
            Toast.makeText(getApplicationContext(),"定位失败,请检查网络!", Toast.LENGTH_SHORT).show();
        }

    }

    private void InitLocation() {
        mMyLocationListener = new MyLocationListener();
        // The listener is registered before start so that the first fix reaches it.
        mLocationClient.registerLocationListener(mMyLocationListener);

        // 百度定位信息
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置为高精准模式
        option.setCoorType("bd09ll"); // 设置坐标系
        // Requests a fix every 1000 ms; the listener keeps the first one and then stops the client.
        option.setScanSpan(1000); // 设置定位周期时间为1000ms
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option); // 设置定位参数
        mLocationClient.start(); // 启动定位

    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Receive Location
            if (isFirstLoc) {
                mLocation.setTime(location.getTime());
                mLocation.setLocType(location.getLocType());
                mLocation.setLatitude(location.getLatitude());
                mLocation.setLongitude(location.getLongitude());
                mLocation.setRadius(location.getRadius());
                // Speed, satellite count and direction are copied only for GPS fixes, and the
                // operator only for network fixes; any other type leaves the city and these fields
                // unset.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    mLocation.setSpeed(location.getSpeed());
                    mLocation.setSatelliteNumber(location.getSatelliteNumber());
                    mLocation.setAddrStr(location.getCity());
                    mLocation.setDirection(location.getDirection());
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    mLocation.setAddrStr(location.getCity());
                    mLocation.setOperators(location.getOperators());
                }
                Log.i("BaiduLocationApiDem", mLocation.getLatitude() + "----" + mLocation.getLongitude());

                // 只记录首次定位结果
                InitApplication.this.isFirstLoc = false;
                mLocationClient.stop();

            }
        }
    }


    public void getAssetData(Context act){
        try {
            PackageManager manager = act.getPackageManager();
            // The returned info is discarded; if NameNotFoundException is thrown, setDensity is
            // skipped and density keeps its previous value.
            manager.getPackageInfo(
                    act.getPackageName(), 0);
            setDensity(act.getResources().getDisplayMetrics().density);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public double getDensity() {
        return density;
    }

    public void setDensity(double density) {
        this.density = density;
    }
}

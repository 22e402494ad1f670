/*
 * Shows a small air-quality card: it finds the device location, looks up the nearest measuring
 * station, then shows that station's PM10 and ozone readings. onCreateView binds the views, shows
 * the loading state with startSearch and registers a location listener in initGPS. Each location
 * fix is converted to TM coordinates and passed to getServerFromWhere. That request stores the
 * station name in mWhere and chains into getServerFromValue, whose callback formats both readings
 * and calls stopSearch. gpsOFFDisplay and retryDisplay replace the readings with a status message.
 * The reload button and provider-enabled events restart the search through reLoad.
 */
package com.jalvizo.wishcare;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kr.hyosang.coordinate.CoordPoint;
import kr.hyosang.coordinate.TransCoord;

public class FragWeatherMini extends Fragment implements View.OnClickListener{

    View view;
    ShareApplication ShareApp;

    RelativeLayout main_layout;

    TextView txValue;
    TextView txInfo;
    TextView txTime;
    TextView txGPSInfo;
    TextView txLoading;
    TextView txProvider;
    TextView txO3Info;

    /**
     * Times are shown as HH:mm:ss. The reload handler depends on txTime ending in exactly this
     * 8-character form.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
    /**
     * Name of the nearest station from the last lookup. It is cleared on each new location fix and
     * put in front of the time shown in txTime.
     */
    String mWhere = "";

    /**
     * Sent as the ServiceKey query parameter on both air-quality requests.
     */
    String ServiceKeyInfo = "YOUR_SERVICE_KEY";

    //위치
    LocationManager locMgr;
    /**
     * Created once in initGPS and reused by reLoad to register again after onPause has removed it.
     */
    LocationListener locLnr;
    Location preLoc;
    String bestProvider;

    public FragWeatherMini(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        try {
            view = inflater.inflate(R.layout.frag_weather_mini, container, false);
            ShareApp = (ShareApplication) getActivity().getApplication();
            main_layout = view.findViewById(R.id.main_layout);
            txValue     = view.findViewById(R.id.frag_drawer_menu_tx_weather);
            txInfo      = view.findViewById(R.id.weather_info);
            txTime      = view.findViewById(R.id.weather_time);
            txGPSInfo   = view.findViewById(R.id.weather_gpsinfo);
            txLoading   = view.findViewById(R.id.weather_loading);
            txProvider  = view.findViewById(R.id.weather_provider);
            txO3Info  = view.findViewById(R.id.frag_drawer_menu_tx_o3);


            ImageView imageView = (ImageView) view.findViewById(R.id.weather_image);
            imageView.setOnClickListener(this);
            view.findViewById(R.id.weather_reload).setOnClickListener(this);

            // startSearch runs before initGPS, so the loading text is already showing before any
            // location callback can replace it.
            ShareApp.checkPermissionGPS(getActivity());
            startSearch();
            initGPS();
        }catch(Exception e){
            Logger.e(e.toString());
            ShareApp.checkPermissionGPS(getActivity());
            main_layout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Location updates stop while the fragment is paused. They are requested again only
            // through reLoad, on provider enable or a reload tap.
            locMgr.removeUpdates(locLnr);
        }catch(SecurityException e){
            Logger.e(e.toString());
        }
    }

    /**
     * GPS 서비스 초기화
     */
    private void initGPS(){
        try{
            this.locMgr = (LocationManager)getActivity().getSystemService( Context.LOCATION_SERVICE );

            // Passing true limits the choice to enabled providers that match the coarse, low-power
            // criteria from getCriteria.
            this.bestProvider =  locMgr.getBestProvider( getCriteria(), true);
            // This checks the GPS provider itself, whichever provider was chosen. It shows the off
            // message but still goes on to register the listener.
            if(!locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                gpsOFFDisplay();
            }

            locLnr = new DispLocListener();
            this.preLoc = locMgr.getLastKnownLocation(this.bestProvider);
            // Asks for fixes no more often than every 3000 ms and only after a move of at least 10
            // m.
            locMgr.requestLocationUpdates(this.bestProvider, 3000L, 10f, locLnr);

        }catch(SecurityException e){
            Logger.e(e.toString());
        }
    }

    public Criteria getCriteria() {
        Criteria cri = new Criteria();

        // 정확도
        // Criteria.ACCURACY_COARSE : 낮음, Criteria.ACCURACY_FINE : 높음
        cri.setAccuracy(Criteria.ACCURACY_COARSE);
        // 전원 소비량
        // Criteria.POWER_LOW : 낮음, Criteria.POWER_HIGH : 높음
        cri.setPowerRequirement(Criteria.POWER_LOW);
        // 고도, 높이 값을 얻어 올지를 결정.
        cri.setAltitudeRequired(false);
        // provider 자체에 있는 bearing 리턴 기능을 사용할지 여부.
        cri.setBearingRequired(false);
        // 속도
        cri.setSpeedRequired(false);
        // 기기에서 발생하는 추가요금 발생 여부.
        cri.setCostAllowed(true);

        return cri;
    }

    /**
     * 가장 가까운 측정소 정보
     * @param tmX TM X 좌표
     * @param tmY TM Y 좌표
     */
    public void getServerFromWhere(double tmX, double tmY){
        // Builds the nearest-station query from the TM coordinates, asking for a single JSON row.
        String stationInfoURLStr = "http://openapi.airkorea.or.kr/openapi/services/rest/MsrstnInfoInqireSvc/getNearbyMsrstnList?";
        stationInfoURLStr += "tmX=" + String.valueOf(tmX);
        stationInfoURLStr += "&tmY=" + String.valueOf(tmY);
        stationInfoURLStr += "&pageNo=1";
        stationInfoURLStr += "&numOfRows=1"; // 1개면 충분
        stationInfoURLStr += "&ServiceKey=" + ServiceKeyInfo;
        stationInfoURLStr += "&_returnType=json";
        try{
            Ion.with(this)
                    .load(stationInfoURLStr)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject json) {
                            try {
                                // The callback's exception is not inspected. A null body or a
                                // missing "list" array counts as a failed lookup.
                                if (json == null){
                                    retryDisplay();
                                    return;
                                }
                                JsonArray jsonArray = json.getAsJsonArray("list");
                                if(jsonArray == null){
                                    retryDisplay();
                                    return;
                                }
                                // With an empty list nothing is called and the display is left as
                                // it is, so the loading text stays.
                                if (jsonArray.size() > 0) {
                                    // toString on a JSON string element keeps its quotes, which
                                    // are stripped here. For example "\"StationA\"" becomes
                                    // StationA.
                                    mWhere = jsonArray.get(0).getAsJsonObject().get("stationName").toString().replace("\"", "");

                                    getServerFromValue(mWhere);
                                }
                            } catch (Exception error) {
                                Log.e("getServerFromWhere", error.toString());

                            }
                        }
                    });
        }catch (Exception e){
            Logger.e(e.toString());
        }
    }

    /**
     * 측정소의 실시간 측정 정보
     * @param _where 측정소 이름
     */
    public void getServerFromValue(String _where){
        String stationInfoURLStr = "http://openapi.airkorea.or.kr/openapi/services/rest/ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty?";
        // Uri.encode percent-encodes the station name so that non-ASCII characters and spaces are
        // valid in the query string.
        stationInfoURLStr += "stationName=" + Uri.encode(_where);
        stationInfoURLStr += "&dataTerm=DAILY";
        stationInfoURLStr += "&pageNo=1";
        stationInfoURLStr += "&numOfRows=1"; // 1개면 충분
        stationInfoURLStr += "&ServiceKey=" + ServiceKeyInfo;
        stationInfoURLStr += "&_returnType=json";
        Ion.with(this)
                .load(stationInfoURLStr)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject json) {
                        try {
                            if (json == null){
                                retryDisplay();
                                return;
                            }
                            JsonArray jsonArray = json.getAsJsonArray("list");
                            if(jsonArray == null){
                                retryDisplay();
                                return;
                            }
                            if (jsonArray.size() > 0) {

                                // Quotes and every "-" are removed before parsing. A "-" sent for
                                // a missing reading becomes an empty string, which fails to parse
                                // in the formatter and leads to retryDisplay there.
                                getValueInfo_pm10(jsonArray.get(0).getAsJsonObject().get("pm10Value").toString().replace("\"", "").replace("-", "").trim());
                                getValueInfo_o3(jsonArray.get(0).getAsJsonObject().get("o3Value").toString().replace("\"", "").replace("-", "").trim());

                                // Runs only after both readings have been written, switching from
                                // the loading state to the result state.
                                stopSearch();
                            }
                        } catch (Exception error) {
                            Logger.e(error.toString());
                            retryDisplay();
                        }
                    }
                });
    }

    /**
     * Loading state: only the loading and provider texts are visible.
     */
    public void startSearch(){
        txInfo.setVisibility(View.INVISIBLE);
        txTime.setVisibility(View.INVISIBLE);
        txValue.setVisibility(View.INVISIBLE);

        txO3Info.setVisibility(View.INVISIBLE);

        txGPSInfo.setVisibility(View.INVISIBLE);
        txLoading.setVisibility(View.VISIBLE);
        txProvider.setVisibility(View.VISIBLE);
    }

    /**
     * Result state, the inverse of startSearch: the readings, time and info become visible and the
     * status texts are hidden.
     */
    public void stopSearch(){
        txProvider.setVisibility(View.INVISIBLE);
        txGPSInfo.setVisibility(View.INVISIBLE);
        txLoading.setVisibility(View.INVISIBLE);
        txTime.setVisibility(View.VISIBLE);
        txInfo.setVisibility(View.VISIBLE);
        txValue.setVisibility(View.VISIBLE);

        txO3Info.setVisibility(View.VISIBLE);
    }

    /**
     * Starts from the result state and then hides every reading, so txGPSInfo with the GPS-off
     * text is the only visible text.
     */
    public void gpsOFFDisplay(){
        stopSearch();

        txValue.setVisibility(View.INVISIBLE);

        txO3Info.setVisibility(View.INVISIBLE);

        txTime.setVisibility(View.INVISIBLE);
        txInfo.setVisibility(View.INVISIBLE);
        txGPSInfo.setVisibility(View.VISIBLE);
        txGPSInfo.setText("위치정보서비스(GPS) OFF 상태 입니다.");
    }

    /**
     * Same layout as gpsOFFDisplay with a failure message, and it also hides the whole main_layout
     * container.
     */
    public void retryDisplay(){
        stopSearch();

        txValue.setVisibility(View.INVISIBLE);

        txO3Info.setVisibility(View.INVISIBLE);

        txTime.setVisibility(View.INVISIBLE);
        txInfo.setVisibility(View.INVISIBLE);
        txGPSInfo.setVisibility(View.VISIBLE);
        txGPSInfo.setText("실시간 미세먼지 정보를 얻어오지 못했습니다.");

        main_layout.setVisibility(View.GONE);
    }

    /**
     * Receives fixes from the provider registered in initGPS or reLoad and drives the station
     * lookup.
     */
    public class DispLocListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            try {
                // The conversion below uses the location passed in; preLoc is only refreshed here.
                preLoc = locMgr.getLastKnownLocation(bestProvider);

                // 위경도 좌표를 측정소 조회용 TM 좌표로 변환
                CoordPoint point = new CoordPoint(location.getLongitude(), location.getLatitude());
                int a = 5;
                int b = 1;
                point = TransCoord.getTransCoord(point, a, b);
                // A null conversion result skips the lookup, so the previous display stays.
                if (point != null) {
                    // Cleared so that a failed lookup cannot show the previous station's name next
                    // to new data.
                    mWhere = "";
                    txTime.setText("위치 확인 완료");
                    txTime.setVisibility(View.VISIBLE);
                    getServerFromWhere(point.x, point.y);
                }
            }catch(SecurityException e){
                Logger.e(e.toString());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider){
            // Re-registers the listener and returns to the loading state.
            reLoad();
        }

        @Override
        public void onProviderDisabled(String provider) {
            gpsOFFDisplay();
        }
    }

    /**
     * Sets txValue and txInfo from the PM10 string, using four bands: 151 and above, 80–150,
     * 31–79, and 30 or below. For example "45" parses to 45 and falls in the 31–79 band, which
     * uses the green text colour.
     */
    public void getValueInfo_pm10(String getValue){
        String infoStr = "";
        int infoValue = 0;
        txValue.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

        Calendar cal = Calendar.getInstance();
        // Writes "station HH:mm:ss", the format the reload handler parses back.
        txTime.setText(mWhere + " " + formatter.format(cal.getTime()));
        try {
            getValue = getValue.replace("\"", "").trim();
            // Any value that is not an integer, such as "" or "45.5", throws and leads to
            // retryDisplay. infoStr then stays empty, so txInfo is cleared below.
            infoValue = Integer.parseInt(getValue);
            txValue.setText(String.valueOf(infoValue));

            if (infoValue >= 151) { //레드
                infoStr = "실외활동을 자제하세요.";
                txValue.setTextColor(getResources().getColor(R.color.red_300));
                txInfo.setTextColor(getResources().getColor(R.color.red_300));
            } else if (infoValue >= 80) { //주황
                infoStr = "실외활동에 주의하세요.";
                txValue.setTextColor(getResources().getColor(R.color.orange_500));
                txInfo.setTextColor(getResources().getColor(R.color.orange_500));
            } else if (infoValue >= 31) { //녹색
                infoStr = "미세먼지가 보통상태 입니다.";
                txValue.setTextColor(getResources().getColor(R.color.green_300));
                txInfo.setTextColor(getResources().getColor(R.color.green_300));
            } else { //파랑
                infoStr = "걷기에 좋아요^^";
                txValue.setTextColor(getResources().getColor(R.color.light_blue_300));
                txInfo.setTextColor(getResources().getColor(R.color.light_blue_300));
            }

        }catch(Exception e){
            Logger.e(e.toString());
            retryDisplay();
        }

        txInfo.setText(infoStr);
    }

    /**
     * Bands the ozone ppm value at 0.301, 0.121, 0.081 and 0.041. For example "0.035" is below
     * 0.041 and gives the lowest band with the light blue colour.
     */
    public void getValueInfo_o3(String getValue){
        String getSet = "";
        String infoStr = "";
        Float infoValue;
        try {
            infoValue = Float.parseFloat(getValue.replace("\"", "").trim());

            if (infoValue >= 0.301) {
                infoStr = "매우나쁨";
                txO3Info.setTextColor(getResources().getColor(R.color.red_300));
            } else if (infoValue >= 0.121) {
                infoStr = "나쁨";
                txO3Info.setTextColor(getResources().getColor(R.color.orange_500));
            } else if (infoValue >= 0.081) {
                infoStr = "약간나쁨";
                txO3Info.setTextColor(getResources().getColor(R.color.orange_500));
            } else if (infoValue >= 0.041) {
                infoStr = "보통";
                txO3Info.setTextColor(getResources().getColor(R.color.green_300));
            } else {
                infoStr = "좋음";
                txO3Info.setTextColor(getResources().getColor(R.color.light_blue_300));
            }
        }catch(Exception e){
            Logger.e(e.toString());
            retryDisplay();
        }

        // Built even when parsing failed; infoStr is then empty, giving "오존정보:(ppm)" around the
        // raw string.
        getSet = "오존정보:" + infoStr + "(" + getValue + "ppm)";

        txO3Info.setText(getSet);
    }

    /**
     * Refreshes the last known fix, registers locLnr again with the same 3000 ms / 10 m limits,
     * and shows the loading state. A SecurityException is only logged.
     */
    public void reLoad(){
        try {
            preLoc = locMgr.getLastKnownLocation(bestProvider);
            locMgr.requestLocationUpdates(bestProvider, 3000L, 10f, locLnr);

            startSearch();
        }catch(SecurityException e){
            Logger.e(e.toString());

        }
    }

    @Override
    public void onClick(View view){
        try {
            switch (view.getId()) {
                case R.id.weather_image:
                    StringBuffer str = new StringBuffer();
                    str.append("※한국환경공단에서 제공되는 실시간 데이터는 통신망장애, 측정기기 등의 오작동, 측정소현지의 예기치 않은 문제 등으로 오류가 있을 수 있습니다.");

                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("공공데이터 정보")
                            .setMessage(str)
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case R.id.weather_reload:
                    //같은 분(HH:mm)이면 시간만 갱신, 아니면 다시 조회
                    if (txTime.getVisibility() == View.VISIBLE) {
                        String time = txTime.getText().toString().trim();
                        // Takes the text from the last space up to the seconds. For example
                        // "StationA 14:05:33" gives "14:05", which matches a current time of
                        // 14:05:50, so only the time text is refreshed. "위치 확인 완료" gives "", which
                        // never matches, so reLoad runs. Text with no space makes substring throw,
                        // which the catch turns into retryDisplay.
                        String loadTime = time.substring(time.lastIndexOf(" "), time.length() - 3).trim();
                        Calendar cal = Calendar.getInstance();
                        String nowTime = formatter.format(cal.getTime());
                        if (loadTime.equals(nowTime.substring(0, 5))) {
                            txTime.setText(mWhere + " " + nowTime);
                        } else
                            reLoad();
                    } else
                        reLoad();
                    break;
            }
        }catch (Exception e){
            Log.e("onClick",e.toString());
            retryDisplay();
        }
    }

}

/*
 * Shows live fine-dust and ozone readings for the device's position, fetched from an air-quality
 * web service. onCreateView switches the screen to its loading state and calls initGPS, which
 * registers a DispLocListener with the location manager. Each location fix is converted by
 * TransCoord and passed to getServerFromWhere, whose callback asks for the nearest measuring
 * station and hands its name to getServerFromValue. That callback passes the pm10 and o3 strings
 * to the two display methods and then calls stopSearch. The fields locMgr, bestProvider and locLnr
 * are set by initGPS and must exist before reLoad runs.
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
import android.widget.ProgressBar;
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

/**
 * Also serves as the click listener for both the info image and the reload icon, dispatching on
 * view id in onClick.
 */
public class FragWeather extends Fragment implements View.OnClickListener {
    ShareApplication ShareApp;
    View view;
    /**
     * Seconds are part of the shown time, but the reload check compares only the first five
     * characters, HH:mm.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
    LocationManager locMgr;
    String bestProvider;
    LocationListener locLnr;
    Location preLoc;
    TextView txValue;
    TextView txInfo;
    TextView txO3Info;
    TextView txTime;
    TextView txGPSInfo;
    TextView txLoading;
    TextView txProvider;
    TextView txMg;
    /**
     * Name of the nearest station, set in getServerFromWhere and cleared on every location change;
     * it prefixes the time text, which the reload check parses back.
     */
    String mWhere = "";
    ImageView weather_reload;
    ProgressBar weather_progressbar;
    /**
     * Appended unchanged to both request URLs as the ServiceKey query parameter.
     */
    String ServiceKeyInfo = "YOUR_AIRKOREA_SERVICE_KEY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.frag_weather, container, false);
            ShareApp = (ShareApplication) getActivity().getApplication();

            txValue = view.findViewById(R.id.frag_drawer_menu_tx_weather);
            txMg = view.findViewById(R.id.frag_drawer_menu_tx_mg);
            txInfo = view.findViewById(R.id.weather_info);
            txTime = view.findViewById(R.id.weather_time);
            txGPSInfo = view.findViewById(R.id.weather_gpsinfo);
            txLoading = view.findViewById(R.id.weather_loading);
            txProvider = view.findViewById(R.id.weather_provider);
            txO3Info = view.findViewById(R.id.frag_drawer_menu_tx_o3);

            weather_progressbar = view.findViewById(R.id.weather_progressbar);
            weather_reload = view.findViewById(R.id.weather_reload);
            weather_reload.setOnClickListener(this);

            ImageView image = view.findViewById(R.id.weather_image);
            image.setOnClickListener(this);

            // startSearch must run before initGPS, because initGPS may call gpsOFFDisplay; in the
            // reverse order startSearch would hide the GPS-off message again.
            ShareApp.checkPermissionGPS(getActivity());
            startSearch();
            initGPS();
        } catch (Exception e) {
            // Any setup failure is only logged and the permission check repeated; the inflated
            // view is still returned.
            Logger.e(e.toString());
            ShareApp.checkPermissionGPS(getActivity());
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops location updates while the fragment is paused. reLoad registers the same
            // listener again.
            locMgr.removeUpdates(locLnr);
        } catch (SecurityException e) {
            Logger.e(e.toString());
        }
    }

    private void initGPS() {
        try {
            locMgr = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // With enabledOnly set to true, only an enabled provider matching the coarse,
            // low-power criteria can be chosen.
            bestProvider = locMgr.getBestProvider(getCriteria(), true);
            // GPS is checked apart from bestProvider, so the off message can appear while updates
            // are still requested from another enabled provider.
            if (locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {
                gpsOFFDisplay();
            }

            locLnr = new DispLocListener();
            preLoc = locMgr.getLastKnownLocation(bestProvider);
            // Updates come at most every 3000 ms and only after moving 10 m. Each update starts a
            // new station lookup.
            locMgr.requestLocationUpdates(bestProvider, 3000, 10, locLnr);
        } catch (SecurityException e) {
            Logger.e(e.toString());
        }
    }

    public Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
        return criteria;
    }

    public void getServerFromWhere(double xPos, double yPos) {
        // numOfRows=1 asks only for the single nearest station. The converted coordinates go in as
        // tmX and tmY.
        String URI = "http://openapi.airkorea.or.kr/openapi/services/rest/MsrstnInfoInqireSvc/getNearbyMsrstnList?tmX=" + String.valueOf(xPos) + "&tmY=" + String.valueOf(yPos) + "&pageNo=1&numOfRows=1&ServiceKey=" + ServiceKeyInfo + "&_returnType=json";
        try {
            Ion.with(this)
                    .load(URI)
                    .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    try {

                        // With Ion, a failed request leaves result null, so this case and a body
                        // without a list both show the retry state.
                        if (result == null) {
                            retryDisplay();
                            return;
                        }

                        JsonArray items = result.getAsJsonArray("list");
                        if (items == null) {
                            retryDisplay();
                            return;
                        }

                        // An empty list takes neither branch, so the loading indicator stays up
                        // until the next location update or a reload.
                        if (items.size() > 0) {
                            JsonObject data = items.get(0).getAsJsonObject();
                            // JsonElement.toString returns JSON text, so a string value arrives
                            // wrapped in quotes. These are stripped before the name is shown or
                            // sent again.
                            mWhere = data.get("stationName").toString().replace("\"", "");
                            getServerFromValue(mWhere);
                        }
                    } catch (Exception ex) {
                        Log.e("getServerFromWhere", ex.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void getServerFromValue(String Where) {
        // The station name is URL-encoded because it may contain non-ASCII characters.
        // dataTerm=DAILY with one row gives just the latest measurement.
        String URI = "http://openapi.airkorea.or.kr/openapi/services/rest/ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty?stationName=" + Uri.encode(Where) + "&dataTerm=DAILY&pageNo=1&numOfRows=1&ServiceKey=" + ServiceKeyInfo + "&_returnType=json";
        Ion.with(this)
                .load(URI)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                try {

                    if (result == null) {
                        retryDisplay();
                        return;
                    }
                    JsonArray items = result.getAsJsonArray("list");
                    if (items == null) {
                        retryDisplay();
                        return;
                    }

                    if (items.size() > 0) {
                        JsonObject data = items.get(0).getAsJsonObject();
                        // Quotes and dashes are removed. A value made only of dashes becomes
                        // empty, so parsing fails in getValueInfo_pm10 and the advice text is
                        // cleared.
                        String strVal = data.get("pm10Value").toString().replace("\"", "").replace("-", "").trim();
                        getValueInfo_pm10(strVal);

                        String strO3Val = data.get("o3Value").toString().replace("\"", "").replace("-", "").trim();
                        getValueInfo_o3(strO3Val);

                        // The loading state ends only after both readings have been applied.
                        stopSearch();
                    }
                } catch (Exception ex) {
                    Logger.e(ex.toString());
                }
            }
        });
    }

    /**
     * Hides the results and reload icon and shows the loading text, provider label and progress
     * bar. stopSearch reverses this.
     */
    public void startSearch() {
        weather_reload.setVisibility(View.GONE);
        txMg.setVisibility(View.INVISIBLE);
        txInfo.setVisibility(View.INVISIBLE);
        txTime.setVisibility(View.INVISIBLE);
        txValue.setVisibility(View.INVISIBLE);
        txO3Info.setVisibility(View.INVISIBLE);
        txGPSInfo.setVisibility(View.INVISIBLE);
        txLoading.setVisibility(View.VISIBLE);
        txProvider.setVisibility(View.VISIBLE);
        weather_progressbar.setVisibility(View.VISIBLE);
    }

    public void stopSearch() {
        txProvider.setVisibility(View.INVISIBLE);
        txGPSInfo.setVisibility(View.INVISIBLE);
        txLoading.setVisibility(View.INVISIBLE);

        weather_progressbar.setVisibility(View.INVISIBLE);

        weather_reload.setVisibility(View.VISIBLE);
        txMg.setVisibility(View.VISIBLE);
        txTime.setVisibility(View.VISIBLE);
        txInfo.setVisibility(View.VISIBLE);
        txValue.setVisibility(View.VISIBLE);
        txO3Info.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses stopSearch to drop the loading widgets, then hides the results again and shows only
     * the GPS message. Reload stays hidden, since onProviderEnabled restarts the search.
     */
    public void gpsOFFDisplay() {
        stopSearch();
        txValue.setVisibility(View.INVISIBLE);
        txO3Info.setVisibility(View.INVISIBLE);
        txMg.setVisibility(View.INVISIBLE);
        txTime.setVisibility(View.INVISIBLE);
        txInfo.setVisibility(View.INVISIBLE);
        txGPSInfo.setVisibility(View.VISIBLE);
        txGPSInfo.setText("위치정보서비스(GPS) OFF 상태 입니다.");
        weather_reload.setVisibility(View.GONE);
    }

    /**
     * Unlike gpsOFFDisplay, reload stays visible here so that a new search can be started.
     */
    public void retryDisplay() {
        stopSearch();
        txValue.setVisibility(View.INVISIBLE);
        txO3Info.setVisibility(View.INVISIBLE);
        txMg.setVisibility(View.INVISIBLE);
        txTime.setVisibility(View.INVISIBLE);
        txInfo.setVisibility(View.INVISIBLE);
        txGPSInfo.setVisibility(View.VISIBLE);
        txGPSInfo.setText("다시 시도해 주세요.");
        weather_reload.setVisibility(View.VISIBLE);
    }

    /**
     * Also stamps txTime with station and clock time, for example "Station 14:05:33". A reading of
     * 95 falls below 151 but at or above 80, so it gets the orange colour. If parsing fails, the
     * colour stays gray, txValue keeps its old number and txInfo is set to empty.
     */
    public void getValueInfo_pm10(String strVal) {
        String strInfo = "";
        txValue.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
        Calendar cal = Calendar.getInstance();
        txTime.setText(mWhere + " " + formatter.format(cal.getTime()));
        try {
            int mDustValue = Integer.parseInt(strVal.replace("\"", "").trim());
            txValue.setText(String.valueOf(mDustValue));
            if (mDustValue >= 151) {
                strInfo = "실외활동을 자제하세요.";
                txValue.setTextColor(getResources().getColor(R.color.red_500));
                txInfo.setTextColor(getResources().getColor(R.color.red_500));
            } else if (mDustValue >= 80) {
                strInfo = "실외활동에 주의하세요.";
                txValue.setTextColor(getResources().getColor(R.color.orange_700));
                txInfo.setTextColor(getResources().getColor(R.color.orange_700));
            } else if (mDustValue >= 31) {
                strInfo = "보통입니다.";
                txValue.setTextColor(getResources().getColor(R.color.green_500));
                txInfo.setTextColor(getResources().getColor(R.color.green_500));
            } else {
                strInfo = "좋아요^^";
                txValue.setTextColor(getResources().getColor(R.color.light_blue_500));
                txInfo.setTextColor(getResources().getColor(R.color.light_blue_500));
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        txInfo.setText(strInfo);
    }

    public void getValueInfo_o3(String strVal) {
        String strO3Info = "";
        try {
            // A reading of 0.095 is below 0.121 but at or above 0.081, so it takes the orange_500
            // branch. Values at 0.040 or lower fall through to the last branch.
            Float mDustValue = Float.parseFloat(strVal.replace("\"", "").trim());
            if (mDustValue >= 0.301) {
                strO3Info = "매우나쁨";
                txO3Info.setTextColor(getResources().getColor(R.color.red_500));
            } else if (mDustValue >= 0.121) {
                strO3Info = "나쁨";
                txO3Info.setTextColor(getResources().getColor(R.color.orange_700));
            } else if (mDustValue >= 0.081) {
                strO3Info = "약간나쁨";
                txO3Info.setTextColor(getResources().getColor(R.color.orange_500));
            } else if (mDustValue >= 0.041) {
                strO3Info = "보통";
                txO3Info.setTextColor(getResources().getColor(R.color.green_500));
            } else {
                strO3Info = "좋음";
                txO3Info.setTextColor(getResources().getColor(R.color.light_blue_500));
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        // Built even when parsing failed, in which case the label is empty and the raw string
        // still appears in the parentheses.
        String strDisp = "오존정보:" + strO3Info + "(" + strVal + "ppm)";
        txO3Info.setText(strDisp);
    }


    /**
     * Inner class, so it shares locMgr, bestProvider, mWhere and the views with the fragment.
     */
    public class DispLocListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            try {
                preLoc = locMgr.getLastKnownLocation(bestProvider);
                CoordPoint pt = new CoordPoint(location.getLongitude(), location.getLatitude());
                // Turns longitude/latitude into the planar coordinates sent as tmX/tmY. A null
                // result skips the lookup for this fix.
                CoordPoint convPt = TransCoord.getTransCoord(pt, 5, 1);
                if (convPt != null) {
                    // Cleared so the time line cannot pair the old station name with the new
                    // location.
                    mWhere = "";
                    txTime.setText("위치 확인 완료");
                    txTime.setVisibility(View.VISIBLE);
                    getServerFromWhere(convPt.x, convPt.y);
                }
            } catch (SecurityException e) {
                Logger.e(e.toString());
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Turning any provider off is shown as the GPS-off state, with reload hidden.
            gpsOFFDisplay();
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Turning a provider back on re-registers updates and returns to the loading state.
            reLoad();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

    /**
     * Requires initGPS to have set locMgr, bestProvider and locLnr. It re-requests updates with
     * the same 3000 ms and 10 m limits, so the next fix restarts the lookup chain.
     */
    public void reLoad() {
        try {
            preLoc = locMgr.getLastKnownLocation(bestProvider);
            locMgr.requestLocationUpdates(bestProvider, 3000, 10, locLnr);
            startSearch();
        } catch (SecurityException e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.weather_image:
                    StringBuffer sb = new StringBuffer();
                    sb.append("※한국환경공단에서 제공되는 실시간 데이터는 통신망장애, 측정기기 등의 오작동, 측정소현지의 예기치 않은 문제 등으로 오류가 있을 수 있습니다.");

                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("공공데이터 정보")
                            .setMessage(sb)
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .show();
                    break;

                case R.id.weather_reload:
                    // Only a visible time line is parsed. Otherwise a full reload is always done.
                    if (txTime.getVisibility() == View.VISIBLE) {
                        String szTime = txTime.getText().toString().trim();
                        int pos = szTime.lastIndexOf(" ");
                        // Takes the text after the last space and drops the trailing ":ss". For
                        // "Station 14:05:33" this yields "14:05".
                        szTime = szTime.substring(pos, szTime.length() - 3).trim();

                        Calendar cal = Calendar.getInstance();
                        String szTimeNow = formatter.format(cal.getTime());
                        // Still the same minute as the shown reading: only refresh the displayed time
                        if (szTime.equals((szTimeNow.substring(0, 5)))) {
                            txTime.setText(mWhere + " " + szTimeNow);
                        } else {
                            // A different minute means the reading may be stale, so location
                            // updates and the station lookup start again.
                            reLoad();
                        }
                    } else
                        reLoad();
                    break;
            }
        } catch (Exception e) {
            Log.e("onClick", e.toString());
        }

    }
}

/*
 * Shows one month of blood-glucose readings in a WebView table and exports the same month as a CSV
 * file. The text in txDate is the selected month that every step reads back: the arrow buttons
 * move it and ask ShareApp for that term, and when ShareApp's date-of-term subject emits 1 the
 * full JSON is fetched off the main thread and handed to the page's vueVM.putJson with the month's
 * first and last day. The page calls back through the tableGlucose bridge to request that load or
 * to open Detail for a tapped day. The export menu runs genCSVInit to gather the month's readings
 * into daily rows and monthly average, maximum and minimum per slot. SaveAndExport then writes
 * those rows to a file and either confirms the save or sends the file with an ACTION_SEND_MULTIPLE
 * intent.
 */
package com.jalvizo.wishcare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import io.reactivex.disposables.Disposable;

/**
 * Acts as the click listener for the month arrows and as the AdvancedWebView listener; the table
 * itself is rendered by the loaded HTML page from the JSON passed to it.
 */
public class MenuTableGlucose extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener{

    /**
     * Application object that holds the shared data (fullJson, preferences, theme colour) and the
     * server and file helpers this screen calls.
     */
    ShareApplication ShareApp;
    Toolbar toolbar;
    ImageView btnBefore, btnNext;
    TextView txDate, txDay;

    DialogPlus dialogPlus;
    DialogPlus dialogRating;

    AVLoadingIndicatorView loading;
    /**
     * Readings of the selected month, flattened by genCSVInit; the save and email buttons refuse
     * to export when it is empty.
     */
    ArrayList<TmpGlucose> resultsGlucose;
    /**
     * Written by updateTable's background step and read in its onPostExecute, which run in that
     * order for one task; it starts as an empty JSON object.
     */
    String getFullJson = "{}";

    AdvancedWebView mWebView;

    /**
     * One entry per day of the selected month, in day order, built by genCSVInit and copied by
     * SaveAndExport.
     */
    ArrayList<RowTableInfo> rowTableInfoArrayList;

    /**
     * Both bounds come from ShareApp for the month in txDate; genCSVInit then advances
     * dateMonthStart one day per row, so after a build it is countDayOfMonth days past where it
     * started.
     */
    Date dateMonthStart;
    Date dateMonthEnd;
    int countDayOfMonth;

    /**
     * Set by a dialog button just before SaveAndExport starts, and read when the task finishes to
     * choose between a toast and a share intent.
     */
    boolean isEmail = false;  //공유, 이메일

    /**
     * Monthly average and maximum per reading slot, reset and filled by genCSVInit and read by
     * SaveAndExport; 0 marks a slot with no readings and is exported as an empty cell.
     */
    int avg990 = 0, avg1a1 = 0, avg1b1 = 0, avg2a1 = 0, avg2b1 = 0, avg3a1 = 0, avg3b1 = 0, avg4a1 = 0;
    int high990 = 0, high1a1 = 0, high1b1 = 0, high2a1 = 0, high2b1 = 0, high3a1 = 0, high3b1 = 0, high4a1 = 0;
    /**
     * Minima start at 1000 so the first reading below it replaces them; the export writes 1000 or
     * more, and 0 or less, as an empty cell.
     */
    int low990 = 1000, low1a1 = 1000, low1b1 = 1000, low2a1 = 1000, low2b1 = 1000, low3a1 = 1000, low3b1 = 1000, low4a1 = 1000;

    /**
     * Created with the activity on the main thread, so the bridge calls posted to it run there.
     */
    private final Handler handler = new Handler();

    /**
     * Subscription to ShareApp's date-of-term subject, kept so onDestroy can dispose it.
     */
    private Disposable dateOfTermDisposable;

    @Override
    protected void onDestroy() {
        // Disposing stops the subject from calling isCheckSubscribe on a destroyed activity.
        if (dateOfTermDisposable != null) {
            dateOfTermDisposable.dispose();
            dateOfTermDisposable = null;
        }
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and window colours are applied before super.onCreate and setContentView run.
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(MenuTableGlucose.this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_table_glucose);

        toolbar =  findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnBefore = findViewById(R.id.before);
        btnNext = findViewById(R.id.next);
        txDate = findViewById(R.id.date);
        txDay = findViewById(R.id.day);

        btnBefore.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        txDay.setVisibility(View.GONE);

        // txDate starts at the current month as yyyy-MM, e.g. 2024-03; its text is the selected
        // month that every later step reads back.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
        String strDate = simpleDateFormat.format(calendar.getTime());
        txDate.setText(strDate.toString());

        loading = findViewById(R.id.avloadingIndicatorView);
        rowTableInfoArrayList = new ArrayList<>();
        resultsGlucose = new ArrayList<>();

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("혈당");

        // Each value the subject emits goes to isCheckSubscribe, and only a 1 rebuilds the table.
        dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(this::isCheckSubscribe);

        mWebView =  findViewById(R.id.webView);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setListener(this, this);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // The page reaches AndroidBridge under the name tableGlucose; the page itself is loaded in
        // onStart.
        mWebView.addJavascriptInterface(new AndroidBridge(), "tableGlucose");
    }


    @Override
    public void onClick(View view) {
        try{
            // Both arrows pass the current month text; 1 steps back a month and 2 steps forward.
            // Any exception here is swallowed without a message.
            switch (view.getId()){
                case R.id.before :{
                    setMonthBeforNext(txDate.getText().toString().trim(), 1);
                    break;
                }
                case R.id.next :{
                    setMonthBeforNext(txDate.getText().toString().trim(), 2);
                    break;
                }
            }
        }catch (Exception e) {
        }
    }

    public void setMonthBeforNext(String INPUT_DAY, int position){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
        try{
            // Drops dots and dashes, so both 2024-03 and 2024.03 become 202403 before the year and
            // month are cut out.
            String INPUT_DAY2 = INPUT_DAY.replace(".", "").replace("-", "").trim();

            // 1부터 세는 월을 MONTH에 넣고 DATE를 0으로 두면 입력한 달의 마지막 날이 된다.
            calendar.set(Calendar.YEAR      , Integer.valueOf(INPUT_DAY2.substring(0, 4)));
            calendar.set(Calendar.MONTH     , Integer.valueOf(INPUT_DAY2.substring(4, 6)));
            calendar.set(Calendar.DATE      , 0);

            // Trace for 2024-03: the calendar starts on 2024-03-31, back gives 2024-02-29 and
            // forward gives 2024-04-30, formatted as 2024-02 or 2024-04. Calendar.add clamps the
            // day, so starting on a month's last day never skips a month. Any other position keeps
            // the same month and reloads it.
            switch (position){
                case 1 :{
                    calendar.add(Calendar.MONTH, -1);
                    break;
                }
                case 2 :{
                    calendar.add(Calendar.MONTH, 1);
                    break;
                }
            }

            String strDate = simpleDateFormat.format(calendar.getTime());
            txDate.setText(strDate.toString());

            // runJavaScriptCallback hides the indicator again once the page has taken the new
            // data.
            loading.setVisibility(View.VISIBLE);

            // Sends the new month's first day, e.g. 20240201; the return value is not used here,
            // and the table is redrawn when the subscribed subject emits 1.
            String sttDate = txDate.getText().toString().replace("-", "").trim();
            sttDate += "01";
            ShareApp.callServerGetDateOfTerm(sttDate);
        } catch(Exception e){
            Logger.e(e.toString());
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // The page is reloaded on every start, so returning to this screen draws a fresh table
        // once the page calls back through the bridge.
        loading.setVisibility(View.VISIBLE);
        mWebView.loadUrl("file:///android_asset/tableGlucose/tableGlucose.html");
    }

    /**
     * Only 1 triggers a rebuild; other values are ignored, and a failure is only logged.
     */
    private void isCheckSubscribe(Integer stt) {
        try{
            if(stt == 1) {
                updateTable();
            }
        } catch(Exception e){
            Logger.e(e.toString());
        }
    }

    /**
     * Builds a call like vueVM.putJson({...},20240301,20240331): the JSON is inserted as an object
     * literal and both dates as bare numbers, so the page receives numbers, not strings.
     */
    private void runJavaScriptCallback(String getFullJson, String startDate, String endDate){
        try{
            String js = "vueVM.putJson(" + getFullJson + "," + startDate + "," + endDate + ")";
            // The result callback runs on the main thread after the script finishes, and hides the
            // loading indicator.
            mWebView.evaluateJavascript(js, value -> loading.setVisibility(View.GONE));
        } catch(Exception e){
            Logger.e(e.toString());
        }
    }

    /**
     * Each call starts a fresh task, because an AsyncTask instance can be executed only once.
     */
    public void updateTable(){
        new updateTable().execute();
    }

    /**
     * Reads the month from txDate on the main thread before the background step, fetches the full
     * JSON off the main thread, then hands it to the page afterwards.
     */
    private class updateTable extends AsyncTask<Void, Integer, Void> {

        String thisMonth, startDate, endDate;
        int lastDays;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            // For 2024-02 this gives startDate 20240201 and, with a last day of 29, endDate
            // 20240229.
            thisMonth = txDate.getText().toString().replace("-", "").trim();
            startDate = thisMonth + "01";
            lastDays = ShareApp.getMonthLastDay(thisMonth);
            endDate = thisMonth + String.valueOf(lastDays);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // On failure getFullJson keeps its previous value, which is then sent to the page
                // again.
                getFullJson = ShareApp.getCurrentFullJson();

            } catch(Exception e) {
                Logger.e(e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try{
                runJavaScriptCallback(getFullJson, startDate, endDate);
            } catch(Exception e) {
                Logger.e(e.toString());
            }
        }
    }


    /**
     * One day's row: the mean of that day's readings per slot, or 0 where the slot has none.
     */
    public class RowTableInfo {
        int bood990 = 0;
        int bood1a1 = 0;
        int bood1b1 = 0;
        int bood2a1 = 0;
        int bood2b1 = 0;
        int bood3a1 = 0;
        int bood3b1 = 0;
        int bood4a1 = 0;
    }

    /**
     * WebView calls these methods on its own background thread, so each posts its work to the
     * main-thread handler before touching views or starting activities.
     */
    private class AndroidBridge {
        @JavascriptInterface
        public void callandroid_loadVM() {
            // The page's request to be filled; it takes the same path as a subject value of 1.
            handler.post(() -> isCheckSubscribe(1));
        }

        @JavascriptInterface
        public void callandroid(final String arg) {
            handler.post(() -> {
                // Turns a day such as 2024-03-05 into 20240305 for Detail, which is started with
                // request code 1.
                String testValue = arg.replace("-", "").trim();
                Intent intent = new Intent(MenuTableGlucose.this, Detail.class);
                intent.putExtra("ID_YYYYMMDD", testValue);
                startActivityForResult(intent, 1);
            });
        }
    }

    // 메뉴바 추가
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the table menu that carries the export item.
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_table_info, menu);
        return result;
    }

    /**
     * Up and the export item are both handled here and then passed on to the default handling as
     * well.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up behaves like the back key: either finish at once or show the review prompt after
            // half a second, leaving the screen open until a prompt button closes it.
            case android.R.id.home:
                if (!isDecstionPopReview()) {
                    new Handler().postDelayed(() -> {  // 0.5 초 후
                        // popup notice
                        popDialogRating();  // dialog show
                    }, 500);
                } else {
                    finish();
                }
                break;

            case R.id.menu_table_info_export:
                // The export dialog opens right after the permission helper returns, whatever that
                // helper does.
                ShareApp.checkPermissionFileReadWrite(MenuTableGlucose.this);
                dialogExport();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    public void dialogExport(){
        // For 2024-03 the name is glucose_202403.csv, the same name SaveAndExport builds from the
        // same month text.
        String SAVE_PATH_FILE_NAME = "glucose_";
        SAVE_PATH_FILE_NAME += String.valueOf(txDate.getText().toString().trim()).replace("-", "");
        SAVE_PATH_FILE_NAME += ".csv";

        // Builds the rows and monthly figures before the dialog appears, so both buttons check and
        // export data for the month now shown.
        genCSVInit();

        dialogPlus = DialogPlus.newDialog(MenuTableGlucose.this)
                .setContentHolder(new ViewHolder(R.layout.dialogplus_table_info))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setInAnimation(R.anim.abc_fade_in)
                .setOutAnimation(R.anim.abc_fade_out)
                .setExpanded(false)
                .create();

        TextView tv_title = dialogPlus.getHolderView().findViewById(R.id.title);
        tv_title.setText("파일로 내보내기");

        ImageView btn_cancel = dialogPlus.getHolderView().findViewById(R.id.close);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });

        TextView tv_message = dialogPlus.getHolderView().findViewById(R.id.message);
        tv_message.setText("* 저장위치 : /wishcare/" + SAVE_PATH_FILE_NAME);

        TextView btn_save = dialogPlus.getHolderView().findViewById(R.id.save);
        btn_save.setTextColor(ShareApp.THEME_colorPrimary);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // 저장 get text -> save
                    if(resultsGlucose.size() <= 0) {
                        Toast.makeText(MenuTableGlucose.this, "저장할 데이터가 없습니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A false bSDCARD_mount stops the export with a message; otherwise isEmail is
                    // set before the task starts, because SaveAndExport reads it when it finishes.
                    if(!ShareApp.bSDCARD_mount()) {
                        Toast.makeText(MenuTableGlucose.this, "USB 저장소가 사용 중입니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MenuTableGlucose.this, "잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
                        isEmail = false;
                        SaveAndExportIntro();  // 메일, 저장 공통
                    }
                } catch(Exception e){
                    Toast.makeText(MenuTableGlucose.this, "파일 생성 중 에러발생" + "\n" + "확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView btn_email = dialogPlus.getHolderView().findViewById(R.id.email);
        btn_email.setTextColor(ShareApp.THEME_colorPrimary);
        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // 공유 get text -> save
                    if(resultsGlucose.size() <= 0) {
                        Toast.makeText(MenuTableGlucose.this, "저장할 데이터가 없습니다." + "\n" + "확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(!ShareApp.bSDCARD_mount()) {
                        Toast.makeText(MenuTableGlucose.this, "USB 저장소가 사용 중입니다." + "\n" + "확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MenuTableGlucose.this, "잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
                        isEmail = true;
                        SaveAndExportIntro();  // 메일, 저장 공통
                    }
                } catch(Exception e){
                    Toast.makeText(MenuTableGlucose.this, "파일 생성 중 에러발생" + "\n" + "확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogPlus.show();
    }

    /**
     * Flat copy of one reading tagged with its day, so genCSVInit can match readings to days
     * without walking the DTO tree again.
     */
    class TmpGlucose{
        public String hm = "";
        public Integer value = 0;
        public String type = "";
        public String yyyymmdd = "";  // YYYYMMDD


        public String getHm() {
            return hm;
        }

        public Integer getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public String getYyyymmdd() {
            return yyyymmdd;
        }
    }

    // 선택한 월의 일별 행과 평균/최고/최저값 생성 (table, save&export 공통 사용)
    private void genCSVInit(){
        // The whole build sits in an outer try, so any failure is logged rather than thrown to the
        // menu handler.
        try{
        loading.setVisibility(View.VISIBLE);

        rowTableInfoArrayList.clear();

        // All monthly figures are reset on each call; the per-slot counts and sums stay local.
        avg990 = 0; avg1a1 = 0; avg1b1 = 0; avg2a1 = 0; avg2b1 = 0; avg3a1 = 0; avg3b1 = 0; avg4a1 = 0;
        high990 = 0; high1a1 = 0; high1b1 = 0; high2a1 = 0; high2b1 = 0; high3a1 = 0; high3b1 = 0; high4a1 = 0;
        low990 = 1000; low1a1 = 1000; low1b1 = 1000; low2a1 = 1000; low2b1 = 1000; low3a1 = 1000; low3b1 = 1000; low4a1 = 1000;
        int cnt990 = 0, sum990 = 0, cnt1a1 = 0, sum1a1 = 0,  cnt1b1 = 0, sum1b1 = 0,  cnt2a1 = 0, sum2a1 = 0,  cnt2b1 = 0, sum2b1 = 0, cnt3a1 = 0, sum3a1 = 0, cnt3b1 = 0, sum3b1 = 0, cnt4a1 = 0, sum4a1 = 0;

        // The three month values come from ShareApp for the text in txDate, e.g. 2024-03.
        dateMonthStart = ShareApp.getMonthStart(txDate.getText().toString().trim());
        dateMonthEnd = ShareApp.getMonthEnd(txDate.getText().toString().trim());
        countDayOfMonth = ShareApp.getMonthLastDay(txDate.getText().toString().trim());

        // Both bounds pass through getStartDate, and a day is kept when its parsed yyyyMMdd time
        // lies between them, both ends included.
        Long timeMonthStart = ShareApp.getStartDate(dateMonthStart).getTime();
        Long timeMonthEnd = ShareApp.getStartDate(dateMonthEnd).getTime();

        try{
            resultsGlucose.clear();

            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

            // Copies every reading of each in-range day into resultsGlucose; a parse failure ends
            // this pass with the readings gathered so far, and the row pass below still runs.
            for (DTODate dtoDate : ShareApp.fullJson.date) {
                Date formatDate = format.parse(dtoDate.getYyyymmdd());
                Long timeFormatDate = formatDate.getTime();

                if(timeMonthStart <= timeFormatDate && timeFormatDate <= timeMonthEnd){
                    for(DTOGlucose glucose : dtoDate.glucose){
                        TmpGlucose tmpGlucose = new TmpGlucose();
                        tmpGlucose.hm = glucose.getHm();
                        tmpGlucose.type = glucose.getType();
                        tmpGlucose.value = glucose.getValue();
                        tmpGlucose.yyyymmdd = dtoDate.getYyyymmdd();

                        resultsGlucose.add(tmpGlucose);
                    }
                }
            }
        }catch (Exception e){
            Logger.e(e.toString());
        }

        try{
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            Calendar cal = Calendar.getInstance();

            // Builds exactly countDayOfMonth rows starting from dateMonthStart, one per day,
            // advancing that field as it goes.
            for(int i=0; i< countDayOfMonth; i++){
                RowTableInfo rowTableInfo = new RowTableInfo();
                int d990 = 0, d1a1 = 0, d1b1 = 0, d2a1 = 0, d2b1 = 0, d3a1 = 0, d3b1 = 0, d4a1 = 0;

                String yyyymmdd = format.format(dateMonthStart);

                // 해당 날짜의 데이터 담는다.
                for(TmpGlucose glucose : resultsGlucose){
                    // A reading belongs to the day when the formatted day string contains its
                    // yyyymmdd.
                    if(yyyymmdd.contains(glucose.getYyyymmdd())) {

                        // Each matching reading is added to the day cell, and the cell is divided
                        // by its reading count once the day is done, giving the truncated mean.
                        // Type is tested with contains and independent ifs,
                        // so a type string holding two of these codes feeds both slots.
                        if (glucose.getType().contains("990")) {
                            // 평균치 처리
                            rowTableInfo.bood990 += glucose.getValue();
                            d990 ++;

                            // The monthly sums and counts cover every reading, not the daily
                            // means: day 1 with 100 and 120 and day 2 with 200 give daily cells
                            // 110 and 200 but a monthly average of 420 / 3 = 140.
                            sum990 += glucose.getValue();
                            cnt990 ++;
                            // Maximum and minimum are taken over single readings, not over daily
                            // means.
                            if(high990 < glucose.getValue()) high990 = glucose.getValue();
                            if(low990 > glucose.getValue()) low990 = glucose.getValue();
                        }
                        if (glucose.getType().contains("1a")) {
                            // 평균치 처리
                            rowTableInfo.bood1a1 += glucose.getValue();
                            d1a1 ++;

                            sum1a1 += glucose.getValue();
                            cnt1a1 ++;
                            if(high1a1 < glucose.getValue()) high1a1 = glucose.getValue();
                            if(low1a1 > glucose.getValue()) low1a1 = glucose.getValue();
                        }
                        if (glucose.getType().contains("2a")) {
                            // 평균치 처리
                            rowTableInfo.bood2a1 += glucose.getValue();
                            d2a1 ++;

                            sum2a1 += glucose.getValue();
                            cnt2a1 ++;
                            if(high2a1 < glucose.getValue()) high2a1 = glucose.getValue();
                            if(low2a1 > glucose.getValue()) low2a1 = glucose.getValue();
                        }
                        if (glucose.getType().contains("3a")) {
                            // 평균치 처리
                            rowTableInfo.bood3a1 += glucose.getValue();
                            d3a1 ++;

                            sum3a1 += glucose.getValue();
                            cnt3a1 ++;
                            if(high3a1 < glucose.getValue()) high3a1 = glucose.getValue();
                            if(low3a1 > glucose.getValue()) low3a1 = glucose.getValue();
                        }
                        if (glucose.getType().contains("4a")) {
                            // 평균치 처리
                            rowTableInfo.bood4a1 += glucose.getValue();
                            d4a1 ++;

                            sum4a1 += glucose.getValue();
                            cnt4a1 ++;
                            if(high4a1 < glucose.getValue()) high4a1 = glucose.getValue();
                            if(low4a1 > glucose.getValue()) low4a1 = glucose.getValue();
                        }
                        if (glucose.getType().contains("1b")) {
                            // 평균치 처리
                            rowTableInfo.bood1b1 += glucose.getValue();
                            d1b1 ++;

                            sum1b1 += glucose.getValue();
                            cnt1b1 ++;
                            if(high1b1 < glucose.getValue()) high1b1 = glucose.getValue();
                            if(low1b1 > glucose.getValue()) low1b1 = glucose.getValue();
                        }
                        if (glucose.getType().contains("2b")) {
                            // 평균치 처리
                            rowTableInfo.bood2b1 += glucose.getValue();
                            d2b1 ++;

                            sum2b1 += glucose.getValue();
                            cnt2b1 ++;
                            if(high2b1 < glucose.getValue()) high2b1 = glucose.getValue();
                            if(low2b1 > glucose.getValue()) low2b1 = glucose.getValue();
                        }
                        if (glucose.getType().contains("3b")) {
                            // 평균치 처리
                            rowTableInfo.bood3b1 += glucose.getValue();
                            d3b1 ++;

                            sum3b1 += glucose.getValue();
                            cnt3b1 ++;
                            if(high3b1 < glucose.getValue()) high3b1 = glucose.getValue();
                            if(low3b1 > glucose.getValue()) low3b1 = glucose.getValue();
                        }
                    }
                }

                // Integer division truncates, so readings of 100 and 131 give a cell of 115. Slots
                // with no reading stay 0.
                if (d990 > 0) rowTableInfo.bood990 /= d990;
                if (d1a1 > 0) rowTableInfo.bood1a1 /= d1a1;
                if (d1b1 > 0) rowTableInfo.bood1b1 /= d1b1;
                if (d2a1 > 0) rowTableInfo.bood2a1 /= d2a1;
                if (d2b1 > 0) rowTableInfo.bood2b1 /= d2b1;
                if (d3a1 > 0) rowTableInfo.bood3a1 /= d3a1;
                if (d3b1 > 0) rowTableInfo.bood3b1 /= d3b1;
                if (d4a1 > 0) rowTableInfo.bood4a1 /= d4a1;

                // Advances the field itself, so the next row formats the following day.
                cal.setTime(dateMonthStart);
                cal.add(Calendar.DATE, 1);  // 하루씩 증가
                dateMonthStart = cal.getTime();

                rowTableInfoArrayList.add(rowTableInfo);
            }

            // A slot with no readings keeps its reset average of 0, which the export writes as an
            // empty cell.
            if (cnt990 > 0) avg990 = sum990 / cnt990;
            if (cnt1a1 > 0) avg1a1 = sum1a1 / cnt1a1;
            if (cnt2a1 > 0) avg2a1 = sum2a1 / cnt2a1;
            if (cnt3a1 > 0) avg3a1 = sum3a1 / cnt3a1;
            if (cnt4a1 > 0) avg4a1 = sum4a1 / cnt4a1;
            if (cnt1b1 > 0) avg1b1 = sum1b1 / cnt1b1;
            if (cnt2b1 > 0) avg2b1 = sum2b1 / cnt2b1;
            if (cnt3b1 > 0) avg3b1 = sum3b1 / cnt3b1;

        }catch(Exception e){
            Logger.e(e.toString());
        } finally {
            // The indicator shown at the start is hidden here whether or not the row pass fails.
            loading.setVisibility(View.GONE);
        }
    } catch(Exception e){
        Logger.e(e.toString());
    }
    }

    // SAVE & EXPORT
    public void SaveAndExportIntro(){
        // Starts a new export task each time; the task reads isEmail when it finishes.
        new SaveAndExport().execute();
    }

    private class SaveAndExport extends AsyncTask<Void, Integer, Void> {
        // The month and the rows are taken when the task is created, so a month change or a
        // table rebuild during the export does not reach the file.
        String month = txDate.getText().toString().trim();
        ArrayList<RowTableInfo> rowTableInfoArrayList = new ArrayList<>(MenuTableGlucose.this.rowTableInfoArrayList);
        String SEPERATE = ",";
        StringBuilder saveData = new StringBuilder();
        /**
         * The first line is a month banner such as ###  2024-03 ###, followed by the header. The
         * header's labels line up with the slot order of each data row: 990, 1a, 1b, 2a, 2b, 3a,
         * 3b, 4a.
         */
        String date = "###" + "  " + txDate.getText().toString().trim() + " ###" + "\n";
        String title = "Date" + SEPERATE + "Empty" + SEPERATE + "Breakfast1" + SEPERATE + "Breakfast2" + SEPERATE + "Lunch1" + SEPERATE + "Lunch2" + SEPERATE + "Dinner1" + SEPERATE + "Dinner2" + SEPERATE + "Bedtime" + "\n";
        String row;
        String strDate, str990, str1a1, str1b1, str2a1, str2b1, str3a1, str3b1, str4a1;

        @Override
        protected void onPreExecute() {
            // Banner and header go in first, on the main thread, before the rows are appended in
            // the background.
            saveData.append(date);
            saveData.append(title);

            loading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                for(int i=0; i< rowTableInfoArrayList.size(); i++){
                    // Row index 0 is written as 01, so the rows are taken to start on the month's
                    // first day, as genCSVInit builds them.
                    strDate = String.format("%02d", i+1);
                    // A cell of 0 or less is left empty; day 5 with only a 1a mean of 115 becomes
                    // 05,,115,,,,,,
                    str990 = rowTableInfoArrayList.get(i).bood990 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood990);
                    str1a1 = rowTableInfoArrayList.get(i).bood1a1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood1a1);
                    str2a1 = rowTableInfoArrayList.get(i).bood2a1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood2a1);
                    str3a1 = rowTableInfoArrayList.get(i).bood3a1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood3a1);
                    str4a1 = rowTableInfoArrayList.get(i).bood4a1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood4a1);
                    str1b1 = rowTableInfoArrayList.get(i).bood1b1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood1b1);
                    str2b1 = rowTableInfoArrayList.get(i).bood2b1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood2b1);
                    str3b1 = rowTableInfoArrayList.get(i).bood3b1 <= 0 ? "" : String.valueOf(rowTableInfoArrayList.get(i).bood3b1);

                    row = strDate + SEPERATE + str990 + SEPERATE + str1a1 + SEPERATE + str1b1 + SEPERATE + str2a1 + SEPERATE + str2b1 + SEPERATE + str3a1 + SEPERATE + str3b1 + SEPERATE + str4a1 + "\n";
                    saveData.append(row);
                }

                // avg
                String AVG990 = avg990 <= 0 ? "" : String.valueOf(avg990);
                String AVG1a1 = avg1a1 <= 0 ? "" : String.valueOf(avg1a1);
                String AVG2a1 = avg2a1 <= 0 ? "" : String.valueOf(avg2a1);
                String AVG3a1 = avg3a1 <= 0 ? "" : String.valueOf(avg3a1);
                String AVG4a1 = avg4a1 <= 0 ? "" : String.valueOf(avg4a1);
                String AVG1b1 = avg1b1 <= 0 ? "" : String.valueOf(avg1b1);
                String AVG2b1 = avg2b1 <= 0 ? "" : String.valueOf(avg2b1);
                String AVG3b1 = avg3b1 <= 0 ? "" : String.valueOf(avg3b1);

                String rowAvg = "AVG" + SEPERATE + AVG990 + SEPERATE + AVG1a1 + SEPERATE + AVG1b1 + SEPERATE + AVG2a1 + SEPERATE + AVG2b1 + SEPERATE + AVG3a1 + SEPERATE + AVG3b1 + SEPERATE + AVG4a1 + "\n";
                saveData.append(rowAvg);

                // high
                String HIGH990 = high990 <= 0 ? "" : String.valueOf(high990);
                String HIGH1a1 = high1a1 <= 0 ? "" : String.valueOf(high1a1);
                String HIGH2a1 = high2a1 <= 0 ? "" : String.valueOf(high2a1);
                String HIGH3a1 = high3a1 <= 0 ? "" : String.valueOf(high3a1);
                String HIGH4a1 = high4a1 <= 0 ? "" : String.valueOf(high4a1);
                String HIGH1b1 = high1b1 <= 0 ? "" : String.valueOf(high1b1);
                String HIGH2b1 = high2b1 <= 0 ? "" : String.valueOf(high2b1);
                String HIGH3b1 = high3b1 <= 0 ? "" : String.valueOf(high3b1);

                String rowHigh = "MAX" + SEPERATE + HIGH990 + SEPERATE + HIGH1a1 + SEPERATE + HIGH1b1 + SEPERATE + HIGH2a1 + SEPERATE + HIGH2b1 + SEPERATE + HIGH3a1 + SEPERATE + HIGH3b1 + SEPERATE + HIGH4a1 + "\n";
                saveData.append(rowHigh);

                // low
                String LOW990 = low990 <= 0 || low990 >= 1000 ? "" : String.valueOf(low990);
                String LOW1a1 = low1a1 <= 0 || low1a1 >= 1000 ? "" : String.valueOf(low1a1);
                String LOW2a1 = low2a1 <= 0 || low2a1 >= 1000 ? "" : String.valueOf(low2a1);
                String LOW3a1 = low3a1 <= 0 || low3a1 >= 1000 ? "" : String.valueOf(low3a1);
                String LOW4a1 = low4a1 <= 0 || low4a1 >= 1000 ? "" : String.valueOf(low4a1);
                String LOW1b1 = low1b1 <= 0 || low1b1 >= 1000 ? "" : String.valueOf(low1b1);
                String LOW2b1 = low2b1 <= 0 || low2b1 >= 1000 ? "" : String.valueOf(low2b1);
                String LOW3b1 = low3b1 <= 0 || low3b1 >= 1000 ? "" : String.valueOf(low3b1);

                String rowLow = "MIN" + SEPERATE + LOW990 + SEPERATE + LOW1a1 + SEPERATE + LOW1b1 + SEPERATE + LOW2a1 + SEPERATE + LOW2b1 + SEPERATE + LOW3a1 + SEPERATE + LOW3b1 + SEPERATE + LOW4a1 + "\n";
                saveData.append(rowLow);

            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try{
                // The file name is built from the month captured when the task was created, e.g.
                // glucose_202403.csv.
                String csvName = "glucose_";
                csvName += month.replace("-", "");
                csvName += ".csv";
                // File_Save_SDCARD writes the text under FolderName_Root as UTF-8, and its boolean
                // result decides between the message and the share step.
                boolean b = ShareApp.File_Save_SDCARD(ShareApp.FolderName_Root + csvName, saveData.toString(), "UTF-8");
                if(b){  // save complete
                    if(isEmail){  // 공유
                        // For sharing, the file is wrapped in a content URI from the app's
                        // FileProvider authority and sent as the single stream of an
                        // ACTION_SEND_MULTIPLE intent, with the month in the subject.
                        ArrayList<Uri> uris_intent = new ArrayList<>();
                        File file = new File("sdcard/wishcare/" + csvName);
                        Uri cUri = FileProvider.getUriForFile(MenuTableGlucose.this, "com.jalvizo.wishcare.fileprovider", file);
                        uris_intent.add(cUri);

                        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, "위시케어 혈당 표보기(" + month + ")");  // 제목
                        send.putExtra(Intent.EXTRA_TEXT, "");  // 내용
                        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris_intent);  // 전달할 스트림
                        startActivity(send);
                    } else {
                        Toast.makeText(MenuTableGlucose.this, "저장되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                } else {  // save false
                    Toast.makeText(MenuTableGlucose.this, "파일 생성 중 에러발생" + "\n" + "확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            } catch(Exception e){
                Logger.e(e.toString());
            } finally {
                // The export dialog and the indicator are closed on every outcome, including a
                // failed save.
                dialogPlus.dismiss();
                loading.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds the review prompt. Both of its buttons close the screen, while dismissing the dialog
     * another way leaves the screen open.
     */
    private void popDialogRating(){
        dialogRating = DialogPlus.newDialog(MenuTableGlucose.this)
                .setContentHolder(new ViewHolder(R.layout.dialogplus_rating))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setInAnimation(R.anim.abc_fade_in)
                .setOutAnimation(R.anim.abc_fade_out)
                .setExpanded(false)
                .create();

        TextView tv_title = dialogRating.getHolderView().findViewById(R.id.title);
        tv_title.setText("소중한 리뷰");

        ImageView btn_cancel = dialogRating.getHolderView().findViewById(R.id.close);
        btn_cancel.setOnClickListener(view -> {
            try{
                dialogRating.dismiss();
                finish();
            }catch(Exception e) {
                Logger.e(e.toString());
            }
        });

        TextView btn_rating = dialogRating.getHolderView().findViewById(R.id.btn_rating);
        btn_rating.setTextColor(ShareApp.THEME_colorPrimary);
        btn_rating.setOnClickListener(view -> {
            try{
                dialogRating.dismiss();
                // finish only schedules the close, so the store is still launched from this
                // activity.
                finish();
                // 평점주기 스토어로 이동
                gotoPlayMarket();
            }catch(Exception e) {
                Logger.e(e.toString());
            }
        });
        dialogRating.show();
    }

    private void gotoPlayMarket() {
        final String PLAY_STORE_LINK_PREFIX = "market://details?id=";
        String appPackageName = getPackageName();
        try {
            // The click is recorded before the launch, so later exits skip the prompt even when
            // the store cannot be opened.
            ShareApp.editor.putBoolean("PREF_REVIEW_BOOLEAN_CLICK", true);
            ShareApp.editor.commit();

            // Tries the market: scheme first; when no app handles it, ActivityNotFoundException
            // sends the user to the web store page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_LINK_PREFIX + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Returns true to finish at once and false to show the review prompt. Once the rate button has
     * been used, it returns true.
     */
    private boolean isDecstionPopReview(){
        try{
            if(ShareApp.pref.getBoolean("PREF_REVIEW_BOOLEAN_CLICK", false)) return  true;  // 이력있으므로 바로 finish();

            // The first time, a day of the month from 1 to 29 is drawn (Math.random() * 29 gives 0
            // to 28) and stored, and that exit finishes directly. Later exits show the prompt only
            // on that day, e.g. a stored 17 on the 17th.
            if(ShareApp.pref.getInt("PREF_REVIEW_INT_SET_ID", 0) <= 0) {
                int r = (int) (Math.random() * 29 ) + 1;
                ShareApp.editor.putInt("PREF_REVIEW_INT_SET_ID", r);
                ShareApp.editor.commit();
            } else {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("d", Locale.KOREA);
                int currentDay = Integer.parseInt(simpleDateFormat.format(calendar.getTime()));
                if(ShareApp.pref.getInt("PREF_REVIEW_INT_SET_ID", 0) == currentDay) return false;
            }
        }catch(Exception ignored){
        }
        // A failure while reading or writing preferences also ends here, so an error means a plain
        // finish.
        return  true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the up button in onOptionsItemSelected.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isDecstionPopReview()) {
                // The 500 ms delay posts the prompt on a new main-thread Handler; the activity
                // stays open until a prompt button finishes it.
                new Handler().postDelayed(() -> {  // 0.5 초 후
                    // popup notice
                    popDialogRating();  // dialog show
                }, 500);
            } else {
                finish();
            }
            return true;
        }
        // Back is reported as handled, so it does not reach the default handling. Back leaves the
        // screen only through finish() or the review prompt. Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These Listener callbacks are empty; the table is filled through the bridge's
     * callandroid_loadVM, not from page-load events.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // 로딩 할때 타는 부분
    }

    @Override
    public void onPageFinished(String url) {
        // 웹 로딩이 끝났을 때 타는 부분
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // 에러가 났을 때 타는 부분
    }

    /**
     * Download and external-page requests from the page are ignored.
     */
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}

/*
 * Shows one month of blood-pressure readings as a table inside a WebView page bundled with the
 * app, and exports the same month as a CSV file that is either saved or handed to a share intent.
 * The month label in txDate is the single source of the selected month: the arrow buttons rewrite
 * it and ask ShareApp for that term's data, while the table refresh and the export both read the
 * label back. Refreshes start either from the Rx subject subscribed in onCreate or from the page
 * itself through the JavaScript bridge, and each one ends in updateTable, which fetches the full
 * JSON off the UI thread and passes it to the page's vueVM.putJson. The export path runs
 * genCSVInit first to rebuild the per-day rows and the avg, max and min fields, then SaveAndExport
 * turns those shared fields into CSV text and writes or shares the file.
 */
package com.jalvizo.wishcare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the two month arrows and as the AdvancedWebView listener; the
 * page-level work is driven through the AndroidBridge object instead of those listener callbacks.
 */
public class MenuTablePressureNew extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener {

    ImageView btnBefore, btnNext;
    TextView txDate;
    TextView txDay;

    Toolbar toolbar;

    ShareApplication ShareApp;

    /**
     * Bounds and day count of the month being exported, filled by genCSVInit; dateMonthStart is
     * advanced one day at a time inside that method, so after it returns the field no longer holds
     * the month start.
     */
    Date dateMonthStart;
    Date dateMonthEnd;
    int countDayOfMonth;
    /**
     * Per-slot monthly averages for slots 1 to 3, written by genCSVInit with integer division and
     * read by SaveAndExport, where a value of 0 means the slot had no reading and becomes an empty
     * CSV cell.
     */
    int avghigh1;
    int avghigh2;
    int avghigh3;
    int avglow1;
    int avglow2;
    int avglow3;
    int avgpulse1;
    int avgpulse2;
    int avgpulse3;
    /**
     * Per-slot maxima, reset to 0 before each scan so that any positive reading replaces them.
     */
    int maxhigh1;
    int maxhigh2;
    int maxhigh3;
    int maxlow1;
    int maxlow2;
    int maxlow3;
    int maxpulse1;
    int maxpulse2;
    int maxpulse3;
    /**
     * Per-slot minima, reset to 1000 before each scan so that the first positive reading below
     * 1000 replaces them; a slot left at 1000 is written as an empty cell.
     */
    int minhigh1;
    int minhigh2;
    int minhigh3;
    int minlow1;
    int minlow2;
    int minlow3;
    int minpulse1;
    int minpulse2;
    int minpulse3;

    DialogPlus dialogPlus;
    AVLoadingIndicatorView loading;

    /**
     * One entry per day of the exported month, in day order, so the list index plus one is the day
     * number used in the CSV.
     */
    ArrayList<RowTableInfoPressure> rowTableInfoPressureArrayList;
    /**
     * Flat list of every reading whose day falls inside the selected month; the export buttons
     * treat an empty list as nothing to save.
     */
    ArrayList<TmpPressure> resultsPressure;

    /**
     * Last JSON text taken from ShareApp, written on the AsyncTask worker thread and read back on
     * the UI thread; it stays "{}" until the first successful fetch and keeps its old value if a
     * fetch throws.
     */
    String getFullJson = "{}";
    boolean isEmail = false; // false = save, true = email

    AdvancedWebView mWebView;


    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * JavaScript bridge run on the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Held so onDestroy can stop the subject from calling isCheckSubscribe after the activity is
     * gone.
     */
    private Disposable dateOfTermDisposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_table_pressure_new);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnBefore = findViewById(R.id.before);
        btnNext = findViewById(R.id.next);
        txDate = findViewById(R.id.date);
        txDay = findViewById(R.id.day);


        mWebView = (AdvancedWebView) findViewById(R.id.webView);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);


        // 이벤트 버튼 처리
        btnBefore.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // 요일 불필요
        txDay.setVisibility(View.GONE);

        // The label starts at the current month in yyyy-MM form; every later read strips the
        // hyphen to get yyyyMM.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.KOREA);

        txDate.setText(sdf.format(c.getTime()));
        loading = findViewById(R.id.avloadingIndicatorView);

        rowTableInfoPressureArrayList = new ArrayList<RowTableInfoPressure>();
        resultsPressure = new ArrayList<TmpPressure>();

        TextView toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setText("혈압");


        // DATE CALENDAR RXJAVA
        dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(state -> isCheckSubscribe(state));


        // JavaScript must be on and the bridge added before onStart loads the page, so the page
        // can reach the bridge as the global object tablePressure.
        mWebView.setListener(this, this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new AndroidBridge(), "tablePressure");

    }


    /**
     * Methods marked with JavascriptInterface are invoked on a WebView background thread, so each
     * one posts its work to the main-thread handler before touching views or starting activities.
     */
    private class AndroidBridge {
        @JavascriptInterface
        public void callandroid_loadVM() {
            // Same path as a subject emission of 1: the page asks for its data and receives it
            // through updateTable and runJavaScriptCallback.
            handler.post(() -> isCheckSubscribe(1));
        }

        @JavascriptInterface
        public void callandroid(String text) {
            handler.post(() -> {
                // A day passed as yyyy-MM-dd becomes yyyyMMdd, the key format the Detail screen
                // receives under ID_YYYYMMDD.
                String resultStr = text.replace("-", "").trim();
                Intent intent = new Intent(MenuTablePressureNew.this, com.jalvizo.wishcare.Detail.class);
                intent.putExtra("ID_YYYYMMDD", resultStr);
                startActivityForResult(intent, 1);
            });
        }
    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.before:
                    // The label is parsed back into a month here, so it must still hold the
                    // yyyy-MM text written by setMonthBeforNext or onCreate; any exception from
                    // that parsing is caught and the click does nothing.
                    setMonthBeforNext(txDate.getText().toString().trim(), 1);
                    break;
                case R.id.next:
                    setMonthBeforNext(txDate.getText().toString().trim(), 2);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * before selects the direction: 1 moves one month back, 2 one month forward, and any other
     * value keeps the month but still triggers a reload.
     */
    public void setMonthBeforNext(String mDate, int before) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM", Locale.KOREA);

        // 계산 예외 처리
        try {
            // 날짜로 변환
            String currentDate = mDate.replace(".", "").replace("-", "").trim();
            // Dots and hyphens are removed first, so both yyyy-MM and yyyy.MM labels yield yyyyMM,
            // with the year in the first four characters and the month in the next two.
            calendar.set(Calendar.YEAR, Integer.valueOf(currentDate.substring(0, 4)));
            // Calendar months are zero-based, so the one-based month read from the label lands one
            // month ahead; for month 03 it sets MONTH to 3, which Calendar reads as April.
            calendar.set(Calendar.MONTH, Integer.valueOf(currentDate.substring(4, 6)));
            // Day 0 rolls back to the last day of the previous month, which undoes the one-month
            // offset above: month 03 ends up on the last day of March, and the following add then
            // moves back or forward one month, clamping the day where the target month is shorter.
            calendar.set(Calendar.DAY_OF_MONTH, 0);

            switch (before) {
                case 1:
                    calendar.add(Calendar.MONTH, -1);
                    break;
                case 2:
                    calendar.add(Calendar.MONTH, 1);
                    break;
            }

            // The new month is written to the label before the request, because later refreshes
            // and exports read the month from the label rather than from this calendar.
            txDate.setText(simpledateformat.format(calendar.getTime()));

            // 새로 고침
            loading.setVisibility(View.VISIBLE);
            // The term request always uses the first day of the new month, in yyyyMMdd form.
            String mYearMonth = txDate.getText().toString().replace("-", "").trim();
            String getDate = mYearMonth + "01";
            ShareApp.callServerGetDateOfTerm(getDate);

        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 데이터 HTML로 전송 (OnStart 에서 하는건 그냥 HTML에서 처리
        loading.setVisibility(View.VISIBLE);
        mWebView.loadUrl("file:///android_asset/tablePressure/tablePressure.html");

    }

    @Override
    protected void onDestroy() {
        if (dateOfTermDisposable != null) {
            dateOfTermDisposable.dispose();
        }
        mWebView.onDestroy();
        super.onDestroy();
    }

    /**
     * 데이터를 읽어 오면 화면 변경
     */
    private void isCheckSubscribe(Integer resume) {
        try {

            // Only the value 1 starts a table refresh; any other value from the subject is
            // ignored.
            if (resume == 1) {
                updateTable();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

    }

    private void runJavaScriptCallback(String fullJson, String startDate, String endDate) {
        try {

            // The three values are concatenated without quotes: fullJson is inserted as an object
            // literal, and startDate and endDate, being digit-only strings, arrive in the page as
            // numbers rather than strings.
            String jCall = "vueVM.putJson(" + fullJson + "," + startDate + "," + endDate + ")";
            // The spinner shown by updateTable or onStart is hidden only when this script
            // evaluation reports back.
            mWebView.evaluateJavascript(jCall, (s) -> {

                loading.setVisibility(View.GONE);
            });

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void updateTable() {
        // A new task instance is created each time, because an AsyncTask can be executed only
        // once.
        new updateTable().execute();
    }


    /**
     * onPreExecute reads the month label on the UI thread, doInBackground fetches the JSON on a
     * worker thread, and onPostExecute hands both to the page on the UI thread.
     */
    private class updateTable extends AsyncTask<Void, Integer, Void> { // day refresh

        String thisMonth;
        String startDate;
        String endDate;
        int lastDays;

        protected void onPreExecute() {
            super.onPreExecute();

            loading.setVisibility(View.VISIBLE);

            // 년 월 추출
            thisMonth = txDate.getText().toString().replace("-", "").trim();
            // The page receives the month as a range from day 01 to the last day.
            startDate = thisMonth + "01";
            lastDays = ShareApp.getMonthLastDay(thisMonth);
            // Appending the last day as a number gives yyyyMMdd here because a month's last day
            // always has two digits, for example yyyyMM plus 30.
            endDate = thisMonth + String.valueOf(lastDays);
        }

        @Override
        protected Void doInBackground(Void... unused) {

            try {

                // If this throws, the previous getFullJson is kept and still sent to the page in
                // onPostExecute.
                getFullJson = ShareApp.getCurrentFullJson();

            } catch (Exception e) {
                Logger.e(e.toString());
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            try {

                runJavaScriptCallback(getFullJson, startDate, endDate);

            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        boolean superRet = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_table_info, menu);
        return superRet;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);

            case R.id.menu_table_info_export:
                // The export dialog opens right after the permission check call, without waiting
                // for any answer to it.
                ShareApp.checkPermissionFileReadWrite(this);
                MenuTablePressureNew.this.dialogExport();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void dialogExport() { // 쿼리 최신화
        // For a label in yyyy-MM form the file name becomes pressure_ followed by yyyyMM and .csv;
        // SaveAndExport builds the same name from the same label.
        String strFileName = "pressure_";
        strFileName = strFileName + txDate.getText().toString().trim().replace("-", "") + ".csv";

        // Rebuilds the rows and statistics for the current month before the dialog opens, so both
        // buttons can check resultsPressure and SaveAndExport can read fresh fields.
        genCSVInit();


        ViewHolder holder = new ViewHolder(R.layout.dialogplus_table_info);

        dialogPlus = DialogPlus.newDialog(MenuTablePressureNew.this)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setInAnimation(R.anim.abc_fade_in)
                .setOutAnimation(R.anim.abc_fade_out)
                .setExpanded(false)
                .create();

        TextView title = (TextView) dialogPlus.getHolderView().findViewById(R.id.title);
        title.setText("파일로 내보내기");

        ImageView imageView = (ImageView) dialogPlus.getHolderView().findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });

        TextView message = (TextView) dialogPlus.getHolderView().findViewById(R.id.message);
        // Only tells the user the folder and name; the actual path used when writing comes from
        // ShareApp.FolderName_Root.
        message.setText("* 저장위치 : /wishcare/" + strFileName);

        TextView titleSave = (TextView) dialogPlus.getHolderView().findViewById(R.id.save);
        titleSave.setTextColor(ShareApp.THEME_colorPrimary);
        titleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Nothing is written when the month has no readings, so the file is created
                    // only for months where genCSVInit found data.
                    if (resultsPressure.size() <= 0) {
                        Toast.makeText(MenuTablePressureNew.this, "저장할 데이터가 없습니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // SD 카드 확인 필수
                    if (!ShareApp.bSDCARD_mount()) {
                        Toast.makeText(MenuTablePressureNew.this, "USB 저장소가 사용 중입니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Toast.makeText(MenuTablePressureNew.this, "잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
                    // The flag is read in SaveAndExport.onPostExecute to choose between a
                    // confirmation toast and a share intent, so it must be set before the task
                    // starts.
                    isEmail = false; // save
                    SaveAndExportIntro();

                } catch (Exception e) {
                    Toast.makeText(MenuTablePressureNew.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView titleEmail= (TextView) dialogPlus.getHolderView().findViewById(R.id.email);
        titleEmail.setTextColor(ShareApp.THEME_colorPrimary);
        titleEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (resultsPressure.size() <= 0) {
                        Toast.makeText(MenuTablePressureNew.this, "저장할 데이터가 없습니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // SD 카드 확인 필수
                    if (!ShareApp.bSDCARD_mount()) {
                        Toast.makeText(MenuTablePressureNew.this, "USB 저장소가 사용 중입니다.\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Toast.makeText(MenuTablePressureNew.this, "잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
                    // Same checks as the save button; only the flag differs, so the file is always
                    // written first and shared afterwards.
                    isEmail = true; // email
                    SaveAndExportIntro();

                } catch (Exception e) {
                    Toast.makeText(MenuTablePressureNew.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogPlus.show();
    }

    public void SaveAndExportIntro() {

        // A fresh task per request, since an AsyncTask instance can run only once.
        new SaveAndExport().execute();
    }

    /**
     * Inner task that builds the CSV text: a title line, a header line, one row per day, then AVG,
     * MAX and MIN rows read from the activity fields, which, unlike the month and rows, are not
     * copied when the task is created.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveAndExport extends AsyncTask<Void, Integer, Void> {
        // The month and the rows are taken when the task is created, so a month change or a
        // table rebuild during the export does not reach the file.
        String month = txDate.getText().toString().trim();
        ArrayList<RowTableInfoPressure> rowTableInfoPressureArrayList = new ArrayList<>(MenuTablePressureNew.this.rowTableInfoPressureArrayList);

        String date;
        String title;

        String row;
        String strDate;
        String strHigh1;
        String strHigh2;
        String strHigh3;
        String strLow1;
        String strLow2;
        String strLow3;
        String strPulse1;
        String strPulse2;
        String strPulse3;

        String SEPERATE = ",";
        StringBuilder saveData = new StringBuilder();

        protected void onPreExecute() {

            // The first line holds the month wrapped in ### markers, followed by the column header
            // line.
            date = "###  " + txDate.getText().toString().trim() + " ###" + "\n";
            // Each of the three slots is written as high, low and pulse in that order, matching
            // the Pressure A, Pressure B and Heartbeat header columns.
            title = "Date,PressureA1,PressureB1,Heartbeat1,PressureA2,PressureB2,Heartbeat2,PressureA3,PressureB3,Heartbeat3" + "\n";

            saveData.append(date);
            saveData.append(title);

            loading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            try {
                // The row index stands for the day, so the snapshot must hold one entry per day
                // starting at day 1, as genCSVInit builds it.
                for (int i = 0; i < rowTableInfoPressureArrayList.size(); i++) {
                    // Index 4 becomes 05, the fifth day of the month.
                    strDate = String.format("%02d", i + 1); // day of month, two digits

                    // Zero or negative values mean no reading and become empty cells, so every row
                    // keeps its ten fields.
                    if (rowTableInfoPressureArrayList.get(i).high1 <= 0)
                        strHigh1 = "";
                    else strHigh1 = String.valueOf(rowTableInfoPressureArrayList.get(i).high1);

                    if (rowTableInfoPressureArrayList.get(i).high2 <= 0)
                        strHigh2 = "";
                    else strHigh2 = String.valueOf(rowTableInfoPressureArrayList.get(i).high2);
                    if (rowTableInfoPressureArrayList.get(i).high3 <= 0)
                        strHigh3 = "";
                    else strHigh3 = String.valueOf(rowTableInfoPressureArrayList.get(i).high3);

                    if (rowTableInfoPressureArrayList.get(i).low1 <= 0)
                        strLow1 = "";
                    else strLow1 = String.valueOf(rowTableInfoPressureArrayList.get(i).low1);
                    if (rowTableInfoPressureArrayList.get(i).low2 <= 0)
                        strLow2 = "";
                    else strLow2 = String.valueOf(rowTableInfoPressureArrayList.get(i).low2);
                    if (rowTableInfoPressureArrayList.get(i).low3 <= 0)
                        strLow3 = "";
                    else strLow3 = String.valueOf(rowTableInfoPressureArrayList.get(i).low3);

                    if (rowTableInfoPressureArrayList.get(i).pulse1 <= 0)
                        strPulse1 = "";
                    else strPulse1 = String.valueOf(rowTableInfoPressureArrayList.get(i).pulse1);
                    if (rowTableInfoPressureArrayList.get(i).pulse2 <= 0)
                        strPulse2 = "";
                    else strPulse2 = String.valueOf(rowTableInfoPressureArrayList.get(i).pulse2);
                    if (rowTableInfoPressureArrayList.get(i).pulse3 <= 0)
                        strPulse3 = "";
                    else strPulse3 = String.valueOf(rowTableInfoPressureArrayList.get(i).pulse3);

                    // A day with only a first-slot reading of 120 over 80 at pulse 70 on index 4
                    // gives the row 05,120,80,70 followed by six empty fields.
                    row = strDate + SEPERATE + strHigh1 + SEPERATE + strLow1 + SEPERATE + strPulse1 + SEPERATE + strHigh2 + SEPERATE + strLow2 +
                            SEPERATE + strPulse2 + SEPERATE + strHigh3 + SEPERATE + strLow3 + SEPERATE + strPulse3 + "\n";

                    saveData.append(row);

                }

                String strAvgHigh1;
                String strAvgHigh2;
                String strAvgHigh3;
                String strAvgLow1;
                String strAvgLow2;
                String strAvgLow3;
                String strAvgPulse1;
                String strAvgPulse2;
                String strAvgPulse3;


                // avg
                if (avghigh1 <= 0) strAvgHigh1 = "";
                else strAvgHigh1 = String.valueOf(avghigh1);
                if (avghigh2 <= 0) strAvgHigh2 = "";
                else strAvgHigh2 = String.valueOf(avghigh2);
                if (avghigh3 <= 0) strAvgHigh3 = "";
                else strAvgHigh3 = String.valueOf(avghigh3);

                if (avglow1 <= 0) strAvgLow1 = "";
                else strAvgLow1 = String.valueOf(avglow1);
                if (avglow2 <= 0) strAvgLow2 = "";
                else strAvgLow2 = String.valueOf(avglow2);
                if (avglow3 <= 0) strAvgLow3 = "";
                else strAvgLow3 = String.valueOf(avglow3);

                if (avgpulse1 <= 0) strAvgPulse1 = "";
                else strAvgPulse1 = String.valueOf(avgpulse1);
                if (avgpulse2 <= 0) strAvgPulse2 = "";
                else strAvgPulse2 = String.valueOf(avgpulse2);
                if (avgpulse3 <= 0) strAvgPulse3 = "";
                else strAvgPulse3 = String.valueOf(avgpulse3);


                // The summary rows reuse the same ten-column layout, with a label in place of the
                // day.
                String strRowAvg = "AVG" + SEPERATE + strAvgHigh1 + SEPERATE + strAvgLow1 + SEPERATE + strAvgPulse1
                        + SEPERATE + strAvgHigh2 + SEPERATE + strAvgLow2 + SEPERATE + strAvgPulse2 + SEPERATE +
                        strAvgHigh3 + SEPERATE + strAvgLow3 + SEPERATE + strAvgPulse3 + "\n";

                saveData.append(strRowAvg);

                // MAX
                String strMaxHigh1;
                String strMaxHigh2;
                String strMaxHigh3;
                String strMaxLow1;
                String strMaxLow2;
                String strMaxLow3;
                String strMaxPulse1;
                String strMaxPulse2;
                String strMaxPulse3;

                if (maxhigh1 <= 0) strMaxHigh1 = "";
                else strMaxHigh1 = String.valueOf(maxhigh1);
                if (maxhigh2 <= 0) strMaxHigh2 = "";
                else strMaxHigh2 = String.valueOf(maxhigh2);
                if (maxhigh3 <= 0) strMaxHigh3 = "";
                else strMaxHigh3 = String.valueOf(maxhigh3);
                if (maxlow1 <= 0) strMaxLow1 = "";
                else strMaxLow1 = String.valueOf(maxlow1);
                if (maxlow2 <= 0) strMaxLow2 = "";
                else strMaxLow2 = String.valueOf(maxlow2);
                if (maxlow3 <= 0) strMaxLow3 = "";
                else strMaxLow3 = String.valueOf(maxlow3);
                if (maxpulse1 <= 0) strMaxPulse1 = "";
                else strMaxPulse1 = String.valueOf(maxpulse1);
                if (maxpulse2 <= 0) strMaxPulse2 = "";
                else strMaxPulse2 = String.valueOf(maxpulse2);
                if (maxpulse3 <= 0) strMaxPulse3 = "";
                else strMaxPulse3 = String.valueOf(maxpulse3);

                String strRowMax = "MAX" + SEPERATE + strMaxHigh1 + SEPERATE + strMaxLow1 + SEPERATE + strMaxPulse1
                        + SEPERATE + strMaxHigh2 + SEPERATE + strMaxLow2 + SEPERATE + strMaxPulse2 + SEPERATE +
                        strMaxHigh3 + SEPERATE + strMaxLow3 + SEPERATE + strMaxPulse3 + "\n";

                saveData.append(strRowMax);

                // Min (1000 is the initial value when nothing was measured)
                String strMinHigh1;
                String strMinHigh2;
                String strMinHigh3;
                String strMinLow1;
                String strMinLow2;
                String strMinLow3;
                String strMinPulse1;
                String strMinPulse2;
                String strMinPulse3;

                // A minimum still at its seed of 1000 comes from a slot with no readings, so it is
                // blanked like a zero.
                if (minhigh1 <= 0 || minhigh1 >= 1000) strMinHigh1 = "";
                else strMinHigh1 = String.valueOf(minhigh1);
                if (minhigh2 <= 0 || minhigh2 >= 1000) strMinHigh2 = "";
                else strMinHigh2 = String.valueOf(minhigh2);
                if (minhigh3 <= 0 || minhigh3 >= 1000) strMinHigh3 = "";
                else strMinHigh3 = String.valueOf(minhigh3);
                if (minlow1 <= 0 || minlow1 >= 1000) strMinLow1 = "";
                else strMinLow1 = String.valueOf(minlow1);
                if (minlow2 <= 0 || minlow2 >= 1000) strMinLow2 = "";
                else strMinLow2 = String.valueOf(minlow2);
                if (minlow3 <= 0 || minlow3 >= 1000) strMinLow3 = "";
                else strMinLow3 = String.valueOf(minlow3);
                if (minpulse1 <= 0 || minpulse1 >= 1000) strMinPulse1 = "";
                else strMinPulse1 = String.valueOf(minpulse1);
                if (minpulse2 <= 0 || minpulse2 >= 1000) strMinPulse2 = "";
                else strMinPulse2 = String.valueOf(minpulse2);
                if (minpulse3 <= 0 || minpulse3 >= 1000) strMinPulse3 = "";
                else strMinPulse3 = String.valueOf(minpulse3);

                String strRowMin = "MIN" + SEPERATE + strMinHigh1 + SEPERATE + strMinLow1 + SEPERATE + strMinPulse1
                        + SEPERATE + strMinHigh2 + SEPERATE + strMinLow2 + SEPERATE + strMinPulse2 + SEPERATE +
                        strMinHigh3 + SEPERATE + strMinLow3 + SEPERATE + strMinPulse3 + "\n";

                saveData.append(strRowMin);


            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return null;
        }


        protected void onPostExecute(Void result) {
            try {
                // The name is built from the month captured when the task was created, so it
                // matches the file name shown in the dialog even if the label has changed since.
                String strFileName = "pressure_";
                strFileName = strFileName + month.replace("-","") + ".csv";

                // The share branch runs only after the write succeeds, so the intent always points
                // at a file written in this run.
                if (ShareApp.File_Save_SDCARD(ShareApp.FolderName_Root + strFileName, saveData.toString(), "UTF-8")) {

                    // 보내기는 아니고 뿌려주기
                    if (isEmail) {
                        ArrayList<Uri> uris = new ArrayList<Uri>();

                        // FileProvider.getUriForFile throws IllegalArgumentException when the file
                        // is not under a path configured for this authority; such an exception
                        // ends in the catch below and is only logged.
                        File file = new File("sdcard/wishcare/" + strFileName);
                        Uri u = FileProvider.getUriForFile(MenuTablePressureNew.this, "com.jalvizo.wishcare.fileprovider", file);
                        uris.add(u);

                        // ACTION_SEND_MULTIPLE with a one-item EXTRA_STREAM list lets the user
                        // choose any app that accepts multiple attachments.
                        Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "위시케어 혈압 표보기(" + month + ")");
                        i.putExtra(Intent.EXTRA_TEXT, "");
                        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        startActivity(i);
                    } else {
                        Toast.makeText(MenuTablePressureNew.this, "저장되었습니다.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(MenuTablePressureNew.this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Logger.e(e.toString());
            } finally {
                // Runs on success, on failure and after a logged exception, so the dialog always
                // closes and the spinner always hides once the task ends.
                dialogPlus.dismiss();
                loading.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Rebuilds the export data for the month in the label: it filters ShareApp.fullJson to that
     * month into resultsPressure, then walks the month day by day to fill one row per day and the
     * avg, max and min fields.
     */
    private void genCSVInit() {
        try {
            loading.setVisibility(View.VISIBLE);

            rowTableInfoPressureArrayList.clear();

            // All statistics are reset first, because they are activity fields that keep the
            // previous month's values between exports.
            avghigh1 = 0;
            avghigh2 = 0;
            avghigh3 = 0;
            avglow1 = 0;
            avglow2 = 0;
            avglow3 = 0;
            avgpulse1 = 0;
            avgpulse2 = 0;
            avgpulse3 = 0;

            maxhigh1 = 0;
            maxhigh2 = 0;
            maxhigh3 = 0;
            maxlow1 = 0;
            maxlow2 = 0;
            maxlow3 = 0;
            maxpulse1 = 0;
            maxpulse2 = 0;
            maxpulse3 = 0;
            // Seeding minima at 1000 lets the first real reading replace them; a slot with no
            // readings keeps 1000 and is later written as an empty cell.
            minhigh1 = 1000;
            minhigh2 = 1000;
            minhigh3 = 1000;
            minlow1 = 1000;
            minlow2 = 1000;
            minlow3 = 1000;
            minpulse1 = 1000;
            minpulse2 = 1000;
            minpulse3 = 1000;


            // 과거 데이터 읽기
            dateMonthStart = ShareApp.getMonthStart(txDate.getText().toString().trim());
            dateMonthEnd = ShareApp.getMonthEnd(txDate.getText().toString().trim());
            countDayOfMonth = ShareApp.getMonthLastDay(txDate.getText().toString().trim());

            // 리스트에 등록된 특정 달의 데이터만 추출해서
            Long StartDate = ShareApp.getStartDate(dateMonthStart).getTime();
            // Both ends are inclusive; each entry is parsed below as midnight of its yyyymmdd day,
            // so an entry falls inside the month when its midnight lies between these two times.
            Long EndDate = ShareApp.getStartDate(dateMonthEnd).getTime();

            try {
                // If any entry's date fails to parse, the exception leaves this loop and the list
                // keeps only the entries added before it.
                resultsPressure.clear();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                for (int k = 0; k < ShareApp.fullJson.date.size(); k++) {


                    DTODate data = ShareApp.fullJson.date.get(k);

                    Date mDate = sdf.parse(data.getYyyymmdd());
                    long mLongDate = mDate.getTime();
                    // Every reading of an included day is copied with its day key, so the later
                    // day loop can match readings by that key alone.
                    if (StartDate <= mLongDate && mLongDate <= EndDate) {

                        for (int z = 0; z < data.pressure.size(); z++) {
                            DTOPressure pData = data.pressure.get(z);
                            TmpPressure tmp = new TmpPressure();
                            tmp.hm = pData.getHm();
                            tmp.order = pData.getOrder();
                            tmp.high = pData.getHigh();
                            tmp.low = pData.getLow();
                            tmp.pulse = pData.getPulse();
                            tmp.yyyymmdd = data.getYyyymmdd();
                            resultsPressure.add(tmp);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }


            try {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                Calendar calendar = Calendar.getInstance();

                int avgCountHigh1 = 0;
                int avgCountHigh2 = 0;
                int avgCountHigh3 = 0;
                int avgCountLow1 = 0;
                int avgCountLow2 = 0;
                int avgCountLow3 = 0;
                int avgCountPulse1 = 0;
                int avgCountPulse2 = 0;
                int avgCountPulse3 = 0;
                int avgTempHigh1 = 0;
                int avgTempHigh2 = 0;
                int avgTempHigh3 = 0;
                int avgTempLow1 = 0;
                int avgTempLow2 = 0;
                int avgTempLow3 = 0;
                int avgTempPulse1 = 0;
                int avgTempPulse2 = 0;
                int avgTempPulse3 = 0;

                // Scans every reading once for each day of the month, so the cost is the day count
                // times the number of readings in the month.
                for (int i = 0; i < countDayOfMonth; i++) {  // check databse date

                    RowTableInfoPressure row1 = new RowTableInfoPressure();

                    // The current day's yyyyMMdd key; dateMonthStart is moved forward at the end
                    // of each pass, so each pass sees the next day.
                    String getDate = sdf.format(dateMonthStart);

                    for (TmpPressure data : resultsPressure) {
                        // Both strings hold yyyyMMdd, so this picks the readings of the current
                        // day only.
                        if (getDate.contains(data.getYyyymmdd())) {
                            // The order value picks slot 1, 2 or 3 of the row; readings with any
                            // other order are left out of the rows and the statistics.
                            if (data.getOrder() == 1) {

                                // When several readings share a day and a slot, the row keeps the
                                // last one in list order, but each of them is added to the sum and
                                // count and checked against max and min.
                                if (data.getHigh() > 0) {
                                    row1.high1 = data.getHigh();
                                    avgTempHigh1 = avgTempHigh1 + data.getHigh();
                                    avgCountHigh1++;
                                    if (maxhigh1 < data.getHigh()) maxhigh1 = data.getHigh();
                                    if (minhigh1 > data.getHigh()) minhigh1 = data.getHigh();

                                }
                                if (data.getLow() > 0) {
                                    row1.low1 = data.getLow();
                                    avgTempLow1 = avgTempLow1 + data.getLow();
                                    avgCountLow1++;

                                    if (maxlow1 < data.getLow()) maxlow1 = data.getLow();
                                    if (minlow1 > data.getLow()) minlow1 = data.getLow();
                                }
                                if (data.getPulse() > 0) {
                                    row1.pulse1 = data.getPulse();
                                    avgTempPulse1 = avgTempPulse1 + data.getPulse();
                                    avgCountPulse1++;

                                    if (maxpulse1 < data.getPulse()) maxpulse1 = data.getPulse();
                                    if (minpulse1 > data.getPulse()) minpulse1 = data.getPulse();
                                }

                            }

                            // Slot 2 follows the same rules as slot 1, with its own sums, counts,
                            // maxima and minima.
                            if (data.getOrder() == 2) {

                                if (data.getHigh() > 0) {
                                    row1.high2 = data.getHigh();
                                    avgTempHigh2 = avgTempHigh2 + data.getHigh();

                                    if (maxhigh2 < data.getHigh()) maxhigh2 = data.getHigh();
                                    if (minhigh2 > data.getHigh()) minhigh2 = data.getHigh();

                                    avgCountHigh2++;
                                }
                                if (data.getLow() > 0) {
                                    row1.low2 = data.getLow();
                                    avgTempLow2 = avgTempLow2 + data.getLow();

                                    if (maxlow2 < data.getLow()) maxlow2 = data.getLow();
                                    if (minlow2 > data.getLow()) minlow2 = data.getLow();

                                    avgCountLow2++;
                                }
                                if (data.getPulse() > 0) {
                                    row1.pulse2 = data.getPulse();
                                    avgTempPulse2 = avgTempPulse2 + data.getPulse();

                                    if (maxpulse2 < data.getPulse()) maxpulse2 = data.getPulse();
                                    if (minpulse2 > data.getPulse()) minpulse2 = data.getPulse();

                                    avgCountPulse2++;
                                }
                            }

                            // Slot 3 follows the same rules as slots 1 and 2.
                            if (data.getOrder() == 3) {

                                if (data.getHigh() > 0) {
                                    row1.high3 = data.getHigh();
                                    avgTempHigh3 = avgTempHigh3 + data.getHigh();

                                    if (maxhigh3 < data.getHigh()) maxhigh3 = data.getHigh();
                                    if (minhigh3 > data.getHigh()) minhigh3 = data.getHigh();

                                    avgCountHigh3++;
                                }
                                if (data.getLow() > 0) {
                                    row1.low3 = data.getLow();
                                    avgTempLow3 = avgTempLow3 + data.getLow();

                                    if (maxlow3 < data.getLow()) maxlow3 = data.getLow();
                                    if (minlow3 > data.getLow()) minlow3 = data.getLow();

                                    avgCountLow3++;
                                }
                                if (data.getPulse() > 0) {
                                    row1.pulse3 = data.getPulse();
                                    avgTempPulse3 = avgTempPulse3 + data.getPulse();

                                    if (maxpulse3 < data.getPulse()) maxpulse3 = data.getPulse();
                                    if (minpulse3 > data.getPulse()) minpulse3 = data.getPulse();

                                    avgCountPulse3++;
                                }
                            }
                        }
                    }
                    // next day
                    calendar.setTime(dateMonthStart);
                    // Adding a day through Calendar rolls over month and year ends, so the last
                    // day of a month is followed by the first day of the next.
                    calendar.add(Calendar.DATE, 1);
                    dateMonthStart = calendar.getTime();
                    // The row is appended even when no reading matched, keeping exactly one row
                    // per day so the CSV day numbers stay aligned.
                    rowTableInfoPressureArrayList.add(row1);
                }

                // avg = sum / measurement count
                if (avgCountHigh1 > 0) avghigh1 = (int) (avgTempHigh1 / (avgCountHigh1));
                // Integer division truncates: readings of 121 and 124 sum to 245 and average to
                // 122; a slot with no readings keeps the 0 set at reset.
                if (avgCountHigh2 > 0) avghigh2 = (int) (avgTempHigh2 / (avgCountHigh2));
                if (avgCountHigh3 > 0) avghigh3 = (int) (avgTempHigh3 / (avgCountHigh3));

                if (avgCountLow1 > 0) avglow1 = (int) (avgTempLow1 / (avgCountLow1));
                if (avgCountLow2 > 0) avglow2 = (int) (avgTempLow2 / (avgCountLow2));
                if (avgCountLow3 > 0) avglow3 = (int) (avgTempLow3 / (avgCountLow3));

                if (avgCountPulse1 > 0) avgpulse1 = (int) (avgTempPulse1 / (avgCountPulse1));
                if (avgCountPulse2 > 0) avgpulse2 = (int) (avgTempPulse2 / (avgCountPulse2));
                if (avgCountPulse3 > 0) avgpulse3 = (int) (avgTempPulse3 / (avgCountPulse3));

            } catch (Exception e) {
                Logger.e(e.toString());
            } finally {
                // Hides the spinner shown at the start of this method once the scan ends, whether
                // or not it threw.
                loading.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ------------------------------------ sub class area -----------------------------------------
    // ---------------------------------------------------------------------------------------------


    // excel part
    public class RowTableInfoPressure {

        /**
         * Day values for the three measurement slots; 0 means no reading and becomes an empty CSV
         * cell.
         */
        int high1 = 0;
        int high2 = 0;
        int high3 = 0;
        int low1 = 0;
        int low2 = 0;
        int low3 = 0;
        int pulse1 = 0;
        int pulse2 = 0;
        int pulse3 = 0;
    }

    /**
     * One reading copied out of ShareApp.fullJson together with the yyyymmdd key of its day, so it
     * can be matched to a table row without the parent day entry.
     */
    class TmpPressure {
        public String hm = "";
        public Integer order = 0;
        public Integer high = 0;
        public Integer low = 0;
        public Integer pulse = 0;
        public String yyyymmdd = "";

        TmpPressure() {

        }

        public String getHm() {
            return this.hm;
        }

        public Integer getOrder() {
            return this.order;
        }

        public Integer getHigh() {
            return this.high;
        }

        public Integer getLow() {
            return this.low;
        }

        public Integer getPulse() {
            return this.pulse;
        }

        public String getYyyymmdd() {
            return this.yyyymmdd;
        }

    }

    /**
     * The AdvancedWebView.Listener callbacks take no action here; loading the table data is driven
     * through the JavaScript bridge.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String s) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String s) {
    }
}

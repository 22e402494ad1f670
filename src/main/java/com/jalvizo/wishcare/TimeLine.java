/*
 * Shows one day's glucose, medication, food and exercise records as a time-sorted list, with
 * per-category totals. The selected day lives in txDate as yyyy-MM-dd, and every step parses it
 * back from there. The previous/next buttons and the date picker change that text, show the
 * loading indicator and ask ShareApp to fetch the day from the server. onCreate subscribes to
 * ShareApp.subjectRx_getDateOfTerm, and an emission of 1 makes readDBSetDisplay rebuild rows from
 * ShareApp.fullJson, sort them by time and install a new adapter. The adapter surrounds the rows
 * with a header at position 0 and a footer after the last row.
 */
package com.jalvizo.wishcare;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOExerciseInfo;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOFoodInfo;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import io.reactivex.disposables.Disposable;

/**
 * The activity is its own click listener; onClick dispatches on the ids of the previous, next and
 * date views.
 */
public class TimeLine extends AppCompatActivity implements View.OnClickListener{
    /**
     * Holds the selected day as yyyy-MM-dd; the fixed substring offsets in onClick and
     * setDateBeforNext depend on this exact format.
     */
    TextView txDate;
    ImageView btnBefore;
    ImageView btnNext;
    TextView txDay;
    RecyclerView recyclerView;
    /**
     * Cleared and refilled on every render, and handed by reference to each new MyRecyclerAdapter.
     */
    ArrayList<RowTimeLine> rowTimeLineList;
    FrameLayout noMessageLayout;
    AVLoadingIndicatorView loading;
    ShareApplication ShareApp;
    View view;


    /**
     * Receives the date chosen in the picker opened from onClick and starts a fetch for that day.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Acts only while the picker's view is on screen, so a callback from a picker that is
            // not shown does not start a fetch.
            if (view.isShown()) {
                //yyyy-MM-dd 형태의 문자열로 만든다
                String dateString = String.format("%04d", year) + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                // monthOfYear is zero-based, hence the +1; each part is zero-padded, so month
                // index 0 is written as 01 and single-digit days get a leading zero.
                txDate.setText(dateString);

                String stDay = ShareApp.getDateDay(dateString, "yyyy-MM-dd")+"요일";
                txDay.setText(stDay);


                // Turns yyyy-MM-dd into yyyyMMdd, the form passed to the server call.
                String dateStr = txDate.getText().toString().replace("-", "").replace(".", "").trim();

                //진행중 표시를 하고 서버 자료를 가져온다.
                loading.setVisibility(View.VISIBLE);
                // The reply arrives as an emission on subjectRx_getDateOfTerm; isCheckSubscribe
                // then redraws and hides the indicator.
                ShareApp.callServerGetDateOfTerm(dateStr);
            }
        }
    };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_briefing_list, menu);

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
            /*액션바 뒤로가기 버튼을 클릭했을때*/
            setResult(RESULT_OK, getIntent());
            // The back arrow returns RESULT_OK with the launching intent before closing.
            finish();

            return true;
        }

        if (item.getItemId()==R.id.menu_briefing_list) {
            // Without a network the editor is not opened and the selection is reported as not
            // handled.
            if (ShareApp.isNetWork() == false) {
                Toast.makeText(this, "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
                return false;
            }

            Intent intent = new Intent(TimeLine.this, RegMenu.class);
            // Passes the selected day to RegMenu as digits only, with the dashes removed.
            intent.putExtra("ID_YYYYMMDD",txDate.getText().toString().replace("요일","").replace("-","").trim());
            intent.putExtra("ID_TITLE","수정");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Subscription to the server-result subject, made in onCreate; disposing it in onDestroy stops
     * emissions from reaching this destroyed activity.
     */
    private Disposable dateOfTermDisposable;

    @Override
    protected void onDestroy() {
        if (dateOfTermDisposable != null) {
            dateOfTermDisposable.dispose();
            dateOfTermDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and window setup runs before super.onCreate and setContentView; any exception
        // during setup is only logged.
        try {
            ShareApp = (ShareApplication) getApplication();
            ShareApp.setAppTheme(this);

            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

            //상태바 고정 안되게
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

            super.onCreate(savedInstanceState);
            setContentView(R.layout.time_line);

            Toolbar myToolbar   = (Toolbar) findViewById(R.id.tool_bar);
            setSupportActionBar(myToolbar);

            getSupportActionBar().setTitle("타임 라인");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  // 뒤로가기 버튼 필요시


            btnBefore = (ImageView)findViewById(R.id.before);
            btnNext = (ImageView)findViewById(R.id.next);
            txDate = (TextView) findViewById(R.id.date);
            txDay = (TextView) findViewById(R.id.day);


            btnBefore.setOnClickListener(this);
            btnNext.setOnClickListener(this);
            txDate.setOnClickListener(this);

            //리스트 부분처리
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            rowTimeLineList = new ArrayList<>();

            noMessageLayout = (FrameLayout) findViewById(R.id.comment_no_layout);

            loading =  (AVLoadingIndicatorView)findViewById(R.id.avloadingIndicatorView);
            // Hidden until a fetch starts; isCheckSubscribe hides it again once data arrives.
            loading.setVisibility(View.GONE);

            //서버 자료를 받으면 이벤트 발생하는 부분
            dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(s -> isCheckSubscribe(s));
        }catch(Exception ex){
            Logger.e(ex.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start resets the view to today and redraws from the data already in
        // ShareApp.fullJson, without calling the server. Coming back from RegMenu therefore also
        // lands on today.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String stDate = sdf.format(Calendar.getInstance().getTime());
            String stDay = ShareApp.getDateDay(stDate, "yyyy-MM-dd")+"요일";

            txDate.setText(stDate);
            txDay.setText(stDay);

            isCheckSubscribe(1);
        }catch (Exception ex) {}
    }
    //기능 : 서버에서 자료를 받음을 체크하는 부분
    private void isCheckSubscribe(Integer value) {
        // Called with 1 from onStart and with the subject's emissions; any other value is ignored
        // and leaves the loading indicator as it is.
        try {
            if (value==1) {
                readDBSetDisplay();                     //받은 자료를 화면에 표시한다

                loading.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            Logger.e(ex.toString());
        }
    }
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.before:
                    setDateBeforNext(txDate.getText().toString().trim(),1);
                    break;
                case R.id.next:
                    setDateBeforNext(txDate.getText().toString().trim(),2);
                    break;
                case R.id.date:
                    // Reads yyyy-MM-dd by position: 0–4 is the year, 5–7 the month and 8–10 the
                    // day. The month is passed minus one because DatePickerDialog counts months
                    // from zero.
                    int year = Integer.valueOf(txDate.getText().toString().substring(0,4));
                    int month = Integer.valueOf(txDate.getText().toString().substring(5,7));
                    int day = Integer.valueOf(txDate.getText().toString().substring(8,10));

                    DatePickerDialog datepickerdialog = new DatePickerDialog(this, mDateSetListener, year, month-1, day);
                    datepickerdialog.show();
                    break;
            }
        }catch (Exception ex){}
    }

    /**
     * gbn 1 moves back one day and 2 moves forward one day; any other value keeps the parsed date
     * but still refetches it.
     */
    public void setDateBeforNext(String inDate, int gbn) { //1:before 2:next

        // Only the date fields are overwritten below; the time of day stays at the current time
        // and does not affect the formatted result.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            String tempDate = inDate;
            // With separators removed the text is yyyyMMdd, so offsets 0–4, 4–6 and 6–8 give year,
            // month and day.
            tempDate = tempDate.replace(".", "");
            tempDate = tempDate.replace("-", "");
            tempDate = tempDate.trim();

            int mYear;
            int mMonth;
            int mDay;

            mYear = Integer.valueOf(tempDate.substring(0, 4));
            cal.set(Calendar.YEAR, mYear);
            // The string's month is 1–12, but Calendar.MONTH is 0–11.
            mMonth = Integer.valueOf(tempDate.substring(4, 6))-1;   //나의 월표현 방식과 함수와 다름
            cal.set(Calendar.MONTH, mMonth);
            mDay = Integer.valueOf(tempDate.substring(6, 8));
            cal.set(Calendar.DAY_OF_MONTH, mDay);

            switch (gbn){
                case 1:
                    // Calendar.add rolls across month and year boundaries, so stepping back from
                    // the first of January yields the last day of December of the previous year.
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    break;
                case 2:
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    break;
                default:
                    break;
            }
            // The label is rewritten through the formatter, so txDate always holds zero-padded
            // yyyy-MM-dd after a step.
            txDate.setText(sdf.format(cal.getTime()));

            String stDay = ShareApp.getDateDay(sdf.format(cal.getTime()),"yyyy-MM-dd")+"요일";
            txDay.setText(stDay);

            String dateStr = txDate.getText().toString().replace("-","").replace(".","").trim();

            //진행중 표시를 하고 서버 자료를 가져온다.
            loading.setVisibility(View.VISIBLE);
            // The fetch result comes back through the subject, the same way as for a date chosen
            // in the picker.
            ShareApp.callServerGetDateOfTerm(dateStr);

         } catch (Exception ex) {
            Logger.e(ex.toString());
        }
    }

    //해당 날짜의 기록을 읽어 화면에 표시하는 부분
    private void readDBSetDisplay() {
        // Rebuilds the rows and totals for the day in txDate from ShareApp.fullJson, sorts the
        // rows by time and swaps in a new adapter. Any exception, for example from an hm value
        // shorter than four characters, is logged and ends the render.
        try {
            String dateStr = txDate.getText().toString().replace(".", "").replace("-", "").trim();

            // The list is shared with the current adapter, so it is emptied before refilling.
            rowTimeLineList.clear();

            int totalGlucose = 0;
            int totalFood = 0;
            int foodKcal = 0;
            int totalExercise = 0;
            int exerciseKcal = 0;

            // Scans every date entry; a match is by substring (contains), and all matching entries
            // add rows and totals.
            for (DTODate dtoDate : ShareApp.fullJson.date) {

                if (dtoDate.getYyyymmdd().contains(dateStr)==true) //날짜 번호가 들어가 있음.
                {
                    for (DTOGlucose dtoChild0 : dtoDate.glucose) {
                        RowTimeLine rowTmp = new RowTimeLine();

                        rowTmp.type = 0;
                        // hm is HHmm text, so "0730" becomes "07:30"; this zero-padded form makes
                        // the string sort below come out in time order.
                        rowTmp.hhmm = dtoChild0.getHm().substring(0, 2) + ":" + dtoChild0.getHm().substring(2, 4);
                        rowTmp.value = dtoChild0.getValue();
                        rowTmp.type1 = dtoChild0.getType();
                        rowTimeLineList.add(rowTmp);

                        totalGlucose++;
                    }

                    for (DTOMedication dtoChild1 : dtoDate.medication) {
                      RowTimeLine rowTmp = new RowTimeLine();

                        rowTmp.type = 1;
                        rowTmp.hhmm = dtoChild1.getHm().substring(0, 2) + ":" + dtoChild1.getHm().substring(2, 4);
                        rowTmp.value = dtoChild1.getValue();
                        rowTmp.type1 = dtoChild1.getInfo();

                        // A medication with value 99 gets no row, and medications are never
                        // counted in the totals.
                        if (dtoChild1.getValue()!=99)
                            rowTimeLineList.add(rowTmp);
                    }

                    for (DTOFood dtoChild2 : dtoDate.food) {
                        RowTimeLine rowTmp = new RowTimeLine();

                        rowTmp.type = 2;
                        rowTmp.hhmm = dtoChild2.getHm().substring(0, 2) + ":" + dtoChild2.getHm().substring(2, 4);
                        rowTmp.type1 = dtoChild2.getType();
                        rowTmp.type2 = dtoChild2.getMemo();

                        // The row's text is the memo, followed on a new line by the formatted food
                        // items, or just the food items when the memo is blank.
                        if (dtoChild2.getFoodInfo().size()>0){
                            String foodDTOList = ShareApp.getDisplayDTOFoodInfo(dtoChild2.getFoodInfo(),1);

                            if (rowTmp.type2.trim().length()>0)
                                rowTmp.type2 = rowTmp.type2+"\n"+foodDTOList;
                            else
                                rowTmp.type2 = foodDTOList;

                            for (DTOFoodInfo dtoChildChild2 : dtoChild2.getFoodInfo()) {
                                // Only positive B values count toward the food kcal total; zero or
                                // negative values are skipped.
                                if (dtoChildChild2.getB()>0){
                                    foodKcal = foodKcal+dtoChildChild2.getB();
                                }
                            }
                        }

                        rowTimeLineList.add(rowTmp);
                        totalFood++;
                    }
                    for (DTOExercise dtoChild3 : dtoDate.exercise) {
                        RowTimeLine rowTmp = new RowTimeLine();

                        rowTmp.type = 3;
                        rowTmp.type2 = dtoChild3.getMemo();

                        // Order 0 is the daily step-count entry, and its memo holds the step
                        // count. Calories are steps / 30 with integer division, so "9000" becomes
                        // "9000 (300Kcal)". A non-numeric memo throws here and ends the render in
                        // the outer catch.
                        if (dtoChild3.getOrder()==0){
                            // This label sorts after every "HH:mm" value, because digits have
                            // lower character codes than Hangul, so the step row always comes
                            // last.
                            rowTmp.hhmm = "걸음수";
                            rowTmp.type1 = "하루만보";
                            int exKcal = Integer.valueOf(rowTmp.type2)/30;
                            rowTmp.type2 = rowTmp.type2+" ("+String.valueOf(exKcal)+"Kcal)";
                            exerciseKcal = exerciseKcal+exKcal;
                        }
                        else{
                            rowTmp.hhmm = dtoChild3.getHm().substring(0, 2) + ":" + dtoChild3.getHm().substring(2, 4);
                            rowTmp.type1 = "운동";
                        }

                        if (dtoChild3.getExercise().size()>0){
                            String exerciseDTOList = ShareApp.getDisplayExerciseInfo(dtoChild3.getExercise(),1);

                            if (rowTmp.type2.trim().length()>0)
                                rowTmp.type2 = rowTmp.type2+"\n"+exerciseDTOList;
                            else
                                rowTmp.type2 = exerciseDTOList;

                            // Only positive K values count toward the exercise kcal total.
                            for (DTOExerciseInfo dtoChildChild3 : dtoChild3.getExercise()) {
                               if (dtoChildChild3.getK()>0){
                                    exerciseKcal = exerciseKcal+dtoChildChild3.getK();
                                }
                            }
                        }

                        rowTimeLineList.add(rowTmp);

                        totalExercise++;
                    }
                } //first check date;
            } //for(dtoDate

            //시간순 소팅
            Collections.sort(rowTimeLineList, comparator);

            // A fresh adapter is created on each render; an empty day shows the no-records layout
            // instead of the list.
            if (rowTimeLineList.size() >0) {
                MyRecyclerAdapter adapter = new MyRecyclerAdapter(this, rowTimeLineList);
                recyclerView.setAdapter(adapter);
                recyclerView.getAdapter().notifyDataSetChanged();

                recyclerView.setVisibility(View.VISIBLE);
                noMessageLayout.setVisibility(View.GONE);
            }
            else{
                noMessageLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }


            //합계 표시
            TextView glucoseinfo = (TextView) findViewById(R.id.glucoseinfo);
            // The totals count glucose readings, food entries and exercise entries, including the
            // step row. The kcal figures are the sums gathered above.
            glucoseinfo.setText("      총 "+String.valueOf(totalGlucose)+" 회");

            TextView foodinfo = (TextView) findViewById(R.id.foodinfo);
            foodinfo.setText("총 "+String.valueOf(totalFood)+" 회   "+String.valueOf(foodKcal)+" ㎉");

            TextView exerciseinfo = (TextView) findViewById(R.id.exerciseinfo);
            exerciseinfo.setText("총 "+String.valueOf(totalExercise)+" 회   "+String.valueOf(exerciseKcal)+" ㎉");
        }
        catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Maps a glucose row's meal-timing code to its icon; an unknown code returns null, which
     * clears the image.
     */
    private Drawable getFoodImage(String type){
        switch (type){
            case "1a1":
                return getResources().getDrawable(R.drawable.icon_morning_before);
            case "1a2":
                return getResources().getDrawable(R.drawable.icon_morning_before);
            case "1b1":
                return getResources().getDrawable(R.drawable.icon_morning_after);
            case "1b2":
                return getResources().getDrawable(R.drawable.icon_morning_after);
            case "2a1":
                return getResources().getDrawable(R.drawable.icon_lunch_before);
            case "2a2":
                return getResources().getDrawable(R.drawable.icon_lunch_before);
            case "2b1":
                return getResources().getDrawable(R.drawable.icon_lunch_after);
            case "2b2":
                return getResources().getDrawable(R.drawable.icon_lunch_after);
            case "3a1":
                return getResources().getDrawable(R.drawable.icon_evening_before);
            case "3a2":
                return getResources().getDrawable(R.drawable.icon_evening_before);
            case "3b1":
                return getResources().getDrawable(R.drawable.icon_evening_after);
            case "3b2":
                return getResources().getDrawable(R.drawable.icon_evening_after);
            case "4a1":
                return getResources().getDrawable(R.drawable.icon_midnight);
            case "801":
                return getResources().getDrawable(R.drawable.icon_snack);
            case "802":
                return getResources().getDrawable(R.drawable.icon_snack);
            case "803":
                return getResources().getDrawable(R.drawable.icon_snack);
            case "804":
                return getResources().getDrawable(R.drawable.icon_snack);
            case "990":
                return getResources().getDrawable(R.drawable.icon_empty_stomach);
            default:
                return null;
        }
    }

    /**
     * Writes the medication label and colors values 1–4. For other values the text keeps whatever
     * color it already has, which onBindViewHolder resets first.
     */
    private void setMedicationValueColor(TextView txView, int value){
        txView.setText(ShareApp.getMedicationValueString(value));
        if (value==1)
            txView.setTextColor(getResources().getColor(R.color.color_diabetes_red));
        if (value==2)
            txView.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
        if (value==3)
            txView.setTextColor(getResources().getColor(R.color.color_diabetes_green));
        if (value==4)
            txView.setTextColor(getResources().getColor(R.color.color_diabetes_cyan));
    }


    /**
     * One timeline row. type is 0 glucose, 1 medication, 2 food or 3 exercise. type1 holds the
     * glucose or food timing code, the medication info or the exercise label. type2 holds the food
     * or exercise description text.
     */
    public class RowTimeLine {
        String hhmm = "";
        int type = 0;
        String type1 = "";
        String type2 = "";
        int value = 0; //혈당, 복용
    }

    /**
     * Plain string comparison of hhmm, which gives time order only because times are zero-padded
     * "HH:mm".
     */
    Comparator<RowTimeLine> comparator = new Comparator<RowTimeLine>() {
        @Override
        public int compare(RowTimeLine o1, RowTimeLine o2) {
            return o1.hhmm.compareTo(o2.hhmm);
        }
    };


    /**
     * Position 0 is the header, positions 1 to size hold the rows, and size + 1 is the footer; a
     * row position p shows row p - 1.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;

        ArrayList<RowTimeLine> generics;
        Context context;

        public MyRecyclerAdapter(Context context, ArrayList<RowTimeLine> generics) {
            this.context = context;
            this.generics = generics;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Picks the layout by the type from getItemViewType; an unrecognised type falls
            // through to null.
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycleview_header_default, parent, false);

                return new HeaderViewHolder(view);
            }

            if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycleview_footer_default, parent, false);

                return new FooterViewHolder(view);
            }

            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_frag_today_time_line, parent, false);

                return new GenericViewHolder(view);
            }
            return null;
        }

        private RowTimeLine getItem(int position) {
            return generics.get(position);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders are recycled, so both side layouts are hidden and the right text color is
            // restored before the row's type shows the one it needs.
            try {
                if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

                } else if (holder instanceof FooterViewHolder) {
                    FooterViewHolder footerHolder = (FooterViewHolder) holder;

                } else if (holder instanceof GenericViewHolder) {

                    // Subtracts one to skip the header slot.
                    RowTimeLine row = getItem(position - 1);
                    GenericViewHolder vh=(GenericViewHolder)holder;
                    vh.layoutLeft.setVisibility(View.INVISIBLE);
                    vh.layoutRight.setVisibility(View.INVISIBLE);
                    vh.rightValue1.setTextColor(vh.rightValue1Colors);
                    vh.time.setText(row.hhmm);

                    if (row.type==0) {
                        vh.layoutLeft.setVisibility(View.VISIBLE);
                        vh.leftImage.setImageDrawable(getFoodImage(row.type1));
                        // Glucose rows use the left side: the timing icon, the colored value and
                        // the timing label.
                        ShareApp.setBloodColor(vh.leftValue,row.type1,row.value);
                        vh.leftType.setText(ShareApp.getFoodTypeString(row.type1));
                    }

                    if (row.type==1) {
                        vh.layoutRight.setVisibility(View.VISIBLE);
                        vh.rightImage.setImageResource(R.drawable.icon_pill);
                        setMedicationValueColor(vh.rightValue1, row.value);
                        // For medication values 1 and 4, or when the info is blank, the second
                        // line is hidden; otherwise it shows the info text.
                        if (row.value == 1 || row.value==4 || row.type1.trim().length()<=0){
                            vh.rightValue2.setVisibility(View.GONE);
                        }
                        else{
                            vh.rightValue2.setVisibility(View.VISIBLE);
                            vh.rightValue2.setText(row.type1);
                        }
                    }


                    if (row.type==2) {
                        vh.layoutRight.setVisibility(View.VISIBLE);

                        // A type1 code containing 100, 200 or 300 is labeled as a meal with the
                        // food icon; anything else is treated as a snack.
                        if(row.type1.contains("100") || row.type1.contains("200") ||row.type1.contains("300")) {
                            vh.rightValue1.setText("식사");
                            vh.rightImage.setImageResource(R.drawable.icon_food);
                        }
                        else {
                            vh.rightValue1.setText("간식");
                            vh.rightImage.setImageResource(R.drawable.icon_snack);
                        }

                        if (row.type2.trim().length()<=0){
                            vh.rightValue2.setVisibility(View.GONE);
                        }
                        else{
                            vh.rightValue2.setVisibility(View.VISIBLE);
                            vh.rightValue2.setText(row.type2);
                        }
                    }

                    if (row.type==3) {
                        vh.layoutRight.setVisibility(View.VISIBLE);
                        vh.rightValue1.setText(row.type1);
                        vh.rightValue2.setVisibility(View.VISIBLE);
                        vh.rightValue2.setText(row.type2);
                        // Timed exercise rows carry the "운동" label and get the exercise icon; the
                        // step-count row gets the walking icon.
                        if (row.type1.contains("운동"))
                            vh.rightImage.setImageResource(R.drawable.icon_exercise);
                        else
                            vh.rightImage.setImageResource(R.drawable.person_walking);
                    }
                }
            }catch (Exception ex){}
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position))
                return TYPE_HEADER;

            if (isPositionFooter(position))
                return TYPE_FOOTER;

            return TYPE_ITEM;
        }

        private boolean isPositionFooter(int position) {
            // The footer sits one past the last row, because the header shifts every row down by
            // one.
            return position == generics.size() + 1;
        }

        @Override
        public int getItemCount() {
            // Adds the header and footer to the row count, so an empty list still reports 2.
            return generics.size() + 2;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }


        class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

            class GenericViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout cell;
            public LinearLayout layoutLeft;
            public LinearLayout layoutRight;
            public TextView time;

            public ImageView leftImage;
            public TextView leftValue;
            public TextView leftType;
            public ImageView rightImage;
            public TextView rightValue1;
            public TextView rightValue2;
            /**
             * The text colors as inflated, kept so that onBindViewHolder can undo the medication
             * colors on a recycled holder.
             */
            public ColorStateList rightValue1Colors;

            public GenericViewHolder(View view) {
                super(view);

                cell = view.findViewById(R.id.cell);
                layoutLeft = view.findViewById(R.id.layout_left);
                layoutRight = (LinearLayout)view.findViewById(R.id.layout_right);
                time = (TextView) view.findViewById(R.id.time);

                leftImage = (ImageView) view.findViewById(R.id.left_image);
                leftValue = (TextView) view.findViewById(R.id.left_value);
                leftType = (TextView) view.findViewById(R.id.left_type);
                rightImage = (ImageView) view.findViewById(R.id.right_image);
                rightValue1 = (TextView) view.findViewById(R.id.right_value1);
                rightValue1Colors = rightValue1.getTextColors();
                rightValue2 = (TextView) view.findViewById(R.id.right_value2);
            }
        }
    }
}

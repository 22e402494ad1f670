/*
 * Shows a scrolling daily briefing: one row per recorded day up to today, newest first, each
 * summarizing glucose readings, blood pressure, hba1c, weight, memo, medication, exercise and food
 * for that day. onStart copies the day entries from the application's fullJson.date, drops days
 * after today's date, and hands the list to readDBSetDisplay. readDBSetDisplay wraps the list in
 * MyRecyclerAdapter and sorts it in place with orderDate. onBindViewHolder turns each DTODate into
 * averages, counts and colored or gray icons, and a row tap opens Detail for that day. The
 * ShareApplication instance fetched in onCreate supplies the data, today's date, network state and
 * the display helpers.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.jalvizo.wishcare.ui.EndlessRecyclerOnScrollListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

public class BriefingList extends AppCompatActivity {

    /**
     * Cast from getApplication in onCreate; onStart and the menu handler read it, which works
     * because the lifecycle runs onCreate before either of them.
     */
    ShareApplication ShareApp;

    View view;

    RecyclerView recyclerView;
    /**
     * Spinner shown or hidden only by displayLoading.
     */
    AVLoadingIndicatorView avLoadingIndicatorViewMain;

    /**
     * Message area shown instead of the list, either by displayLoading or by readDBSetDisplay when
     * the filtered list is empty; tx_comment is the text inside it.
     */
    FrameLayout noMessageLayout;
    TextView tx_comment;

    /**
     * Rebuilt on every onStart from the shared data, so returning to this screen does not add the
     * same days twice.
     */
    ArrayList<DTODate> arrayBrifeList;

    /**
     * Compares rhs to lhs, so the order is descending: a later yyyymmdd string sorts ahead of an
     * earlier one and the newest day is the top row. String order matches date order only because
     * every key has the same eight-digit width.
     */
    Comparator<DTODate> orderDate = (lhs, rhs) -> rhs.getYyyymmdd().compareTo(lhs.getYyyymmdd());

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        // The briefing menu item is added after the superclass has built the default menu; its
        // taps arrive in onOptionsItemSelected under R.id.menu_briefing_list.
        getMenuInflater().inflate(R.menu.menu_briefing_list, menu);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Hands the launching intent back with RESULT_OK before finishing, so a caller that
            // started this screen for a result sees success when the toolbar back arrow is used.
            setResult(RESULT_OK, getIntent());
            finish();
            return true;
        } else if (itemId == R.id.menu_briefing_list) {
            // Without a network the editor is not opened; a long toast asks the user to reconnect
            // and the item is reported as not handled.
            if (!ShareApp.isNetWork()) {
                Toast.makeText(this, "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
                return false;
            }

            //입력,수정
            Intent menu_intent = new Intent(BriefingList.this, RegMenu.class);
            // The editor always opens on today's date from ShareApp, never on a day picked from
            // the list, and gets the title "수정" (edit).
            menu_intent.putExtra("ID_YYYYMMDD", ShareApp.getCurrentTime_YYYYMMDD());
            menu_intent.putExtra("ID_TITLE", "수정");
            startActivity(menu_intent);
            return true;
        }
        // Any other item, such as one added by a superclass, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            //System Bar Color
            ShareApp = (ShareApplication) getApplication();
            // Theme and window colors are set before super.onCreate and setContentView, so the
            // layout is inflated with the chosen theme.
            ShareApp.setAppTheme(this);
            getWindow().setNavigationBarColor(ContextCompat.getColor(BriefingList.this, R.color.caldroid_black));
            // Clearing the translucent flag and enabling system bar backgrounds are both needed
            // for setStatusBarColor on the next lines to take effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(BriefingList.this, R.color.caldroid_black));

            super.onCreate(savedInstanceState);
            setContentView(R.layout.briefing_list);

            Toolbar toolbar = findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);

            // getSupportActionBar is non-null here only because setSupportActionBar was just
            // called with the layout's toolbar.
            getSupportActionBar().setTitle("오늘의 브리핑");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            recyclerView = findViewById(R.id.recyclerview);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(BriefingList.this);
            recyclerView.setLayoutManager(layoutManager);
            // The scroll listener reports page numbers through onLoadMore; each one is logged and
            // passed on to loadMoreData.
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    Logger.i("onLoadMore");
                    loadMoreData(currentPage);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }
            });

            noMessageLayout = findViewById(R.id.comment_no_layout);
            avLoadingIndicatorViewMain = findViewById(R.id.avloadingIndicatorView);
            tx_comment = findViewById(R.id.tx_comment);
        } catch (Exception e) {
            // Any failure during setup is only logged; views after the failing step stay
            // unassigned, and later methods that touch them end in their own catch blocks.
            Logger.e(e.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //미래 날짜 제외
        arrayBrifeList = new ArrayList<>();
        try {
            // No stored days at all: the list stays hidden and the "no data, please register"
            // message is shown, and no adapter is attached.
            if (ShareApp.fullJson.date.size() <= 0) {
                displayLoading(false);
            } else {
                // Both today and each day key are parsed as ints, so the fixed eight-digit
                // yyyymmdd form compares in date order; the test is <=, so today's entry is kept.
                // A key that is not numeric throws, and the catch below only logs it, so the
                // screen shows no list for that start.
                int nCurrent = Integer.valueOf(ShareApp.getCurrentTime_YYYYMMDD());
                for (DTODate item : ShareApp.fullJson.date) {
                    int nDate = Integer.valueOf(item.getYyyymmdd()).intValue();
                    if (nDate <= nCurrent) {
                        arrayBrifeList.add(item);
                    }
                }
                // Reached even when every day was in the future; readDBSetDisplay then shows the
                // message area for the empty list.
                readDBSetDisplay(arrayBrifeList);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Builds a new adapter for the given list on every call, so each onStart replaces whatever
     * rows were shown before.
     */
    public void readDBSetDisplay(ArrayList<DTODate> brifeList) {
        try {
            MyRecyclerAdapter myRecyclerAdapter = new MyRecyclerAdapter(brifeList, R.layout.row_briefing);
            myRecyclerAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(myRecyclerAdapter);
            // The adapter keeps a reference to this same list object, so sorting it in place after
            // setAdapter still reorders the rows, and the click handler reads the sorted order
            // too. The sort runs synchronously before the RecyclerView's next layout pass.
            Collections.sort(brifeList, orderDate);

            // A non-empty list makes the RecyclerView visible again, since displayLoading may have
            // hidden it on an earlier pass.
            if (brifeList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noMessageLayout.setVisibility(View.GONE);
            } else {
                // For an empty list only the message area is shown; its text and the list's
                // visibility are left as earlier calls set them.
                noMessageLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            displayLoading(false);

        }
    }

    /**
     * Always shows the message area and hides the list; show picks between the loading text with a
     * visible spinner and the "no data, please register" text with the spinner hidden. In this
     * activity it is only ever called with false.
     */
    private void displayLoading(boolean show) {
        noMessageLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (show) {
            tx_comment.setText("데이터를 읽어 오는 중입니다.");
            avLoadingIndicatorViewMain.setVisibility(View.VISIBLE);
        } else {
            tx_comment.setText("데이터가 없습니다.\n데이터를 등록해 주세요.");
            avLoadingIndicatorViewMain.setVisibility(View.INVISIBLE);
        }
    }

    ///////////////////////////////////////////////////// Adapter /////////////////////////////////
    public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The only view type; getItemViewType returns it for every position, so
         * onCreateViewHolder's default branch is never reached from this adapter.
         */
        private static final int TYPE_ITEM = 1;
        /**
         * The same list object the activity sorts, not a copy; row positions index straight into
         * it.
         */
        private ArrayList<DTODate> List;
        private int itemLayout;
        /**
         * Per-row glucose sums and counts kept as adapter fields, so they are shared by all rows
         * and must be reset at the start of every bind.
         */
        int nSumFoodBefore = 0, nSumFoodAfter = 0, nCountFoodBefore = 0, nCountFoodAfter = 0;

        /**
         * Looked up again from the enclosing activity's getApplication, so it is the same
         * application object as the activity's own field.
         */
        ShareApplication ShareApp = (ShareApplication) getApplication();
        public class ViewHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener {

            public LinearLayout cell;
            public TextView date_mm;
            public TextView date_dd;
            public TextView day;
            public TextView blood_990; //식사시간값
            public TextView blood_1a1;
            public TextView blood_1a2;
            public TextView blood_1b1;
            public TextView blood_1b2;
            public TextView blood_2a1;
            public TextView blood_2a2;
            public TextView blood_2b1;
            public TextView blood_2b2;
            public TextView blood_3a1;
            public TextView blood_3a2;
            public TextView blood_3b1;
            public TextView blood_3b2;
            public TextView blood_4a1;
            public TextView foodavgbefore;  //식전 평균
            public TextView foodavgafter;  //식후 평균

            public TextView pressure;
            public TextView pulse;

            public TextView hba1c; //당화혈색소
            public TextView medicationcount;
            public TextView stepcounter;  //걸음수
            public TextView exercisecount;  //운동 갯수
            public TextView weight;
            public TextView memo;
            public TextView food;  //음식갯수

            public TextView score;  //음식평균평점
            public ImageView img_food;
            public ImageView img_blood_pressure;
            public ImageView img_blood_percent;
            public ImageView img_weight;
            public ImageView img_beforeafter;
            public ImageView img_pill;
            public ImageView img_exercise;
            public ImageView img_memo;

            /**
             * Looks up every cell of a row layout once, so binding only sets text, colors and
             * drawables. The click listener goes on the whole row cell, so a tap anywhere on the
             * row opens Detail.
             */
            public ViewHolderItem(View view) {
                super(view);
                try {
                    cell = (LinearLayout) view.findViewById(R.id.cell);

                    cell.setOnClickListener(this);
                    cell =  view.findViewById(R.id.cell);
                    date_mm = view.findViewById(R.id.date_mm);
                    date_dd = view.findViewById(R.id.date_dd);
                    day = view.findViewById(R.id.day);
                    blood_990 = view.findViewById(R.id.blood_990); //식사시간값
                    blood_1a1 = view.findViewById(R.id.blood_1a1);
                    blood_1a2 = view.findViewById(R.id.blood_1a2);
                    blood_1b1 = view.findViewById(R.id.blood_1b1);
                    blood_1b2 = view.findViewById(R.id.blood_1b2);
                    blood_2a1 = view.findViewById(R.id.blood_2a1);
                    blood_2a2 = view.findViewById(R.id.blood_2a2);
                    blood_2b1 = view.findViewById(R.id.blood_2b1);
                    blood_2b2 = view.findViewById(R.id.blood_2b2);
                    blood_3a1 = view.findViewById(R.id.blood_3a1);
                    blood_3a2 = view.findViewById(R.id.blood_3a2);
                    blood_3b1 = view.findViewById(R.id.blood_3b1);
                    blood_3b2 = view.findViewById(R.id.blood_3b2);
                    blood_4a1 = view.findViewById(R.id.blood_4a1);
                    foodavgbefore = view.findViewById(R.id.foodavgbefore); //식전평균
                    foodavgafter = view.findViewById(R.id.foodavgafter); //식후평균

                    pressure = view.findViewById(R.id.pressure);
                    pulse = view.findViewById(R.id.pulse);

                    hba1c = view.findViewById(R.id.hba1c); //당화혈색소
                    medicationcount = view.findViewById(R.id.medicationcount);
                    stepcounter = view.findViewById(R.id.stepcounter); //걸음수
                    exercisecount = view.findViewById(R.id.exercisecount); //운동 갯수
                    weight = view.findViewById(R.id.weight);
                    memo = view.findViewById(R.id.memo);
                    food = view.findViewById(R.id.food);

                    score = view.findViewById(R.id.score);
                    img_food = view.findViewById(R.id.img_food);
                    img_blood_pressure = view.findViewById(R.id.img_blood_pressure);
                    img_blood_percent = view.findViewById(R.id.img_blood_percent);
                    img_weight = view.findViewById(R.id.img_weight);
                    img_beforeafter = view.findViewById(R.id.img_beforeafter);
                    img_pill = view.findViewById(R.id.img_pill);
                    img_exercise = view.findViewById(R.id.img_exercise);
                    img_memo = view.findViewById(R.id.img_memo);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
            @Override
            public void onClick(View view) {
                int pos = getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an adapter row, for example while
                // it is being removed, so the tap is ignored instead of indexing the list with -1.
                if (pos == RecyclerView.NO_POSITION) return;
                Intent Detail_Intent = new Intent(BriefingList.this, Detail.class);
                // pos indexes this adapter's own list, which is the list it was created with and
                // that was sorted in place. The clicked row and the date sent to Detail therefore
                // come from the same entry.
                Detail_Intent.putExtra("ID_YYYYMMDD", List.get(pos).getYyyymmdd().trim());
                startActivity(Detail_Intent);
            }
        }

        /**
         * datas is kept by reference and layout is the row resource inflated for each holder; the
         * activity passes R.layout.row_briefing.
         */
        public MyRecyclerAdapter(ArrayList<DTODate> datas, int layout) {
            this.List = datas;
            this.itemLayout = layout;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only TYPE_ITEM is expected; any other view type throws at once instead of producing
            // a holder that onBindViewHolder would skip.
            switch (viewType) {
                case TYPE_ITEM:
                    View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
                    return new ViewHolderItem(view);
                default:
                    throw new RuntimeException("No match for " + viewType + ".");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolderItem) {
                // Glucose totals are zeroed before each row so that values from the row bound
                // before this one do not leak into this row's averages.
                DTODate item = List.get(position);
                nSumFoodBefore = 0;
                nSumFoodAfter = 0;
                nCountFoodBefore = 0;
                nCountFoodAfter = 0;
                try {
                    String strDate = "";
                    String strMonth = "";
                    // getDateDay returns the day name for the yyyymmdd key and "요일" is appended.
                    // substring(4, 6) and substring(6, 8) take the month and the day digits; for a
                    // key of the form yyyymmdd these are characters 5-6 and 7-8.
                    String day = ShareApp.getDateDay(item.getYyyymmdd(), "yyyyMMdd");
                    day += "요일";
                    strMonth = item.getYyyymmdd().substring(4, 6);
                    strDate = item.getYyyymmdd().substring(6, 8);
                    ((ViewHolderItem) holder).date_mm.setText(strMonth);
                    ((ViewHolderItem) holder).date_dd.setText(strDate);
                    ((ViewHolderItem) holder).day.setText(day);
                    // A Saturday name (토요일) is colored blue and a Sunday name (일요일) red, with
                    // every other day in dark gray. The else branch matters because holders are
                    // reused: without it, a weekday row could keep a weekend color. The checks
                    // match only if getDateDay yields Korean day names.
                    if (day.contains("토요일")) {
                        ((ViewHolderItem) holder).date_mm.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
                        ((ViewHolderItem) holder).date_dd.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
                        ((ViewHolderItem) holder).day.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
                    } else if (day.contains("일요일")) {
                        ((ViewHolderItem) holder).date_mm.setTextColor(getResources().getColor(R.color.color_diabetes_red));
                        ((ViewHolderItem) holder).date_dd.setTextColor(getResources().getColor(R.color.color_diabetes_red));
                        ((ViewHolderItem) holder).day.setTextColor(getResources().getColor(R.color.color_diabetes_red));
                    } else {
                        ((ViewHolderItem) holder).date_mm.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        ((ViewHolderItem) holder).date_dd.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                        ((ViewHolderItem) holder).day.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    }

                    ((ViewHolderItem) holder).foodavgbefore.setText("");
                    ((ViewHolderItem) holder).foodavgafter.setText("");
                    ((ViewHolderItem) holder).blood_990.setText("");
                    ((ViewHolderItem) holder).blood_1a1.setText("");
                    ((ViewHolderItem) holder).blood_1a2.setText("");
                    ((ViewHolderItem) holder).blood_1b1.setText("");
                    ((ViewHolderItem) holder).blood_1b2.setText("");
                    ((ViewHolderItem) holder).blood_2a1.setText("");
                    ((ViewHolderItem) holder).blood_2a2.setText("");
                    ((ViewHolderItem) holder).blood_2b1.setText("");
                    ((ViewHolderItem) holder).blood_2b2.setText("");
                    ((ViewHolderItem) holder).blood_3a1.setText("");
                    ((ViewHolderItem) holder).blood_3a2.setText("");
                    ((ViewHolderItem) holder).blood_3b1.setText("");
                    ((ViewHolderItem) holder).blood_3b2.setText("");
                    ((ViewHolderItem) holder).blood_4a1.setText("");

                    // All texts, including the glucose cells blanked just above, are cleared
                    // before filling because holders are recycled; a field with no data would
                    // otherwise show a value from another day.
                    int nValue = 0;
                    // With readings present, every glucose cell is hidden first, and a cell is
                    // passed to setBloodColorWithoutUnit only when a positive reading of its type
                    // exists. With no readings the cells' visibility is left as is and only the
                    // icon turns gray.
                    if (item.glucose.size() > 0) {
                        ((ViewHolderItem) holder).blood_990.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_1a1.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_1a2.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_1b1.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_1b2.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_2a1.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_2a2.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_2b1.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_2b2.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_3a1.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_3a2.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_3b1.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_3b2.setVisibility(View.GONE);
                        ((ViewHolderItem) holder).blood_4a1.setVisibility(View.GONE);

                        Iterator<DTOGlucose> iterRow = item.glucose.iterator();
                        while (iterRow.hasNext()) {
                            DTOGlucose obj = iterRow.next();
                            nValue = obj.getValue();
                            // Zero or negative values are skipped entirely: they are neither
                            // displayed nor counted in either average.
                            if (nValue <= 0) continue;
                            // Each type code maps to its own cell. A type outside these fourteen
                            // codes is not displayed, but it still reaches the before and after
                            // tests below.
                            switch (obj.getType()) {
                                case "990":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_990, "990", nValue);
                                    break;
                                case "1a1":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_1a1, "1a1", nValue);
                                    break;
                                case "1a2":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_1a2, "1a2", nValue);
                                    break;
                                case "1b1":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_1b1, "1b1", nValue);
                                    break;
                                case "1b2":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_1b2, "1b2", nValue);
                                    break;
                                case "2a1":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_2a1, "2a1", nValue);
                                    break;
                                case "2a2":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_2a2, "2a2", nValue);
                                    break;
                                case "2b1":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_2b1, "2b1", nValue);
                                    break;
                                case "2b2":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_2b2, "2b2", nValue);
                                    break;
                                case "3a1":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_3a1, "3a1", nValue);
                                    break;
                                case "3a2":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_3a2, "3a2", nValue);
                                    break;
                                case "3b1":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_3b1, "3b1", nValue);
                                    break;
                                case "3b2":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_3b2, "3b2", nValue);
                                    break;
                                case "4a1":
                                    ShareApp.setBloodColorWithoutUnit(((ViewHolderItem) holder).blood_4a1, "4a1", nValue);
                                    break;
                            }

                            // Types containing 1a, 2a or 3a go into the first average and types
                            // containing 1b, 2b or 3b into the second, while 990 and 4a1 count in
                            // neither. For example, 1a1 = 100 and 2a2 = 115 give 215 / 2 = 107,
                            // since the integer division truncates.
                            if (obj.getType().contains("1a") || obj.getType().contains("2a") || obj.getType().contains("3a")) {
                                nSumFoodBefore += nValue;
                                nCountFoodBefore++;
                            }
                            if (obj.getType().contains("1b") || obj.getType().contains("2b") || obj.getType().contains("3b")) {
                                nSumFoodAfter += nValue;
                                nCountFoodAfter++;
                            }
                        }

                        // A positive sum implies at least one counted value, because only positive
                        // readings are added, so the count here is never zero.
                        if (nSumFoodBefore > 0)
                            ((ViewHolderItem) holder).foodavgbefore.setText((String.valueOf(nSumFoodBefore / nCountFoodBefore)));
                        if (nSumFoodAfter > 0)
                            ((ViewHolderItem) holder).foodavgafter.setText((String.valueOf(nSumFoodAfter / nCountFoodAfter)));

                        ((ViewHolderItem) holder).img_beforeafter.setImageDrawable(getResources().getDrawable(R.drawable.icon_beforeafter));
                    } else {
                        ((ViewHolderItem) holder).img_beforeafter.setImageDrawable(getResources().getDrawable(R.drawable.icon_beforeafter_gray));
                    }

                    ((ViewHolderItem) holder).pressure.setText("");
                    ((ViewHolderItem) holder).pulse.setText("");
                    // High, low and pulse are averaged separately, each over only its own positive
                    // values, so one incomplete entry does not pull the other averages down.
                    if (item.pressure.size() > 0) {
                        int pressHighSum = 0, pressLowSum = 0, pulseSum = 0, nPressHighCount = 0, nPressLowCount = 0, nPulseCount = 0;
                        Iterator<DTOPressure> pressureIterator = item.pressure.iterator();
                        while (pressureIterator.hasNext()) {
                            DTOPressure pressure = pressureIterator.next();
                            if (pressure.getHigh() > 0) {
                                pressHighSum += pressure.getHigh();
                                nPressHighCount += 1;
                            }
                            if (pressure.getLow() > 0) {
                                pressLowSum += pressure.getLow();
                                nPressLowCount += 1;
                            }
                            if (pressure.getPulse() > 0) {
                                pulseSum += pressure.getPulse();
                                nPulseCount += 1;
                            }
                        }
                        String pressHigh = "", pressLow = "", pulse = "", pressGroup = "";
                        // A side with no positive values shows " - ". For example, highs 120 and
                        // 130 with lows 80 and 0 give "125/80", since the 0 low is skipped;
                        // integer division truncates any remainder.
                        pressHigh = nPressHighCount > 0 ? String.valueOf(pressHighSum / nPressHighCount) : " - ";
                        pressLow = nPressLowCount > 0 ? String.valueOf(pressLowSum / nPressLowCount) : " - ";
                        pressGroup = pressHigh + "/" + pressLow;
                        // Pulse is left blank rather than shown as " - " when there is no positive
                        // pulse value.
                        pulse = nPulseCount > 0 ? String.valueOf(pulseSum / nPulseCount) : "";
                        ((ViewHolderItem) holder).pressure.setText(pressGroup);
                        ((ViewHolderItem) holder).pulse.setText(pulse);

                        ((ViewHolderItem) holder).img_blood_pressure.setImageDrawable(getResources().getDrawable(R.drawable.icon_blood_pressure));
                    } else {
                        ((ViewHolderItem) holder).img_blood_pressure.setImageDrawable(getResources().getDrawable(R.drawable.icon_blood_pressure_gray));
                    }

                    ((ViewHolderItem) holder).hba1c.setText("");
                    ((ViewHolderItem) holder).weight.setText("");
                    ((ViewHolderItem) holder).memo.setText("");
                    ((ViewHolderItem) holder).img_blood_percent.setImageDrawable(getResources().getDrawable(R.drawable.icon_blood_percent_gray));
                    ((ViewHolderItem) holder).img_weight.setImageDrawable(getResources().getDrawable(R.drawable.icon_weight_gray));
                    ((ViewHolderItem) holder).img_memo.setImageDrawable(getResources().getDrawable(R.drawable.icon_memo_gray));

                    // Every addinfo entry is applied in turn, so when several entries carry a
                    // value, the last one's value is what remains in the text. The icons were set
                    // gray just above and turn colored only when an entry supplies a value.
                    for (DTOAddInfo data : item.addinfo) {
                        // The percent must be neither "0" nor blank, and is shown with one
                        // decimal; for example, "6.5" shows as "6.5".
                        if (!data.getPercent().equals("0") && data.getPercent().trim().length() > 0) {
                            ((ViewHolderItem) holder).hba1c.setText(String.format(Locale.KOREA, "%.1f", Float.valueOf(data.getPercent())));
                            ((ViewHolderItem) holder).img_blood_percent.setImageDrawable(getResources().getDrawable(R.drawable.icon_blood_percent));
                        }

                        // A trailing ".0" is removed. For example, "70.0" becomes "70" and is shown
                        // as it is, while "70.5" or "70.05" is formatted with one decimal. "0.0"
                        // becomes "0" and is skipped like a blank weight.
                        if (!(data.getWeight().trim().replaceAll("\\.0$", "")).equals("0") && data.getWeight().trim().replaceAll("\\.0$", "").length() > 0) {
                            if (data.getWeight().trim().endsWith(".0"))
                                ((ViewHolderItem) holder).weight.setText(data.getWeight().trim().replaceAll("\\.0$", ""));
                            else
                                ((ViewHolderItem) holder).weight.setText(String.format(Locale.KOREA, "%.1f", Float.valueOf(data.getWeight().trim().replaceAll("\\.0$", ""))));
                            ((ViewHolderItem) holder).img_weight.setImageDrawable(getResources().getDrawable(R.drawable.icon_weight));
                        }
                        // Only a marker label (메모) is shown when a memo exists; the memo text
                        // itself is not displayed in the row.
                        if (data.getMemo().trim().length() > 0) {
                            ((ViewHolderItem) holder).memo.setText("메모");
                            ((ViewHolderItem) holder).img_memo.setImageDrawable(getResources().getDrawable(R.drawable.icon_memo));
                        }
                    }

                    // Entries with order 99 are left out of the count. For example, three entries
                    // with one at order 99 show "2".
                    int nMedicationCount = 0;
                    ((ViewHolderItem) holder).medicationcount.setText("");
                    // The pill icon turns colored whenever the list is non-empty, even if every
                    // entry was skipped and the count shows 0.
                    if (item.medication.size() > 0) {
                        Iterator<DTOMedication> iterRow = item.medication.iterator();
                        while (iterRow.hasNext()) {
                            DTOMedication obj = iterRow.next();
                            if (obj.getOrder() == 99) continue;
                            nMedicationCount += 1;
                        }
                        ((ViewHolderItem) holder).medicationcount.setText(String.valueOf(nMedicationCount));
                        ((ViewHolderItem) holder).img_pill.setImageDrawable(getResources().getDrawable(R.drawable.icon_pill));
                    } else {
                        ((ViewHolderItem) holder).img_pill.setImageDrawable(getResources().getDrawable(R.drawable.icon_pill_gray));
                    }

                    ((ViewHolderItem) holder).stepcounter.setText("");
                    ((ViewHolderItem) holder).exercisecount.setText("");
                    ((ViewHolderItem) holder).img_exercise.setImageDrawable(getResources().getDrawable(R.drawable.icon_exercise_gray));
                    // Starts from the total entry count; each entry with order 0 is taken as the
                    // step-counter entry, so its memo fills the step text and it is subtracted
                    // from the count.
                    int exercisecount = item.exercise.size();
                    for (DTOExercise data : item.exercise) {
                        if (data.getOrder() == 0) {
                            ((ViewHolderItem) holder).img_exercise.setImageDrawable(getResources().getDrawable(R.drawable.icon_exercise));
                            ((ViewHolderItem) holder).stepcounter.setText(data.getMemo());
                            ((ViewHolderItem) holder).exercisecount.setText("0");
                            // For example, three entries with one at order 0 show that entry's
                            // memo as steps and an exercise count of 2. When more than one entry
                            // has order 0, the last one's memo wins.
                            exercisecount--;
                        }
                    }
                    // When only order-0 entries exist, the count stays at the "0" set in the loop
                    // and the icon is already colored there.
                    if (exercisecount > 0) {
                        ((ViewHolderItem) holder).img_exercise.setImageDrawable(getResources().getDrawable(R.drawable.icon_exercise));
                        ((ViewHolderItem) holder).exercisecount.setText(String.valueOf(exercisecount));
                    }

                    // Rated meals are split by type: a type containing "00" counts in the first
                    // number, any other type in the second, and the text reads first/second.
                    int nFood00 = 0, nFood01 = 0;
                    ((ViewHolderItem) holder).food.setText("");
                    ((ViewHolderItem) holder).score.setText("");
                    if (item.food.size() > 0) {
                        Iterator<DTOFood> iterRow = item.food.iterator();
                        float fSum = 0;
                        while (iterRow.hasNext()) {
                            DTOFood obj = iterRow.next();
                            // Only meals with a positive rating are counted and added to the sum;
                            // unrated meals are ignored in both the counts and the score.
                            if (obj.getRating() > 0) {
                                if (obj.getType().contains("00"))
                                    nFood00 += 1;
                                else
                                    nFood01 += 1;
                                // For example, a meal of type 00 rated 4 and another of a
                                // different type rated 5 give "1/1" and a sum of 9.
                                fSum += Integer.valueOf(obj.getRating());
                            }
                        } //while
                        ((ViewHolderItem) holder).food.setText(String.valueOf(nFood00) + "/" + String.valueOf(nFood01));
                        // Float division, so 9 / 2 gives 4.5 and shows as "★ 4.5". If no meal is
                        // rated this is 0 / 0, which yields NaN; NaN > 0 is false, so the score
                        // stays blank while the count reads "0/0".
                        fSum = fSum / (nFood00 + nFood01);
                        if (fSum > 0)
                            ((ViewHolderItem) holder).score.setText("★ " + String.format(Locale.KOREA, "%.1f", fSum));
                        ((ViewHolderItem) holder).img_food.setImageDrawable(getResources().getDrawable(R.drawable.icon_food));
                    } else {
                        ((ViewHolderItem) holder).img_food.setImageDrawable(getResources().getDrawable(R.drawable.icon_food_gray));
                    }

                } catch (Exception e) {
                    // A failure is only logged; the fields not yet reached in this bind keep
                    // whatever the recycled holder showed before.
                    Logger.e(e.toString());
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the single item layout.
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so the sort done after setAdapter does not
            // change the row count.
            return List.size();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result OK for request code 1 re-runs onStart, which rebuilds the filtered list from
        // the shared data and attaches a new adapter.
        if (requestCode == 1 && resultCode == RESULT_OK)
            onStart();
    }

    private void loadMoreData(int currentPage) {

    }

    private void loadData(int page) {

    }
}

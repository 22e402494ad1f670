/*
 * Shows one day's food log as seven fixed slots and lets the user edit it. Three slots start at
 * default times read from preferences, and four added slots start with a time placeholder; each
 * slot has a time button, memo text, rating bar and close icon. Every onStart calls updateDate,
 * which resets all slots and then fills them from the ShareApp.fullJson records for
 * ShareApp.RegMenuDate. Tapping a memo opens RegFood; its result is shown, written through writeDB
 * to ShareApp.updateFood, and the slots are rebuilt. Time taps go through a TimePickerDialog whose
 * listener reads the slot from the flag fields, and close taps reset the slot and delete its
 * record.
 */
package com.jalvizo.wishcare;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.hedgehog.ratingbar.RatingBar;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOFoodInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Each slot's state is spread over parallel fields (views, nRatingCount_*, strMemo_*) that must
 * stay in step, since clicks read the cached fields rather than the views.
 */
public class RegTab5 extends Fragment implements View.OnClickListener {

    View view;
    /**
     * Application object holding the selected date, the loaded records, the preferences and the
     * persistence helpers; it is cast from the hosting application in onCreateView.
     */
    ShareApplication ShareApp;

    Button time_100, time_200, time_300, time_add1, time_add2, time_add3, time_add4;
    ImageView close_100, close_200, close_300, close_add1, close_add2, close_add3, close_add4;
    TextView memo_100, memo_200, memo_300, memo_add1, memo_add2, memo_add3, memo_add4;
    RatingBar ratingbar_100, ratingbar_200, ratingbar_300, ratingbar_add1, ratingbar_add2, ratingbar_add3, ratingbar_add4;

    /**
     * Last rating applied to each slot, in slot order 100, 200, 300, add1 to add4. 0 means no
     * rating, and onTimeSet and setFoodMemoDB never save a slot whose rating is 0 or below.
     */
    int nRatingCount_1 = 0;
    int nRatingCount_2 = 0;
    int nRatingCount_3 = 0;
    int nRatingCount_add1 = 0;
    int nRatingCount_add2 = 0;
    int nRatingCount_add3 = 0;
    int nRatingCount_add4 = 0;

    /**
     * Default times loaded by ininDisplay. writeDB also treats a button whose text contains one of
     * them as untouched and stores the current time instead.
     */
    String strTime100;
    String strTime200;
    String strTime300;
    /**
     * These flag fields carry the slot chosen in setTimeDlg to mTimeSetListener, which runs later,
     * so they always hold the values from the most recent setTimeDlg call.
     */
    int flagRatingCount = 0;        //별점 있다면
    String flagValueMemo;           //내용 있다면 (식사정보, 운동정보 등 동일한 방식의 parsing Key)
    String flagType;                //타입 정보
    Button flagTimeButtonView;      //입력하는 레이아웃

    /**
     * Working list of the selected day's food records, cleared and refilled on each updateDate.
     */
    ArrayList<DTOFood> results;


    /**
     * Inflates reg_tab5, looks up the seven slots' views and makes this fragment the click
     * listener of every time, memo and close view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment.
        view = inflater.inflate(R.layout.reg_tab5, container, false);
        // The cast requires the hosting application to be a ShareApplication; any other class
        // throws ClassCastException here.
        ShareApp = (ShareApplication) getActivity().getApplication();

        time_100 = this.view.findViewById(R.id.time_100);
        time_200 = this.view.findViewById(R.id.time_200);
        time_300 = this.view.findViewById(R.id.time_300);
        time_add1 = this.view.findViewById(R.id.time_add1);
        time_add2 = this.view.findViewById(R.id.time_add2);
        time_add3 = this.view.findViewById(R.id.time_add3);
        time_add4 = this.view.findViewById(R.id.time_add4);

        // All time, memo and close views share onClick, which dispatches on the view id.
        time_100.setOnClickListener(this);
        time_200.setOnClickListener(this);
        time_300.setOnClickListener(this);
        time_add1.setOnClickListener(this);
        time_add2.setOnClickListener(this);
        time_add3.setOnClickListener(this);
        time_add4.setOnClickListener(this);

        memo_100 = view.findViewById(R.id.memo_100);
        memo_200 = view.findViewById(R.id.memo_200);
        memo_300 = view.findViewById(R.id.memo_300);
        memo_add1 = view.findViewById(R.id.memo_add1);
        memo_add2 = view.findViewById(R.id.memo_add2);
        memo_add3 = view.findViewById(R.id.memo_add3);
        memo_add4 = view.findViewById(R.id.memo_add4);

        memo_100.setOnClickListener(this);
        memo_200.setOnClickListener(this);
        memo_300.setOnClickListener(this);
        memo_add1.setOnClickListener(this);
        memo_add2.setOnClickListener(this);
        memo_add3.setOnClickListener(this);
        memo_add4.setOnClickListener(this);

        close_100 = view.findViewById(R.id.close_100);
        close_200 = view.findViewById(R.id.close_200);
        close_300 = view.findViewById(R.id.close_300);
        close_add1 = view.findViewById(R.id.close_add1);
        close_add2 = view.findViewById(R.id.close_add2);
        close_add3 = view.findViewById(R.id.close_add3);
        close_add4 = view.findViewById(R.id.close_add4);

        close_100.setOnClickListener(this);
        close_200.setOnClickListener(this);
        close_300.setOnClickListener(this);
        close_add1.setOnClickListener(this);
        close_add2.setOnClickListener(this);
        close_add3.setOnClickListener(this);
        close_add4.setOnClickListener(this);

        // Rating bars get no listeners here; their stars change only through the init methods and
        // ShareApp.setRatingColor.
        ratingbar_100 = view.findViewById(R.id.ratingbar_100);
        ratingbar_200 = view.findViewById(R.id.ratingbar_200);
        ratingbar_300 = view.findViewById(R.id.ratingbar_300);
        ratingbar_add1 = view.findViewById(R.id.ratingbar_add1);
        ratingbar_add2 = view.findViewById(R.id.ratingbar_add2);
        ratingbar_add3 = view.findViewById(R.id.ratingbar_add3);
        ratingbar_add4 = view.findViewById(R.id.ratingbar_add4);

        // Must exist before onStart runs updateDate, which clears it.
        results = new ArrayList<>();

        return view;
    }


    /**
     * Rebuilds every slot each time the fragment starts, so the display follows the current
     * ShareApp.RegMenuDate and ShareApp.fullJson.
     */
    @Override
    public void onStart() {
        super.onStart();

        updateDate();
    }

    /**
     * Resets all seven slots, then copies every food record of the matching day into results. It
     * sorts them by hm in descending order and applies each record to the slot its type names.
     * Because later records overwrite earlier ones, a slot with several records ends up showing
     * the one with the smallest hm. Any exception is logged and stops the fill, leaving the slots
     * as far as it got.
     */
    public void updateDate() {
        try {
            ininDisplay();

            //내역 설정
            String strRegDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();

            //초기화
            results.clear();

            //DB에 등록된 데이터 가져오기
            for (DTODate dtoDate : ShareApp.fullJson.date) {
                // RegMenuDate is stripped of '-' and '.' before this test so it can be compared
                // with the digit-only yyyymmdd value. The test uses contains, not equals.
                if (dtoDate.getYyyymmdd().contains(strRegDate)) {
                    for (DTOFood dtoFood : dtoDate.food) {
                        // Only hm, rating, type, memo and food info are carried over into the new
                        // DTOFood.
                        DTOFood result = new DTOFood();
                        result.setHm(dtoFood.getHm());
                        result.setRating(dtoFood.getRating());
                        result.setType(dtoFood.getType());
                        result.setMemo(dtoFood.getMemo());
                        result.setInfo(dtoFood.getFoodInfo());

                        results.add(result);
                    }
                }
            }

            //HM 기준 역순 정렬
            Collections.sort(results, orderHM);

            //처리
            for (DTOFood dtoFood : results) {

                // Types are matched with contains. None of the seven codes contains another, so a
                // record typed with exactly one code fills exactly one slot. The last argument, 1
                // to 7, tells setFoodMemo which strMemo_* cache to fill.
                if (dtoFood.getType().contains("100")) {
                    setFoodMemo(memo_100, dtoFood.getMemo(), dtoFood.getFoodInfo(), 1);
                    ShareApp.setRatingColor(ratingbar_100, dtoFood.getRating());
                    // Kept in step with the bar so later taps pass the stored rating to RegFood
                    // and to the time dialog.
                    nRatingCount_1 = dtoFood.getRating();
                    ShareApp.setTime(time_100, dtoFood.getHm());
                }

                if (dtoFood.getType().contains("200")) {
                    setFoodMemo(memo_200, dtoFood.getMemo(), dtoFood.getFoodInfo(), 2);
                    ShareApp.setRatingColor(ratingbar_200, dtoFood.getRating());
                    nRatingCount_2 = dtoFood.getRating();
                    ShareApp.setTime(time_200, dtoFood.getHm());
                }

                if (dtoFood.getType().contains("300")) {
                    setFoodMemo(memo_300, dtoFood.getMemo(), dtoFood.getFoodInfo(), 3);
                    ShareApp.setRatingColor(ratingbar_300, dtoFood.getRating());
                    nRatingCount_3 = dtoFood.getRating();
                    ShareApp.setTime(time_300, dtoFood.getHm());
                }

                // Added slots are stored under 1a0, 1b0, 2b0 and 3b0, not under the add1 to add4
                // labels used by the click handlers.
                if (dtoFood.getType().contains("1a0")) {
                    setFoodMemo(memo_add1, dtoFood.getMemo(), dtoFood.getFoodInfo(), 4);
                    ShareApp.setRatingColor(ratingbar_add1, dtoFood.getRating());
                    nRatingCount_add1 = dtoFood.getRating();
                    ShareApp.setTime(time_add1, dtoFood.getHm());
                }

                if (dtoFood.getType().contains("1b0")) {
                    setFoodMemo(memo_add2, dtoFood.getMemo(), dtoFood.getFoodInfo(), 5);
                    ShareApp.setRatingColor(ratingbar_add2, dtoFood.getRating());
                    nRatingCount_add2 = dtoFood.getRating();
                    ShareApp.setTime(time_add2, dtoFood.getHm());
                }

                if (dtoFood.getType().contains("2b0")) {
                    setFoodMemo(memo_add3, dtoFood.getMemo(), dtoFood.getFoodInfo(), 6);
                    ShareApp.setRatingColor(ratingbar_add3, dtoFood.getRating());
                    nRatingCount_add3 = dtoFood.getRating();
                    ShareApp.setTime(time_add3, dtoFood.getHm());
                }

                if (dtoFood.getType().contains("3b0")) {
                    setFoodMemo(memo_add4, dtoFood.getMemo(), dtoFood.getFoodInfo(), 7);
                    ShareApp.setRatingColor(ratingbar_add4, dtoFood.getRating());
                    nRatingCount_add4 = dtoFood.getRating();
                    ShareApp.setTime(time_add4, dtoFood.getHm());
                }
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    // custom comparator
    Comparator<DTOFood> orderHM = new Comparator<DTOFood>() {
        @Override
        public int compare(DTOFood lhs, DTOFood rhs) {
            // Arguments are swapped, so "1830" sorts before "0730". This is chronological only
            // when every hm is zero-padded to the same length, and a null hm throws inside
            // Collections.sort.
            return rhs.getHm().compareTo(lhs.getHm());
        }
    };


    /**
     * Normalises date, type, memo and time, shows the time on the button, and hands a new DTOFood
     * to ShareApp.updateFood keyed by date and type. strTimeHM is a picked time such as "09:05";
     * when it is null the time is taken from the button text. Failures are only logged, so callers
     * cannot tell whether the write happened.
     */
    public void writeDB(String strRegDate, Button timeView, String strTimeHM, String strType,
                        String parsingMemoInfo, int nRatingCount, ArrayList<DTOFoodInfo> foodInfo) {
        try {
            String strRegDateTrans = strRegDate.replace("-", "").replace(".", "").trim();
            String strTypeTrans = strType.trim();
            String strMemoTrans = parsingMemoInfo.trim();
            String strTime = strTimeHM;

            // With no explicit time, a button still showing the placeholder or a default time
            // counts as unset and gets the current HHMM. Any other text, such as "13:05", becomes
            // "1305".
            if (strTime == null) {
                strTime = timeView.getText().toString();
                if (strTime.contains("시간 ▼") || strTime.contains(strTime100) || strTime.contains(strTime200) || strTime.contains(strTime300)) {
                    strTime = ShareApp.getCurrentTime_HHMM();
                } else {
                    strTime = strTime.replace(":", "").replace(".", "").trim();
                }
            } else {
                strTime = strTime.replace(":", "").replace(".", "").trim();
            }

            // Writes the normalised time back so the button matches the stored hm.
            ShareApp.setTime(timeView, strTime);

            // updateDate only recognises the seven stored codes, so a type passed here in any
            // other form would be stored but never shown in a slot.
            DTOFood dtoFood = new DTOFood();
            dtoFood.setHm(strTime);
            dtoFood.setType(strTypeTrans);
            dtoFood.setRating(nRatingCount);
            dtoFood.setMemo(strMemoTrans);
            dtoFood.setInfo(foodInfo);

            //dtoFood Write Or Update
            ShareApp.updateFood(strRegDateTrans, strTypeTrans, dtoFood);

        } catch (Exception e) {
            Log.e(this.getClass().getName(), e.toString());
        }
    }


    /**
     * Loads the three default times from preferences, falling back to 07:30, 12:30 and 18:30, and
     * resets every slot. It must run before writeDB compares button text against these defaults.
     */
    public void ininDisplay() {
        //timepicker 기본값
        strTime100 = ShareApp.pref.getString("PREF_TIME_100", "07:30");
        strTime200 = ShareApp.pref.getString("PREF_TIME_200", "12:30");
        strTime300 = ShareApp.pref.getString("PREF_TIME_300", "18:30");

        init100();
        init200();
        init300();
        initadd1();
        initadd2();
        initadd3();
        initadd4();
    }

    /**
     * Returns the slot to its empty state: default time, blank dimmed memo, zero stars and an
     * empty memo cache. Stored data is untouched; setClose pairs this with deleteFood.
     */
    private void init100() {
        time_100.setText(strTime100);
        memo_100.setText("");
        memo_100.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        nRatingCount_1 = 0;
        ratingbar_100.setStar(0);
        strMemo_100 = "";
    }

    private void init200() {
        time_200.setText(strTime200);
        memo_200.setText("");
        memo_200.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        nRatingCount_2 = 0;
        ratingbar_200.setStar(0);
        strMemo_200 = "";
    }

    private void init300() {
        time_300.setText(strTime300);
        memo_300.setText("");
        memo_300.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        nRatingCount_3 = 0;
        ratingbar_300.setStar(0);
        strMemo_300 = "";
    }

    /**
     * Added slots show the placeholder text instead of a time, which setTimeDlg and writeDB read
     * as "no time chosen". The time text is dimmed too.
     */
    private void initadd1() {
        time_add1.setText("시간 ▼");
        memo_add1.setText("");
        time_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        memo_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        nRatingCount_add1 = 0;
        ratingbar_add1.setStar(0);
        strMemo_add1 = "";
    }

    private void initadd2() {
        time_add2.setText("시간 ▼");
        memo_add2.setText("");
        time_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        memo_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        nRatingCount_add2 = 0;
        ratingbar_add2.setStar(0);
        strMemo_add2 = "";
    }

    private void initadd3() {
        time_add3.setText("시간 ▼");
        memo_add3.setText("");
        time_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        memo_add3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        nRatingCount_add3 = 0;
        ratingbar_add3.setStar(0);
        strMemo_add3 = "";
    }

    private void initadd4() {
        time_add4.setText("시간 ▼");
        memo_add4.setText("");
        time_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        memo_add4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        nRatingCount_add4 = 0;
        ratingbar_add4.setStar(0);
        strMemo_add4 = "";
    }

    /**
     * Routes each slot's time, memo and close view by id. Time taps pass the slot's cached memo
     * and rating so a picked time can be saved with them. Close taps call setClose only from the
     * dialog's positive button. Exceptions, such as a parse failure in setTimeDlg, are logged.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.time_100:
                    // Passes the add labels for added slots; onTimeSet maps them to stored codes
                    // before saving.
                    setTimeDlg(time_100, "100", strMemo_100, nRatingCount_1);
                    break;
                case R.id.time_200:
                    setTimeDlg(time_200, "200", strMemo_200, nRatingCount_2);
                    break;
                case R.id.time_300:
                    setTimeDlg(time_300, "300", strMemo_300, nRatingCount_3);
                    break;
                case R.id.time_add1:
                    setTimeDlg(time_add1, "add1", strMemo_add1, nRatingCount_add1);
                    break;
                case R.id.time_add2:
                    setTimeDlg(time_add2, "add2", strMemo_add2, nRatingCount_add2);
                    break;
                case R.id.time_add3:
                    setTimeDlg(time_add3, "add3", strMemo_add3, nRatingCount_add3);
                    break;
                case R.id.time_add4:
                    setTimeDlg(time_add4, "add4", strMemo_add4, nRatingCount_add4);
                    break;
                // The type label passed here picks the request code and the cached fields
                // callRegFood sends to RegFood.
                case R.id.memo_100:
                    callRegFood("100", "아침 식사");
                    break;
                case R.id.memo_200:
                    callRegFood("200", "점심 식사");
                    break;
                case R.id.memo_300:
                    callRegFood("300", "저녁 식사");
                    break;
                case R.id.memo_add1:
                    callRegFood("add1", "간식1");
                    break;
                case R.id.memo_add2:
                    callRegFood("add2", "간식2");
                    break;
                case R.id.memo_add3:
                    callRegFood("add3", "간식3");
                    break;
                case R.id.memo_add4:
                    callRegFood("add4", "간식4");
                    break;
                // The negative button has no listener, so it only dismisses the dialog.
                case R.id.close_100:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose("100"))
                            .setNegativeButton("취소", null)
                            .show();

                    break;
                case R.id.close_200:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose("200"))
                            .setNegativeButton("취소", null)
                            .show();

                    break;
                case R.id.close_300:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose("300"))
                            .setNegativeButton("취소", null)
                            .show();

                    break;
                case R.id.close_add1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose("add1"))
                            .setNegativeButton("취소", null)
                            .show();

                    break;
                case R.id.close_add2:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose("add2"))
                            .setNegativeButton("취소", null)
                            .show();

                    break;
                case R.id.close_add3:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose("add3"))
                            .setNegativeButton("취소", null)
                            .show();

                    break;
                case R.id.close_add4:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose("add4"))
                            .setNegativeButton("취소", null)
                            .show();

                    break;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Records the slot in the flag fields and opens a non-24-hour TimePickerDialog seeded from the
     * button. With the placeholder, the seed is characters 8 to 11 of the current timestamp:
     * "…093015" gives "0930", so hour 9 and minute 30. Otherwise the text must start as HH:MM, as
     * "07:30" gives 7 and 30, or parseInt throws and onClick logs it.
     */
    private void setTimeDlg(Button timeView, String strType, String valueMemo, int valueR) {
        int hour, minute = 0;
        flagTimeButtonView = timeView;
        flagType = strType;
        flagValueMemo = valueMemo;
        flagRatingCount = valueR;

        if (timeView.getText().toString().contains("시간 ▼")) {
            String strCurrentTime = ShareApp.getCurrentTime_YYYYMMDDHHMMSS().substring(8, 12);
            hour = Integer.parseInt(strCurrentTime.substring(0, 2));
            minute = Integer.parseInt(strCurrentTime.substring(2, 4));
        } else {
            hour = Integer.parseInt(timeView.getText().toString().substring(0, 2));
            minute = Integer.parseInt(timeView.getText().toString().substring(3, 5));
        }

        TimePickerDialog dialog = new TimePickerDialog(getActivity(), mTimeSetListener, hour, minute, false);
        dialog.show();
    }

    /**
     * A single listener is shared by every time dialog, so it acts on whichever slot setTimeDlg
     * recorded last. It shows the picked time, converts an add label in flagType to its stored
     * code and darkens that button. It saves only when the slot has a rating and a non-blank
     * cached memo.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Zero-pads both fields, so hour 9 and minute 5 become "09:05", the form setTimeDlg
            // later parses with substring(0, 2) and substring(3, 5).
            String strParse = String.format("%02d:%02d", hour, minute);
            flagTimeButtonView.setText(strParse);

            //TextColor
            if (flagType.contains("add1")) {
                // flagType is overwritten in place; the next setTimeDlg call sets it again.
                flagType = "1a0"; //add1
                flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            } else if (flagType.contains("add2")) {
                flagType = "1b0"; //add2
                flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            } else if (flagType.contains("add3")) {
                flagType = "2b0"; //add3
                flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            } else if (flagType.contains("add4")) {
                flagType = "3b0"; //add4
                flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            }

            if (flagType.contains("900")) return;
            // With no rating the new time is only displayed. A later setFoodMemoDB save still
            // picks it up, because writeDB then reads the time from the button text.
            if (flagRatingCount <= 0) return;

            // Splits the cached memo into part 0 and part 1. Part 0 is stored as the memo, and
            // part 1 is turned into the DTOFoodInfo list.
            String parsingStrType = ShareApp.getParsingMemoInfo(flagValueMemo.trim(), 0);
            String parsingMemoInfo = ShareApp.getParsingMemoInfo(flagValueMemo.trim(), 1);

            // Nothing is written when both parts are blank.
            if (parsingStrType.trim().length() <= 0 && parsingMemoInfo.trim().length() <= 0) return;

            ArrayList<DTOFoodInfo> foodInfo = new ArrayList<>();
            ShareApp.setArrayListDTOFoodInfo(parsingMemoInfo, foodInfo);

            // writeDB strips the ':' from strParse, so "09:05" is stored as hm "0905".
            writeDB(ShareApp.RegMenuDate, flagTimeButtonView, strParse, flagType, parsingStrType, flagRatingCount, foodInfo);
        }
    };

    /**
     * Maps the label to its stored code, resets that slot's views and cache, then deletes the
     * record for the current date and that type. An unknown label resets nothing but is still
     * passed to deleteFood as given, because the lowercased form is used only for the switch.
     */
    public void setClose(String strType) {
        try {
            switch (strType.toLowerCase().trim()) {
                case "100":
                    init100();
                    break;
                case "200":
                    init200();
                    break;
                case "300":
                    init300();
                    break;
                case "add1":
                    strType = "1a0";
                    initadd1();
                    break;
                case "add2":
                    strType = "1b0";
                    initadd2();
                    break;
                case "add3":
                    strType = "2b0";
                    initadd3();
                    break;
                case "add4":
                    strType = "3b0";
                    initadd4();
                    break;
            }

            String strRegDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
            ShareApp.deleteFood(strRegDate, strType);

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Per-slot memo cache filled by setFoodMemo from stored records and emptied by the init
     * methods. callRegFood and the time dialog split it with getParsingMemoInfo instead of reading
     * the TextViews.
     */
    String strMemo_100 = "";
    String strMemo_200 = "";
    String strMemo_300 = "";
    String strMemo_add1 = "";
    String strMemo_add2 = "";
    String strMemo_add3 = "";
    String strMemo_add4 = "";

    /**
     * Opens RegFood for one slot with its rating and the two parts of its memo cache. Each slot
     * uses its own request code, 7410 to 7470, which onActivityResult maps back to that slot. An
     * unrecognised type starts nothing.
     */
    public void callRegFood(String strType, String strTitle) {
        try {
            Intent intent_regFood;
            String parsingMemo = "";
            String parsingFoodInfo = "";

            switch (strType.toLowerCase().trim()) {
                case "100":
                    parsingMemo = ShareApp.getParsingMemoInfo(strMemo_100, 0);
                    parsingFoodInfo = ShareApp.getParsingMemoInfo(strMemo_100, 1);

                    // 7410 identifies slot 100 in onActivityResult; the seven slots' codes step by
                    // 10 in slot order.
                    intent_regFood = new Intent(getActivity(), RegFood.class);
                    intent_regFood.putExtra("ID_VALUE_RATING", nRatingCount_1);
                    intent_regFood.putExtra("ID_VALUE_MEMO", parsingMemo);
                    intent_regFood.putExtra("ID_VALUE_INFO", parsingFoodInfo);
                    startActivityForResult(intent_regFood, 7410);
                    break;
                case "200":
                    parsingMemo = ShareApp.getParsingMemoInfo(strMemo_200, 0);
                    parsingFoodInfo = ShareApp.getParsingMemoInfo(strMemo_200, 1);

                    intent_regFood = new Intent(getActivity(), RegFood.class);
                    intent_regFood.putExtra("ID_VALUE_RATING", nRatingCount_2);
                    intent_regFood.putExtra("ID_VALUE_MEMO", parsingMemo);
                    intent_regFood.putExtra("ID_VALUE_INFO", parsingFoodInfo);
                    startActivityForResult(intent_regFood, 7420);
                    break;
                case "300":
                    parsingMemo = ShareApp.getParsingMemoInfo(strMemo_300, 0);
                    parsingFoodInfo = ShareApp.getParsingMemoInfo(strMemo_300, 1);

                    intent_regFood = new Intent(getActivity(), RegFood.class);
                    intent_regFood.putExtra("ID_VALUE_RATING", nRatingCount_3);
                    intent_regFood.putExtra("ID_VALUE_MEMO", parsingMemo);
                    intent_regFood.putExtra("ID_VALUE_INFO", parsingFoodInfo);
                    startActivityForResult(intent_regFood, 7430);
                    break;
                case "add1":
                    parsingMemo = ShareApp.getParsingMemoInfo(strMemo_add1, 0);
                    parsingFoodInfo = ShareApp.getParsingMemoInfo(strMemo_add1, 1);

                    intent_regFood = new Intent(getActivity(), RegFood.class);
                    intent_regFood.putExtra("ID_VALUE_RATING", nRatingCount_add1);
                    intent_regFood.putExtra("ID_VALUE_MEMO", parsingMemo);
                    intent_regFood.putExtra("ID_VALUE_INFO", parsingFoodInfo);
                    startActivityForResult(intent_regFood, 7440);
                    break;
                case "add2":
                    parsingMemo = ShareApp.getParsingMemoInfo(strMemo_add2, 0);
                    parsingFoodInfo = ShareApp.getParsingMemoInfo(strMemo_add2, 1);

                    intent_regFood = new Intent(getActivity(), RegFood.class);
                    intent_regFood.putExtra("ID_VALUE_RATING", nRatingCount_add2);
                    intent_regFood.putExtra("ID_VALUE_MEMO", parsingMemo);
                    intent_regFood.putExtra("ID_VALUE_INFO", parsingFoodInfo);
                    startActivityForResult(intent_regFood, 7450);
                    break;
                case "add3":
                    parsingMemo = ShareApp.getParsingMemoInfo(strMemo_add3, 0);
                    parsingFoodInfo = ShareApp.getParsingMemoInfo(strMemo_add3, 1);

                    intent_regFood = new Intent(getActivity(), RegFood.class);
                    intent_regFood.putExtra("ID_VALUE_RATING", nRatingCount_add3);
                    intent_regFood.putExtra("ID_VALUE_MEMO", parsingMemo);
                    intent_regFood.putExtra("ID_VALUE_INFO", parsingFoodInfo);
                    startActivityForResult(intent_regFood, 7460);
                    break;
                case "add4":
                    parsingMemo = ShareApp.getParsingMemoInfo(strMemo_add4, 0);
                    parsingFoodInfo = ShareApp.getParsingMemoInfo(strMemo_add4, 1);

                    intent_regFood = new Intent(getActivity(), RegFood.class);
                    intent_regFood.putExtra("ID_VALUE_RATING", nRatingCount_add4);
                    intent_regFood.putExtra("ID_VALUE_MEMO", parsingMemo);
                    intent_regFood.putExtra("ID_VALUE_INFO", parsingFoodInfo);
                    startActivityForResult(intent_regFood, 7470);
                    break;
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Acts only on RESULT_OK, so a cancelled RegFood leaves the slot as it was. Each request code
     * feeds the returned memo, rating and info into its slot along with the stored type code. If
     * no rating is returned, the slot's current rating is used. A null data intent throws and is
     * logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode == getActivity().RESULT_OK) {

                if (requestCode == 7410) {
                    setFoodMemoDB(memo_100, time_100, ratingbar_100,
                            data.getStringExtra("ID_VALUE_MEMO"),
                            data.getIntExtra("ID_VALUE_RATING", nRatingCount_1),
                            "100", data.getStringExtra("ID_VALUE_INFO"));
                }
                if (requestCode == 7420) {
                    setFoodMemoDB(memo_200, time_200, ratingbar_200,
                            data.getStringExtra("ID_VALUE_MEMO"),
                            data.getIntExtra("ID_VALUE_RATING", nRatingCount_2),
                            "200", data.getStringExtra("ID_VALUE_INFO"));
                }
                if (requestCode == 7430) {
                    setFoodMemoDB(memo_300, time_300, ratingbar_300,
                            data.getStringExtra("ID_VALUE_MEMO"),
                            data.getIntExtra("ID_VALUE_RATING", nRatingCount_3),
                            "300", data.getStringExtra("ID_VALUE_INFO"));
                }
                if (requestCode == 7440) {
                    // The added slots pass their stored codes directly, because no label mapping
                    // happens on this path.
                    setFoodMemoDB(memo_add1, time_add1, ratingbar_add1,
                            data.getStringExtra("ID_VALUE_MEMO"),
                            data.getIntExtra("ID_VALUE_RATING", nRatingCount_add1),
                            "1a0", data.getStringExtra("ID_VALUE_INFO"));
                }
                if (requestCode == 7450) {
                    setFoodMemoDB(memo_add2, time_add2, ratingbar_add2,
                            data.getStringExtra("ID_VALUE_MEMO"),
                            data.getIntExtra("ID_VALUE_RATING", nRatingCount_add2),
                            "1b0", data.getStringExtra("ID_VALUE_INFO"));
                }
                if (requestCode == 7460) {
                    setFoodMemoDB(memo_add3, time_add3, ratingbar_add3,
                            data.getStringExtra("ID_VALUE_MEMO"),
                            data.getIntExtra("ID_VALUE_RATING", nRatingCount_add3),
                            "2b0", data.getStringExtra("ID_VALUE_INFO"));
                }
                if (requestCode == 7470) {
                    setFoodMemoDB(memo_add4, time_add4, ratingbar_add4,
                            data.getStringExtra("ID_VALUE_MEMO"),
                            data.getIntExtra("ID_VALUE_RATING", nRatingCount_add4),
                            "3b0", data.getStringExtra("ID_VALUE_INFO"));
                }
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Shows the returned memo and info, records the rating and, when there is something to save,
     * writes it and rebuilds every slot. A memo "A" and info "B" display as "A\nB"; a blank memo
     * shows the info alone. A null memo or info throws and is logged.
     */
    private void setFoodMemoDB(TextView view, Button timeView, RatingBar ratingBar,
                               String memoText, int valueR, String strType, String foodInfo) {
        try {
            String strMemo = "";

            if (memoText.trim().length() > 0) {
                strMemo = memoText.trim();
                if (foodInfo.trim().length() > 0) {
                    strMemo += "\n" + foodInfo;
                }
            } else {
                strMemo = foodInfo;
            }

            ShareApp.setRatingColor(ratingBar, valueR);
            // Blank text clears the slot and restores the dimmed colour used for empty slots.
            if (strMemo.trim().length() > 0) {
                view.setText(strMemo.trim());
                view.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            } else {
                view.setText("");
                view.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            }

            // Sets the rating field of whichever slot owns the passed bar, so later taps send this
            // rating.
            if (ratingBar.equals(ratingbar_100)) nRatingCount_1 = valueR;
            if (ratingBar.equals(ratingbar_200)) nRatingCount_2 = valueR;
            if (ratingBar.equals(ratingbar_300)) nRatingCount_3 = valueR;
            if (ratingBar.equals(ratingbar_add1)) nRatingCount_add1 = valueR;
            if (ratingBar.equals(ratingbar_add2)) nRatingCount_add2 = valueR;
            if (ratingBar.equals(ratingbar_add3)) nRatingCount_add3 = valueR;
            if (ratingBar.equals(ratingbar_add4)) nRatingCount_add4 = valueR;

            // When a check stops the save, the display and rating field have already been updated.
            if (valueR <= 0) return;
            if (memoText.trim().length() <= 0 && foodInfo.trim().length() <= 0) return;

            ArrayList<DTOFoodInfo> foodInfo_trans = new ArrayList<>();
            ShareApp.setArrayListDTOFoodInfo(foodInfo, foodInfo_trans);

            // A null time makes writeDB read the button, falling back to the current time if the
            // button still shows the placeholder or a default time.
            writeDB(ShareApp.RegMenuDate, timeView, null, strType, memoText, valueR, foodInfo_trans);
            // Rebuilds the slots from the record, so the cached memo RegFood reopens with is current.
            updateDate();

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Builds two strings from a stored record: the text shown in the slot and the memo cache later
     * split for RegFood and the time dialog. With memo "M", name part "N" and info part "I", the
     * slot shows "M\nI" and the cache holds "M\nI\nN". With an empty name both become "M"; with an
     * empty memo the slot shows "I" and the cache holds "N".
     */
    private void setFoodMemo(TextView view, String memoText, ArrayList<DTOFoodInfo> foodInfo, int nPos) {
        try {
            String strFoodName = ShareApp.getDisplayDTOFoodInfo(foodInfo, 0);
            String strFoodInfo = ShareApp.getDisplayDTOFoodInfo(foodInfo, 1);
            String strTemp = strFoodName;
            String strData = strFoodInfo;

            if (memoText.trim().length() > 0) {
                if (strFoodName.length() > 0) {
                    strData = memoText.trim() + "\n" + strFoodInfo;
                    strTemp = strData + "\n" + strFoodName;
                } else {
                    strTemp = memoText.trim();
                    strData = memoText.trim();
                }
            }

            // Blank display text leaves the slot empty in the dimmed colour.
            if (strData.trim().length() > 0) {
                view.setText(strData);
                view.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            } else {
                view.setText("");
                view.setTextColor(getResources().getColor(R.color.color_gray_text_light));
            }

            // nPos 1 to 7 selects the cache in the order 100, 200, 300, add1 to add4; any other
            // value stores nothing.
            if (nPos == 1) strMemo_100 = strTemp;
            if (nPos == 2) strMemo_200 = strTemp;
            if (nPos == 3) strMemo_300 = strTemp;
            if (nPos == 4) strMemo_add1 = strTemp;
            if (nPos == 5) strMemo_add2 = strTemp;
            if (nPos == 6) strMemo_add3 = strTemp;
            if (nPos == 7) strMemo_add4 = strTemp;

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }


}

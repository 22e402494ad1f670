/*
 * A fragment that shows and edits up to five exercise entries for the date held in
 * ShareApp.RegMenuDate, one row per slot, each with a time button, a memo text and a delete icon.
 * Each time it starts, it resets every row, gathers that date's entries from ShareApp.fullJson,
 * sorts them by time and fills each row by the entry's order number. A time tap opens a picker
 * whose listener reads the slot remembered by setTimeDlg in shared fields. A memo tap launches
 * RegExercise with the slot number as request code, and onActivityResult handles its reply. Both
 * paths save through writeDB into ShareApp.updateExercise; delete icons confirm, then clear the
 * row and call ShareApp.deleteExercise.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOExerciseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The fragment registers itself as the click listener for all fifteen row views, so onClick tells
 * them apart by view id.
 */
public class RegTab6 extends Fragment implements View.OnClickListener {

    View view;
    ShareApplication ShareApp;
    InputMethodManager imm;

    private Button time_exercise1, time_exercise2, time_exercise3, time_exercise4, time_exercise5;
    private TextView memo_exercise1, memo_exercise2, memo_exercise3, memo_exercise4, memo_exercise5;
    private ImageView close_exercise1, close_exercise2, close_exercise3, close_exercise4, close_exercise5;
    /**
     * Set by setTimeDlg and read later by mTimeSetListener, since the picker callback only gets
     * the hour and minute. These three fields must be set before the dialog is shown, and they
     * describe the last slot whose time was tapped.
     */
    private Button flagTimeButtonView;
    private String  flagValueMemo;
    /**
     * Slot number 1 to 5 of the pending time edit; 1 is just the value before the first time tap.
     */
    private int flagOrder = 1;

    /**
     * Rebuilt from scratch on every updateDate call, so it only ever holds the entries for the
     * current date.
     */
    private ArrayList<DTOExercise> results;
    /**
     * Compares in reverse (Obj2 against Obj1), so the sort is newest time first. For zero-padded
     * four-digit strings, "1415" comes before "0930" because string order matches numeric order.
     */
    private Comparator<DTOExercise> orderHM = (DTOExercise Obj1, DTOExercise Obj2) -> {
        return Obj2.getHm().compareTo(Obj1.getHm());
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        // The row views below are looked up in this inflated layout, so inflation must come first.
        view = inflater.inflate(R.layout.reg_tab6, container, false);

        // The cast assumes the app's Application class is ShareApplication; the shared date and
        // data read later all come from this object.
        ShareApp = (ShareApplication)getActivity().getApplication();
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

        time_exercise1 = (Button)view.findViewById(R.id.time_exercise1);
        time_exercise2 = (Button)view.findViewById(R.id.time_exercise2);
        time_exercise3 = (Button)view.findViewById(R.id.time_exercise3);
        time_exercise4 = (Button)view.findViewById(R.id.time_exercise4);
        time_exercise5 = (Button)view.findViewById(R.id.time_exercise5);
        time_exercise1.setOnClickListener(this);
        time_exercise2.setOnClickListener(this);
        time_exercise3.setOnClickListener(this);
        time_exercise4.setOnClickListener(this);
        time_exercise5.setOnClickListener(this);

        memo_exercise1 = (TextView)view.findViewById(R.id.memo_exercise1);
        memo_exercise2 = (TextView)view.findViewById(R.id.memo_exercise2);
        memo_exercise3 = (TextView)view.findViewById(R.id.memo_exercise3);
        memo_exercise4 = (TextView)view.findViewById(R.id.memo_exercise4);
        memo_exercise5 = (TextView)view.findViewById(R.id.memo_exercise5);
        memo_exercise1.setOnClickListener(this);
        memo_exercise2.setOnClickListener(this);
        memo_exercise3.setOnClickListener(this);
        memo_exercise4.setOnClickListener(this);
        memo_exercise5.setOnClickListener(this);

        close_exercise1 = (ImageView)view.findViewById(R.id.close_exercise1);
        close_exercise2 = (ImageView)view.findViewById(R.id.close_exercise2);
        close_exercise3 = (ImageView)view.findViewById(R.id.close_exercise3);
        close_exercise4 = (ImageView)view.findViewById(R.id.close_exercise4);
        close_exercise5 = (ImageView)view.findViewById(R.id.close_exercise5);
        close_exercise1.setOnClickListener(this);
        close_exercise2.setOnClickListener(this);
        close_exercise3.setOnClickListener(this);
        close_exercise4.setOnClickListener(this);
        close_exercise5.setOnClickListener(this);

        // Created here rather than in updateDate so the same list can be cleared and reused each
        // time the fragment starts.
        results = new ArrayList<>();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart rather than onCreateView refreshes the rows each time the fragment
        // becomes visible again, not only when its view is first built.
        updateDate();
    }

    /**
     * Any exception stops the fill part-way and is only logged, so some rows may stay in their
     * reset state.
     */
    protected void updateDate() {
        try {
            // Resetting all five rows first means a slot with no entry for this date shows the
            // empty placeholder instead of a value left from an earlier date.
            ininDisplay();

            String yyyyMMdd = ShareApp.RegMenuDate.trim();
            yyyyMMdd = yyyyMMdd.replace("-", "").replace(".", "").trim();//-구분자 제거

            // Without the clear, entries from a previous call would be appended again and shown
            // twice.
            results.clear();

            for(DTODate rowFullJson : ShareApp.fullJson.date ) {
                // Matches by substring rather than by equality, so any stored key that contains
                // the eight-digit date counts; every matching date object adds its entries.
                if (rowFullJson.getYyyymmdd().contains(yyyyMMdd)) {
                    for(DTOExercise rowDailyExercise : rowFullJson.exercise) {
                        // A new DTOExercise is built from the stored fields for the display list,
                        // and only it is sorted.
                        DTOExercise addDailyJson = new DTOExercise();
                        addDailyJson.setHm(rowDailyExercise.getHm());
                        addDailyJson.setOrder(rowDailyExercise.getOrder());
                        addDailyJson.setMemo(rowDailyExercise.getMemo());
                        addDailyJson.setInfo(rowDailyExercise.getExercise());
                        results.add(addDailyJson);
                    }
                }
            }
            // Rows are written in sorted order, so if two entries share a slot number, the one
            // later in the list wins. Since the sort is newest first, that is the earlier time:
            // with "1415" and "0930" both in slot 2, the row shows 0930.
            Collections.sort(results, orderHM);

            // Each entry is checked against all five slot numbers; an order outside 1 to 5 fills
            // no row.
            for(DTOExercise row : results) {
                if( row.getOrder() == 1) {
                    // Dark text marks a filled row; the init methods set the light color used for
                    // empty rows.
                    memo_exercise1.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    ShareApp.setTime(time_exercise1, row.getHm());
                    // Builds the display text as the memo, then a newline and the exercise
                    // summary. If the memo is empty, only the summary shows, so a memo of
                    // "stretch" plus an exercise list gives two lines.
                    String memo = row.getMemo().trim();
                    // The exercise summary is added only when the entry has at least one exercise
                    // item, so an entry with just a memo shows the memo alone.
                    if(row.getExercise().size() > 0) {
                        String info = ShareApp.getDisplayExerciseInfo(row.getExercise(), 0);
                        if( memo.length() > 0)
                            memo += "\n" + info;
                        else
                            memo = info;
                    }
                    memo_exercise1.setText(memo);
                }

                // Slots 2 to 5 repeat the slot 1 logic with their own views.
                if( row.getOrder() == 2) {
                    memo_exercise2.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    ShareApp.setTime(time_exercise2, row.getHm());
                    String memo = row.getMemo().trim();
                    if(row.getExercise().size() > 0) {
                        String info = ShareApp.getDisplayExerciseInfo(row.getExercise(), 0);
                        if( memo.length() > 0)
                            memo += "\n" + info;
                        else
                            memo = info;
                    }
                    memo_exercise2.setText(memo);
                }

                if( row.getOrder() == 3) {
                    memo_exercise3.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    ShareApp.setTime(time_exercise3, row.getHm());
                    String memo = row.getMemo().trim();
                    if(row.getExercise().size() > 0) {
                        String info = ShareApp.getDisplayExerciseInfo(row.getExercise(), 0);
                        if( memo.length() > 0)
                            memo += "\n" + info;
                        else
                            memo = info;
                    }
                    memo_exercise3.setText(memo);
                }

                if( row.getOrder() == 4) {
                    memo_exercise4.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    ShareApp.setTime(time_exercise4, row.getHm());
                    String memo = row.getMemo().trim();
                    if(row.getExercise().size() > 0) {
                        String info = ShareApp.getDisplayExerciseInfo(row.getExercise(), 0);
                        if( memo.length() > 0)
                            memo += "\n" + info;
                        else
                            memo = info;
                    }
                    memo_exercise4.setText(memo);
                }

                if( row.getOrder() == 5) {
                    memo_exercise5.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    ShareApp.setTime(time_exercise5, row.getHm());
                    String memo = row.getMemo().trim();
                    if(row.getExercise().size() > 0) {
                        String info = ShareApp.getDisplayExerciseInfo(row.getExercise(), 0);
                        if( memo.length() > 0)
                            memo += "\n" + info;
                        else
                            memo = info;
                    }
                    memo_exercise5.setText(memo);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so the user sees whatever rows were filled before the
            // failure.
            Logger.e(e.toString());
        }
    }

    /**
     * Saves one slot. When ResultTime is null, the time comes from the row's button instead: the
     * placeholder label means no time was picked yet, so the current time is used. Otherwise the
     * shown "HH:MM" text is stripped to "HHMM".
     */
    private void writeDB(String RegMenuDate, Button flagTimeButtonView, String ResultTime, int flagOrder, String ResultMemo, ArrayList<DTOExerciseInfo> ResultList) {
        try {

            // The same separator stripping as updateDate, so the key passed to updateExercise is
            // in the same eight-digit form used for lookups.
            String yyyyMMdd = RegMenuDate.replace("-","").replace(".","").trim();

            String HM = "";
            if( ResultTime == null ) {
                String time = flagTimeButtonView.getText().toString();
                if (time.contains("시간 ▼"))
                    HM = ShareApp.getCurrentTime_HHMM();
                else
                    HM = time.replace(":", "").replace(".", "").trim();
            } else
                HM = ResultTime.replace(":","").replace(".","").trim();

            // Writing the chosen time back to the button matters when the current time was used,
            // so the row no longer shows the placeholder.
            ShareApp.setTime(flagTimeButtonView, HM);

            DTOExercise hmList = new DTOExercise();
            hmList.setHm(HM);
            hmList.setOrder(flagOrder);
            hmList.setMemo(ResultMemo);
            hmList.setInfo(ResultList);

            // The record is keyed by date and slot number, which is how setClose addresses the
            // same entry for deletion.
            ShareApp.updateExercise(yyyyMMdd, flagOrder, hmList);
        } catch (Exception e) {
            Logger.e( e.toString() );
        }
    }

    /**
     * Clears every row to the empty look; called before each reload so no old values stay.
     */
    private void ininDisplay() {
        init1();
        init2();
        init3();
        init4();
        init5();
    }

    /**
     * Each initN resets one row's time button to the placeholder label and light color and empties
     * its memo. setClose uses them singly and ininDisplay uses all of them.
     */
    private void init1() {
        time_exercise1.setText("시간 ▼");
        time_exercise1.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        memo_exercise1.setText("");
        memo_exercise1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    private void init2() {
        time_exercise2.setText("시간 ▼");
        time_exercise2.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        memo_exercise2.setText("");
        memo_exercise2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    private void init3() {
        time_exercise3.setText("시간 ▼");
        time_exercise3.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        memo_exercise3.setText("");
        memo_exercise3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    private void init4() {
        time_exercise4.setText("시간 ▼");
        time_exercise4.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        memo_exercise4.setText("");
        memo_exercise4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    private void init5()  {
        time_exercise5.setText("시간 ▼");
        time_exercise5.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        memo_exercise5.setText("");
        memo_exercise5.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    @Override
    public void onClick(View v) {
        try {

            switch (v.getId()) {
                case R.id.time_exercise1:
                    // The memo text is captured now, because the picker's listener needs it to
                    // decide whether to save and what to save.
                    setTimeDlg(time_exercise1, 1, memo_exercise1.getText().toString().trim());
                    break;

                case R.id.time_exercise2:
                    setTimeDlg(time_exercise2, 2, memo_exercise2.getText().toString().trim());
                    break;

                case R.id.time_exercise3:
                    setTimeDlg(time_exercise3, 3, memo_exercise3.getText().toString().trim());
                    break;

                case R.id.time_exercise4:
                    setTimeDlg(time_exercise4, 4, memo_exercise4.getText().toString().trim());
                    break;

                case R.id.time_exercise5:
                    setTimeDlg(time_exercise5, 5, memo_exercise5.getText().toString().trim());
                    break;

                case R.id.close_exercise1:
                    // Deletion happens only on the positive button; the negative button has no
                    // listener, so it just closes the dialog.
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(1))
                            .setNegativeButton("취소", null)
                            .show();
                    break;

                case R.id.close_exercise2:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(2))
                            .setNegativeButton("취소", null)
                            .show();
                    break;

                case R.id.close_exercise3:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(3))
                            .setNegativeButton("취소", null)
                            .show();
                    break;

                case R.id.close_exercise4:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(4))
                            .setNegativeButton("취소", null)
                            .show();
                    break;

                case R.id.close_exercise5:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(5))
                            .setNegativeButton("취소", null)
                            .show();
                    break;

                case R.id.memo_exercise1: {
                     // The row text is split into memo and exercise info with index 0 and 1, the
                     // same two parts that updateDate and onActivityResult join with a newline.
                     String memo = ShareApp.getParsingMemoInfo(memo_exercise1.getText().toString().trim(), 0);
                    String info = ShareApp.getParsingMemoInfo(memo_exercise1.getText().toString().trim(), 1);
                    Intent intent = new Intent(getActivity(), RegExercise.class);
                    intent.putExtra("memo", memo);
                    intent.putExtra("info", info);
                    // The request code equals the slot number, which onActivityResult uses to pick
                    // the row and slot to write.
                    startActivityForResult(intent, 1);
                    }
                    break;

                case R.id.memo_exercise2: {
                    String memo = ShareApp.getParsingMemoInfo(memo_exercise2.getText().toString().trim(), 0);
                    String info = ShareApp.getParsingMemoInfo(memo_exercise2.getText().toString().trim(), 1);
                    Intent intent = new Intent(getActivity(), RegExercise.class);
                    intent.putExtra("memo", memo);
                    intent.putExtra("info", info);
                    startActivityForResult(intent, 2);
                }
                break;

                case R.id.memo_exercise3: {
                    String memo = ShareApp.getParsingMemoInfo(memo_exercise3.getText().toString().trim(), 0);
                    String info = ShareApp.getParsingMemoInfo(memo_exercise3.getText().toString().trim(), 1);
                    Intent intent = new Intent(getActivity(), RegExercise.class);
                    intent.putExtra("memo", memo);
                    intent.putExtra("info", info);
                    startActivityForResult(intent, 3);
                }
                break;

                case R.id.memo_exercise4: {
                    String memo = ShareApp.getParsingMemoInfo(memo_exercise4.getText().toString().trim(), 0);
                    String info = ShareApp.getParsingMemoInfo(memo_exercise4.getText().toString().trim(), 1);
                    Intent intent = new Intent(getActivity(), RegExercise.class);
                    intent.putExtra("memo", memo);
                    intent.putExtra("info", info);
                    startActivityForResult(intent, 4);
                }
                break;

                case R.id.memo_exercise5: {
                    String memo = ShareApp.getParsingMemoInfo(memo_exercise5.getText().toString().trim(), 0);
                    String info = ShareApp.getParsingMemoInfo(memo_exercise5.getText().toString().trim(), 1);
                    Intent intent = new Intent(getActivity(), RegExercise.class);
                    intent.putExtra("memo", memo);
                    intent.putExtra("info", info);
                    startActivityForResult(intent, 5);
                }
                break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure while opening a dialog or launching the editor is logged and the tap
            // does nothing more.
            Logger.e( e.toString() );
        }
    }
    /**
     * Clears the row on screen first, then removes the stored entry for the current date and slot.
     * A number outside 1 to 5 resets no row but is still passed to deleteExercise.
     */
    public void setClose( int flagOrder ) {
        try {
            switch(flagOrder) {
                case 1:
                    init1();
                    break;
                case 2:
                    init2();
                    break;
                case 3:
                    init3();
                    break;
                case 4:
                    init4();
                    break;
                case 5:
                    init5();
                    break;
            }

            // Built the same way as in updateDate and writeDB, so the delete targets the same date
            // key the entry was saved under.
            String yyyyMMdd = ShareApp.RegMenuDate.trim().replace("-","").replace(".","").trim();

            ShareApp.deleteExercise(yyyyMMdd, flagOrder);
        } catch (Exception e) {
            Logger.e( e.toString() );
        }
    }

    /**
     * Works out the picker's start time. If the button still shows the placeholder, it uses the
     * current time. Characters 8 to 11 of the timestamp are taken as HHMM, so a timestamp ending
     * in "093015" starts the picker at 9:30. Otherwise the button text is read as "HH:MM": "07:45"
     * gives hour 7 and minute 45, the format onTimeSet writes.
     */
    private void setTimeDlg( Button View, int flagOrder, String memo ) {

        flagTimeButtonView = View;
        this.flagOrder = flagOrder;
        flagValueMemo = memo;

        int hour = 0;
        int min = 0;
        String time = View.getText().toString();
        if (time.contains("시간 ▼")) {
            String now = ShareApp.getCurrentTime_YYYYMMDDHHMMSS().substring(8,12);
            hour = Integer.parseInt(now.substring(0, 2));
            min = Integer.parseInt(now.substring(2, 4));
        } else {
            // This branch needs at least five characters with the hour at positions 0 to 1 and
            // minutes at 3 to 4; other text throws, and the exception leaves this method uncaught.
            hour = Integer.parseInt(View.getText().toString().substring(0,2));
            min = Integer.parseInt(View.getText().toString().substring(3,5));
        }

        // The last argument turns off 24-hour view, so the picker shows AM/PM. The hour passed in
        // and the hour returned are still 0 to 23.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), mTimeSetListener, hour, min, false);
        dialog.show();
    }

    /**
     * Relies on the slot fields set in setTimeDlg just before the dialog opened; with two dialogs
     * open, both would save to the slot tapped last.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            // Zero-padded so setTimeDlg can later parse it at fixed positions: hour 7, minute 5
            // gives "07:05".
            String time = String.format("%02d:%02d", hour, minute);
            flagTimeButtonView.setText(time);
            flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark) );

            // A slot with an empty memo only gets its time changed on screen and is not saved, so
            // nothing is stored for a row with just a time.
            if (flagValueMemo.trim().length() <= 0) {
                return;
            }

            // The memo text captured at tap time is split back into memo and exercise info, and
            // the info is parsed into a list for the record.
            String ResultMemo = ShareApp.getParsingMemoInfo(flagValueMemo.trim(), 0);
            String ResultInfo = ShareApp.getParsingMemoInfo(flagValueMemo.trim(), 1);
            ArrayList<DTOExerciseInfo> ResultList = new ArrayList<>();
            ShareApp.setArrayListDTOExeriseInfo(ResultInfo, ResultList);

            // Passing the formatted time means writeDB uses it directly rather than reading the
            // button.
            writeDB(ShareApp.RegMenuDate, flagTimeButtonView, time, flagOrder, ResultMemo, ResultList);
        }
    };

    @Override
    public void onActivityResult(int RequestCode, int ResultCode, Intent ResultIntent)
    {
        super.onActivityResult(RequestCode, ResultCode, ResultIntent);
        try {
            Activity activity = getActivity();
            // A cancelled or failed editor changes nothing. A result without the "memo" or "info"
            // extra makes trim throw, which is caught and logged.
            if( ResultCode == Activity.RESULT_OK ) {
                String ResultMemo = ResultIntent.getStringExtra("memo");
                String ResultInfo = ResultIntent.getStringExtra("info");

                ResultMemo = ResultMemo.trim();
                ResultInfo = ResultInfo.trim();

                // Joins the two parts the same way updateDate does, so the row text keeps the
                // memo-then-info layout that a later memo tap splits again.
                String memo = ResultMemo.trim();
                if( memo.length() > 0 )
                    memo += "\n" + ResultInfo.trim();
                else
                    memo = ResultInfo.trim();

                ArrayList<DTOExerciseInfo> ResultList = new ArrayList<DTOExerciseInfo>();
                // The info text is parsed into the list stored with the record, while ResultMemo
                // alone goes into the memo field.
                ShareApp.setArrayListDTOExeriseInfo(ResultInfo, ResultList);

                if (RequestCode == 1)
                {
                    memo_exercise1.setText(memo);
                    memo_exercise1.setTextColor(getResources().getColor(R.color.color_gray_text_dark) );

                    // A null time makes writeDB take the time from this row's button, using the
                    // current time if none was picked yet.
                    writeDB(ShareApp.RegMenuDate, time_exercise1, null, 1, ResultMemo, ResultList);
                }

                // Slots 2 to 5 repeat the slot 1 handling, with the request code from
                // startActivityForResult choosing the row.
                if (RequestCode == 2)
                {
                    memo_exercise2.setText(memo);
                    memo_exercise2.setTextColor(getResources().getColor(R.color.color_gray_text_dark) );

                    writeDB(ShareApp.RegMenuDate, time_exercise2, null, 2, ResultMemo, ResultList);
                }

                if (RequestCode == 3)
                {
                    memo_exercise3.setText(memo);
                    memo_exercise3.setTextColor(getResources().getColor(R.color.color_gray_text_dark) );

                    writeDB(ShareApp.RegMenuDate, time_exercise3, null, 3, ResultMemo, ResultList);
                }

                if (RequestCode == 4)
                {
                    memo_exercise4.setText(memo);
                    memo_exercise4.setTextColor(getResources().getColor(R.color.color_gray_text_dark) );

                    writeDB(ShareApp.RegMenuDate, time_exercise4, null, 4, ResultMemo, ResultList);
                }

                if (RequestCode == 5)
                {
                    memo_exercise5.setText(memo);
                    memo_exercise5.setTextColor(getResources().getColor(R.color.color_gray_text_dark) );

                    writeDB(ShareApp.RegMenuDate, time_exercise5, null, 5, ResultMemo, ResultList);
                }
            }
        } catch (Exception e ) {
            // Errors while updating or saving are only logged, so the row may show new text that
            // was not stored.
            Logger.e( e.toString() );
        }
    }
}

/*
 * Shows and edits one day's medication entries, for the date held in ShareApp.RegMenuDate. There
 * are six numbered slots: orders 1 to 4 start from preference times, and orders 5 and 6 start with
 * a time placeholder. A memo is stored as order 99. onStart calls updateDate, which resets every
 * slot through ininDisplay and then refills it from the records in ShareApp.fullJson for that
 * date. Time, value, close and memo clicks go through onClick, which opens a time picker, a popup
 * menu, a confirmation or a memo activity. Their later callbacks read the target slot from the
 * flag* and n* fields saved at click time, then call writeDB or setClose to persist through
 * ShareApp.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.jalvizo.wishcare.ui.IconizedMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class RegTab2 extends Fragment implements View.OnClickListener {

    /**
     * Application object read on every path. It holds the selected date, the parsed JSON data, the
     * preferences and the update and delete helpers this fragment calls.
     */
    ShareApplication ShareApp;

    View view;

    Button medication_time1;
    Button medication_time2;
    Button medication_time3;
    Button medication_time4;
    Button medication_time_add1;
    Button medication_time_add2;

    Button medication_time_memo;
    ImageView medication_close1;
    ImageView medication_close2;
    ImageView medication_close3;
    ImageView medication_close4;
    ImageView medication_close_add1;
    ImageView medication_close_add2;

    Button medication_value1;
    Button medication_value2;
    Button medication_value3;
    Button medication_value4;
    Button medication_value_add1;
    Button medication_value_add2;

    TextView insulin_type1;
    TextView insulin_type2;
    TextView insulin_type3;
    TextView insulin_type4;
    TextView insulin_type_add1;
    TextView insulin_type_add2;

    EditText txMemo;

    String strTime1;
    String strTime2;
    String strTime3;
    String strTime4;

    /**
     * Placeholder shown on an empty value button. The time listener checks for it so that a slot
     * with no medication type chosen is not written.
     */
    String defaultMedication = "투약 종류 ▼";

    /**
     * Set by setTimeDlg and read later by mTimeSetListener: the time button to update, its slot
     * order, and the value button text captured when the picker opened.
     */
    Button flagTimeButtonView;
    String flagValue;
    int flagOrder;
    /**
     * Set by popupDialog and read later by the menu click handler and by onActivityResult for
     * request 7501. They carry the slot and chosen type across the activity round trip, so only
     * one pending value edit can be tracked at a time.
     */
    int nOrder = 1;
    int nValue = 1;
    Button nBtn;
    Button nBtnTime;

    InputMethodManager imm;

    /**
     * Sorts records by hm in descending order. Because updateDate writes each record straight into
     * the slot for its order, when two records share an order the one processed last, the one with
     * the smallest hm, is what stays on screen.
     */
    Comparator<DTOMedication> orderHM = (left, right) -> right.getHm().compareTo(left.getHm());

    /**
     * Rebuilt on every updateDate call and used only for that display pass.
     */
    ArrayList<DTOMedication> results;

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        // Runs when the user confirms a time. It shows the picked time on the saved button, and it
        // persists only if the value text captured in flagValue is no longer the placeholder. In
        // that case the text is mapped back to its numeric code by ShareApp.getMedicationValue,
        // and the slot's current insulin label is written as the info.
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Zero-padded 24-hour text, for example hour 7 and minute 5 become "07:05"; writeDB
            // later strips the colon to "0705".
            String min = String.format(Locale.KOREA, "%02d:%02d", hourOfDay, minute);
            flagTimeButtonView.setText(min);

            // Only the added slots 5 and 6 start in the light placeholder colour from initadd1 and
            // initadd2, so only they need darkening once a real time is set.
            if (flagOrder == 5) {
                flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            } else if (flagOrder == 6) {
                flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
            }

            // 투약 type 이 선택된 이후에는 DB Write
            if (!flagValue.contains(defaultMedication))
                writeDB(ShareApp.RegMenuDate, flagTimeButtonView, min, flagOrder,
                        ShareApp.getMedicationValue(flagValue.trim()), getInsulinType(flagOrder));
        }
    };

    /**
     * Binds every slot's time, value, close and label views and routes their clicks to onClick.
     * results is created here so that updateDate, called from onStart, can clear it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.reg_tab2, container, false);

        // Form Comp
        ShareApp = (ShareApplication) getActivity().getApplication();

        // Used only to hide the soft keyboard before the memo activity opens.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        medication_time1 = (Button) view.findViewById(R.id.medication_time1);
        medication_time2 = (Button) view.findViewById(R.id.medication_time2);
        medication_time3 = (Button) view.findViewById(R.id.medication_time3);
        medication_time4 = (Button) view.findViewById(R.id.medication_time4);
        medication_time_add1 = (Button) view.findViewById(R.id.medication_time_add1);
        medication_time_add2 = (Button) view.findViewById(R.id.medication_time_add2);

        medication_time1.setOnClickListener(this);
        medication_time2.setOnClickListener(this);
        medication_time3.setOnClickListener(this);
        medication_time4.setOnClickListener(this);
        medication_time_add1.setOnClickListener(this);
        medication_time_add2.setOnClickListener(this);

        // No click listener is attached here. This button serves only as the label passed to
        // writeDB when the memo is saved.
        medication_time_memo = (Button) view.findViewById(R.id.medication_time_memo);

        medication_value1 = (Button) view.findViewById(R.id.medication_value1);
        medication_value2 = (Button) view.findViewById(R.id.medication_value2);
        medication_value3 = (Button) view.findViewById(R.id.medication_value3);
        medication_value4 = (Button) view.findViewById(R.id.medication_value4);
        medication_value_add1 = (Button) view.findViewById(R.id.medication_value_add1);
        medication_value_add2 = (Button) view.findViewById(R.id.medication_value_add2);

        medication_value1.setOnClickListener(this);
        medication_value2.setOnClickListener(this);
        medication_value3.setOnClickListener(this);
        medication_value4.setOnClickListener(this);
        medication_value_add1.setOnClickListener(this);
        medication_value_add2.setOnClickListener(this);

        medication_close1 = (ImageView) view.findViewById(R.id.medication_close1);
        medication_close2 = (ImageView) view.findViewById(R.id.medication_close2);
        medication_close3 = (ImageView) view.findViewById(R.id.medication_close3);
        medication_close4 = (ImageView) view.findViewById(R.id.medication_close4);
        medication_close_add1 = (ImageView) view.findViewById(R.id.medication_close_add1);
        medication_close_add2 = (ImageView) view.findViewById(R.id.medication_close_add2);

        medication_close1.setOnClickListener(this);
        medication_close2.setOnClickListener(this);
        medication_close3.setOnClickListener(this);
        medication_close4.setOnClickListener(this);
        medication_close_add1.setOnClickListener(this);
        medication_close_add2.setOnClickListener(this);

        insulin_type1 = (TextView) view.findViewById(R.id.insulin_type1);
        insulin_type2 = (TextView) view.findViewById(R.id.insulin_type2);
        insulin_type3 = (TextView) view.findViewById(R.id.insulin_type3);
        insulin_type4 = (TextView) view.findViewById(R.id.insulin_type4);
        insulin_type_add1 = (TextView) view.findViewById(R.id.insulin_type_add1);
        insulin_type_add2 = (TextView) view.findViewById(R.id.insulin_type_add2);

        txMemo = (EditText) view.findViewById(R.id.memo);
        // Clicking the memo field opens a dialog activity instead of editing in place; the result
        // arrives in onActivityResult with request code 99.
        txMemo.setOnClickListener(this);

        results = new ArrayList<DTOMedication>();
        return view;
    }

    /**
     * Refreshing on every start keeps the screen in step with the currently selected date and with
     * edits saved elsewhere.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateDate();
    }

    /**
     * Builds the display for the selected date. It resets all slots, strips "-" and "." from the
     * date so that "yyyy-MM-dd" becomes "yyyyMMdd", and copies each medication record of the
     * matching date into results. It then sorts the list and pushes each record into the slot
     * matching its order.
     */
    public void updateDate() {
        try {
            // The reset comes first so that a slot with no record for this date shows its defaults
            // instead of values left over from a previously shown date.
            ininDisplay();
            // Selected date without separators
            String strFullDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();

            // Search items in POJO
            results.clear(); // clear
            // Matching uses contains on yyyymmdd rather than equality, so every date entry whose
            // key includes the normalized string contributes its records.
            for (DTODate records : ShareApp.fullJson.date) {

                if (records.getYyyymmdd().contains(strFullDate)) {

                    // medication
                    for (DTOMedication records2 : records.medication) {
                        // Fields are copied into a new DTOMedication, so results holds its own
                        // objects rather than the ones inside fullJson.
                        DTOMedication record = new DTOMedication();
                        record.setHm(records2.getHm());
                        record.setInfo(records2.getInfo());
                        record.setValue(records2.getValue());
                        record.setOrder(records2.getOrder());

                        // 리스트
                        results.add(record);
                    }
                }
            }

            // Sort by time and display POJO
            Collections.sort(results, orderHM);
            // Orders 1 to 6 fill the matching slot's value button, time button and type label;
            // order 99 fills the memo. Records with any other order are ignored.
            for (DTOMedication record : results) {

                // Display
                if (record.getOrder() == 1) {
                    setValueColor(medication_value1, record.getValue());
                    ShareApp.setTime(medication_time1, record.getHm());
                    insulin_type1.setText(record.getInfo());
                }

                if (record.getOrder() == 2) {
                    setValueColor(medication_value2, record.getValue());
                    ShareApp.setTime(medication_time2, record.getHm());
                    insulin_type2.setText(record.getInfo());
                }

                if (record.getOrder() == 3) {
                    setValueColor(medication_value3, record.getValue());
                    ShareApp.setTime(medication_time3, record.getHm());
                    insulin_type3.setText(record.getInfo());
                }

                if (record.getOrder() == 4) {
                    setValueColor(medication_value4, record.getValue());
                    ShareApp.setTime(medication_time4, record.getHm());
                    insulin_type4.setText(record.getInfo());
                }

                if (record.getOrder() == 5) {
                    setValueColor(medication_value_add1, record.getValue());
                    ShareApp.setTime(medication_time_add1, record.getHm());
                    insulin_type_add1.setText(record.getInfo());
                }

                if (record.getOrder() == 6) {
                    setValueColor(medication_value_add2, record.getValue());
                    ShareApp.setTime(medication_time_add2, record.getHm());
                    insulin_type_add2.setText(record.getInfo());
                }

                if (record.getOrder() == 99) {
                    txMemo.setText(record.getInfo().trim());
                    // The memo text is darkened to mark stored content, in contrast with the empty
                    // field left by ininDisplay.
                    txMemo.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                }
            }

        } catch (Exception err) {
            // Any failure is only logged, so the screen may be left partly filled.
            Logger.e(err.toString());
        }
    }

    @Override
    public void onClick(View view) {

        try {
            // For time buttons the paired value button's current text is passed along, so the
            // picker callback can tell whether a medication type has been chosen yet. Exceptions
            // are swallowed by the empty catch below.
            switch (view.getId()) {
                case R.id.medication_time1:
                    setTimeDlg(medication_time1, 1, medication_value1.getText().toString().trim());
                    break;
                case R.id.medication_time2:
                    setTimeDlg(medication_time2, 2, medication_value2.getText().toString().trim());
                    break;
                case R.id.medication_time3:
                    setTimeDlg(medication_time3, 3, medication_value3.getText().toString().trim());
                    break;
                case R.id.medication_time4:
                    setTimeDlg(medication_time4, 4, medication_value4.getText().toString().trim());
                    break;
                case R.id.medication_time_add1:
                    setTimeDlg(medication_time_add1, 5, medication_value_add1.getText().toString().trim());
                    break;
                case R.id.medication_time_add2:
                    setTimeDlg(medication_time_add2, 6, medication_value_add2.getText().toString().trim());
                    break;
                case R.id.medication_value1:
                    popupDialog(view, medication_value1, medication_time1, 1);
                    break;
                case R.id.medication_value2:
                    popupDialog(view, medication_value2, medication_time2, 2);
                    break;
                case R.id.medication_value3:
                    popupDialog(view, medication_value3, medication_time3, 3);
                    break;
                case R.id.medication_value4:
                    popupDialog(view, medication_value4, medication_time4, 4);
                    break;
                case R.id.medication_value_add1:
                    popupDialog(view, medication_value_add1, medication_time_add1, 5);
                    break;
                case R.id.medication_value_add2:
                    popupDialog(view, medication_value_add2, medication_time_add2, 6);
                    break;
                case R.id.medication_close1:
                    // Deletion only happens if the user confirms; cancelling leaves both the
                    // display and the stored data untouched.
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(1))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.medication_close2:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(2))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.medication_close3:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(3))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.medication_close4:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(4))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.medication_close_add1:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(5))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.medication_close_add2:
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인", (dialog, which) -> setClose(6))
                            .setNegativeButton("취소", null)
                            .show();
                    break;
                case R.id.memo:
                    // The keyboard is hidden first because the memo field is an EditText and may
                    // have raised it when tapped.
                    imm.hideSoftInputFromWindow(txMemo.getWindowToken(), 0);
                    Intent mintent = new Intent(getActivity(), DialogSetMemo.class);
                    mintent.putExtra("ID_VALUE", txMemo.getText().toString().trim());
                    mintent.putExtra("ID_TITLE", "투약 메모");
                    startActivityForResult(mintent, 99);

                    break;

            }


        } catch (Exception err) {
        }
    }


    /**
     * Reads the four default times from preferences, falling back to the literal defaults when a
     * key is absent. These strings also decide, inside writeDB, whether a label still shows a
     * default time.
     */
    public void ininDisplay() {

        strTime1 = ShareApp.pref.getString("PREF_TIME_MEDICATION1", "07:00");
        strTime2 = ShareApp.pref.getString("PREF_TIME_MEDICATION2", "12:00");
        strTime3 = ShareApp.pref.getString("PREF_TIME_MEDICATION3", "18:00");
        strTime4 = ShareApp.pref.getString("PREF_TIME_MEDICATION4", "22:00");

        init1();
        init2();
        init3();
        init4();
        initadd1();
        initadd2();
        // Only the memo text is cleared here; its colour stays whatever it was last set to.
        txMemo.setText("");
    }

    /**
     * Resets slot 1 on screen only, back to its preference time, the placeholder value in light
     * colour and an empty type label. Stored data is changed only by the callers that also write
     * or delete.
     */
    private void init1() {
        medication_time1.setText(strTime1);
        medication_value1.setText(defaultMedication);
        medication_value1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type1.setText("");
    }

    private void init2() {
        medication_time2.setText(strTime2);
        medication_value2.setText(defaultMedication);
        medication_value2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type2.setText("");

    }

    private void init3() {
        medication_time3.setText(strTime3);
        medication_value3.setText(defaultMedication);
        medication_value3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type3.setText("");
    }

    private void init4() {
        medication_time4.setText(strTime4);
        medication_value4.setText(defaultMedication);
        medication_value4.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        insulin_type4.setText("");
    }

    /**
     * The added slots show a time placeholder instead of a default time. setTimeDlg and writeDB
     * both detect that text to fall back to the current time.
     */
    private void initadd1() {
        medication_time_add1.setText("시간 ▼");
        medication_time_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        medication_value_add1.setText(defaultMedication);
        medication_value_add1.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        insulin_type_add1.setText("");
    }

    private void initadd2() {
        medication_time_add2.setText("시간 ▼");
        medication_time_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        medication_value_add2.setText(defaultMedication);
        medication_value_add2.setTextColor(getResources().getColor(R.color.color_gray_text_light));

        insulin_type_add2.setText("");
    }

    // time 이 null 이면 label 의 시간을 사용
    public void writeDB(String yyyyMMdd, Button label, String time, int order, int value, String info) {
        // Search Date
        try {
            // Persists one slot. The date loses its "-" and "." separators, the time is settled as
            // described below and normalized to digits only, and a new DTOMedication is passed to
            // ShareApp.updateMedication keyed by date and order.
            String regDate = yyyyMMdd.replace("-", "").replace(".", "").trim();

            /* 시간을 정하지 않을 경우 자동으로 넣어 줌 */
            if (time == null) {
                // With no time given, the label decides. If it shows the placeholder or any of the
                // four default times, the current time is used, so a slot left at "07:00" is
                // stamped with the moment of saving. A manually set label such as "13:15" becomes
                // "1315".
                String txtTime = label.getText().toString();
                if (txtTime.contains("시간 ▼")
                        || txtTime.contains(strTime1)
                        || txtTime.contains(strTime2)
                        || txtTime.contains(strTime3)
                        || txtTime.contains(strTime4)) {

                    time = ShareApp.getCurrentTime_HHMM();
                } else { // 수동 데이터 일 경우
                    txtTime = txtTime.replace(":", "");
                    txtTime = txtTime.replace(".", "");
                    txtTime = txtTime.trim();
                    time = txtTime;
                }
            } else { // 수동 데이터 일 경우
                // 시간이 설정 된 경우 (Picker 로 시간을 변경한 경우)

                time = time.replace(":", "");
                // The picker path strips separators the same way, so "07:05" becomes "0705". The
                // memo path, which passes "00:00", becomes "0000".
                time = time.replace(".", "");
                time = time.trim();

            }
            // The label is refreshed from the normalized time through the same ShareApp.setTime
            // call that updateDate uses to show stored hm values.
            ShareApp.setTime(label, time);

            // POJO medication 을 채워 넣음
            //-----------------------------------
            DTOMedication medication = new DTOMedication();
            medication.setHm(time);
            medication.setOrder(order);
            medication.setInfo(info);
            medication.setValue(value);

            // => DTOMedication medication  (DB INSERT)
            //-----------------------------------
            ShareApp.updateMedication(regDate, order, medication);

        } catch (Exception err) {
            // Failures are only logged; the on-screen change made by the caller is not rolled
            // back.
            Log.e(getClass().getName(), err.toString());
        }
    }

    /**
     * Resets the slot's display first, then deletes the stored record for that order on the
     * selected date. An order outside 1 to 6 skips the reset but still reaches the delete call.
     */
    public void setClose(int order) {

        try {
            switch (order) {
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
                    initadd1();
                    break;
                case 6:
                    initadd2();
                    break;
            }
            String yyyyMMdd = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
            ShareApp.deleteMedication(yyyyMMdd, order);
        } catch (Exception err) {
            Logger.e(err.toString());
        }
    }

    /**
     * Saves the target button, order and value text for mTimeSetListener, then opens the picker at
     * a starting time chosen from the button's text.
     */
    private void setTimeDlg(Button label, int order, String nValue) {
        flagTimeButtonView = label;
        flagOrder = order;
        flagValue = nValue;

        int hour;
        int minute;

        // On the placeholder, the picker starts at the current time. Characters 8 to 11 of a
        // yyyyMMddHHmmss string are HHmm, so "...1435.." gives hour 14 and minute 35.
        if (label.getText().toString().contains("시간 ▼")) {

            String cTime = ShareApp.getCurrentTime_YYYYMMDDHHMMSS();
            cTime = cTime.substring(8, 12);
            hour = Integer.parseInt(cTime.substring(0, 2));
            minute = Integer.parseInt(cTime.substring(2, 4));

        } else {
            // Otherwise the label must read "HH:MM", for example "07:00" gives 7 and 0. Any other
            // format throws, the exception is swallowed in onClick, and no picker appears.
            hour = Integer.parseInt(label.getText().toString().substring(0, 2));
            minute = Integer.parseInt(label.getText().toString().substring(3, 5));
        }

        TimePickerDialog mTimePicker;
        // The final false asks for a 12-hour clock view in the picker.
        mTimePicker = new TimePickerDialog(getActivity(), mTimeSetListener, hour, minute, false);
        mTimePicker.show();
    }

    /**
     * Saves which slot's value button, time button and order are being edited, then shows the
     * medication menu anchored to the clicked view. The saved fields outlive this call because two
     * of the choices finish in onActivityResult.
     */
    private void popupDialog(View view, Button nValueButton, Button nTimeButton, int nUpdateorder) {

        // Button 기억하기
        //--------------------------
        nBtnTime = nTimeButton;
        nOrder = nUpdateorder;
        nBtn = nValueButton;

        // 아래가 팝업 리스트
        IconizedMenu iconizedMenu = new IconizedMenu(getActivity(), /*anchor view*/view);
        iconizedMenu.getMenuInflater().inflate(R.menu.add_medication, iconizedMenu.getMenu());
        iconizedMenu.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Menu titles are matched by substring and mapped to codes 1 to 4. Codes 1 and 4
                // update the display and write at once, with empty info and a null time, so
                // writeDB picks the time from the label.
                if (item.getTitle().toString().contains("당뇨약")) {
                    nValue = 1;
                    setInsulinType(nOrder, "");

                    setValueColor(nBtn, nValue);
                    writeDB(ShareApp.RegMenuDate, nTimeButton, null, nOrder, nValue, "");
                }

                // Codes 2 and 3 only set nValue and launch the insulin dialog; the write waits for
                // request 7501. If that dialog is cancelled nothing is written, but nValue keeps
                // the new code.
                if (item.getTitle().toString().contains("주사")) {
                    nValue = 2;
                    Intent mintent = new Intent(getActivity(), DialogSetInsulin.class);
                    mintent.putExtra("ID_VALUE", "1");
                    mintent.putExtra("ID_TITLE", "인슐린주사");
                    startActivityForResult(mintent, 7501);
                }

                if (item.getTitle().toString().contains("펌프")) {
                    nValue = 3;

                    Intent mintent = new Intent(getActivity(), DialogSetInsulin.class);
                    mintent.putExtra("ID_VALUE", "1");
                    mintent.putExtra("ID_TITLE", "인슐린펌프");
                    startActivityForResult(mintent, 7501);
                }

                if (item.getTitle().toString().contains("혈압")) {
                    nValue = 4;
                    setInsulinType(nOrder, "");
                    setValueColor(nBtn, nValue);
                    writeDB(ShareApp.RegMenuDate, nTimeButton, null, nOrder, nValue, "");
                }
                // Returns false after handling every item, so each choice is always reported as
                // unconsumed.
                return false;
            }
        });
        // display the popup
        iconizedMenu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are acted on; any exception, including a missing extra, is
        // swallowed by the empty catch.
        super.onActivityResult(requestCode, resultCode, intent);

        try {
            Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                // 투약 메모 입력을 한 경우
                if (requestCode == 99) { // 1. 무조건 디비는 쓴다.
                    // The trimmed memo is shown, but the untrimmed extra is what gets written. It
                    // is stored as order 99 and value 99 with a fixed "00:00" time, which writeDB
                    // turns into "0000".
                    String memo = intent.getStringExtra("ID_VALUE").trim();

                    // 2. 메모를 Display 하고 색 바꾸기.
                    txMemo.setText(memo);
                    txMemo.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
                    writeDB(ShareApp.RegMenuDate, medication_time_memo, "00:00", 99, 99, intent.getStringExtra("ID_VALUE"));
                }

                // 인슐린 주사 또는 펌프
                if (requestCode == 7501) {
                    // Uses the slot and code saved by popupDialog. The returned text is written
                    // first as info and then shown as the slot's type label.
                    writeDB(ShareApp.RegMenuDate, nBtnTime, null, nOrder, nValue, intent.getStringExtra("ID_VALUE"));
                    setInsulinType(nOrder, intent.getStringExtra("ID_VALUE"));
                    setValueColor(nBtn, nValue);
                }
            }
        } catch (Exception err) {

        }
    }

    /**
     * Returns the trimmed type label text for a slot, or an empty string for any order outside 1
     * to 6. The time listener uses it so that a time change keeps the slot's existing info.
     */
    private String getInsulinType(int order) {
        String result = "";

        switch (order) {
            case 1:
                result = insulin_type1.getText().toString().trim();
                break;
            case 2:
                result = insulin_type2.getText().toString().trim();
                break;
            case 3:
                result = insulin_type3.getText().toString().trim();
                break;
            case 4:
                result = insulin_type4.getText().toString().trim();
                break;
            case 5:
                result = insulin_type_add1.getText().toString().trim();
                break;
            case 6:
                result = insulin_type_add2.getText().toString().trim();
                break;
        }
        return result;
    }

    /**
     * Text comes from ShareApp.getMedicationValueString, and colour is chosen by the code 1 to 4.
     * Any other code changes the text but leaves the previous colour.
     */
    private void setValueColor(Button label, int nMedication) {
        label.setText(ShareApp.getMedicationValueString(nMedication));

        if (nMedication == 1) // RED  - 당뇨약
            label.setTextColor(getResources().getColor(R.color.color_diabetes_red));

        if (nMedication == 2) // BLUE - 주사
            label.setTextColor(getResources().getColor(R.color.color_diabetes_blue));

        if (nMedication == 3) // GREEN - 펌프
            label.setTextColor(getResources().getColor(R.color.color_diabetes_green));

        if (nMedication == 4) // Cyan : 혈압
            label.setTextColor(getResources().getColor(R.color.color_diabetes_cyan));

    }

    /**
     * Writes the given text to the type label of slot 1 to 6; other orders change nothing.
     */
    private void setInsulinType(int order, String str) {
        if (order == 1) {
            insulin_type1.setText(str);
        }
        if (order == 2) {
            insulin_type2.setText(str);
        }
        if (order == 3) {
            insulin_type3.setText(str);
        }
        if (order == 4) {
            insulin_type4.setText(str);
        }
        if (order == 5) {
            insulin_type_add1.setText(str);
        }
        if (order == 6) {
            insulin_type_add2.setText(str);
        }
    }
}

/*
 * Shows and edits up to three blood-pressure readings (systolic, diastolic, pulse and time) for
 * the date held in ShareApp.RegMenuDate. onStart calls updateDate, which resets the three rows,
 * copies the matching DTOPressure entries out of ShareApp.fullJson and fills each row by the
 * entry's order 1 to 3. Tapping a value opens DialogSetInteger with a request code per field and
 * row; onActivityResult then writes the value, rebuilds the row's DTOPressure from button text
 * through getDTOPressure and saves it with ShareApp.updatePressure. Time buttons share one
 * TimePickerDialog listener, which finds its target through flagTimeButtonView and flagOrder, and
 * the close icons delete a row after a confirmation dialog.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOPressure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RegTab3 extends Fragment implements View.OnClickListener{

    /**
     * Application-wide object holding the selected date, the loaded data in fullJson and the
     * helpers that format buttons and save or delete readings; it is assigned in onCreateView.
     */
    ShareApplication ShareApp;
    View view;

    /**
     * The suffix 1 to 3 on each view is the row, which equals the order value of the reading
     * stored in that row.
     */
    Button pressure_high1, pressure_high2, pressure_high3;
    Button pressure_low1, pressure_low2, pressure_low3;
    ImageView pressure_close1, pressure_close2, pressure_close3;
    Button pressure_pulse1, pressure_pulse2, pressure_pulse3;
    Button pressure_time1, pressure_time2, pressure_time3;

    /**
     * These placeholder texts are written by init1 to init3, detected with contains in the dialog
     * launchers and stripped in getButtonValue, so any change here affects all three places at
     * once.
     */
    String defaultHigh = "수축기 ㎜Hg ▼";
    String defaultLow  = "이완기 ㎜Hg ▼";
    String defaultPulse   = "심박수 회/분 ▼";

    /**
     * Copies of the selected date's readings, rebuilt on every updateDate and used only to fill
     * the rows; saving never reads from this list.
     */
    ArrayList<DTOPressure> results;
    /**
     * One time listener serves all three rows, so setTimeDlg stores the target button here and the
     * row order in flagOrder before showing the dialog, and mTimeSetListener reads both back.
     */
    Button flagTimeButtonView;
    int flagOrder;
    // Sorts by time, latest first
    Comparator<DTOPressure> orderHM = (e1, e2) -> e2.getHm().compareTo(e1.getHm());

    /**
     * Inflates the layout, binds the fifteen row views and routes every click to onClick; it fills
     * in no values, because updateDate does that from onStart.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.reg_tab3, container, false);
        // The cast needs the app's Application class to be ShareApplication, otherwise a
        // ClassCastException is thrown here.
        ShareApp = (ShareApplication) getActivity().getApplication();
        pressure_time1     = (Button) view.findViewById(R.id.pressure_time1);
        pressure_time2     = (Button) view.findViewById(R.id.pressure_time2);
        pressure_time3     = (Button) view.findViewById(R.id.pressure_time3);
        pressure_time1.setOnClickListener(this);
        pressure_time2.setOnClickListener(this);
        pressure_time3.setOnClickListener(this);
        pressure_low1     = (Button) view.findViewById(R.id.pressure_low1);
        pressure_low2     = (Button) view.findViewById(R.id.pressure_low2);
        pressure_low3     = (Button) view.findViewById(R.id.pressure_low3);
        pressure_low1.setOnClickListener(this);
        pressure_low2.setOnClickListener(this);
        pressure_low3.setOnClickListener(this);
        pressure_high1    = (Button) view.findViewById(R.id.pressure_high1);
        pressure_high2    = (Button) view.findViewById(R.id.pressure_high2);
        pressure_high3    = (Button) view.findViewById(R.id.pressure_high3);
        pressure_high1.setOnClickListener(this);
        pressure_high2.setOnClickListener(this);
        pressure_high3.setOnClickListener(this);
        pressure_pulse1   = (Button) view.findViewById(R.id.pressure_pulse1);
        pressure_pulse2   = (Button) view.findViewById(R.id.pressure_pulse2);
        pressure_pulse3   = (Button) view.findViewById(R.id.pressure_pulse3);
        pressure_pulse1.setOnClickListener(this);
        pressure_pulse2.setOnClickListener(this);
        pressure_pulse3.setOnClickListener(this);
        pressure_close1    = (ImageView) view.findViewById(R.id.pressure_close1);
        pressure_close2    = (ImageView) view.findViewById(R.id.pressure_close2);
        pressure_close3    = (ImageView) view.findViewById(R.id.pressure_close3);
        pressure_close1.setOnClickListener(this);
        pressure_close2.setOnClickListener(this);
        pressure_close3.setOnClickListener(this);
        // results is created here, so updateDate only works once the view exists, which the
        // onStart call order ensures.
        results = new ArrayList<DTOPressure>();
        return view;

    }

    /**
     * Puts row 1 back to its empty state: placeholder texts in light gray and a hidden time
     * button, which becomes visible again only when a reading is shown or saved.
     */
    private void init1() {
        // setTimeDlg checks for this exact text to decide whether to start the picker at the
        // current time.
        pressure_time1.setText("시간 ▼");
        pressure_time1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_time1.setVisibility(View.INVISIBLE);
        pressure_high1.setText(defaultHigh);
        pressure_high1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_low1.setText(defaultLow);
        pressure_low1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_pulse1.setText(defaultPulse);
        pressure_pulse1.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    /**
     * Same reset as init1, applied to the row 2 views.
     */
    private void init2() {
        pressure_time2.setText("시간 ▼");
        pressure_time2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_time2.setVisibility(View.INVISIBLE);
        pressure_high2.setText(defaultHigh);
        pressure_high2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_low2.setText(defaultLow);
        pressure_low2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_pulse2.setText(defaultPulse);
        pressure_pulse2.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    /**
     * Same reset as init1, applied to the row 3 views.
     */
    private void init3() {
        pressure_time3.setText("시간 ▼");
        pressure_time3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_time3.setVisibility(View.INVISIBLE);
        pressure_high3.setText(defaultHigh);
        pressure_high3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_low3.setText(defaultLow);
        pressure_low3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
        pressure_pulse3.setText(defaultPulse);
        pressure_pulse3.setTextColor(getResources().getColor(R.color.color_gray_text_light));
    }

    @Override
    public void onStart() {
        // Refreshing here, not in onCreateView, reloads the rows every time the fragment starts,
        // so a date chosen elsewhere in ShareApp shows up.
        super.onStart();
        updateDate();
    }

    /**
     * Rebuilds the three rows from ShareApp.fullJson for the selected date; any exception is
     * logged and can leave rows partly filled.
     */
    public void updateDate() {
        try {
            // Resetting first means a row with no entry for this date shows placeholders rather
            // than values left from a previously shown date.
            init1();
            init2();
            init3();

            // Removes '-' and '.' so a date such as yyyy-mm-dd or yyyy.mm.dd becomes yyyymmdd to
            // match DTODate keys; the same normalization is repeated in setClose, the time
            // listener and the three DB methods.
            String yyyymmdd = ShareApp.RegMenuDate.trim().replace("-", "").replace(".","").trim();
            results.clear();
            for (final DTODate d : ShareApp.fullJson.date) {
                // The match uses contains rather than equals, so any date key that includes the
                // normalized string adds its readings.
                if (d.getYyyymmdd().contains(yyyymmdd)) {
                    for (final DTOPressure e : d.pressure) {
                        // Field-by-field copies keep results from sharing DTOPressure objects with
                        // ShareApp.fullJson.
                        DTOPressure temp = new DTOPressure();
                        temp.setHm(e.getHm());
                        temp.setOrder(e.getOrder());
                        temp.setHigh(e.getHigh());
                        temp.setLow(e.getLow());
                        temp.setPulse(e.getPulse());
                        results.add(temp);
                    }
                }
            }

            // After sorting with orderHM the list runs from the latest hm down, for example "1405"
            // before "0930". If two entries share an order, the one handled last, the earliest
            // time, writes that row last.
            Collections.sort(results, orderHM);
            for(DTOPressure e : results) {
                // Entries whose order is not 1, 2 or 3 match none of these branches and are not
                // shown.
                if(e.getOrder() == 1) {
                    // A value of 0 means not entered, so the button keeps its placeholder; the
                    // same rule comes back from getButtonValue.
                    if (e.getHigh() > 0)
                        ShareApp.setPressureHighColor(pressure_high1, e.getHigh());
                    if (e.getLow() > 0)
                        ShareApp.setPressureLowColor(pressure_low1, e.getLow());
                    if (e.getPulse() > 0)
                        ShareApp.setPulseColor(pressure_pulse1, e.getPulse());
                    ShareApp.setTime(pressure_time1, e.getHm());
                    // The time button is shown only for a four-character hm (HHMM), so an entry
                    // without a proper time stays hidden even though setTime ran.
                    if(e.getHm().length() == 4) pressure_time1.setVisibility(View.VISIBLE);
                }
                if(e.getOrder() == 2) {
                    if (e.getHigh() > 0)
                        ShareApp.setPressureHighColor(pressure_high2, e.getHigh());
                    if (e.getLow() > 0)
                        ShareApp.setPressureLowColor(pressure_low2, e.getLow());
                    if (e.getPulse() > 0)
                        ShareApp.setPulseColor(pressure_pulse2, e.getPulse());
                    ShareApp.setTime(pressure_time2, e.getHm());
                    if(e.getHm().length() == 4) pressure_time2.setVisibility(View.VISIBLE);
                }
                if(e.getOrder() == 3) {
                    if (e.getHigh() > 0)
                        ShareApp.setPressureHighColor(pressure_high3, e.getHigh());
                    if (e.getLow() > 0)
                        ShareApp.setPressureLowColor(pressure_low3, e.getLow());
                    if (e.getPulse() > 0)
                        ShareApp.setPulseColor(pressure_pulse3, e.getPulse());
                    ShareApp.setTime(pressure_time3, e.getHm());
                    if(e.getHm().length() == 4) pressure_time3.setVisibility(View.VISIBLE);
                }
            }

        } catch(Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Clears the row on screen, then asks ShareApp to delete the reading with this order for the
     * selected date. Other rows and the results list are not touched, and any exception is
     * swallowed.
     */
    public void setClose(int order) {
        try {
                if(order == 1)
                    init1();
                else if(order == 2)
                    init2();
                else if(order == 3)
                    init3();
                String yyyymmdd = ShareApp.RegMenuDate.trim().replace("-","").replace(".","").trim();
                ShareApp.deletePressure(yyyymmdd, order);
        } catch(Exception e) {
        }
    }

    /**
     * Sends each tapped view to its handler by resource id. Close icons first ask for
     * confirmation, and setClose runs only from the positive button; the negative button just
     * dismisses.
     */
    public void onClick(View v) {
        try {
            int id = v.getId();
            switch (id) {
                case R.id.pressure_close1 :
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인",
                                    (dialog, whichButton) -> setClose(1))
                            .setNegativeButton("취소", null).show();
                    break;
                case R.id.pressure_close2 :
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인",
                                    (dialog, whichButton) -> setClose(2))
                            .setNegativeButton("취소", null).show();
                    break;
                case R.id.pressure_close3 :
                    new MaterialAlertDialogBuilder(getActivity())
                            .setTitle("삭제")
                            .setMessage("해당 정보를 삭제하시겠어요?")
                            .setPositiveButton("확인",
                                    (dialog, whichButton) -> setClose(3))
                            .setNegativeButton("취소", null).show();
                    break;
                case R.id.pressure_high1 :
                    setPressureHigh(1);
                    break;
                case R.id.pressure_high2 :
                    setPressureHigh(2);
                    break;
                case R.id.pressure_high3 :
                    setPressureHigh(3);
                    break;
                case R.id.pressure_low1 :
                    setPressureLow(1);
                    break;
                case R.id.pressure_low2 :
                    setPressureLow(2);
                    break;
                case R.id.pressure_low3 :
                    setPressureLow(3);
                    break;
                case R.id.pressure_pulse1 :
                    setPulse(1);
                    break;
                case R.id.pressure_pulse2 :
                    setPulse(2);
                    break;
                case R.id.pressure_pulse3 :
                    setPulse(3);
                    break;
                case R.id.pressure_time1 :
                    setTimeDlg(pressure_time1, 1);
                    break;
                case R.id.pressure_time2 :
                    setTimeDlg(pressure_time2, 2);
                    break;
                case R.id.pressure_time3 :
                    setTimeDlg(pressure_time3, 3);
                    break;
            }
        } catch(Exception e) {}
    }

    /**
     * Runs when a time is picked: it writes "HH:mm" to the flagged button and darkens it, then
     * reads the whole row back and saves it. For example, 9:05 becomes "09:05" on the button and
     * hm "0905" in the saved DTOPressure.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String time = String.format("%02d:%02d", hourOfDay, minute);
                    flagTimeButtonView.setText(time);

                    flagTimeButtonView.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

                    DTOPressure dtoPressure = new DTOPressure();
                    // getDTOPressure is called after setText so it reads the newly picked time
                    // from the button, not the old one.
                    dtoPressure = getDTOPressure(flagOrder, flagTimeButtonView);
                    ShareApp.setTime(flagTimeButtonView, dtoPressure.getHm());

                    String yyyymmdd = ShareApp.RegMenuDate.trim().replace("-", "").replace(".","").trim();
                    // Saving keys on flagOrder, so the reading is stored under the row whose time
                    // button was tapped.
                    ShareApp.updatePressure(yyyymmdd, flagOrder, dtoPressure);
                }
            };

    /**
     * Opens the time picker for one row, starting it at the current time when the row has no time
     * yet, otherwise at the time shown on the button.
     */
    private void setTimeDlg(Button btn, int order) {
        int hour=0;
        int min=0;

        // Both flags must be set before show(), because the shared listener has no other way to
        // know which row it serves.
        flagTimeButtonView = btn;
        flagOrder = order;

        if(btn.getText().toString().contains("시간 ▼")) {
            // Characters 8 to 11 of the yyyyMMddHHmmss string are HHMM; for "…1405…" this gives
            // hour 14 and minute 5.
            String timeNow = ShareApp.getCurrentTime_YYYYMMDDHHMMSS().substring(8,12);
            hour = Integer.parseInt(timeNow.substring(0,2));
            min  = Integer.parseInt(timeNow.substring(2,4));
        } else {
            // Assumes the button holds "HH:mm", so the hour is at positions 0-1 and the minute at
            // 3-4; another format throws and onClick swallows it.
            hour = Integer.parseInt(btn.getText().toString().substring(0,2));
            min  = Integer.parseInt(btn.getText().toString().substring(3,5));
        }
        // The false argument makes the picker use a 12-hour display.
        new TimePickerDialog(getActivity(), mTimeSetListener, hour, min, false).show();
    }

    /**
     * Starts DialogSetInteger for a row's systolic value with range 80 to 180 and default "110".
     * Request codes 7201 to 7203 tell onActivityResult which row to update, and an order outside 1
     * to 3 starts nothing.
     */
    public void setPressureHigh(int order) {
        Intent intent = new Intent(getActivity(), DialogSetInteger.class);

        intent.putExtra("ID_VALUE", "110");
        intent.putExtra("ID_TITLE", "혈압-수축기(최고)");
        intent.putExtra("ID_UNIT",  "㎜Hg");
        intent.putExtra("ID_MIN",   80);
        intent.putExtra("ID_MAX",   180);

        if(order == 1) {
            try {
                // When the button already shows a value, it replaces the default so the dialog
                // opens at the current reading.
                if (!pressure_high1.getText().toString().trim().contains(defaultHigh)) {
                    // Strips the unit, so "125㎜Hg" is sent as "125".
                    String temp = pressure_high1.getText().toString().trim().replace("㎜Hg", "");
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7201);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        } else if(order == 2) {
            try {
                if (!pressure_high2.getText().toString().trim().contains(defaultHigh)) {
                    String temp = pressure_high2.getText().toString().trim().replace("㎜Hg", "");
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7202);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        } else if(order == 3) {
            try {
                if (!pressure_high3.getText().toString().trim().contains(defaultHigh)) {
                    String temp = pressure_high3.getText().toString().trim().replace("㎜Hg", "");
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7203);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    /**
     * Same flow as setPressureHigh for the diastolic value: range 30 to 130, default "70" and
     * request codes 7211 to 7213; exceptions are dropped without logging.
     */
    public void setPressureLow(int order) {
        Intent intent = new Intent(getActivity(), DialogSetInteger.class);

        intent.putExtra("ID_VALUE", "70");
        intent.putExtra("ID_TITLE", "혈압-이완기(최저)");
        intent.putExtra("ID_UNIT",  "㎜Hg");
        intent.putExtra("ID_MIN",   30);
        intent.putExtra("ID_MAX",   130);

        if(order == 1) {
            try {
                if(!pressure_low1.getText().toString().trim().contains(defaultLow)) {
                    String temp = pressure_low1.getText().toString().replace("㎜Hg", "").trim();
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7211);
            } catch(Exception e) {}
        } else if(order == 2) {
            try {
                if(!pressure_low2.getText().toString().trim().contains(defaultLow)) {
                    String temp = pressure_low2.getText().toString().replace("㎜Hg", "").trim();
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7212);
            } catch(Exception e) {}
        } else if(order == 3) {
            try {
                if(!pressure_low3.getText().toString().trim().contains(defaultLow)) {
                    String temp = pressure_low3.getText().toString().replace("㎜Hg", "").trim();
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7213);
            } catch(Exception e) {}
        }
    }

    /**
     * Same flow for pulse: range 30 to 160, default "75", unit 회/분 and request codes 7311 to 7313.
     */
    public void setPulse(int order) {
        Intent intent = new Intent(getActivity(), DialogSetInteger.class);

        intent.putExtra("ID_VALUE", "75");
        intent.putExtra("ID_TITLE", "심박수");
        intent.putExtra("ID_UNIT",  "회/분");
        intent.putExtra("ID_MIN",   30);
        intent.putExtra("ID_MAX",   160);

        if(order == 1) {
            try {
                if(!pressure_pulse1.getText().toString().trim().contains(defaultPulse)) {
                    String temp = pressure_pulse1.getText().toString().replace("회/분", "").trim();
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7311);
            } catch(Exception e) {}
        } else if(order == 2) {
            try {
                if(!pressure_pulse2.getText().toString().trim().contains(defaultPulse)) {
                    String temp = pressure_pulse2.getText().toString().replace("회/분", "").trim();
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7312);
            } catch(Exception e) {}
        } else if(order == 3) {
            try {
                if(!pressure_pulse3.getText().toString().trim().contains(defaultPulse)) {
                    String temp = pressure_pulse3.getText().toString().replace("회/분", "").trim();
                    intent.putExtra("ID_VALUE", temp);
                }
                startActivityForResult(intent, 7313);
            } catch(Exception e) {}
        }
    }

    /**
     * Acts only on RESULT_OK, so a cancelled dialog leaves the row unchanged. Each request code
     * picks the matching row's value and time buttons, and a null data intent throws inside the
     * try and is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 7201) {
                    setPressureHighDB(pressure_high1, pressure_time1, data.getStringExtra("ID_VALUE"), 1);
                }
                if (requestCode == 7202) {
                    setPressureHighDB(pressure_high2, pressure_time2, data.getStringExtra("ID_VALUE"), 2);
                }
                if (requestCode == 7203) {
                    setPressureHighDB(pressure_high3, pressure_time3, data.getStringExtra("ID_VALUE"), 3);
                }
                if (requestCode == 7211) {
                    setPressureLowDB(pressure_low1, pressure_time1, data.getStringExtra("ID_VALUE"), 1);
                }
                if (requestCode == 7212) {
                    setPressureLowDB(pressure_low2, pressure_time2, data.getStringExtra("ID_VALUE"), 2);
                }
                if (requestCode == 7213) {
                    setPressureLowDB(pressure_low3, pressure_time3, data.getStringExtra("ID_VALUE"), 3);
                }
                if (requestCode == 7311) {
                    setPulseDB(pressure_pulse1, pressure_time1, data.getStringExtra("ID_VALUE"), 1);
                }
                if (requestCode == 7312) {
                    setPulseDB(pressure_pulse2, pressure_time2, data.getStringExtra("ID_VALUE"), 2);
                }
                if (requestCode == 7313) {
                    setPulseDB(pressure_pulse3, pressure_time3, data.getStringExtra("ID_VALUE"), 3);
                }
            }
        } catch(Exception e) {}
    }

    /**
     * Shows the new systolic value on its button, then rebuilds the row from button text and saves
     * it. getDTOPressure reads the row back from the buttons, so this order of calls matters. A
     * value that does not parse is logged and nothing is saved.
     */
    private void setPressureHighDB(Button btnValue, Button btnTime, String Value, int order) {
        try {
            ShareApp.setPressureHighColor(btnValue, Integer.parseInt(Value.trim()));
            DTOPressure dtoPressure = new DTOPressure();
            dtoPressure = getDTOPressure(order, btnTime);
            // If the row had no time yet, getDTOPressure used the current HHMM, so the first value
            // entered also stamps the row with the current time.
            ShareApp.setTime(btnTime, dtoPressure.getHm());
            String yyyymmdd = ShareApp.RegMenuDate.trim().replace("-", "").replace(".","").trim();
            ShareApp.updatePressure(yyyymmdd, order, dtoPressure);
            // The time button becomes visible once something has been saved for the row.
            if(order == 1) pressure_time1.setVisibility(View.VISIBLE);
            if(order == 2) pressure_time2.setVisibility(View.VISIBLE);
            if(order == 3) pressure_time3.setVisibility(View.VISIBLE);
        } catch(Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Same steps as setPressureHighDB, but the value is written with setPressureLowColor.
     */
    private void setPressureLowDB(Button btnValue, Button btnTime, String Value, int order) {
        try {
            ShareApp.setPressureLowColor(btnValue, Integer.parseInt(Value.trim()));
            DTOPressure dtoPressure = new DTOPressure();
            dtoPressure = getDTOPressure(order, btnTime);
            ShareApp.setTime(btnTime, dtoPressure.getHm());
            String yyyymmdd = ShareApp.RegMenuDate.trim().replace("-", "").replace(".","").trim();
            ShareApp.updatePressure(yyyymmdd, order, dtoPressure);
            if(order == 1) pressure_time1.setVisibility(View.VISIBLE);
            if(order == 2) pressure_time2.setVisibility(View.VISIBLE);
            if(order == 3) pressure_time3.setVisibility(View.VISIBLE);
        } catch(Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Same steps as setPressureHighDB, but the value is written with setPulseColor.
     */
    private void setPulseDB(Button btnValue, Button btnTime, String Value, int order) {
        try {
            ShareApp.setPulseColor(btnValue, Integer.parseInt(Value.trim()));
            DTOPressure dtoPressure = new DTOPressure();
            dtoPressure = getDTOPressure(order, btnTime);
            ShareApp.setTime(btnTime, dtoPressure.getHm());
            String yyyymmdd = ShareApp.RegMenuDate.trim().replace("-", "").replace(".","").trim();
            ShareApp.updatePressure(yyyymmdd, order, dtoPressure);
            if(order == 1) pressure_time1.setVisibility(View.VISIBLE);
            if(order == 2) pressure_time2.setVisibility(View.VISIBLE);
            if(order == 3) pressure_time3.setVisibility(View.VISIBLE);
        } catch(Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Builds a DTOPressure for one row from what its buttons show, which makes it the single
     * source for every save. An order outside 1 to 3 returns an object with only hm set.
     */
    private DTOPressure getDTOPressure(int order, Button btnTime){
        String myTime;
        String curTime = btnTime.getText().toString();
        // A colon marks a real time, for example "14:05" becomes "1405"; the placeholder "시간 ▼"
        // has none, so the current time is used instead.
        if(curTime.contains(":"))
            myTime = curTime.replace(":","").replace(".","").trim();
        else
            myTime = ShareApp.getCurrentTime_HHMM();

        DTOPressure dtoPressure = new DTOPressure();
        dtoPressure.setHm(myTime);

        if(order == 1) {
            dtoPressure.setOrder(order);
            dtoPressure.setHigh(getButtonValue(pressure_high1));
            dtoPressure.setLow(getButtonValue(pressure_low1));
            dtoPressure.setPulse(getButtonValue(pressure_pulse1));
        }
        if(order == 2) {
            dtoPressure.setOrder(order);
            dtoPressure.setHigh(getButtonValue(pressure_high2));
            dtoPressure.setLow(getButtonValue(pressure_low2));
            dtoPressure.setPulse(getButtonValue(pressure_pulse2));
        }
        if(order == 3) {
            dtoPressure.setOrder(order);
            dtoPressure.setHigh(getButtonValue(pressure_high3));
            dtoPressure.setLow(getButtonValue(pressure_low3));
            dtoPressure.setPulse(getButtonValue(pressure_pulse3));
        }
        return dtoPressure;
    }

    /**
     * Turns a button's text back into a number by stripping all three placeholders and both units,
     * regardless of which button it is. A placeholder leaves an empty string and gives 0, the
     * value updateDate treats as not entered; for example "72회/분" gives 72.
     */
    private int getButtonValue(Button btn) {
        int res = 0;
        try {
            String value = btn.getText().toString()
                    .replace(defaultHigh, "")
                    .replace(defaultLow, "")
                    .replace(defaultPulse, "")
                    .replace("㎜Hg", "")
                    .replace("회/분", "").trim();
            if(value.length() > 0) {
                res = Integer.valueOf(value);
            }
        } catch (Exception e) {
            // Text that still does not parse as an integer is logged and read as 0, so it is saved
            // as not entered.
            Logger.e(e.toString());
        }
        return res;
    }
}

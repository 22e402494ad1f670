/*
 * Lets the user pick a month and export that month's diary entries as a CSV file, either saved to
 * storage or shared through an intent. The selected month lives in the date text view. The
 * previous and next buttons shift it and ask ShareApplication to fetch that term. An Rx subject on
 * the application then calls isCheckSubscribe, which filters the cached fullJson dates for that
 * month into arrayDTODate in day order. The export button opens a dialog whose two buttons call
 * exportCSVString, which builds one CSV row per day into saveData; SaveAndExport then writes that
 * buffer and either toasts or starts a share intent. The file name and header come from the month
 * label while the rows come from arrayDTODate, so they describe the same month only after
 * isCheckSubscribe has run for the current label.
 */
package com.jalvizo.wishcare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOExerciseInfo;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOFoodInfo;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.jalvizo.wishcare.DTO.DTOPressure;
import com.jalvizo.wishcare.databinding.SettingBackupBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import io.reactivex.disposables.Disposable;

public class SettingBackup extends AppCompatActivity {

    ShareApplication ShareApp;
    private SettingBackupBinding binding;
    /**
     * Days of the displayed month, sorted ascending by yyyymmdd. It is rebuilt by isCheckSubscribe
     * and read by exportCSVString, one row per element.
     */
    ArrayList<DTODate> arrayDTODate;
    /**
     * Reused output buffer for the CSV text. exportCSVString clears and refills it, and
     * SaveAndExport writes its contents, so the two must run in that order.
     */
    StringBuilder saveData;
    /**
     * Holds the dialog opened by the latest btnExport call. SaveAndExport dismisses it in finally,
     * which works because SaveAndExport is only reached from that dialog's buttons.
     */
    DialogPlus dialogPlus;

    /**
     * Per-day scratch holder, created fresh for each date so values never carry over between rows.
     * Every field starts as an empty string, so any value never set exports as an empty cell, and
     * the trim and length checks need no null handling.
     */
    class csvObject {
        String dd = "";
        String glucose990 = "";
        String glucose1a1 = "";
        String glucose1a2 = "";
        String glucose1b1 = "";
        String glucose1b2 = "";
        String glucose2a1 = "";
        String glucose2a2 = "";
        String glucose2b1 = "";
        String glucose2b2 = "";
        String glucose3a1 = "";
        String glucose3a2 = "";
        String glucose3b1 = "";
        String glucose3b2 = "";
        String glucose4a1 = "";
        String glucose801 = "";
        String glucose802 = "";
        String glucose803 = "";
        String glucose804 = "";
        String medicaton01 = "";
        String medicaton02 = "";
        String medicaton03 = "";
        String medicaton04 = "";
        String medicatonAdd01 = "";
        String medicatonAdd02 = "";
        String medicatonMemo = "";
        String foodMorning = "";
        String foodLunch = "";
        String foodEvening = "";
        String foodSnack = "";
        String exerciseStep = "";
        String exerciseInfo = "";
        String pressureHigh01 = "";
        String pressureHigh02 = "";
        String pressureHigh03 = "";
        String pressureLow01 = "";
        String pressureLow02 = "";
        String pressureLow03 = "";
        String pressurePulse01 = "";
        String pressurePulse02 = "";
        String pressurePulse03 = "";
        String etcHba1C = "";
        String etcWeight = "";
        String etcBelly = "";
        String etcKeton = "";
        String etcMemo = "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home because setDisplayHomeAsUpEnabled is
        // set in onCreate; it closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Subscription to the application-wide date-of-term subject. It is kept so onDestroy can end
     * it.
     */
    private Disposable dateOfTermDisposable;

    @Override
    protected void onDestroy() {
        // The subject belongs to the Application and outlives this activity. Without disposing,
        // later emissions would still call isCheckSubscribe and touch the binding of a destroyed
        // activity.
        if (dateOfTermDisposable != null) {
            dateOfTermDisposable.dispose();
            dateOfTermDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The app theme and window bar colours are applied before super.onCreate and before
        // setContentView, so the layout is inflated after they are set.
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        arrayDTODate = new ArrayList<>();
        saveData = new StringBuilder();

        ShareApp.checkPermissionFileReadWrite(this);

        binding = DataBindingUtil.setContentView(this, R.layout.setting_backup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("데이터 내보내기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 현재 월로 날짜를 초기화
        Calendar cal = Calendar.getInstance();
        // The yyyy-MM text shown here is the single source of the selected month. Filtering, month
        // stepping, file name and CSV header all parse or copy it. For example, March 2024 shows
        // as "2024-03".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
        binding.date.setText(formatter.format(cal.getTime()));

        // Flag 1 steps back one month and flag 2 steps forward; see setMonthBeforNext.
        binding.before.setOnClickListener(v -> setMonthBeforNext(binding.date.getText().toString().trim(), 1));
        binding.next.setOnClickListener(v -> setMonthBeforNext(binding.date.getText().toString().trim(), 2));

        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

        // Opens an external page with ACTION_VIEW, so whichever app handles the URI takes over.
        binding.link.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.example/wishcare/backup"))));
        binding.fbGetBackupFile.setRadius(100);
        binding.fbGetBackupFile.setBackgroundColor(ShareApp.THEME_colorPrimary);
        binding.fbGetBackupFile.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));
        binding.fbGetBackupFile.setOnClickListener(view -> btnExport());

        // Every value the subject emits goes to isCheckSubscribe. Only the value 1 reloads the
        // list, but any value hides the progress indicator.
        dateOfTermDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(this::isCheckSubscribe);

        // Fills the list for the initial month straight from the cached fullJson, without a server
        // request.
        isCheckSubscribe(1);

    }

    /**
     * Rebuilds arrayDTODate for the month in the date label when the value is 1. Dates match by
     * substring, so "2024-03" becomes "202403" and matches "20240315". Whatever happens, the
     * progress indicator is hidden in finally, which ends the loading state started by
     * setMonthBeforNext.
     */
    private void isCheckSubscribe(Integer integer) {
        try {

            if (integer == 1) {
                String yyyymm = binding.date.getText().toString().replace("-", "").trim();

                // The list is cleared first so that switching months replaces the days instead of
                // adding to them.
                arrayDTODate.clear();
                for (DTODate date : ShareApp.fullJson.date) {
                    if (date.getYyyymmdd().contains(yyyymm)) {
                        arrayDTODate.add(date);
                    }
                }
                // Sorting puts the CSV rows in day order whatever order fullJson holds them in.
                Collections.sort(arrayDTODate, comparator);
            }
        } catch (Exception ex) {
            // A failure is only logged, and the list keeps whatever was filled before the error.
            Logger.e(ex.toString());
        } finally {
            // 프로그래스 닫기
            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plain string comparison orders fixed-width yyyyMMdd keys chronologically, for example
     * "20240302" before "20240315". The field initializer runs at construction, so it is set
     * before onCreate can call isCheckSubscribe.
     */
    Comparator<DTODate> comparator = (o1, o2) -> o1.getYyyymmdd().compareTo(o2.getYyyymmdd());

    /**
     * Builds and shows the export dialog. The file name shown, for example "wishcare-2024-03.csv",
     * uses the same format that SaveAndExport uses when writing, so the two strings must stay in
     * sync.
     */
    public void btnExport() {

        @SuppressLint("DefaultLocale") String fileName = String.format("wishcare-%s.csv", binding.date.getText().toString().trim());

        dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialogplus_setting_backup))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setInAnimation(R.anim.abc_fade_in)
                .setOutAnimation(R.anim.abc_fade_out)
                .setExpanded(false)
                .create();

        TextView tv_title = (TextView) dialogPlus.getHolderView().findViewById(R.id.title);
        tv_title.setText("내보내기");

        ImageView close = (ImageView) dialogPlus.getHolderView().findViewById(R.id.close);
        // Closing only dismisses the dialog; nothing is written.
        close.setOnClickListener(view -> dialogPlus.dismiss());

        TextView message = (TextView) dialogPlus.getHolderView().findViewById(R.id.message);
        message.setText("해당 의 데이터를 내보냅니다.\n파일명 : " + fileName);

        TextView save = (TextView) dialogPlus.getHolderView().findViewById(R.id.save);
        save.setTextColor(ShareApp.THEME_colorPrimary);
        // Save and email build the same CSV; the argument 1 or 2 only picks what SaveAndExport
        // does after writing.
        save.setOnClickListener(view -> exportCSVString(1));

        TextView email = (TextView) dialogPlus.getHolderView().findViewById(R.id.email);
        email.setTextColor(ShareApp.THEME_colorPrimary);
        email.setOnClickListener(view -> exportCSVString(2));

        dialogPlus.show();
    }

    /**
     * Moves the label one month back (flag 1) or forward (flag 2), then requests that month's
     * data. Calendar.MONTH is zero-based, so setting it to the one-based month and DATE to 0 lands
     * on the last day of the shown month. For example, "2024-03" sets month index 3 (April) and
     * day 0, which gives 31 March 2024; flag 1 then gives 29 February and the label "2024-02". Any
     * other flag keeps the same month and fetches it again.
     */
    public void setMonthBeforNext(String yyyymm, int flag) {
        Calendar cal_new = Calendar.getInstance();
        SimpleDateFormat formatter_new = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
        String date = null;
        try {
            // Both "." and "-" are stripped so that "2024.03" and "2024-03" both reduce to
            // "202403"; substring then needs at least six digits.
            yyyymm = yyyymm.replace(".", "").replace("-", "").trim();
            cal_new.set(Calendar.YEAR, Integer.valueOf(yyyymm.substring(0, 4)));
            cal_new.set(Calendar.MONTH, Integer.valueOf(yyyymm.substring(4, 6)));
            // Relies on the lenient default Calendar to roll day 0 back into the previous month.
            cal_new.set(Calendar.DATE, 0);
            switch (flag) {
                case 1:
                    cal_new.add(Calendar.MONTH, -1);
                    break;
                case 2:
                    cal_new.add(Calendar.MONTH, 1);
                    break;
            }
            date = formatter_new.format(cal_new.getTime());
            binding.date.setText(date);

            // 프로그래스 출력 후 해당 월의 데이터를 요청한다.
            binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
            // The term start is the first day of the new month, for example "20240201".
            String DateTerm_start = binding.date.getText().toString().replace("-", "").trim() + "01";
            ShareApp.callServerGetDateOfTerm(DateTerm_start);
        } catch (Exception ex) {
            // A label that cannot be parsed is only logged; the label and data stay unchanged.
            Logger.e(ex.toString());
        }
    }

    /**
     * Fills saveData with the whole month as CSV and then hands off to SaveAndExport with the same
     * mode. The output is a "#WISHCARE yyyy-MM" line, the header row, and one row per entry of
     * arrayDTODate. Header and rows both have 25 columns: day, nine glucose cells, medication,
     * four meals, two exercise cells, three pressure cells, and five extra cells.
     */
    private void exportCSVString(int save_or_email) {
        String TitleString = "";
        TitleString += "날짜,";
        TitleString += "공복,아침식전,아침식후,점심식전,점심식후,저녁식전,저녁식후,취침전,간식,";
        TitleString += "투약정보,";
        TitleString += "아침식사,점심식사,저녁식사,간식,";
        TitleString += "걷기정보,운동정보,";
        TitleString += "혈압.심박1차,혈압.심박2차,혈압.심박3차,";
        TitleString += "당화혈색소,몸무게,허리둘레,케톤,메모";
        TitleString += "\n";
        // The buffer is shared across exports, so it is emptied here; otherwise a second export
        // would repeat the first one's rows.
        saveData.delete(0, saveData.length());
        saveData.append("#WISHCARE " + binding.date.getText().toString() + "\n");
        saveData.append(TitleString);
        try {
            for (DTODate date : arrayDTODate) {
                csvObject csv = new csvObject();

                StringBuilder strGlucose = new StringBuilder();
                StringBuilder strMedication = new StringBuilder();
                StringBuilder strFood = new StringBuilder();
                StringBuilder strExercise = new StringBuilder();
                StringBuilder strPressure = new StringBuilder();
                StringBuilder strAdditional = new StringBuilder();

                // The day cell is the last two characters of yyyymmdd, for example "15" from
                // "20240315".
                csv.dd = date.getYyyymmdd().substring(6, 8);
                for (DTOGlucose glucose : date.glucose) {
                    if (glucose.getType().contains("990")) {
                        // A reading counts only if it lies in 1 to 999. When several readings
                        // share a type code, the last one in the list wins.
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose990 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("1a1")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose1a1 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("1a2")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose1a2 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("1b1")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose1b1 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("1b2")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose1b2 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("2a1")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose2a1 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("2a2")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose2a2 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("2b1")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose2b1 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("2b2")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose2b2 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("3a1")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose3a1 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("3a2")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose3a2 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("3b1")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose3b1 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("3b2")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose3b2 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("4a1")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose4a1 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("801")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose801 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("802")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose802 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("803")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose803 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                    if (glucose.getType().contains("804")) {
                        if (glucose.getValue() > 0 && glucose.getValue() < 1000)
                            csv.glucose804 = String.format(Locale.KOREA, "%d", glucose.getValue());
                    }
                }

                // Pairs of slots share one cell, separated by a space and trimmed later. For
                // example, "120" and "" give "120", and "" and "140" give "140", so a single value
                // does not show which slot it came from.
                String morning = csv.glucose1a1 + " " + csv.glucose1a2;
                String lunch = csv.glucose1b1 + " " + csv.glucose1b2;
                String evening = csv.glucose2a1 + " " + csv.glucose2a2;
                String snack = csv.glucose2b1 + " " + csv.glucose2b2;
                String sleep = csv.glucose3a1 + " " + csv.glucose3a2;

                String charge = csv.glucose3b1 + " " + csv.glucose3b2;
                String step = csv.glucose4a1;
                // Four slots share this cell; trim removes only outer blanks. For example,
                // 801="90" and 803="110" give "90  110" with two inner spaces.
                String bloodsugar = csv.glucose801 + " " + csv.glucose802 + " " + csv.glucose803 + " " + csv.glucose804;

                strGlucose.append(csv.dd.trim()).append(",");
                strGlucose.append(csv.glucose990.trim()).append(",");
                strGlucose.append(morning.trim()).append(",");
                strGlucose.append(lunch.trim()).append(",");
                strGlucose.append(evening.trim()).append(",");
                strGlucose.append(snack.trim()).append(",");
                strGlucose.append(sleep.trim()).append(",");
                strGlucose.append(charge.trim()).append(",");
                strGlucose.append(step.trim()).append(",");
                strGlucose.append(bloodsugar.trim()).append(",");

                for (DTOMedication medication : date.medication) {
                    // Orders 1 to 6 and 99 each fill their own slot, and a later entry with the
                    // same order replaces an earlier one. Entries with value 0 or below are
                    // skipped.
                    if (medication.getOrder() == 1) {
                        if (medication.getValue() > 0) {
                            csv.medicaton01 = setMedication(medication.getValue());
                            // Commas and newlines become spaces so the text cannot split the CSV
                            // row, and " - " is tightened to "-". The setMedication label is
                            // prefixed with no separator.
                            csv.medicaton01 += medication.getInfo().replace(",", " ").replace("\n", " ").replace(" - ", "-").trim();
                        }
                    }
                    if (medication.getOrder() == 2) {
                        if (medication.getValue() > 0) {
                            csv.medicaton02 = setMedication(medication.getValue());
                            csv.medicaton02 += medication.getInfo().replace(",", " ").replace("\n", " ").replace(" - ", "-").trim();
                        }
                    }
                    if (medication.getOrder() == 3) {
                        if (medication.getValue() > 0) {
                            csv.medicaton03 = setMedication(medication.getValue());
                            csv.medicaton03 += medication.getInfo().replace(",", " ").replace("\n", " ").replace(" - ", "-").trim();
                        }
                    }
                    if (medication.getOrder() == 4) {
                        if (medication.getValue() > 0) {
                            csv.medicaton04 = setMedication(medication.getValue());
                            csv.medicaton04 += medication.getInfo().replace(",", " ").replace("\n", " ").replace(" - ", "-").trim();
                        }
                    }
                    if (medication.getOrder() == 5) {
                        if (medication.getValue() > 0) {
                            csv.medicatonAdd01 = setMedication(medication.getValue());
                            csv.medicatonAdd01 += medication.getInfo().replace(",", " ").replace("\n", " ").replace(" - ", "-").trim();
                        }
                    }
                    if (medication.getOrder() == 6) {
                        if (medication.getValue() > 0) {
                            csv.medicatonAdd02 = setMedication(medication.getValue());
                            csv.medicatonAdd02 += medication.getInfo().replace(",", " ").replace("\n", " ").replace(" - ", "-").trim();
                        }
                    }
                    if (medication.getOrder() == 99) {
                        if (medication.getValue() > 0) {
                            csv.medicatonMemo = setMedication(medication.getValue());
                            csv.medicatonMemo += medication.getInfo().replace(",", " ").replace("\n", " ").replace(" - ", "-").trim();
                        }
                    }
                }

                // Filled slots are joined in slot order, not list order, each led by a bullet with
                // no comma. For example, slots 1 and 3 give "•A•C", which stays one cell.
                if (csv.medicaton01.trim().length() > 0) {
                    strMedication.append("•").append(csv.medicaton01.trim());
                }
                if (csv.medicaton02.trim().length() > 0) {
                    strMedication.append("•").append(csv.medicaton02.trim());
                }
                if (csv.medicaton03.trim().length() > 0) {
                    strMedication.append("•").append(csv.medicaton03.trim());
                }
                if (csv.medicaton04.trim().length() > 0) {
                    strMedication.append("•").append(csv.medicaton04.trim());
                }
                if (csv.medicatonAdd01.trim().length() > 0) {
                    strMedication.append("•").append(csv.medicatonAdd01.trim());
                }
                if (csv.medicatonAdd02.trim().length() > 0) {
                    strMedication.append("•").append(csv.medicatonAdd02.trim());
                }
                if (csv.medicatonMemo.trim().length() > 0) {
                    strMedication.append("•").append(csv.medicatonMemo.trim());
                }

                // 식사 정보
                for (DTOFood food : date.food) {
                    // Meals match by substring of the type. Unlike glucose, several entries for
                    // the same meal accumulate: item names from info, then the memo, each followed
                    // by a space and trimmed at the end.
                    if (food.getType().contains("100")) {
                        if (food.info != null) {
                            for (DTOFoodInfo info : food.info)
                                csv.foodMorning += info.getN().replace(",", " ").replace("\n", " ").trim() + " ";
                        }
                        csv.foodMorning += food.getMemo().replace(",", " ").replace("\n", " ").trim() + " ";
                    }
                    if (food.getType().contains("200")) {
                        if (food.info != null) {
                            for (DTOFoodInfo info : food.info)
                                csv.foodLunch += info.getN().replace(",", " ").replace("\n", " ").trim() + " ";
                        }
                        csv.foodLunch += food.getMemo().replace(",", " ").replace("\n", " ").trim() + " ";
                    }
                    if (food.getType().contains("300")) {
                        if (food.info != null) {
                            for (DTOFoodInfo info : food.info)
                                csv.foodEvening += info.getN().replace(",", " ").replace("\n", " ").trim() + " ";
                        }
                        csv.foodEvening += food.getMemo().replace(",", " ").replace("\n", " ").trim() + " ";
                    }
                    // Four type codes all land in the single snack cell.
                    if (food.getType().contains("1a0") || food.getType().contains("1b0") || food.getType().contains("2b0") || food.getType().contains("3b0")) {
                        if (food.info != null) {
                            for (DTOFoodInfo info : food.info)
                                csv.foodSnack += info.getN().replace(",", " ").replace("\n", " ").trim() + " ";
                        }
                        csv.foodSnack += food.getMemo().replace(",", " ").replace("\n", " ").trim() + " ";
                    }
                }
                strFood.append(csv.foodMorning.trim()).append(",");
                strFood.append(csv.foodLunch.trim()).append(",");
                strFood.append(csv.foodEvening.trim()).append(",");
                strFood.append(csv.foodSnack.trim()).append(",");

                for (DTOExercise exercise : date.exercise) {
                    // Order 0 is the step entry, and the last one wins. Every other order is
                    // appended to the exercise cell with its item names and memo.
                    if (exercise.getOrder() == 0)
                        csv.exerciseStep = exercise.getMemo().replace(",", " ").replace("\n", " ").trim();
                    if (exercise.getOrder() != 0) {
                        if (exercise.info != null) {
                            for (DTOExerciseInfo info : exercise.info)
                                csv.exerciseInfo += info.getN().replace(",", " ").replace("\n", " ").trim() + " ";
                        }
                        csv.exerciseInfo += exercise.getMemo().replace(",", " ").replace("\n", " ").trim() + " ";
                    }
                }
                strExercise.append(csv.exerciseStep.trim()).append(",");
                strExercise.append(csv.exerciseInfo.trim()).append(",");

                for (DTOPressure pressure : date.pressure) {
                    // Orders 1 to 3 fill the three pressure cells. Each of high, low and pulse is
                    // written only when above zero, and a later entry with the same order replaces
                    // it.
                    if (pressure.getOrder() == 1) {
                        if (pressure.getHigh() > 0)
                            csv.pressureHigh01 = String.format(Locale.KOREA, "%d", pressure.getHigh());
                        if (pressure.getLow() > 0)
                            csv.pressureLow01 = String.format(Locale.KOREA, "%d", pressure.getLow());
                        if (pressure.getPulse() > 0)
                            csv.pressurePulse01 = String.format(Locale.KOREA, "%d", pressure.getPulse());
                    }
                    if (pressure.getOrder() == 2) {
                        if (pressure.getHigh() > 0)
                            csv.pressureHigh02 = String.format(Locale.KOREA, "%d", pressure.getHigh());
                        if (pressure.getLow() > 0)
                            csv.pressureLow02 = String.format(Locale.KOREA, "%d", pressure.getLow());
                        if (pressure.getPulse() > 0)
                            csv.pressurePulse02 = String.format(Locale.KOREA, "%d", pressure.getPulse());
                    }
                    if (pressure.getOrder() == 3) {
                        if (pressure.getHigh() > 0)
                            csv.pressureHigh03 = String.format(Locale.KOREA, "%d", pressure.getHigh());
                        if (pressure.getLow() > 0)
                            csv.pressureLow03 = String.format(Locale.KOREA, "%d", pressure.getLow());
                        if (pressure.getPulse() > 0)
                            csv.pressurePulse03 = String.format(Locale.KOREA, "%d", pressure.getPulse());
                    }
                }

                // High, low and pulse share one cell separated by spaces, for example "130 85 72".
                // A missing middle value leaves a double space.
                String pressure01 = csv.pressureHigh01 + " " + csv.pressureLow01 + " " + csv.pressurePulse01;
                String pressure02 = csv.pressureHigh02 + " " + csv.pressureLow02 + " " + csv.pressurePulse02;
                String pressure03 = csv.pressureHigh03 + " " + csv.pressureLow03 + " " + csv.pressurePulse03;

                strPressure.append(pressure01.trim()).append(",");
                strPressure.append(pressure02.trim()).append(",");
                strPressure.append(pressure03.trim()).append(",");

                for (DTOAddInfo info : date.addinfo) {
                    if (info.getPercent() != null && info.getPercent().trim().length() > 0) {
                        // Numeric text is parsed and printed with one decimal, for example "72"
                        // becomes "72.0". Text that is not a number throws, which ends the whole
                        // export in the catch below. The last addinfo entry with a value wins.
                        csv.etcHba1C = String.format(Locale.KOREA, "%.1f", Double.parseDouble(info.getPercent()));
                    }
                    if (info.getWeight() != null && info.getWeight().trim().length() > 0) {
                        csv.etcWeight = String.format(Locale.KOREA, "%.1f", Double.parseDouble(info.getWeight()));
                    }
                    if (info.getBelly() != null && info.getBelly().trim().length() > 0) {
                        csv.etcBelly = String.format(Locale.KOREA, "%.1f", Double.parseDouble(info.getBelly()));
                    }
                    if (info.getKeton() != null && info.getKeton().trim().length() > 0) {
                        csv.etcKeton = String.format(Locale.KOREA, "%.1f", Double.parseDouble(info.getKeton()));
                    }
                    if (info.getMemo().trim().length() > 0) {
                        csv.etcMemo = info.getMemo().replace(",", " ").replace("\n", " ").trim();
                    }
                }

                strAdditional.append(csv.etcHba1C.trim()).append(",");
                strAdditional.append(csv.etcWeight.trim()).append(",");
                strAdditional.append(csv.etcBelly.trim()).append(",");
                strAdditional.append(csv.etcKeton.trim()).append(",");
                // The memo is the last column, so it gets no trailing comma; the newline is added
                // after the row is assembled.
                strAdditional.append(csv.etcMemo.trim());

                saveData.append(strGlucose.toString());
                // Medication is the only block without its own separator, so its comma is added
                // here to keep the row at 25 columns.
                saveData.append(strMedication.toString()).append(",");
                saveData.append(strFood.toString());
                saveData.append(strExercise.toString());
                saveData.append(strPressure.toString());
                saveData.append(strAdditional.toString());
                saveData.append("\n");
            }

            // Mode 1 saves with a toast; any other value is passed on as 2, which shares the file.
            if (save_or_email == 1)
                SaveAndExport(1);
            else
                SaveAndExport(2);

        } catch (Exception ex) {
            // Any exception while building rows aborts the whole export: SaveAndExport is not
            // called, no file is written, and the dialog stays open.
            Logger.e(ex.toString());
            Toast.makeText(this, "내보내기 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
        } finally {
            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes saveData as UTF-8 to FolderName_Root plus the file name. Mode 1 only shows a toast.
     * Mode 2 sends the written file through a share intent. The dialog is dismissed in finally on
     * every outcome, including exceptions, which are logged and reported with a toast.
     */
    private void SaveAndExport(int save_or_email) {
        try {
            // Permission is checked again just before writing, since the dialog may have stayed
            // open since onCreate.
            ShareApp.checkPermissionFileReadWrite(this);
            // Same name format as btnExport, so the file written matches the name shown in the
            // dialog.
            @SuppressLint("DefaultLocale") String fileName = String.format("wishcare-%s.csv", binding.date.getText().toString().trim());
            if (ShareApp.File_Save_SDCARD(ShareApp.FolderName_Root + fileName, saveData.toString(), "UTF-8")) {
                if (save_or_email == 2) {
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    // The share URI is built from this path, not from FolderName_Root, so the two
                    // must name the same file for the attachment to be the one just written.
                    // FileProvider throws IllegalArgumentException for a file outside its
                    // configured paths, which lands in the catch below.
                    File fileIn = new File("sdcard/wishcare/" + fileName);
                    Uri u = FileProvider.getUriForFile(this, "com.jalvizo.wishcare.fileprovider", fileIn);
                    uris.add(u);
                    String SUBJECT = "위시케어 혈당 표보기(" + binding.date.getText().toString().trim() + ")";
                    String TEXT = "";

                    // ACTION_SEND_MULTIPLE with a one-element EXTRA_STREAM list attaches the CSV;
                    // the subject carries the month label.
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
                    intent.putExtra(Intent.EXTRA_TEXT, TEXT);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    this.startActivity(intent);

                } else {
                    Toast.makeText(this, "저장되었습니다.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Logger.i(ex.toString());
            Toast.makeText(this, "파일 생성 중 에러발생\n확인 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
        } finally {
            dialogPlus.dismiss();
        }
    }

    /**
     * Turns a medication value into a label prefix for its CSV cell. Only 1 and 4 have labels;
     * every other value gives an empty string, so only the info text is exported.
     */
    private String setMedication(int value) {
        String ret = "";
        switch (value) {
            case 1:
                ret = "당뇨약";
                break;
            case 4:
                ret = "혈압강하제";
                break;
        }
        return ret;
    }
}

/*
 * An Android screen where the user rates a meal, writes a memo and builds a list of food entries,
 * then hands these back to the activity that launched it. On create it reads earlier values from
 * the intent extras and starts a background load of a food table from an asset into arrayFindData.
 * Once that load finishes, the entries encoded in the incoming info string are rebuilt into
 * arrayInfo by scaling table rows. Tapping a recent-food chip, a list row, or receiving a result
 * from the find screen opens a RegFoodInfo bottom sheet through callFoodInfo. The up button and
 * the back key both go through saveData, which checks the rating, memo and list together before
 * returning RESULT_OK.
 */
package com.jalvizo.wishcare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.hedgehog.ratingbar.RatingBar;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOFoodInfo;
import com.jalvizo.wishcare.ui.FoodInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnKeyboardVisibilityListener so the layout listener registered in
 * setKeyboardVisibilityListener can call onVisibilityChanged on this activity.
 */
public class RegFood extends AppCompatActivity implements OnKeyboardVisibilityListener {

    TextView txKeyboard;
    /**
     * Current star rating, where 0 means unrated and saveData treats it as missing. It is seeded
     * from the ID_VALUE_RATING extra and then updated by the rating bar listener.
     */
    int nRatingCount = 0;
    /**
     * Encoded food list passed in as ID_VALUE_INFO. It is parsed only in onPostExecute, after the
     * table has loaded, because rebuilding entries needs arrayFindData.
     */
    String returnInfo = "";

    RatingBar ratingbar;
    EditText etMemo;
    CheckBox cb_check;

    /**
     * Entries chosen for this meal. The RecyclerView shows this list, addItem keeps it sorted by
     * name, and saveData encodes it into the result.
     */
    ArrayList<FoodInfo> arrayInfo;
    /**
     * Full food table from the asset. Both getFoodInfo overloads scan it by trimmed name, so they
     * return an empty FoodInfo until the load has finished or when a name is absent.
     */
    ArrayList<FoodInfo> arrayFindData;
    ArrayList<RecentFood> arrayRecentFood;

    RecyclerView recyclerView;

    ShareApplication ShareApp;

    ChipGroup chipGroup;

    /**
     * Sorts entries by name with String.compareTo, which compares UTF-16 code units, so "B" sorts
     * before "a".
     */
    Comparator<FoodInfo> order = (o1, o2) -> o1.getN().compareTo(o2.getN());

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ShareApp = (ShareApplication) getApplication(); ShareApp.setAppTheme(this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black)); getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reg_food);

        Toolbar toolbar;
        toolbar = findViewById(R.id.tool_bar); setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("식사 정보 등록"); getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chipGroup = findViewById(R.id.chipGroup);

        // Tapping the keyboard label hides the label and the soft keyboard together.
        txKeyboard = findViewById(R.id.tvKeyboard); txKeyboard.setVisibility(View.INVISIBLE); txKeyboard.setOnClickListener(v -> { txKeyboard.setVisibility(View.INVISIBLE); dismissKeyBoard(); });

        etMemo = findViewById(R.id.etMemo);

        setKeyboardVisibilityListener((OnKeyboardVisibilityListener) this);

        // Request code 3000 is the one onActivityResult checks for the find screen's result.
        FancyButton btnAdd = findViewById(R.id.fb_add); btnAdd.setOnClickListener(v -> startActivityForResult(new Intent(RegFood.this, RegFoodFind.class), 3000)); btnAdd.setRadius(100);
        btnAdd.setBorderColor(ShareApp.THEME_colorPrimary); btnAdd.setBackgroundColor(ShareApp.THEME_colorPrimary); btnAdd.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));

        ratingbar = findViewById(R.id.ratingbar); ratingbar.setStar(nRatingCount);
        // The lambda parameter shadows the field, so the new value is stored with
        // this.nRatingCount before the bar is recoloured.
        ratingbar.setOnRatingChangeListener(nRatingCount -> { this.nRatingCount = nRatingCount; ShareApp.setRatingColor(ratingbar, nRatingCount); });

        cb_check = findViewById(R.id.cb_check); cb_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) ShareApp.editor.putBoolean("PREF_ALARM_OPEN_FOOD", true);
            else           ShareApp.editor.putBoolean("PREF_ALARM_OPEN_FOOD", false);
            // commit writes the preference synchronously on every toggle. setChecked below runs
            // after the listener is attached, so it writes the value it has just read.
            ShareApp.editor.commit();
        }); cb_check.setChecked(ShareApp.pref.getBoolean("PREF_ALARM_OPEN_FOOD", false));

        arrayInfo = new ArrayList<>();
        arrayFindData = new ArrayList<>();
        arrayRecentFood = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerview); recyclerView.setNestedScrollingEnabled(false); recyclerView.setHasFixedSize(false);

        // While a finger is on the memo, the parent is told not to intercept touches, so scrolling
        // inside the memo is not taken by an outer scroller. The parent regains interception on
        // ACTION_UP. Returning false lets the EditText still handle the event.
        etMemo.setText(""); etMemo.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.etMemo) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) { v.getParent().requestDisallowInterceptTouchEvent(false); }
            } return false;
        });

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // getInt yields 0 when the extra is absent, which leaves the meal unrated.
                nRatingCount = extras.getInt("ID_VALUE_RATING"); ratingbar.setStar(nRatingCount);
                if (extras.getString("ID_VALUE_MEMO") != null) { etMemo.setText(extras.getString("ID_VALUE_MEMO")); }
                if (extras.getString("ID_VALUE_INFO") != null) { returnInfo = extras.getString("ID_VALUE_INFO"); }

            }

            // Runs after returnInfo is set, because the task's onPostExecute reads it.
            loadJsonFile();
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    /**
     * Runs each time the screen becomes visible, including after returning from the find screen,
     * so the chips reflect the latest recent-food list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadRecentFood();
        updateData();
    }

    private void updateData() {

        // A new adapter is attached over the same arrayInfo list, which rebinds every row and
        // their captured positions.
        recyclerView.setAdapter(new RecyclerAdapter(arrayInfo)); recyclerView.invalidate();
    }

    private void loadRecentFood() {
        try {

            arrayRecentFood.clear();
            chipGroup.removeAllViews();

            // The default "[]" gives no chips when nothing is stored. Each element needs both
            // "name" and "time". If one is missing, the exception ends the method before any chip
            // is added.
            String recentFood = ShareApp.pref.getString("PREF_RECENT_FOOD", "[]");
            JSONArray jArray = new JSONArray(recentFood);

            for (int i = 0; i < jArray.length(); i++) {

                RecentFood info = new RecentFood();

                info.name = jArray.getJSONObject(i).getString("name");
                info.time = jArray.getJSONObject(i).getString("time");

                arrayRecentFood.add(info);
            }

            // newest first
            Comparator<RecentFood> order = (o1, o2) -> o2.time.compareTo(o1.time);
            // Times are compared as text, so newest-first holds only when the stored format sorts
            // chronologically as a string.
            Collections.sort(arrayRecentFood, order);

            int nCount = 0;

            for (RecentFood food : arrayRecentFood) {

                // At most 10 chips are shown. The method returns when it reaches the eleventh
                // food.
                if (nCount < 10) {

                    Chip mChip = new Chip(this);
                    mChip.setText(food.name.trim());
                    // The chip looks up the food by name in the loaded table and opens the detail
                    // sheet with that row's values converted by Float.valueOf.
                    mChip.setOnClickListener(v -> { FoodInfo info = new FoodInfo(); info = getFoodInfo(food.name.trim()); callFoodInfo(info.getN(), Float.valueOf(info.getA()), Float.valueOf(info.getB()), Float.valueOf(info.getC()), Float.valueOf(info.getD()), Float.valueOf(info.getE())); });
                    chipGroup.addView(mChip);
                    nCount++;

                } else return;
            }

        } catch (Exception e) { Logger.e(e.toString()); }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        MenuInflater mInflater = getMenuInflater(); mInflater.inflate(R.menu.menu_close, menu);
        return result;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home saves and may return a result. menu_close hides the keyboard and finishes without
        // setting a result. Both then fall through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                saveData();
                break;
            case R.id.menu_close:
                dismissKeyBoard(); finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    void dismissKeyBoard() {
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(etMemo.getWindowToken(), 0);
    }

    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        // Observes the first child of the content view, whose layout changes when the soft
        // keyboard resizes or pans the window.
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean alreadyOpen;
            private final int defaultKeyboardHeightDP = 100;
            // Threshold is 148 dp on API 21 and above, and 100 dp below.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= 21 ? 48 : 0);
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                // keyboard is considered shown when the hidden part of the window exceeds the estimated height
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                // Keyboard height is the root height minus the visible frame height. With a 2000
                // px root, a 1200 px visible frame and a density of 3, the 800 px gap exceeds 148
                // dp (444 px), so the keyboard counts as shown.
                boolean isShown = parentView.getRootView().getHeight() - (rect.bottom - rect.top) >= estimatedKeyboardHeight;

                // Only changes are reported. Repeated layouts with the same state are ignored
                // through alreadyOpen.
                if (isShown == alreadyOpen) { return; }

                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) txKeyboard.setVisibility(View.VISIBLE);
        else         txKeyboard.setVisibility(View.INVISIBLE);
    }

    /**
     * One entry from the PREF_RECENT_FOOD JSON array. time is used only as the sort key.
     */
    class RecentFood {
        String name = "";
        String time = "";
    }

    /**
     * Replaces any entry with exactly the same name, formats the five numbers, re-sorts the list,
     * records the trimmed name as recent food and refreshes the list.
     */
    public void addItem(String n, float a, float b, float c, float d, float e) {
        try {
           Iterator<FoodInfo> iterator = arrayInfo.iterator();
            for (int i = 0; iterator.hasNext();) {
                FoodInfo existing = iterator.next();
                if (existing.getN().equals(n)) {
                    // Removes by index and then breaks at once, so the iterator is never advanced
                    // after the list has changed.
                    arrayInfo.remove(i); break;
                } i++;
            }

            FoodInfo info = new FoodInfo();
            info.setN(n);
            // A whole number drops its decimals and any other value keeps one decimal. For
            // example, 150.0 becomes "150", 12.5 stays "12.5" and 12.34 becomes "12.3".
            // Locale.KOREA formats with '.' as the decimal point.
            info.setA(String.format(Locale.KOREA, a % 1 == 0 ? "%.0f" : "%.1f", (a)));
            info.setB(String.format(Locale.KOREA, b % 1 == 0 ? "%.0f" : "%.1f", (b)));
            info.setC(String.format(Locale.KOREA, c % 1 == 0 ? "%.0f" : "%.1f", (c)));
            info.setD(String.format(Locale.KOREA, d % 1 == 0 ? "%.0f" : "%.1f", (d)));
            info.setE(String.format(Locale.KOREA, e % 1 == 0 ? "%.0f" : "%.1f", (e)));

            arrayInfo.add(info);

            Collections.sort(arrayInfo, order);

            ShareApp.addJsonRecentFood(n.trim());

            updateData();
        } catch (Exception ex) { Logger.i(ex.toString()); }
    }

    /**
     * Passes the trimmed name and the five values as arguments to a RegFoodInfo sheet shown with
     * the tag "modalSheetDialog".
     */
    public void callFoodInfo(String n, float a, float b, float c, float d, float e) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("name", n.trim());
            bundle.putFloat("a", a);
            bundle.putFloat("b", b);
            bundle.putFloat("c", c);
            bundle.putFloat("d", d);
            bundle.putFloat("e", e);
            RegFoodInfo regFoodInfo = new RegFoodInfo();
            regFoodInfo.setArguments(bundle);
            regFoodInfo.show(getSupportFragmentManager(), "modalSheetDialog");
        } catch (Exception ex) { Logger.e(ex.toString()); }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only successful results from the find screen (request 3000) are handled. Other results
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3000) {
                Bundle bundle = result.getExtras();
                if (bundle != null) {
                    String name = bundle.getString("name").trim();
                    float a = bundle.getFloat("a");
                    float b = bundle.getFloat("b");
                    float c = bundle.getFloat("c");
                    float d = bundle.getFloat("d");
                    float e = bundle.getFloat("e");

                    // A blank name after trimming opens nothing.
                    if (name.length() <= 0) return;
                    // Posts to the main thread with a 200 ms delay, so the sheet is shown after
                    // onActivityResult has returned.
                    new Handler().postDelayed(new Runnable() { public void run() { callFoodInfo(name, a, b, c, d, e); } }, 200);
                }
            }
        }
    }

    public void loadJsonFile() {
        new loadJsonFileTask().execute();
    }

    /**
     * Loads fooddb.json off the UI thread. onPreExecute and onPostExecute touch the activity lists
     * on the UI thread, while doInBackground fills only the task's own list.
     */
    private class loadJsonFileTask extends AsyncTask<Void,Integer,Void> {

        private final ArrayList<FoodInfo> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are cleared on the UI thread before the background load. doInBackground
            // fills a task-local list, which is moved into arrayFindData on the UI thread.
            arrayFindData.clear(); arrayInfo.clear();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            try {
                // Each top-level key is a food name whose object must hold string fields a to e. A
                // missing field throws and ends the loop, but rows already collected are kept.
                String loadedJSONString = ShareApp.loadJSONFromAsset("fooddb.json");

                JSONObject jsonObject = new JSONObject(loadedJSONString);

                Iterator<String> i = jsonObject.keys();
                while(i.hasNext()) {
                    String key = i.next().toString();
                    JSONObject value = jsonObject.getJSONObject(key);
                    String a = value.getString("a");
                    String b = value.getString("b");
                    String c = value.getString("c");
                    String d = value.getString("d");
                    String e = value.getString("e");

                    FoodInfo addItem = new FoodInfo();
                    addItem.setN(key);
                    addItem.setA(a);
                    addItem.setB(b);
                    addItem.setC(c);
                    addItem.setD(d);
                    addItem.setE(e);
                    loaded.add(addItem);
                }
            } catch (Exception e) { Logger.e(e.toString());  }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The rows are published on the UI thread before returnInfo is decoded, because the
            // rebuild below looks names up in arrayFindData.
            arrayFindData.addAll(loaded);
            try {
                if (returnInfo.trim().length() > 0) {
                    ArrayList<DTOFoodInfo> Data = new ArrayList<>(); ShareApp.setArrayListDTOFoodInfo(returnInfo.trim(), Data);

                    // Each decoded entry is rebuilt by scaling its table row to the entry's a
                    // value. intValue truncates toward zero, so 150.7 becomes 150.
                    for (DTOFoodInfo info : Data) arrayInfo.add(getFoodInfo(info.getN(), (int) info.getA().intValue()));
                    updateData();
                }
            } catch (Exception e) { Logger.e(e.toString());  }

        }
    }

    /**
     * Copies the trimmed fields of the first table row whose trimmed name equals n. If no row
     * matches, it returns a FoodInfo with no fields set.
     */
    FoodInfo getFoodInfo(String n) {

        FoodInfo info = new FoodInfo();

        try {
            for (FoodInfo item : arrayFindData) {
                if (item.getN().trim().equals(n.trim())) {
                    info.setN(n.trim());
                    info.setA(item.getA().trim());
                    info.setB(item.getB().trim());
                    info.setC(item.getC().trim());
                    info.setD(item.getD().trim());
                    info.setE(item.getE().trim());
                    break;
                }
            }

        } catch (Exception e) { Logger.e(e.toString());  }

        return info;
    }

    // scales the database values of the food to the given amount
    FoodInfo getFoodInfo(String n, int a) {

        FoodInfo info = new FoodInfo();
        // These defaults are used only inside the matching branch. If nothing matches, the
        // returned FoodInfo stays unset.
        Float b =0.0f, c =0.0f, d =0.0f, e =0.0f;

        try {
            for (FoodInfo item : arrayFindData) {
                if (item.getN().trim().equals(n.trim())) {

                    Float afloat = 0.0f; afloat = Float.valueOf((float) a);
                    Float A = Float.valueOf(item.getA());
                    Float B = Float.valueOf(item.getB());
                    Float C = Float.valueOf(item.getC());
                    Float D = Float.valueOf(item.getD());
                    Float E = Float.valueOf(item.getE());

                    b = (B / A * afloat);
                    c = (C / A * afloat);
                    d = (D / A * afloat);
                    e = (E / A * afloat);

                    info.setN(n.trim());
                    info.setA(String.valueOf(a));
                    info.setB(String.valueOf(Math.round(b)));
                    info.setC(String.valueOf(Math.round(c)));
                    info.setD(String.valueOf(Math.round(d)));
                    info.setE(String.valueOf(Math.round(e)));
                    break;
                }
            }

        } catch (Exception ex) { Logger.e(ex.toString()); }

        return info;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back is consumed by returning true and saves through saveData instead of the
            // default finish. Other keys go to the default handling.
            case KeyEvent.KEYCODE_BACK: saveData(); return true;
        } return super.onKeyDown(keyCode, event);
    }

    /**
     * If nothing is entered, it finishes with no result. A rating alone, or a memo or list without
     * a rating, shows a toast and keeps the screen open. Otherwise it returns all three values.
     */
    private void saveData() {

        dismissKeyBoard();

        try {

            if (nRatingCount <= 0 && etMemo.getText().toString().trim().length() <= 0 && arrayInfo.size() <= 0) { finish(); return; }

            if (nRatingCount > 0 && etMemo.getText().toString().trim().length() <= 0 && arrayInfo.size() <= 0) { Toast.makeText(this, "식사 정보를 입력해 주세요.", Toast.LENGTH_SHORT).show(); return; }

            if ((etMemo.getText().toString().trim().length() > 0 || arrayInfo.size() > 0) && nRatingCount <= 0) { Toast.makeText(this, "별점을 입력해 주세요.", Toast.LENGTH_SHORT).show(); return; }

            // Reuses the launching intent, so its original extras go back along with the updated
            // values.
            Intent intent = getIntent();

            intent.putExtra("ID_VALUE_RATING", nRatingCount);
            intent.putExtra("ID_VALUE_MEMO", etMemo.getText().toString().trim());
            // The list is encoded by ShareApp.getDisplayFoodInfo and is the string a later launch
            // reads back as ID_VALUE_INFO.
            intent.putExtra("ID_VALUE_INFO", ShareApp.getDisplayFoodInfo(arrayInfo, 0));

            setResult(Activity.RESULT_OK, intent);
            finish();

            // The alarm screen is started after finish when the checkbox is ticked, so it opens as
            // a separate activity.
            if (cb_check.isChecked()) {
                Intent iSettingAlarm = new Intent(RegFood.this, MenuAlarm.class);
                startActivity(iSettingAlarm);
            }

        } catch (Exception ex) { Logger.e(ex.toString()); }
    }

   /**
    * Displays a given list. RegFood's handlers edit and read arrayInfo, which is the list
    * updateData passes in.
    */
   public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemViewHolder> {

       ArrayList<FoodInfo> mItems;

        public RecyclerAdapter(ArrayList<FoodInfo> data) { mItems = data; }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reg_food, parent, false);
            return new ItemViewHolder(view);
        }
        @SuppressLint({"SetTextI18n"})
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            try {

                // Each row shows the prefixed name, the a value with " g" and the b value with a
                // unit suffix.
                String strName = "\uD83C\uDF65 " + mItems.get(position).getN().trim(); holder.name.setText(strName);
                String strList = mItems.get(position).getA() + " g"; holder.a.setText(strList);
                String strCalorie = mItems.get(position).getB() + " ㎉"; holder.b.setText(strCalorie);

                // After confirmation, it removes the entry at the position captured at bind time,
                // then rebuilds the adapter so every row is rebound with fresh positions.
                holder.delete.setOnClickListener(v -> { new MaterialAlertDialogBuilder(RegFood.this).setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?").setPositiveButton("확인", (dialog, which) -> { arrayInfo.remove(position); updateData(); }).setNegativeButton("취소", null).show(); });


                // Tapping a row rescales the table row to the entry's stored a value without
                // rounding. For example, with table a=100 and b=200 and an entry of 50, b becomes
                // 100. The result is then shown in the detail sheet.
                holder.layout.setOnClickListener(v -> { FoodInfo info = new FoodInfo();
                    info = getFoodInfo(arrayInfo.get(position).getN());
                    Float A = Float.valueOf(arrayInfo.get(position).getA());
                    Float a = Float.valueOf(info.getA());
                    Float b = Float.valueOf(info.getB());
                    Float c = Float.valueOf(info.getC());
                    Float d = Float.valueOf(info.getD());
                    Float e = Float.valueOf(info.getE());

                    b = (b / a * A);
                    c = (c / a * A);
                    d = (d / a * A);
                    e = (e / a * A);

                    callFoodInfo(arrayInfo.get(position).getN(), A, b, c, d, e);
                });

            } catch (Exception e) { Logger.e(e.toString()); }
        }
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Holds the row layout, the name, a and b texts and the delete icon found in row_reg_food.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView name, a, b;
            private LinearLayout layout;
            private ImageView delete;

            ItemViewHolder(View itemView) { super(itemView);
                layout = itemView.findViewById(R.id.layout);
                name = itemView.findViewById(R.id.name);
                a = itemView.findViewById(R.id.a);
                b = itemView.findViewById(R.id.b);
                delete = itemView.findViewById(R.id.delete);
            }
        }
    }
}

/*
 * Lets the user search a list of exercises loaded from the bundled `exercisedb.json` asset and
 * pick one to hand back to the calling activity. `onCreate` builds the toolbar, the list and the
 * search listener, then starts `loadJsonFileTask`. That task parses each JSON key and numeric
 * value into an `ExerciseFind` off the main thread. It then fills `arrayFindData`, the list the
 * adapter shows, and keeps an unfiltered copy in `arrayFindDataFull`. Each edit of the search text
 * calls `filter`, which rebuilds `arrayFindData` from that copy. Tapping a row returns the name
 * and ratio with `RESULT_OK`; home and back finish without it.
 */
package com.jalvizo.wishcare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class RegExerciseFind extends AppCompatActivity {
    ShareApplication ShareApp;

    MaterialSearchBar searchBar;
    RecyclerView recyclerView;
    MyRecyclerAdapter adapter;
    InputMethodManager imm;
    /**
     * The adapter holds this exact list object, so loading and filtering change it in place with
     * `clear` and `add` rather than assigning a new list, which the adapter would never see.
     */
    ArrayList<ExerciseFind> arrayFindData;
    /**
     * Unfiltered snapshot taken only when loading finishes. Until then it is empty, so text typed
     * before the load completes filters down to an empty list.
     */
    ArrayList<ExerciseFind> arrayFindDataFull;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reg_exercise_find, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);

            Intent data = new Intent();
            // Result code 0 is the value of `RESULT_CANCELED`, so closing through the home arrow
            // looks to the caller like pressing back.
            setResult(0, data);
            finish();
            return true;
        }

        if (id == R.id.menu_email) {
            sendEmail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        // The theme is applied before `super.onCreate` and `setContentView` so that the views
        // inflated below pick it up.
        ShareApp.setAppTheme(RegExerciseFind.this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_exercise_find);

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("검색");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        arrayFindData = new ArrayList<>();
        arrayFindDataFull = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(RegExerciseFind.this);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);

        // At this point the list is still empty; the load task fills it later and calls
        // `notifyDataSetChanged`.
        adapter = new MyRecyclerAdapter(arrayFindData, R.layout.row_reg_exercise_find);
        recyclerView.setAdapter(adapter);
        searchBar = (MaterialSearchBar) findViewById(R.id.searchbar);
        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is read from the search bar, not from `s`, and `filter` reads the bar
                // again for its empty check.
                final String text = searchBar.getText();
                filter(text);
            }
        });
        // Loading starts last, after the adapter exists, because `onPostExecute` notifies that
        // adapter.
        loadJsonFile();
    }

    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        private ArrayList<ExerciseFind> List;
        private int itemLayout;

        //Data set should be passed in the constructor
        public MyRecyclerAdapter(ArrayList<ExerciseFind> array, @LayoutRes int layout) {
            this.List = array;
            this.itemLayout = layout;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            ExerciseFind tempItem = List.get(i);

            try {
                viewHolder.name.setText(tempItem.name);

                // The row shows the ratio times ten, truncated toward zero; for example, a ratio
                // of 3.57 becomes 35.7 and is shown as "35 ㎉".
                int kcal = (int) (tempItem.ratiokcal * 10);
                String strkcal = String.valueOf(kcal) + " ㎉";
                viewHolder.kcal.setText(strkcal);

            } catch (Exception e) {
                Log.e(getClass().getName(), "onBindViewHolder " + e.toString());
            }
        }

        //This method returns the number of items present in the list
        @Override
        public int getItemCount() {
            return List.size(); // the number of items in the list
        }

        //The ViewHolder class holds the view
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public LinearLayout cell;
            public TextView name;
            public TextView kcal;

            public ViewHolder(View itemView) {
                super(itemView);
                cell = (LinearLayout) itemView.findViewById(R.id.cell);
                cell.setOnClickListener(this);

                name = (TextView) itemView.findViewById(R.id.name);
                kcal = (TextView) itemView.findViewById(R.id.kcal);
            }

            @Override
            public void onClick(View view) {
                try {
                    Intent data = new Intent();
                    // The position indexes `arrayFindData`, the filtered list now on screen, not
                    // the full list. If the position is invalid, the `get` throws and the catch
                    // below logs it, leaving the activity open.
                    data.putExtra("name", arrayFindData.get(this.getAdapterPosition()).name.trim());
                    data.putExtra("ratiokcal", arrayFindData.get(this.getAdapterPosition()).ratiokcal);
                    // `progress` is always sent as 0 from this screen.
                    data.putExtra("progress", 0);
                    setResult(RESULT_OK, data);
                    finish();

                } catch (Exception ee) {
                    Logger.e(ee.toString());
                }
            }
        }
    }

    public void loadJsonFile() {
        final loadJsonFileTask taskload = new loadJsonFileTask();
        taskload.execute();
    }

    /**
     * Parsed entries go into the task's own `loaded` list, so the background thread never touches
     * the list the adapter reads; they are merged on the main thread in `onPostExecute`.
     */
    private class loadJsonFileTask extends AsyncTask<Void, Integer, Void> {
        private final ArrayList<ExerciseFind> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work, emptying the visible list while
            // loading.
            arrayFindData.clear();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                String jsonstring;
                jsonstring = ShareApp.loadJSONFromAsset("exercisedb.json");

                JSONObject exerciseData = new JSONObject(jsonstring);

                // The entries come out in the JSON object's key order, with no sorting.
                Iterator<?> keysIter = exerciseData.keys();

                while (keysIter.hasNext()) {
                    String key = keysIter.next().toString();
                    // A value that is not a number makes `getDouble` throw, which ends the loop.
                    // Entries already added to `loaded` are still shown.
                    Double value = exerciseData.getDouble(key);

                    ExerciseFind exercise = new ExerciseFind();
                    exercise.name = key;
                    exercise.ratiokcal = value.floatValue();

                    loaded.add(exercise);

                }

            } catch (Exception ee) {
                Logger.e(ee.toString());

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                arrayFindData.addAll(loaded);
                // `clone` copies only the list, so both lists share the same `ExerciseFind`
                // objects.
                arrayFindDataFull = (ArrayList<ExerciseFind>) arrayFindData.clone();

                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    class ExerciseFind {
        String name = "";
        float ratiokcal = 0f;
    }

    public void filter(String text) {
        try {

            arrayFindData.clear();

            // A query of only spaces counts as empty and restores the full list.
            if (searchBar.getText().trim().length() <= 0) {//Setting the arraylist value , when user don't do search and we get full data in search
                for (ExerciseFind exercise : arrayFindDataFull) {
                    arrayFindData.add(exercise);
                }

            } else {
                for (ExerciseFind exercise : arrayFindDataFull) {

                    // The match is a case-sensitive substring test on trimmed text; for example,
                    // "run " becomes "run", which matches "running" but not "Running".
                    if (exercise.name.trim().contains(text.trim())) {

                        ExerciseFind findadd = new ExerciseFind();
                        findadd.name = exercise.name;
                        findadd.ratiokcal = exercise.ratiokcal;

                        // The shared object from the full list is added, so both lists keep
                        // referring to the same items.
                        arrayFindData.add(exercise);
                    }
                }
            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            Logger.e("filter Error:\n" + e.toString());
        }
    }

    /**
     * Orders exercises by name using `String.compareTo`, which is case-sensitive.
     */
    Comparator<ExerciseFind> comparator = (order1, order2) -> order1.name.compareTo(order2.name);

    @Override                                                                                       // 키 눌렀을때
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back and menu close without setResult, so the caller receives RESULT_CANCELED. Other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_BACK) {
            imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void sendEmail() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("신규 운동 등록 요청")
                .setMessage("📧 이메일로 신규로 등록하고자 하는 운동을 요청합니다.\n(계속진행 후 이메일 어플에 연결해주세요.)")
                .setPositiveButton("계속진행", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The stored login uid with a fixed substring removed; it is an empty
                        // string when no uid is stored.
                        final String uid =
                                ShareApp.pref.getString("PREF_LOGIN_UID", "").replace("kakao","");

                        String message = "=======================\n"
                                + "  위시케어 어플 설치 정보 \n"
                                + "+++++++++++++++++++++++\n";

                        // The version name is followed directly by the uid, with no separator.
                        message += "ver : " +
                                ShareApp.getVersionName() +
                                uid +
                                "\n";
                        // The system info is appended so the request arrives with the installation
                        // details.
                        message += ShareApp.getSysInfo();
                        message += "=======================\n\n";

                        message += "다음의 운동을 등록하기 원합니다.\n\n";
                        message += "운동 명 : \n\n";
                        message += "* 운동 기준은 시간(분)을 기준으로 Kcal를 환산됩니다.\n";
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "청");// 제목
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);//내용
                        // The chooser lets the user choose which app sends the prefilled message.
                        startActivity(Intent.createChooser(emailIntent, "신규 운동 등록 요청"));

                        if (dialog != null)
                            dialog.dismiss();
                    }
                }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null)
                    dialog.dismiss();
            }
        }).show();
    }



}

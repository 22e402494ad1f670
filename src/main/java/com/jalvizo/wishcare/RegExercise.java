/*
 * Holds the exercise entries of one slot in arrayInfo and rebuilds the list on every change. The
 * "info" extra is parsed into arrayInfo at start. The add button opens RegExerciseFind, and its
 * result is handed a moment later to a RegExerciseInfo bottom sheet, which reports back through
 * addItem. Tapping a row reopens that sheet for the entry, and the delete button removes the entry
 * after a confirmation. Back and the home arrow both run saveData, while the close menu item
 * finishes without setting a result.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOExerciseInfo;

import java.util.ArrayList;

/**
 * Editor of one exercise slot of RegTab6: a memo and a list of exercises, each picked in
 * RegExerciseFind and timed in the RegExerciseInfo sheet. Extras "memo" and "info" in; on save the
 * same two with RESULT_OK, "info" in the grammar of ShareApp.getDisplayExerciseInfo.
 */
public class RegExercise extends AppCompatActivity {

    /**
     * Supplies the theme and turns the info text into arrayInfo and back.
     */
    ShareApplication ShareApp;
    EditText etMemo;
    RecyclerView recyclerView;
    /**
     * addItem removes any entry of the same name before appending, so an edited exercise replaces
     * its old entry.
     */
    ArrayList<DTOExerciseInfo> arrayInfo = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the layout is inflated.
        ShareApp = (ShareApplication) getApplication(); ShareApp.setAppTheme(this);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_exercise);

        Toolbar toolbar = findViewById(R.id.tool_bar); setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("운동 정보 등록"); getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etMemo = findViewById(R.id.etMemo);
        // onActivityResult checks for request code 3000 before it opens the sheet.
        findViewById(R.id.add_exercise).setOnClickListener(v -> startActivityForResult(new Intent(RegExercise.this, RegExerciseFind.class), 3000));

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.getString("memo") != null) etMemo.setText(extras.getString("memo"));
                // The info text is trimmed and parsed into arrayInfo by ShareApp. Any exception is
                // only logged, and the screen still opens with what was set so far.
                if (extras.getString("info") != null) ShareApp.setArrayListDTOExeriseInfo(extras.getString("info").trim(), arrayInfo);
            }
        } catch (Exception e) { Logger.e(e.toString()); }

        updateData();
    }

    private void updateData() {
        // A fresh adapter rebinds every row, so the position and entry captured in each row's
        // listeners match the current list after an add or a delete.
        recyclerView.setAdapter(new RecyclerAdapter());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow saves, the same as the back key.
            case android.R.id.home:
                saveData();
                return true;
            case R.id.menu_close:
                // Finishing without setResult returns RESULT_CANCELED, which discards the edits
                // made here.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through saveData, so leaving by back never skips the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by RegExerciseInfo. An exercise of the same name is replaced.
     */
    public void addItem(String n, float kcal, int minutes) {
        // Only the first match is removed, and the loop breaks because removal shifts the later
        // indices. The new entry is then appended, so an edited exercise moves to the end: [A, B]
        // with A edited becomes [B, A].
        for (int i = 0; i < arrayInfo.size(); i++) {
            if (arrayInfo.get(i).getN().equals(n)) { arrayInfo.remove(i); break; }
        }

        DTOExerciseInfo info = new DTOExerciseInfo();
        info.setN(n);
        // The kcal is truncated, not rounded: 152.9 becomes 152.
        info.setK((int) kcal);
        info.setM(minutes);
        arrayInfo.add(info);

        updateData();
    }

    private void callExerciseInfo(Bundle bundle) {
        try {
            RegExerciseInfo regExerciseInfo = new RegExerciseInfo();
            regExerciseInfo.setArguments(bundle);
            regExerciseInfo.show(getSupportFragmentManager(), "modalSheetDialog");
        } catch (Exception e) { Logger.e(e.toString()); }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // RegExerciseFind returns "name", "ratiokcal" and "progress", the sheet's argument keys.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK && result != null) {
            Bundle bundle = result.getExtras();
            // The bundle from RegExerciseFind becomes the sheet's arguments unchanged. Showing the
            // sheet is posted 200 ms later on this thread's handler rather than done inside this
            // callback.
            new Handler().postDelayed(() -> callExerciseInfo(bundle), 200);
        }
    }

    /**
     * Nothing entered closes without a result; otherwise memo and info are returned.
     */
    private void saveData() {
        String memo = etMemo.getText().toString().trim();
        if (memo.length() <= 0 && arrayInfo.size() <= 0) {
            finish();
            return;
        }

        // The launching Intent is reused, so its other extras go back with the result, and "memo"
        // and "info" overwrite the values it arrived with.
        Intent intent = getIntent();
        intent.putExtra("memo", memo);
        intent.putExtra("info", ShareApp.getDisplayExerciseInfo(arrayInfo, 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows reuse the food row layout: a holds the minutes and b the kcal.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reg_food, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            DTOExerciseInfo info = arrayInfo.get(position);
            holder.name.setText(info.getN());
            String str = info.getM() + " 분"; holder.a.setText(str);
            str = info.getK() + " ㎉"; holder.b.setText(str);

            // Removes by the position captured at bind time, then rebuilds the adapter so the
            // later rows get their new positions.
            holder.delete.setOnClickListener(v -> new MaterialAlertDialogBuilder(RegExercise.this).setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?").setPositiveButton("확인", (dialog, which) -> { arrayInfo.remove(position); updateData(); }).setNegativeButton("취소", null).show());

            // Reopens the sheet at the stored minutes with the kcal per minute of the entry.
            holder.layout.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("name", info.getN());
                // Float division, e.g. 150 ㎉ over 30 minutes gives 5.0 per minute, with progress
                // 30.
                bundle.putFloat("ratiokcal", (float) info.getK() / info.getM());
                bundle.putInt("progress", info.getM());
                callExerciseInfo(bundle);
            });
        }

        @Override
        public int getItemCount() {
            return arrayInfo.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView name, a, b;
            View layout, delete;

            ItemViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                name = itemView.findViewById(R.id.name);
                a = itemView.findViewById(R.id.a);
                b = itemView.findViewById(R.id.b);
                delete = itemView.findViewById(R.id.delete);
            }
        }
    }
}

/*
 * Search screen. find clears the results, then scans a sorted copy of every loaded day. For each
 * day it collects every memo, food or exercise name and medication note that contains the word. A
 * day with at least one hit adds its date to foundDates and a row to the adapter, both in the same
 * order. That way the position of a tapped row picks the date sent to Detail as ID_YYYYMMDD.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOExerciseInfo;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOFoodInfo;
import com.jalvizo.wishcare.DTO.DTOMedication;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Finds a word in the loaded days' memos, food and exercise names and medication notes; a found
 * day opens in Detail.
 */
public class MenuFind extends AppCompatActivity {
    ShareApplication ShareApp;
    EditText etFind;
    ArrayAdapter<String> adapter;
    /**
     * Runs parallel to the adapter rows: index i holds the raw yyyymmdd of row i.
     */
    ArrayList<String> foundDates = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_find);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("찾기");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etFind = findViewById(R.id.find_text);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.find_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(MenuFind.this, Detail.class);
            intent.putExtra("ID_YYYYMMDD", foundDates.get(position));
            startActivity(intent);
        });

        // The word is trimmed before the search, so spaces around it are ignored.
        findViewById(R.id.find_button).setOnClickListener(v -> find(etFind.getText().toString().trim()));
    }

    private void find(String word) {
        adapter.clear();
        foundDates.clear();
        // An empty word still clears the earlier results, which leaves an empty list and shows no
        // not-found toast.
        if (word.length() <= 0) return;

        // Sorting a copy leaves the order of the shared date list untouched. Comparing the
        // yyyymmdd strings in reverse puts the newest day first.
        ArrayList<DTODate> days = new ArrayList<>(ShareApp.fullJson.date);
        Collections.sort(days, (a, b) -> b.getYyyymmdd().compareTo(a.getYyyymmdd()));
        for (DTODate day : days) {
            ArrayList<String> hits = new ArrayList<>();
            for (DTOFood f : day.food) {
                hit(hits, f.getMemo(), word);
                for (DTOFoodInfo i : f.info) hit(hits, i.getN(), word);
            }
            for (DTOExercise e : day.exercise) {
                if (e.getOrder() == 0) continue; // step count
                hit(hits, e.getMemo(), word);
                for (DTOExerciseInfo i : e.info) hit(hits, i.getN(), word);
            }
            for (DTOMedication m : day.medication) hit(hits, m.getInfo(), word);
            for (DTOAddInfo a : day.addinfo) hit(hits, a.getMemo(), word);

            if (hits.isEmpty()) continue;
            String d = day.getYyyymmdd();
            foundDates.add(d);
            // The row shows yyyymmdd as yyyy-mm-dd, with the hits joined by commas below it. A
            // date shorter than eight characters would throw here.
            adapter.add(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + "\n" + TextUtils.join(", ", hits));
        }
        if (foundDates.isEmpty()) Toast.makeText(this, "찾는 기록이 없습니다.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The match is a case-sensitive substring test on the untrimmed text, and the trimmed text is
     * what gets listed; a null text is skipped. When two items have the same text, each adds it,
     * so a row can repeat a hit.
     */
    private void hit(ArrayList<String> hits, String text, String word) {
        if (text != null && text.contains(word)) hits.add(text.trim());
    }
}

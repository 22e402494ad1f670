/*
 * Reads fooddb.json once at creation into arrayFindDataFull, one FoodInfo per top-level key, with
 * its "a".."e" fields kept as strings. filter copies the matching entries into arrayFindData and
 * notifies the adapter, and the search box calls it after every edit with the trimmed text. A row
 * tap parses the five values to floats and returns them, so strings become numbers only for the
 * chosen food. The adapter is created before loadJsonFile because its closing filter("") call
 * notifies it.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.ui.ClearEditText;
import com.jalvizo.wishcare.ui.FoodInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Food search over the asset fooddb.json (name -> {"a".."e"}). Tapping a row returns "name" and the
 * database values "a".."e" as floats with RESULT_OK.
 */
public class RegFoodFind extends AppCompatActivity {
    /**
     * Supplies the theme and the asset text that loadJsonFile parses.
     */
    ShareApplication ShareApp;

    ClearEditText etSearch;
    RecyclerAdapter adapter;
    /**
     * The shown list, filtered in place from the unfiltered arrayFindDataFull.
     */
    ArrayList<FoodInfo> arrayFindData = new ArrayList<>();
    /**
     * Filled once by loadJsonFile and never filtered; each search starts again from it.
     */
    ArrayList<FoodInfo> arrayFindDataFull = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication(); ShareApp.setAppTheme(this);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_food_find);

        Toolbar toolbar = findViewById(R.id.tool_bar); setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("음식 검색"); getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);

        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Every edit refilters with the trimmed text, so leading or trailing spaces don't
            // change the matches.
            public void afterTextChanged(Editable s) { filter(s.toString().trim()); }
        });

        loadJsonFile();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadJsonFile() {
        try {
            // Any exception ends the loop and is only logged: a missing asset, bad JSON, or an
            // entry without one of "a".."e". Entries added before the exception stay in the list.
            JSONObject jsonObject = new JSONObject(ShareApp.loadJSONFromAsset("fooddb.json"));

            // Each key is a food name, and its value object holds the five fields read below.
            Iterator<String> i = jsonObject.keys();
            while (i.hasNext()) {
                String key = i.next();
                JSONObject value = jsonObject.getJSONObject(key);

                FoodInfo item = new FoodInfo();
                item.setN(key);
                item.setA(value.getString("a"));
                item.setB(value.getString("b"));
                item.setC(value.getString("c"));
                item.setD(value.getString("d"));
                item.setE(value.getString("e"));
                arrayFindDataFull.add(item);
            }
        } catch (Exception e) { Logger.e(e.toString()); }

        // Runs even after a failed load, so the list shows whatever was read, or nothing.
        filter("");
    }

    /**
     * Substring match on the name; an empty text shows every food.
     */
    public void filter(String text) {
        // The list is cleared and refilled in place, so the object the adapter reads stays the
        // same.
        arrayFindData.clear();
        for (FoodInfo item : arrayFindDataFull) {
            // contains is case-sensitive, and every string contains "", so an empty text keeps
            // every food.
            if (item.getN().contains(text)) arrayFindData.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reg_exercise_find, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FoodInfo item = arrayFindData.get(position);
            holder.name.setText(item.getN());
            // b is shown as the kcal for a grams, the pairing RegFoodInfo scales by.
            String str = item.getB() + " ㎉ / " + item.getA() + " g";
            holder.kcal.setText(str);
        }

        @Override
        public int getItemCount() {
            return arrayFindData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView name, kcal;

            public ViewHolder(View itemView) {
                super(itemView);
                // Only the cell view receives taps.
                itemView.findViewById(R.id.cell).setOnClickListener(this);
                name = itemView.findViewById(R.id.name);
                kcal = itemView.findViewById(R.id.kcal);
            }

            @Override
            public void onClick(View view) {
                try {
                    // Nothing is returned and the screen stays open if the adapter position is
                    // stale or missing, or a value doesn't parse as a float; the exception is
                    // logged.
                    FoodInfo item = arrayFindData.get(getAdapterPosition());
                    Intent data = new Intent();
                    // These keys are the ones RegFoodInfo reads from its arguments.
                    data.putExtra("name", item.getN().trim());
                    data.putExtra("a", Float.parseFloat(item.getA()));
                    data.putExtra("b", Float.parseFloat(item.getB()));
                    data.putExtra("c", Float.parseFloat(item.getC()));
                    data.putExtra("d", Float.parseFloat(item.getD()));
                    data.putExtra("e", Float.parseFloat(item.getE()));
                    setResult(RESULT_OK, data);
                    finish();
                } catch (Exception e) { Logger.e(e.toString()); }
            }
        }
    }
}

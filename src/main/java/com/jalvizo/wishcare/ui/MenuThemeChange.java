/*
 * Lets the user pick a colour theme from a three-column grid. onCreate paints the system bars,
 * sets up the RecyclerView and starts an AsyncTask: its background step builds the list of named
 * colours, and its UI-thread step attaches the adapter. Tapping a cell stores that cell's list
 * position under PREF_THEME, returns RESULT_OK and closes the screen; two seconds later it pushes
 * 1 into the application's subjectRx. Because only the position is saved, the order of themeList
 * fixes what each stored number means.
 */
package com.jalvizo.wishcare.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.wishcare.R;
import com.jalvizo.wishcare.ShareApplication;

import java.util.ArrayList;
import java.util.List;

public class MenuThemeChange extends AppCompatActivity
{
    RecyclerView recyclerView;
    List<ThemeInfo> themeList;
    ShareApplication ShareApp;
    
    /**
     * Fills themeList with 21 entries in a fixed order, from Red at index 0 to Ramdom(랜덤) at index
     * 20. The click handler saves the index, not the name or colour. So inserting, removing or
     * reordering entries changes which theme an already saved PREF_THEME value selects.
     */
    public void setThemeInfo()
    {
        themeList = new ArrayList<>();
        ThemeInfo themeRed = new ThemeInfo();
        themeRed.name = "Red";
        themeRed.color = getResources().getColor(R.color.red_500);
        themeList.add(themeRed);

        ThemeInfo themePink = new ThemeInfo();
        themePink.name = "Pink";
        themePink.color = getResources().getColor(R.color.pink_500);
        themeList.add(themePink);

        ThemeInfo themePurple = new ThemeInfo();
        themePurple.name = "Purple";
        themePurple.color = getResources().getColor(R.color.purple_500);
        themeList.add(themePurple);

        ThemeInfo themeDeepPurple = new ThemeInfo();
        themeDeepPurple.name = "Deep Purple";
        themeDeepPurple.color = getResources().getColor(R.color.deep_purple_500);
        themeList.add(themeDeepPurple);

        ThemeInfo themeIndigo = new ThemeInfo();
        themeIndigo.name = "Indigo";
        themeIndigo.color = getResources().getColor(R.color.indigo_500);
        themeList.add(themeIndigo);

        ThemeInfo themeBlue = new ThemeInfo();
        themeBlue.name = "Blue";
        themeBlue.color = getResources().getColor(R.color.blue_500);
        themeList.add(themeBlue);

        ThemeInfo themeLightBlue = new ThemeInfo();
        themeLightBlue.name = "Light Blue";
        themeLightBlue.color = getResources().getColor(R.color.light_blue_500);
        themeList.add(themeLightBlue);

        ThemeInfo themeCyan = new ThemeInfo();
        themeCyan.name = "Cyan";
        themeCyan.color = getResources().getColor(R.color.cyan_500);
        themeList.add(themeCyan);

        ThemeInfo themeTeal = new ThemeInfo();
        themeTeal.name = "Teal";
        themeTeal.color = getResources().getColor(R.color.teal_500);
        themeList.add(themeTeal);

        ThemeInfo themeGreen = new ThemeInfo();
        themeGreen.name = "Green";
        themeGreen.color = getResources().getColor(R.color.green_500);
        themeList.add(themeGreen);

        ThemeInfo themeLightGreen = new ThemeInfo();
        themeLightGreen.name = "Light Green";
        themeLightGreen.color = getResources().getColor(R.color.light_green_500);
        themeList.add(themeLightGreen);

        ThemeInfo themeLime = new ThemeInfo();
        themeLime.name = "Lime";
        themeLime.color = getResources().getColor(R.color.lime_500);
        themeList.add(themeLime);

        ThemeInfo themeYellow = new ThemeInfo();
        // This entry is labelled Scarlet and uses scarlet_500; it sits at index 12.
        themeYellow.name = "Scarlet";
        themeYellow.color = getResources().getColor(R.color.scarlet_500);
        themeList.add(themeYellow);

        ThemeInfo themeAmber = new ThemeInfo();
        themeAmber.name = "Amber";
        themeAmber.color = getResources().getColor(R.color.amber_500);
        themeList.add(themeAmber);

        ThemeInfo themeOrange = new ThemeInfo();
        themeOrange.name = "Orange";
        themeOrange.color = getResources().getColor(R.color.orange_500);
        themeList.add(themeOrange);

        ThemeInfo themeDeepOrange = new ThemeInfo();
        themeDeepOrange.name = "Deep Orange";
        themeDeepOrange.color = getResources().getColor(R.color.deep_orange_500);
        themeList.add(themeDeepOrange);

        ThemeInfo themeBrown = new ThemeInfo();
        themeBrown.name = "Brown";
        themeBrown.color = getResources().getColor(R.color.brown_500);
        themeList.add(themeBrown);

        ThemeInfo themeGrey = new ThemeInfo();
        themeGrey.name = "Grey";
        themeGrey.color = getResources().getColor(R.color.grey_500);
        themeList.add(themeGrey);


        ThemeInfo themeBlueGrey = new ThemeInfo();
        themeBlueGrey.name = "Blue Grey";
        themeBlueGrey.color = getResources().getColor(R.color.blue_grey_500);
        themeList.add(themeBlueGrey);

        ThemeInfo themeBlack = new ThemeInfo();
        themeBlack.name = "Black";
        themeBlack.color = getResources().getColor(android.R.color.black);
        themeList.add(themeBlack);

        ThemeInfo themeWhite = new ThemeInfo();
        themeWhite.name = "Ramdom(랜덤)";
        // The colour of this last entry is parsed from a literal ARGB string, not taken from a
        // resource.
        themeWhite.color = Color.parseColor("#22FFFFFF");
        themeList.add(themeWhite);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_theme_change);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        ShareApp = (ShareApplication)getApplication();
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three cells per row; SpacesItemDecoration(1) gives each cell 1 px on its left, right and
        // bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setLayoutManager(gridLayoutManager);
        
        ImageView btnClose = (ImageView)findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing here sets no result, so the caller gets the default canceled result
                // rather than RESULT_OK.
                finish();
            }
        });
        // The adapter is attached only when this task finishes, so the grid starts empty.
        intro_job();
    }
    public void intro_job()
    {
        Intro_Job job = new Intro_Job();
        job.execute();
    }
    
    private class Intro_Job extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused)
        {
            try
            {
                // The list is built off the UI thread. Any exception is caught and dropped, so
                // onPostExecute still runs with whatever themeList holds at that point.
                setThemeInfo();
            }
            catch(Exception e)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                // Runs on the UI thread. The adapter keeps a reference to themeList, not a copy.
                recyclerView.setAdapter(new MyRecyclerAdapter(themeList, R.layout.row_theme_change));
            }
            catch(Exception e)
            {
                // If attaching the adapter throws, the task is cancelled and the grid stays empty.
                cancel(true);
            }
        }
    }

    /**
     * Binds each ThemeInfo to a row_theme_change cell, putting the name in the theme TextView and
     * the colour on the cell background.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>
    {
        private int itemLayout;
        private List<ThemeInfo> themeList;
        public MyRecyclerAdapter(List<ThemeInfo> lists, int itemResource)
        {
            this.themeList = lists;
            this.itemLayout = itemResource;
        }

        @Override
        public MyRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new MyRecyclerAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyRecyclerAdapter.ViewHolder holder, int position)
        {
            // position indexes themeList and is the same number the click handler later saves.
            ThemeInfo themeInfo = themeList.get(position);
            holder.themeText.setText(themeInfo.name);
            holder.cell.setBackgroundColor(themeInfo.color);

        }

        @Override
        public int getItemCount()
        {
            return themeList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            public TextView themeText;
            public LinearLayout cell;
            public ViewHolder(View itemView)
            {
                super(itemView);
                themeText = (TextView)itemView.findViewById(R.id.theme);
                cell = (LinearLayout)itemView.findViewById(R.id.cell);
                // The holder is its own click listener. The tapped row's position is read from
                // getAdapterPosition at click time, not captured when the row was bound.
                cell.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // commit writes the preference synchronously before the screen closes; e.g.
                // tapping Teal stores 8.
                ShareApp.editor.putInt("PREF_THEME", getAdapterPosition());
                ShareApp.editor.commit();
                // setResult comes before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                // The toast still shows after finish, since finish only schedules the close; it
                // names the chosen theme.
                Toast.makeText(MenuThemeChange.this, themeList.get(getAdapterPosition()).name + " 테마를 적용합니다.", Toast.LENGTH_SHORT).show();
                // The Handler is bound to the looper of the thread handling the click. The lambda
                // runs 2000 ms later, after this activity has closed, and emits 1 to the
                // application's subjectRx.
                new Handler().postDelayed(
                        () ->
                                {
                                    ShareApp.subjectRx.onNext(1);
                                }, 2000);
            }
        }
    }

    /**
     * Pairs a display name with a resolved ARGB colour int.
     */
    public class ThemeInfo
    {
        public int color;
        public String name;
    }
    
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration
    {
        private int space;
        
        public SpacesItemDecoration(int space)
        {
            this.space = space;
        }
        
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // Left and right insets apply to every cell, so two neighbours in a row are 2 px apart
            // when space is 1.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // Only adapter position 0 gets a top inset; e.g. with space 1, cell 0 gets 1 px on all
            // four sides while cells 1 and 2 get none on top.
            if(parent.getChildPosition(view) == 0)
            {
                outRect.top = space;
            }
        }
    }
}

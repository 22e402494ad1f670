/*
 * Hosts a six-page registration screen whose pages are fragments sharing one selected date that
 * the user changes with previous/next arrows or a date picker. Each date change shows a spinner
 * and passes a yyyyMMdd string to ShareApplication.callServerGetDateOfTerm. A subscription to
 * subjectRx_getDateOfTerm waits for the value 1, then refreshes the visible page and hides the
 * spinner. Before each refresh the displayed date is copied into ShareApp.RegMenuDate, and the
 * visible fragment is found through the adapter's registry of live pages. The tab strip and the
 * pager drive each other, so selecting either keeps both on the same position.
 */
package com.jalvizo.wishcare;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.Disposable;

import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The activity is the click listener for the arrows and the date text, and the tab listener for
 * every tab built in onCreate.
 */
public class RegMenu extends AppCompatActivity implements OnClickListener, MaterialTabListener {

    ImageView btnBefore, btnNext;
    TextView txDate, txDay;
    ShareApplication ShareApp;
    Toolbar toolbar;
    AVLoadingIndicatorView loading;
    public Fragment newFragment;
    /**
     * It is created in onCreate; both the tab loop and the page refresh read from it.
     */
    protected ViewPagerAdapter adapter;

    /**
     * Set only in onPageSelected and stays 0 until a page change fires, so refreshes before then
     * target the first page.
     */
    int mCurrentPosition;
    /**
     * Held so that onDestroy can end the subscription made in onCreate.
     */
    private Disposable termDisposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(RegMenu.this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_menu);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loading = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        loading.setVisibility(View.GONE);

        tabHost = findViewById(R.id.tabHost);
        pager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A page swipe first moves the tab highlight and records the position, then refreshes the
        // newly visible fragment with the current date.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);
                mCurrentPosition = position;
                doSomethingWithCurrentFragment();
                adapter.notifyDataSetChanged();
            }
        });

        // One tab per adapter page with the same title, so tab index and pager position always
        // match.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabHost.addTab(
                    tabHost.newTab()
                            .setText(adapter.getPageTitle(i))
                            .setTabListener(this)
            );
        }

        btnBefore = (ImageView) findViewById(R.id.before);
        btnNext = (ImageView) findViewById(R.id.next);
        txDate = (TextView) findViewById(R.id.date);
        txDay = (TextView) findViewById(R.id.day);

        btnBefore.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        txDate.setOnClickListener(this);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        try {

            Bundle extras = getIntent().getExtras();

            String strGetValue = "";

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

            // With extras, the date comes from ID_YYYYMMDD and the title from ID_TITLE; without
            // extras, today is shown under a fixed title.
            if (extras != null) {
                if (extras.getString("ID_YYYYMMDD") != null) {
                    String strGetDate = extras.getString("ID_YYYYMMDD");
                    // Expects at least eight characters in yyyyMMdd order and inserts dashes, so
                    // "20240305"-style input becomes yyyy-MM-dd; shorter text throws, and the
                    // catch below skips the rest of this setup.
                    strGetValue =
                            strGetDate.substring(0, 4) + "-" +
                                    strGetDate.substring(4, 6) + "-" +
                                    strGetDate.substring(6, 8);
                } else {
                    strGetValue = "2018-01-01";
                }

                if (extras.getString("ID_TITLE") != null) {
                    toolbarTitle.setText(extras.getString("ID_TITLE"));
                }

                // Selects the requested tab 300 ms after this call and sets both tab and pager; a
                // missing ID_TAB_INDEX falls back to page 0.
                new Handler().postDelayed(() -> {
                    tabHost.setSelectedNavigationItem(extras.getInt("ID_TAB_INDEX", 0));
                    pager.setCurrentItem(extras.getInt("ID_TAB_INDEX", 0));
                }, 300);

            } else {
                // Formats the current time as yyyy-MM-dd, the same pattern the rest of the class
                // parses by fixed positions.
                strGetValue = df.format(c.getTime());
                toolbarTitle.setText("등록");
            }

            txDate.setText(strGetValue);
            // The suffix is appended to whatever getDateDay returns for the shown date.
            String strDay = ShareApp.getDateDay(strGetValue, "yyyy-MM-dd") + "요일";
            txDay.setText(strDay);
            // Stores the date on the application object, where doSomethingWithCurrentFragment also
            // writes it before each refresh.
            ShareApp.RegMenuDate = strGetValue;

            // Every emission is handled on the thread the subject emits on; isCheckSubscribe
            // reacts only to 1.
            termDisposable = ShareApp.subjectRx_getDateOfTerm.subscribe(integer -> {
                isCheckSubscribe(integer);
            });

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Ending the subscription stops later emissions from touching this activity's views after
        // it is gone.
        if (termDisposable != null) {
            termDisposable.dispose();
            termDisposable = null;
        }
        super.onDestroy();
    }

    private void isCheckSubscribe(Integer integer) {
        try {
            // Only the value 1 refreshes the page and hides the spinner; any other value leaves
            // the spinner as the date change set it.
            if (integer == 1) {
                doSomethingWithCurrentFragment();
                loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.next:
                    // Mode 2 adds a day and mode 1 subtracts one; both re-query the server for the
                    // new date.
                    setDateBeforNext(txDate.getText().toString().trim(), 2);
                    break;
                case R.id.before:
                    setDateBeforNext(txDate.getText().toString().trim(), 1);
                    break;
                case R.id.date:
                    // Reads year, month and day by fixed positions, which assumes txDate holds
                    // exactly yyyy-MM-dd.
                    int getYear = Integer.valueOf(txDate.getText().toString().substring(0, 4));
                    int getMonth = Integer.valueOf(txDate.getText().toString().substring(5, 7));
                    int getDay = Integer.valueOf(txDate.getText().toString().substring(8, 10));
                    // The dialog takes a zero-based month, so a shown month of 07 is passed as 6.
                    DatePickerDialog dlg = new DatePickerDialog(RegMenu.this, mDateSetListener, getYear, getMonth - 1, getDay);
                    dlg.show();
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void setDateBeforNext(String strDate, int intMode) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        try {
            // Dots and dashes are removed so the text can be read by the same yyyyMMdd offsets
            // used for extras.
            String strGetDate = strDate.replace(".", "").replace("-", "").trim();
            c.set(Calendar.YEAR, Integer.valueOf(strGetDate.substring(0, 4)));
            c.set(Calendar.MONTH, Integer.valueOf(strGetDate.substring(4, 6)) - 1);
            c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(strGetDate.substring(6, 8)));
            // Calendar.add rolls over month and year, so mode 1 on the first of a month gives the
            // last day of the prior month, and mode 2 on December 31 gives January 1 of the next
            // year; any other mode keeps the date but still re-queries.
            switch (intMode) {
                case 1:
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    break;
                case 2:
                    c.add(Calendar.DAY_OF_MONTH, 1);
            }
            txDate.setText(df.format(c.getTime()));
            String strDay = ShareApp.getDateDay(df.format(c.getTime()), "yyyy-MM-dd") + "요일";
            txDay.setText(strDay);

            // The query key is rebuilt from the text just set, giving the dashless yyyyMMdd form.
            String strDate_Inquire = txDate.getText().toString().replace("-", "").replace(".", "").trim();
            loading.setVisibility(View.VISIBLE);
            ShareApp.callServerGetDateOfTerm(strDate_Inquire);
        } catch (Exception e) {
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    /* 사용자가 입력한 값을 가져온뒤
                     * 텍스트뷰에 출력한다.
                     */
                    if (view.isShown()) {
                        // Only reacts while the picker view is shown; the month is turned back to
                        // one-based and both fields zero-padded, so month index 0 and day 9 give
                        // "01" and "09".
                        String date = String.format("%04d", year)
                                + "-" + String.format("%02d", monthOfYear + 1)
                                + "-" + String.format("%02d", dayOfMonth);
                        txDate.setText(date);
                        String strDay = ShareApp.getDateDay(date, "yyyy-MM-dd") + "요일";
                        txDay.setText(strDay);
                        String strDate_Inquire = date.replace("-", "").replace(".", "").trim();
                        loading.setVisibility(View.VISIBLE);
                        ShareApp.callServerGetDateOfTerm(strDate_Inquire);
                    }
                }
            };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returns RESULT_OK with the launching intent, matching the back and menu key
                // path.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void doSomethingWithCurrentFragment() {
        // Stored first so the fragment reads the date that is displayed.
        ShareApp.RegMenuDate = txDate.getText().toString().trim();
        Fragment getFragment = adapter.getRegisteredFragment(mCurrentPosition);
        // Null when the page at this position is not currently instantiated, in which case nothing
        // is refreshed.
        if (getFragment == null)
            return;

        // The dispatch goes by fragment type, not position, so the pager's page order does not
        // affect which updateDate runs.
        if (getFragment instanceof RegTab1) {
            RegTab1 f = ((RegTab1) getFragment);
            f.updateDate();
        } else if (getFragment instanceof RegTab2) {
            RegTab2 f = ((RegTab2) getFragment);
            f.updateDate();
        } else if (getFragment instanceof RegTab3) {
            RegTab3 f = ((RegTab3) getFragment);
            f.updateDate();
        } else if (getFragment instanceof RegTab4) {
            RegTab4 f = ((RegTab4) getFragment);
            f.updateDate();
        } else if (getFragment instanceof RegTab5) {
            RegTab5 f = ((RegTab5) getFragment);
            f.updateDate();
        } else if (getFragment instanceof RegTab6) {
            RegTab6 f = ((RegTab6) getFragment);
            f.updateDate();
        }
    }

    /**
     * Both are assigned in onCreate before any listener that uses them can fire.
     */
    MaterialTabHost tabHost;
    ViewPager pager;

    @Override
    public void onTabSelected(it.neokree.materialtabs.MaterialTab tab) {
        // Moving the pager triggers onPageSelected, which refreshes the page and sets the same tab
        // again.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(it.neokree.materialtabs.MaterialTab tab) {
    }

    @Override
    public void onTabUnselected(it.neokree.materialtabs.MaterialTab tab) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys close the screen with RESULT_OK and the original intent, and report the key as
        // handled.
        if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK)) {
            setResult(RESULT_OK, getIntent());
            finish();
            return true;
        }
        // Only menu and back finish the screen; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Keeps a live map of created fragments so the activity can reach the visible page by
     * position.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds only fragments between instantiateItem and destroyItem, keyed by pager position.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        //준비된 프래그먼트를 리턴한다.
        @Override
        public Fragment getItem(int position) {
            // Positions 2 to 5 hold RegTab5, RegTab6, RegTab3 and RegTab4 in that order, matching
            // the titles at the same positions.
            switch (position) {
                case 0:
                    newFragment = new RegTab1();
                    break;
                case 1:
                    newFragment = new RegTab2();
                    break;
                case 2:
                    newFragment = new RegTab5();
                    break;
                case 3:
                    newFragment = new RegTab6();
                    break;
                case 4:
                    newFragment = new RegTab3();
                    break;
                case 5:
                    newFragment = new RegTab4();
                    break;
            }
            return newFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Records whichever fragment the base class returns, whether newly made or restored.
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the base class tears the page down, so lookups for it return null.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null for any position without a live fragment.
         */
        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }


        private Drawable getIcon(final int position) {
            switch (position) {
                case 0:
                    return RegMenu.this.getResources().getDrawable(R.drawable.tab_menu_list);
                case 1:
                    return RegMenu.this.getResources().getDrawable(R.drawable.icon_email);
                case 2:
                    return RegMenu.this.getResources().getDrawable(R.drawable.icon_menu_announce_300);
                case 3:
                    return RegMenu.this.getResources().getDrawable(R.drawable.icon_menu_announce_300);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Fixes six pages; getItem and getPageTitle cover positions 0 to 5.
            return 6;
        }


        //탭명을 정해 줄 수 있는 메소드이다
        @Override
        public CharSequence getPageTitle(int position) {
            // Gives the tab text for each position; anything beyond 5 yields null.
            switch (position) {
                case 0:
                    return "혈당";
                case 1:
                    return "투약";
                case 2:
                    return "식사";
                case 3:
                    return "운동";
                case 4:
                    return "혈압.심박";
                case 5:
                    return "기타";
            }
            return null;
        }
    }
}

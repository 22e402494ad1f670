/*
 * Drives the main screen's information features under Robolectric: the news card and its full
 * list, the air-quality cards fed by a simulated location, the drawer's info pages, record search,
 * and how news and air quality behave once the test server stops. Each test signs in, takes the
 * main-screen intent with next and starts it, then clicks views and starts each follow-on screen
 * from the intent that click produced. A screen exists only once the test starts it. The static
 * helpers are shared: next drains the started-activity queue, list waits for an adapter and lays
 * it out, and locate feeds every location provider.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


/** The info tab and the drawer's info pages: news, air quality, information pages and search. */
public class InfoTabTest extends AppTestBase {


    /** Signs in as a user does and opens the main screen LoginKakao starts. */
    static Diabetes main() {
        signIn();
        // Sign-in only requests the main screen as an intent, so start builds the activity from
        // that requested intent rather than from a bare one.
        return start(Diabetes.class, next(Diabetes.class));
    }

    /** The next screen of this class asked for (waiting for it), passing over the others. */
    static Intent next(Class<?> cls) {
        // A one-element array is used because the lambda can only assign through an effectively
        // final holder.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll pops queued intents until one names cls. Intents for other classes are
            // dropped. The loop stops at the first match, so any later intents stay queued for the
            // next call.
            for (Intent i; found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    static RecyclerView list(View root, int count) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The wait needs exactly count items, so it keeps going while the list is still filling or
        // if it holds more rows than expected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Robolectric does not lay views out on its own. Measuring and laying out into a 1000 by
        // 3000 area creates the row views that getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /** The device reports a position (longitude, latitude) from every provider. */
    static void locate(double lon, double lat) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Every provider gets the same fix, so whichever one the app listens on receives it.
        for (String provider : manager.getAllProviders()) {
            Location location = new Location(provider);
            location.setLongitude(lon);
            location.setLatitude(lat);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    @Test
    public void newsCardOpensTheListAndArticles() {
        Diabetes main = main();
        View card = main.findViewById(R.id.frag_news);
        // The card shows two headlines, and rows are read in adapter order.
        RecyclerView top = list(card, 2);
        assertEquals("당뇨 환자, 겨울철 혈당 관리 요령", text(top.getChildAt(0), R.id.title));
        assertEquals("식후 걷기 15분, 당뇨 예방에 도움", text(top.getChildAt(1), R.id.title));

        // The click target is the row's cell view, not the row itself.
        top.getChildAt(1).findViewById(R.id.cell).performClick();
        NewsView article = start(NewsView.class, next(NewsView.class));
        // The article view loads the link of the second headline.
        assertEquals("https://news.example/a/1002", shadowOf(article.web).getLastLoadedUrl());

        card.findViewById(R.id.tx_more).performClick();
        News news = start(News.class, next(News.class));
        // The full list has three items, one more than the card shows.
        RecyclerView all = list(news.getWindow().getDecorView(), 3);
        assertEquals("당뇨 전단계, 생활습관으로 되돌릴 수 있다", text(all.getChildAt(2), R.id.title));
        all.getChildAt(2).findViewById(R.id.cell).performClick();
        assertEquals("https://news.example/a/1003", start(NewsView.class, next(NewsView.class)).getIntent().getStringExtra("LINK"));
    }

    @Test
    public void airQualityOfTheNearestStation() throws InterruptedException {
        // Location permission is granted before the main screen starts, so the weather cards can
        // ask for a position.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Diabetes main = main();
        waitFor(() -> main.findViewById(R.id.frag_weather) != null);
        while (java.time.LocalTime.now().getSecond() > 45) Thread.sleep(500); // the reload below stays in this minute
        // Arguments go in longitude, latitude order, matching locate's parameters.
        locate(127.0276, 37.4979);
        View mini = main.findViewById(R.id.frag_weather_mini), card = main.findViewById(R.id.frag_weather);
        // Both the compact card and the full card must show their message before any text is
        // compared.
        waitFor(() -> shown(mini.findViewById(R.id.weather_info)) && shown(card.findViewById(R.id.weather_info)));
        // Both cards render the same reading, so the same four checks run on each.
        for (View v : new View[]{mini, card}) {
            assertEquals("95", text(v, R.id.frag_drawer_menu_tx_weather));
            assertEquals("실외활동에 주의하세요.", text(v, R.id.weather_info));
            assertEquals("오존정보:보통(0.052ppm)", text(v, R.id.frag_drawer_menu_tx_o3));
            assertTrue(text(v, R.id.weather_time).startsWith("서초구 "));
        }

        // Tapping the image opens an info dialog. Its positive button closes it once the queued
        // work has run.
        card.findViewById(R.id.weather_image).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(info.isShowing());

        // reload within the minute of the shown reading only refreshes its time
        card.findViewById(R.id.weather_reload).performClick();
        assertTrue(text(card, R.id.weather_time).startsWith("서초구 "));
        // The loading view stays hidden during that refresh.
        assertFalse(shown(card.findViewById(R.id.weather_loading)));
    }

    @Test
    public void drawerOpensInfoPagesAndFindsRecords() throws Exception {
        signIn();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
        // The user's record is written before the main screen starts, so the app loads one day
        // holding one meal whose memo the search below matches. The file is named by the
        // PREF_LOGIN_UID_SHA1 preference.
        Files.write(new File(state(), "users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json").toPath(),
                ("{\"profile\":{},\"setting\":{},\"custom\":{\"hba1c\":[]},\"date\":[{\"d\":\"" + today
                        + "\",\"food\":[{\"hm\":\"0800\",\"t\":\"1\",\"m\":\"현미밥 반 공기\",\"r\":4}]}]}").getBytes(StandardCharsets.UTF_8));
        Diabetes main = start(Diabetes.class, next(Diabetes.class));
        // Waiting for exactly one loaded date confirms the written record, not an empty one, is in
        // the app's data.
        waitFor(() -> main.findViewById(R.id.menu_info) != null && app().fullJson.date.size() == 1);

        main.findViewById(R.id.menu_info).performClick();
        MenuInfo info = start(MenuInfo.class, next(MenuInfo.class));
        ListView rows = info.findViewById(android.R.id.list);
        // Row 0 opens the GI page and row 1 the HbA1c page. Each page is identified by its action
        // bar title.
        for (int row = 0; row < 2; row++) {
            rows.performItemClick(null, row, row);
            Class<? extends androidx.appcompat.app.AppCompatActivity> page = row == 0 ? MenuInfoGI.class : MenuInfoHBA1C.class;
            assertEquals(row == 0 ? "혈당지수(GI)" : "당화혈색소(HbA1c)", start(page, next(page)).getSupportActionBar().getTitle());
        }

        main.findViewById(R.id.menu_find).performClick();
        MenuFind find = start(MenuFind.class, next(MenuFind.class));
        ((EditText) find.findViewById(R.id.find_text)).setText("보리");
        // A term absent from every memo produces a toast instead of results.
        find.findViewById(R.id.find_button).performClick();
        assertEquals("찾는 기록이 없습니다.", ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.find_text)).setText("현미밥");
        find.findViewById(R.id.find_button).performClick();
        ListView found = find.findViewById(R.id.find_list);
        // A hit reads as the day in yyyy-MM-dd form, a newline, then the matching memo. The
        // expected date is built by cutting today's yyyyMMdd string into year, month and day.
        assertEquals(today.substring(0, 4) + "-" + today.substring(4, 6) + "-" + today.substring(6) + "\n현미밥 반 공기", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        // Tapping the hit opens the day's detail, passing the day as yyyyMMdd.
        assertEquals(today, next(Detail.class).getStringExtra("ID_YYYYMMDD"));
    }

    @Test
    public void serverDownLeavesNewsAndAirQualityEmpty() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Diabetes main = main();
        View card = main.findViewById(R.id.frag_news);
        // The news card loads while the server is up, so the failures that follow come from the
        // stop and not from a first load.
        list(card, 2);
        waitFor(() -> main.findViewById(R.id.frag_weather) != null);
        server.stop();

        card.findViewById(R.id.tx_more).performClick();
        News news = start(News.class, next(News.class));
        // With no response, the full list is hidden and the empty-state layout is shown.
        waitFor(() -> !shown(news.findViewById(R.id.recyclerview)));
        assertTrue(shown(news.findViewById(R.id.comment_no_layout)));

        locate(127.0276, 37.4979);
        View mini = main.findViewById(R.id.frag_weather_mini), weather = main.findViewById(R.id.frag_weather);
        // A failed air-quality request puts a message in the gpsinfo view of both cards.
        waitFor(() -> shown(mini.findViewById(R.id.weather_gpsinfo)) && shown(weather.findViewById(R.id.weather_gpsinfo)));
        assertEquals("실시간 미세먼지 정보를 얻어오지 못했습니다.", text(mini, R.id.weather_gpsinfo));
        // The compact card itself is hidden. The full card keeps a retry message and hides the
        // reading.
        assertFalse(shown(mini));
        assertEquals("다시 시도해 주세요.", text(weather, R.id.weather_gpsinfo));
        assertFalse(shown(weather.findViewById(R.id.frag_drawer_menu_tx_weather)));

        Diabetes again = start(Diabetes.class);
        // A fresh main screen started without the server hides the news card altogether.
        waitFor(() -> again.findViewById(R.id.frag_news) != null && !shown(again.findViewById(R.id.frag_news)));
    }
}

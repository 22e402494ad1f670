/*
 * Checks the main Diabetes screen under Robolectric against a stub server: the notice banner and
 * badge, the notice list and its web page, the shop screens, the cards of shop ads and products,
 * and the banner and full-screen ads. Each step clicks a view, then reads the Intent that click
 * queued with next(...) or nextView() and starts that screen with start(...), so the queued
 * intents must be read in the order the clicks made them. waitFor polls until the asynchronous
 * loads from the server land. remoteConfig swaps in a copy of the server's data folder with a
 * rewritten remoteconfig.json and restarts the server before the app first launches.
 */
package com.jalvizo.wishcare;

import static com.jalvizo.wishcare.InfoTabTest.main;
import static com.jalvizo.wishcare.InfoTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import wishcare.server.StubServer;

/** Notices from Remote Config and the hosting server, the shop screens and cards, the ads. */
public class NoticeShopTest extends AppTestBase {


    @Test
    public void newNoticeShowsBannerAndBadgeAndOpensTheList() {
        Diabetes main = main();
        // The notice arrives asynchronously, so both the banner and the menu badge are polled for
        // before the banner text is checked.
        waitFor(() -> shown(main.findViewById(R.id.notiecView)) && shown(main.findViewById(R.id.menu_notice_new)));
        assertEquals("새 공지사항이 있습니다.", text(main, R.id.labelNotice));

        // A tap on the banner hides it and queues the notice list.
        main.findViewById(R.id.notiecView).performClick();
        assertFalse(shown(main.findViewById(R.id.notiecView)));
        MenuNotice notice = start(MenuNotice.class, next(MenuNotice.class));
        // Starting the list stores the newest notice code in the preferences, and from then on the
        // badge is hidden.
        assertEquals(2025011501L, app().pref.getLong("PREF_NOTICE_CODE", 0));
        assertFalse(shown(main.findViewById(R.id.menu_notice_new)));
        RecyclerView rows = notice.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The RecyclerView only creates row views once measured and laid out; without these two
        // calls getChildAt would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // Rows are checked by position, so this also asserts the order in which the list shows the
        // two notices.
        assertEquals(" 3.4.9 업데이트 안내", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("설 연휴 배송 안내", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());

        // Tapping the second row opens its page in MenuNoticeView.
        rows.getChildAt(1).performClick();
        MenuNoticeView view = start(MenuNoticeView.class, next(MenuNoticeView.class));
        assertEquals("https://notice.example/notice/1", shadowOf(view.mWebView).getLastLoadedUrl());
        // Simulates the page opening a new window: the chrome client is handed a Message carrying
        // an empty WebViewTransport, and the WebView it places there is the popup.
        WebView.WebViewTransport transport = view.mWebView.new WebViewTransport();
        shadowOf(view.mWebView).getWebChromeClient().onCreateWindow(view.mWebView, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        // A link loaded inside the popup must end up in the screen's own WebView, which the next
        // assertion checks through its last loaded URL.
        transport.getWebView().getWebViewClient().shouldOverrideUrlLoading(transport.getWebView(), "https://notice.example/notice/1/more");
        assertEquals("https://notice.example/notice/1/more", shadowOf(view.mWebView).getLastLoadedUrl());
        // The title bar leads to the shop, opened at the event address.
        view.findViewById(R.id.title).performClick();
        MenuShopping shop = start(MenuShopping.class, next(MenuShopping.class));
        assertEquals("https://shop.example/event/newyear", shadowOf(shop.web).getLastLoadedUrl());
    }

    /** The address of the next outside page the app asked to open. */
    static String nextView() {
        // Drains the queued activity starts, skipping any that is not ACTION_VIEW; drained intents
        // are gone for later reads.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i.getDataString();
        // Fails the test when the queue empties without an outside page.
        throw new AssertionError("no page was opened");
    }

    /**
     * Null means the shop was opened without an address of its own, as the menu and the "more"
     * link do.
     */
    static String shopUrl() { return next(MenuShopping.class).getStringExtra("urlShopping"); }

    /** The slides of a card's slider, laid out so that they can be tapped. */
    static ViewPager slides(View card, int count) {
        // The slider's first child is taken to be its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) card.findViewById(R.id.image_slider)).getChildAt(0);
        // Waits for the card to show and for the adapter to reach the expected number of slides.
        waitFor(() -> shown(card) && pager.getAdapter().getCount() == count);
        // An exact 1000 by 300 measure lets the pager build its page views; the layout gives them
        // bounds so getChildAt finds them.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 300);
        return pager;
    }

    @Test
    public void shopScreensAndInfoTabCards() {
        Diabetes main = main();
        // The shop button opens the shop at its home address.
        main.findViewById(R.id.shpping).performClick();
        assertEquals("https://shop.example/", shadowOf(start(MenuShopping.class, next(MenuShopping.class)).web).getLastLoadedUrl());
        // The menu view appears later than the screen, so it is polled for.
        waitFor(() -> main.findViewById(R.id.menu_shopping) != null);
        main.findViewById(R.id.menu_shopping).performClick();
        assertEquals(null, shopUrl());

        // SHOP_AD: the entry with display "0" is left out; both others open in the shop
        ViewPager ad = slides(main.findViewById(R.id.frag_shop_ad), 2);
        // The clicked addresses go into a set, so the order of the two slides does not matter.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ad.getChildAt(i).performClick();
            opened.add(shopUrl());
        }
        assertEquals(Set.of("https://mall.example/goods/1", "https://mall.example/goods/2"), opened);

        // Slides of the info card open an outside page rather than the shop screen; its "more"
        // link opens the shop without an address.
        View info = main.findViewById(R.id.frag_shop_ad_info);
        slides(info, 1).getChildAt(0).performClick();
        assertEquals("https://mall.example/goods/11", nextView());
        info.findViewById(R.id.tx_more).performClick();
        assertEquals(null, shopUrl());
        slides(main.findViewById(R.id.frag_shop_ad_menu), 1).getChildAt(0).performClick();
        assertEquals("https://mall.example/goods/21", nextView());

        View event = main.findViewById(R.id.frag_shop_ad_event);
        assertEquals("혈당측정기 이벤트", InfoTabTest.text(event, R.id.tx_title));
        View web = event.findViewById(R.id.webView);
        assertEquals("https://mall.example/event/web/1", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        // A down and an up at the same point 50 ms apart count as a tap on the event web view,
        // which opens the shop at the event's url, not at its web address.
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("https://mall.example/event/1", shopUrl());

        View coupang = main.findViewById(R.id.frag_shop_coupang);
        assertTrue(InfoTabTest.text(coupang, R.id.tx_title).endsWith("추천 상품"));
        RecyclerView products = InfoTabTest.list(coupang, 2);
        // Names are compared as a set because the two products may come in either order.
        assertEquals(Set.of("저당 간식 세트", "혈당 측정 스트립 50매"), Set.of(InfoTabTest.text(products.getChildAt(0), R.id.name), InfoTabTest.text(products.getChildAt(1), R.id.name)));
        products.getChildAt(0).performClick();
        // Either product may be the first row, so both addresses are allowed.
        assertTrue(nextView().matches("https://mall.example/p/20[12]"));

        View snippets = main.findViewById(R.id.frag_coupang).findViewById(R.id.web);
        // The snippets card fills its WebView with loadDataWithBaseURL, so that call's data is
        // read.
        waitFor(() -> shadowOf((android.webkit.WebView) snippets).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf((android.webkit.WebView) snippets).getLastLoadDataWithBaseURL().data;
        // Splitting on "<td>" and subtracting one counts the cells: "a<td>b<td>c<td>d" splits into
        // 4 pieces, giving 3; a trailing "<td>" would not be counted because split drops trailing
        // empty strings.
        assertEquals(3, html.split("<td>").length - 1);
        assertTrue(html.contains("<a href=\"https://mall.example/p/103\">"));
    }

    @Test
    public void adsAndTheFullAdOnce() {
        main();
        // the full ad waits for a day on which the welcome sheet has shown: the next launch
        waitFor(() -> app().pref.getString("BOTTOMSHEET_WELCOME", "").equals(app().getCurrentTime_YYYYMMDD()));
        // On this second launch the full ad is queued with code 1.
        Diabetes second = start(Diabetes.class);
        Intent full = next(AdFull.class);
        assertEquals(1L, full.getLongExtra("ADFULL_CODE", 0));
        AdFull ad = start(AdFull.class, full);
        // Starting the ad records its code, which is what stops it from showing again.
        assertEquals(1L, app().pref.getLong("PREF_ADFULL_CODE", 0));
        assertEquals("https://mall.example/event/1", shadowOf((android.webkit.WebView) ad.findViewById(R.id.web)).getLastLoadedUrl());
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());

        // Both banner-ad cards must have an AdListener attached to their AdView.
        waitFor(() -> second.findViewById(R.id.frag_admob_menu_bottom) != null);
        for (int card : new int[]{R.id.frag_admob02, R.id.frag_admob_menu_bottom})
            assertTrue(((AdView) second.findViewById(card).findViewById(R.id.adView)).getAdListener() != null);

        // the launch after that does not show the same full ad again
        Diabetes again = start(Diabetes.class);
        waitFor(() -> shown(again.findViewById(R.id.notiecView)));
        // Waits three seconds so that anything the third launch would queue has been queued.
        waitFor(() -> false, 3000);
        // No queued start may be the full ad this time.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(AdFull.class.getName()));
    }

    /** Restarts the replacement server with these Remote Config values. */
    void remoteConfig(String json) throws Exception {
        // Copies every stub data file into a fresh folder and then overwrites its
        // remoteconfig.json, so only the Remote Config values differ.
        File data = tmp.newFolder("data");
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        Files.write(new File(data, "remoteconfig.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first; the new one starts on port 0, so it takes a free port,
        // with the same state, and the system property points the app at its new address.
        server.stop();
        server = StubServer.start(0, data, state());
        System.setProperty("wishcare.server", server.baseUrl());
    }

    @Test
    public void remoteValuesThatHideCardsAndTheBadge() throws Exception {
        // One SHOP_AD entry with display "0", an empty SHOP_AD_INFO and a single event entry.
        remoteConfig("{\"NOTICE_CODE_ANDROID\": \"2035000000\", \"NOTICE_MESSAGE_ANDROID\": \"점검 안내\", \"SHOP_AD_INFO\": \"\","
                + " \"SHOP_AD\": [{\"display\": \"0\", \"img\": \"https://mall.example/img/ad1.png\", \"url\": \"https://mall.example/goods/1\"}],"
                + " \"SHOP_AD_EVENT\": [{\"title\": \"이벤트\", \"web\": \"https://mall.example/event/web/2\", \"url\": \"https://mall.example/event/2\"}]}");
        Diabetes main = main();
        // The badge view is only required to exist here, since it is expected to stay hidden.
        waitFor(() -> shown(main.findViewById(R.id.notiecView)) && main.findViewById(R.id.menu_notice_new) != null);
        // a code from 2030000000 up shows its message but never the badge, and opening the list keeps no code
        assertFalse(shown(main.findViewById(R.id.menu_notice_new)));
        main.findViewById(R.id.notiecView).performClick();
        start(MenuNotice.class, next(MenuNotice.class));
        // The stored code stays at the default 0.
        assertEquals(0L, app().pref.getLong("PREF_NOTICE_CODE", 0));

        // the event card follows SHOP_AD_EVENT alone; a slider whose entries are all hidden goes away
        View event = main.findViewById(R.id.frag_shop_ad_event);
        waitFor(() -> shown(event));
        assertEquals("이벤트", InfoTabTest.text(event, R.id.tx_title));
        // The ad slider's only entry is hidden and SHOP_AD_INFO is empty, so both cards are
        // hidden.
        assertFalse(shown(main.findViewById(R.id.frag_shop_ad)));
        assertFalse(shown(main.findViewById(R.id.frag_shop_ad_info)));
    }

    @Test
    public void serverDownLeavesNoticesAndSnippetsEmpty() {
        Diabetes main = main();
        waitFor(() -> main.findViewById(R.id.menu_notice) != null);
        // The server is stopped after the main screen has loaded, so only the list's own fetch
        // fails.
        server.stop();
        main.findViewById(R.id.menu_notice).performClick();
        MenuNotice notice = start(MenuNotice.class, next(MenuNotice.class));
        // The list waits until the empty-comment layout is hidden and then expects no rows.
        waitFor(() -> !shown(notice.findViewById(R.id.comment_no_layout)));
        assertEquals(0, ((RecyclerView) notice.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // A launch with the server down ends with the snippets card hidden.
        Diabetes again = start(Diabetes.class);
        waitFor(() -> again.findViewById(R.id.frag_coupang) != null && !shown(again.findViewById(R.id.frag_coupang)));
    }
}

/*
 * Drives the account screens end to end under Robolectric: sign-in from the Kakao login, the
 * MyProfile sub-screens, photo upload, withdrawal, the contact mail, and the checks that send a
 * signed-out user back to login. Each test reaches the home screen through home() and follows
 * launched screens by popping Robolectric's started-activity queue. Results are returned to the
 * parent screen by hand with returnTo. Outcomes are read back from the user's JSON record under
 * the temporary folder, from preferences and from visible text. The server, tmp, app(), click,
 * start and waitFor are inherited from AppTestBase.
 */
package com.jalvizo.wishcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.user.UserApiClient;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Sign-in and logout, the profile and its photo, withdrawal, and contact by e-mail. */
public class AccountTest extends AppTestBase {

    /** The next screen of this class that the program started (others skipped), or null. */
    private static Intent next(Class<?> cls) {
        // Each call to getNextStartedActivity removes that intent from the queue, so intents
        // skipped on the way are gone for later calls. next(Void.class) matches nothing and so
        // empties the queue.
        Intent i;
        do i = shadowOf(app()).getNextStartedActivity();
        while (i != null && (i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName())));
        return i;
    }

    private static Intent started(Class<?> cls) {
        Intent i = next(cls);
        assertNotNull(cls.getSimpleName() + " not started", i);
        return i;
    }

    private ActivityController<Diabetes> home() {
        // Signs in first, so the queue holds the Diabetes intent that the login launched.
        signIn();
        // The activity is built from the very intent the sign-in started, so its extras reach
        // Diabetes.
        ActivityController<Diabetes> main = Robolectric.buildActivity(Diabetes.class, started(Diabetes.class)).setup();
        // Setup alone is not enough: the drawer's profile fragment and app().fullJson.profile fill
        // in later, and the tests read both.
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.frag_drawer_profile) != null && app().fullJson.profile != null);
        return main;
    }

    private MyProfile myProfile(Diabetes main) {
        main.findViewById(R.id.fb_profile).performClick();
        return start(MyProfile.class, started(MyProfile.class));
    }

    private JsonObject record() throws Exception {
        // The record file is named by the hashed login uid kept in preferences; null means no
        // record file exists.
        File f = new File(tmp.getRoot(), "state/users/" + app().pref.getString("PREF_LOGIN_UID_SHA1", "") + ".json");
        return f.exists() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), "UTF-8")).getAsJsonObject() : null;
    }

    /**
     * Profile values are read as strings, so numbers such as the height compare as "172".
     */
    private static String profile(JsonObject record, String key) { return record.getAsJsonObject("profile").get(key).getAsString(); }

    /** OK on the latest dialog that has one (sheets the home tab shows meanwhile are passed over). */
    private static void okDialog() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog; button1 is the positive button, and a dismissed
        // dialog counts as having none.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.button1) : null;
            if (ok != null) { ok.performClick(); idle(); return; }
        }
        throw new AssertionError("no dialog with OK");
    }

    /** A sub-screen of MyProfile: open it, tick the choice, save, wait until the server's echo closed it. */
    private static void choose(MyProfile profile, int layout, Class<? extends Activity> cls, int choice) {
        click(profile, layout);
        Activity screen = start(cls, started(cls));
        click(screen, choice);
        click(screen, R.id.fb_save);
        waitFor(screen::isFinishing);
    }

    private static void pickYear(MyProfile profile, int layout, int year) {
        click(profile, layout);
        ((NumberPicker) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1)).setValue(year);
        okDialog();
    }

    /** Pushes a finished screen's result back to the screen that started it. */
    private static void returnTo(Activity parent, Intent request, Activity child) {
        // receiveResult calls the parent's onActivityResult with the child's result code and data;
        // idle then runs the work that this posts.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    @Test
    public void signInKeysTheRecordAndLogoutReturnsToLogin() throws Exception {
        // Started without a session, the home screen hands off to the Kakao login.
        start(Diabetes.class);
        started(LoginKakao.class);
        ActivityController<Diabetes> main = home();
        // After sign-in, no second login screen may have been queued.
        assertNull(next(LoginKakao.class));
        // The record id is the provider prefix joined to the Kakao user id, that is "kakao"
        // followed by UserApiClient.ID.
        assertEquals("kakao" + UserApiClient.ID, record().get("id").getAsString());

        MyProfile profile = myProfile(main.get());
        waitFor(() -> text(profile, R.id.myprofile_nickname).equals(UserApiClient.NICKNAME));
        assertEquals("kakao" + UserApiClient.ID, text(profile, R.id.myprofile_uid));
        shadowOf(profile).clickMenuItem(R.id.menu_myprofile_logout);
        // Confirms the logout dialog. Logout must then clear the stored uid, both sessions and the
        // loaded dates.
        okDialog();
        started(LoginKakao.class);
        assertTrue(profile.isFinishing());
        assertEquals("", app().pref.getString("PREF_LOGIN_UID", ""));
        waitFor(() -> text(profile, R.id.myprofile_nickname).isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(AuthApiClient.getInstance().hasToken());
        assertTrue(app().fullJson.date.isEmpty());
    }

    @Test
    public void profileFieldsAndPhotoGoToTheServerAndShow() throws Exception {
        ActivityController<Diabetes> main = home();
        // The balloon is shown before any profile field is filled.
        assertTrue(shown(main.get().findViewById(R.id.profile_balloon)));
        MyProfile profile = myProfile(main.get());

        click(profile, R.id.myprofile_nickname_layout);
        MyProfileNickName nick = start(MyProfileNickName.class, started(MyProfileNickName.class));
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(" 단팥 ");
        click(nick, R.id.fb_save);
        waitFor(nick::isFinishing);
        choose(profile, R.id.myprofile_sex_layout, MyProfileSex.class, R.id.radio_sex_2);
        choose(profile, R.id.myprofile_type_diabetes_layout, MyProfileTypeDiabetes.class, R.id.type_diabetes_2);
        choose(profile, R.id.myprofile_type_activity_layout, MyProfileTypeActivity.class, R.id.type_activity_3);
        pickYear(profile, R.id.myprofile_year_birth_layout, 1971);
        // The year dialog saves in the background, so the test waits for the preference rather
        // than for a closing screen.
        waitFor(() -> !app().pref.getString("PREF_MYPROFILE_YEAR_BIRTH", "").isEmpty());
        pickYear(profile, R.id.myprofile_year_outbreak_layout, 2015);
        waitFor(() -> !app().pref.getString("PREF_MYPROFILE_YEAR_OUTBREAK", "").isEmpty());

        click(profile, R.id.myprofile_height_layout);
        Intent request = started(DialogSetHeight.class);
        DialogSetHeight height = start(DialogSetHeight.class, request);
        // Keys 1, 7 and 2 build 172, which OK returns as the result.
        for (int key : new int[]{R.id.num1, R.id.num7, R.id.num2, R.id.ok}) click(height, key);
        returnTo(profile, request, height);
        waitFor(() -> !app().pref.getString("PREF_MYPROFILE_HEIGHT", "").isEmpty());

        File photo = tmp.newFile("me.png");
        // Seven bytes starting with the PNG signature; the copy in state/images must match this
        // length.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        click(profile, R.id.myprofile_image);
        request = started(ImagePickerActivity.class);
        ImagePickerActivity picker = start(ImagePickerActivity.class, request);
        // The picker's own launched activity is answered with the file URI, and the picker's
        // result is then relayed to MyProfile.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        returnTo(profile, request, picker);
        waitFor(() -> !app().pref.getString("PREF_LOGIN_IMAGEURL", "").isEmpty());

        JsonObject record = record();
        assertEquals("단팥", profile(record, "nickname"));
        assertEquals("2", profile(record, "sex"));
        // Type and activity are stored as the numbers of the options ticked, 2 and 3.
        assertEquals("2", profile(record, "type"));
        assertEquals("3", profile(record, "activity"));
        assertEquals("1971", profile(record, "birth"));
        assertEquals("2015", profile(record, "outbreak"));
        assertEquals("172", profile(record, "height"));
        // The stored image URL must equal the one the record holds.
        assertEquals(profile(record, "imgurl"), app().pref.getString("PREF_LOGIN_IMAGEURL", ""));
        assertEquals(photo.length(), new File(tmp.getRoot(), "state/images").listFiles()[0].length());

        assertEquals("단팥", text(profile, R.id.myprofile_nickname));
        assertEquals(profile.getString(R.string.sex_2), text(profile, R.id.myprofile_sex));
        assertEquals(profile.getString(R.string.type_diabetes_2), text(profile, R.id.myprofile_type_diabetes));
        assertEquals(profile.getString(R.string.type_activity_3), text(profile, R.id.myprofile_activity));
        // Years and height are shown with their unit suffixes appended.
        assertEquals("1971년", text(profile, R.id.myprofile_year_birth));
        assertEquals("2015년", text(profile, R.id.myprofile_year_outbreak));
        assertEquals("172㎝", text(profile, R.id.myprofile_height));

        // Pausing and resuming home makes it read the profile again, now filled, so the balloon is
        // hidden and the nickname shows.
        main.pause().resume();
        assertFalse(shown(main.get().findViewById(R.id.profile_balloon)));
        assertEquals("단팥", text(main.get(), R.id.profile_nickname));
    }

    @Test
    public void withdrawalDropsTheUserAndReturnsToLogin() throws Exception {
        MyProfile profile = myProfile(home().get());
        assertNotNull(record());
        click(profile, R.id.myprofile_withdrawal_layout);
        Intent request = started(MyProfileWithdrawal.class);
        MyProfileWithdrawal out = start(MyProfileWithdrawal.class, request);
        // The leave button stays disabled until the confirmation box is ticked.
        assertFalse(out.findViewById(R.id.fb_out).isEnabled());
        click(out, R.id.cb_check);
        click(out, R.id.fb_out);
        waitFor(out::isFinishing);
        // Read now to locate the record file that is checked after MyProfile handles the result.
        String sha1 = app().pref.getString("PREF_LOGIN_UID_SHA1", "");
        returnTo(profile, request, out);

        started(LoginKakao.class);
        // Withdrawal resets the app to its first-install state and deletes the user's record file.
        assertTrue(app().pref.getBoolean("PREF_INIT_INSTALL", false));
        assertEquals("", app().pref.getString("PREF_LOGIN_UID", ""));
        assertFalse(new File(tmp.getRoot(), "state/users/" + sha1 + ".json").exists());
    }

    @Test
    public void contactSendsAnEmailWithVersionUidAndSystem() {
        Diabetes main = home().get();
        // Empties the started-activity queue so the next started intent is the mail chooser.
        next(Void.class);
        main.findViewById(R.id.menu_email).performClick();
        idle();
        okDialog();
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@appmail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The version name is followed directly by the Kakao user id, then a newline.
        assertTrue(body, body.contains("ver : " + BuildConfig.VERSION_NAME + UserApiClient.ID + "\n"));
        assertTrue(body, body.contains(app().getSysInfo()));
    }

    @Test
    public void emptyOrOutOfRangeEntriesAreRefused() throws Exception {
        MyProfile profile = myProfile(home().get());
        click(profile, R.id.myprofile_sex_layout);
        MyProfileSex sex = start(MyProfileSex.class, started(MyProfileSex.class));
        // Saving with no option ticked is refused with a toast.
        click(sex, R.id.fb_save);
        assertEquals("정보를 등록해 주세요.", ShadowToast.getTextOfLatestToast());
        click(profile, R.id.myprofile_nickname_layout);
        MyProfileNickName nick = start(MyProfileNickName.class, started(MyProfileNickName.class));
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("  ");
        click(nick, R.id.fb_save);
        assertEquals("정보를 등록해 주세요.", ShadowToast.getTextOfLatestToast());

        click(profile, R.id.myprofile_height_layout);
        DialogSetHeight height = start(DialogSetHeight.class, started(DialogSetHeight.class));
        // The 1 that would make 221 is refused, so the field stays at 22, and OK does not accept
        // 22 either.
        for (int key : new int[]{R.id.num2, R.id.num2, R.id.num1}) click(height, key);
        assertEquals("22", text(height, R.id.value));
        click(height, R.id.ok);
        assertFalse(height.isFinishing());

        File photo = tmp.newFile("big.jpg");
        // A 5,000,000-byte file, delivered directly in the ImagePickerImages extra, is rejected
        // with the size toast.
        Files.write(photo.toPath(), new byte[5_000_000]);
        click(profile, R.id.myprofile_image);
        shadowOf(profile).receiveResult(started(ImagePickerActivity.class), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerImages", new java.util.ArrayList<>(java.util.List.of(new Image(photo.getPath())))));
        idle();
        assertEquals("파일 용량이 넘습니다. ( ~ 5MB 까지)", ShadowToast.getTextOfLatestToast());

        // None of the refused entries may have reached the record or the preferences.
        JsonObject record = record();
        assertEquals("", profile(record, "sex"));
        assertEquals(UserApiClient.NICKNAME, profile(record, "nickname"));
        assertEquals("", profile(record, "imgurl"));
        assertEquals("", app().pref.getString("PREF_MYPROFILE_HEIGHT", ""));
    }

    @Test
    public void serverDownKeepsProfileAndAccount() {
        MyProfile profile = myProfile(home().get());
        // With the server stopped, save re-enables its button once the request fails.
        server.stop();
        click(profile, R.id.myprofile_sex_layout);
        MyProfileSex sex = start(MyProfileSex.class, started(MyProfileSex.class));
        click(sex, R.id.radio_sex_1);
        click(sex, R.id.fb_save);
        // Waiting on the re-enabled button marks the end of the failed request.
        waitFor(() -> sex.findViewById(R.id.fb_save).isEnabled());
        assertEquals("잠시 후 다시 시도해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(sex.isFinishing());
        assertEquals("", app().pref.getString("PREF_MYPROFILE_SEX", ""));

        click(profile, R.id.myprofile_withdrawal_layout);
        MyProfileWithdrawal out = start(MyProfileWithdrawal.class, started(MyProfileWithdrawal.class));
        click(out, R.id.cb_check);
        click(out, R.id.fb_out);
        // Withdrawal fails the same way: the screen stays open and the uid is kept.
        waitFor(() -> out.findViewById(R.id.fb_out).isEnabled());
        assertFalse(out.isFinishing());
        assertFalse(app().pref.getString("PREF_LOGIN_UID", "").isEmpty());
    }

    @Test
    public void tokenCheckSendsToLoginWithoutUidOrToken() {
        home();
        // Drains queued intents so started() only sees those from the next start.
        next(Void.class);
        // Without a stored uid, the home screen sends the user to login.
        app().editor.remove("PREF_LOGIN_UID").commit();
        start(Diabetes.class);
        started(LoginKakao.class);
        // A Kakao logout drops the token, and MyProfile then redirects to login; the callback just
        // returns null.
        UserApiClient.getInstance().logout(e -> null);
        start(MyProfile.class);
        started(LoginKakao.class);
    }
}

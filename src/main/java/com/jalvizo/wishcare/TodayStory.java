/*
 * Shows a remote web page (strLink) above an input box that posts a short message under the
 * signed-in user's nickname and profile image. onCreate builds the views and loads the page.
 * onStart reads the nickname and image address from ShareApp.pref each time the screen becomes
 * visible, loads the avatar, derives the image key and turns the box on or off. The send button
 * trims the text and calls sendMessage, which posts the three values through
 * ShareApp.apiInterfaceService. The activity forwards lifecycle calls, results and back presses to
 * the web view, and page events show or hide it.
 */
package com.jalvizo.wishcare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.Rest.CustomInterceptor;
import com.jalvizo.wishcare.ui.ClearEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import im.delight.android.webview.AdvancedWebView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodayStory extends AppCompatActivity implements AdvancedWebView.Listener {
  TextView txCounter, txSend;
  CircleImageView imageView;
  ClearEditText etText;
  ShareApplication ShareApp;
  AdvancedWebView mWebView;
  /**
   * Page address for the web view; it is passed through CustomInterceptor.follow before loading.
   */
  String strLink = "http://story-service.example/todaystory";

  /**
   * Values that sendMessage posts: the image key and nickname are filled in onStart and the
   * message on each send click, and until then they are empty strings.
   */
  String sendImageUrl = "", sendNickName = "", sendMessage = "";

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true without inflating a menu leaves the toolbar with only its up arrow, which
    // onOptionsItemSelected handles.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case android.R.id.home: {
        // The keyboard is hidden first, while a focused view still exists whose window token the
        // input manager needs.
        closeKeyboard();
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ShareApp = (ShareApplication) getApplication();
    // The theme is applied before super.onCreate and setContentView so the layout is inflated with
    // it.
    ShareApp.setAppTheme(this);
    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

    super.onCreate(savedInstanceState);
    setContentView(R.layout.today_story);

    Toolbar toolbar = findViewById(R.id.tool_bar);

    imageView = findViewById(R.id.myprofile_image);
    txCounter = findViewById(R.id.txcounter);

    etText = findViewById(R.id.etmessage);
    // The watcher uses txSend, which is only assigned further down; this works because no edit can
    // happen before onCreate returns.
    etText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Shows how many characters are left out of 80, so typing 5 characters shows 75/80.
        txCounter.setText(String.valueOf(80 - s.toString().length()) + "/80");
        // Only text with a non-space character enables sending, since the text is trimmed on
        // send.
        if (s.toString().trim().length() > 0) {
          txSend.setEnabled(true);
        } else {
          txSend.setEnabled(false);
        }
      }
    });

    txSend = findViewById(R.id.txsendbtn);
    // Sending starts off because the box starts empty, and the watcher switches it on and off from
    // then on.
    txSend.setEnabled(false);
    txSend.setOnClickListener(v -> {
      // The trimmed text goes into the sendMessage field, which the method of the same name reads
      // when posting.
      sendMessage = etText.getText().toString().trim();
      sendMessage();
    });

    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle("오늘의 이야기");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mWebView = (AdvancedWebView) findViewById(R.id.web);
    mWebView.setListener(this, this);
    mWebView.getSettings().setAllowFileAccess(true);
    mWebView.loadUrl(CustomInterceptor.follow(strLink));
    mWebView.setVerticalScrollBarEnabled(false);
    mWebView.setHorizontalScrollBarEnabled(false);
  }

  @Override
  protected void onStart() {
    super.onStart();

    // This runs on every start, not only on create, so a nickname or image changed elsewhere is
    // picked up on return. Any exception is logged and the remaining setup is skipped.
    try {
      sendNickName = ShareApp.pref.getString("PREF_LOGIN_NICKNAME", "");
      String sendImage = ShareApp.pref.getString("PREF_LOGIN_IMAGEURL", "");
      // Swaps the large profile file name for the small one, so an address ending in
      // profile_640x640s.jpg ends in profile_110x110c.jpg; other addresses pass unchanged.
      sendImage = sendImage.replace("profile_640x640s.png","profile_110x110c.png").replace("profile_640x640s.jpg","profile_110x110c.jpg").trim();
      RequestOptions requestOptions = RequestOptions.centerCropTransform()
              .placeholder(R.drawable.myprofile)
              .error(R.drawable.myprofile)
              .priority(Priority.HIGH);
      Glide.with(imageView)
              .load(sendImage)
              .apply(requestOptions)
              .into(imageView);

      if (sendImage.trim().length() > 0) {
        // Keeps only the path between the fixed CDN prefix and the thumbnail file name, so prefix
        // + a/b/profile_110x110c.jpg becomes a/b. With a blank image pref, sendImageUrl keeps its
        // earlier value.
        sendImageUrl = sendImage.replace("https://k.kakaocdn.net/dn/","").replace("/profile_110x110c.jpg","").replace("/profile_110x110c.png","").trim();
      }

      // Without a nickname the box is disabled, so nothing new can be typed or sent.
      if (sendNickName.trim().length() <= 0) {
        etText.setHint("프로필에서 닉네임을 설정해주세요.");
        etText.setEnabled(false);
      } else {
        etText.setHint(sendNickName + "님으로 보내기");
        etText.setEnabled(true);
      }
    } catch (Exception e) {
      Logger.e(e.toString());
    }
  }

  /**
   * Hides the keyboard, clears the box and queues the post. Retrofit delivers the callbacks on the
   * main thread on Android, which is why they can touch etText.
   */
  private void sendMessage() {
    closeKeyboard();

    // The box is cleared before the request starts, and the text is put back if sending fails.
    final String message = sendMessage;
    etText.setText("");

    try {
      // enqueue returns at once. An exception while building or queuing the call reaches the outer
      // catch, which only logs, so the text is not put back in that case.
      ShareApp.apiInterfaceService.todayStory(sendImageUrl, sendNickName, sendMessage).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          try {
            if (response.code() == 200) {
              // On a 200 the body is read and thrown away. Other codes put the text back.
              response.body().string();
            } else {
              restoreMessage(message);
            }
          } catch (Exception e) {
            Logger.e(e.toString());
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          try {
            Logger.e("onFailure:: " + t.toString());
            // A network or conversion failure restores the text the same way a non-200 reply does.
            restoreMessage(message);
          } catch (Exception e) {
            Logger.e(e.toString());
          }
        }
      });
    } catch (Exception e) {
      Logger.e(e, this.toString());
    }
  }

  /**
   * The unsent text goes back only while the box is still empty, so anything typed while the
   * request was pending is not overwritten.
   */
  private void restoreMessage(String message) {
    if (etText.getText().length() == 0) {
      etText.setText(message);
    }
  }

  /**
   * getCurrentFocus returns null when no view has focus. The exception that follows is caught and
   * logged, so callers can call this at any time.
   */
  private void closeKeyboard() {
    try {
      InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    } catch (Exception e) {
      Logger.e(e.toString());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The web view is resumed and paused together with the activity.
    mWebView.onResume();
    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
  }

  @Override
  protected void onPause() {
    mWebView.onPause();
    super.onPause();
    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
  }

  @Override
  protected void onDestroy() {
    closeKeyboard();
    // The keyboard is closed before the web view is torn down.
    mWebView.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Forwarded so the web view gets the results of activities it launched, such as its file
    // chooser.
    mWebView.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onBackPressed() {
    // AdvancedWebView.onBackPressed returns false when it stepped back in its own page history, so
    // the activity only closes once there is no page to go back to.
    if (!mWebView.onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onPageStarted(String url, Bitmap favicon) {
  }

  @Override
  public void onPageFinished(String url) {
    // Shows the view after each successful load, which undoes a hide left by an earlier error.
    mWebView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageError(int errorCode, String description, String failingUrl) {
    // On a load error the web view is hidden and the input area stays on screen.
    mWebView.setVisibility(View.GONE);
  }

  @Override
  public void onExternalPageRequest(String url) {
  }

  @Override
  public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
  }
}

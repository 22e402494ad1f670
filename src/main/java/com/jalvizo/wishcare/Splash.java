/*
 * Shows one randomly chosen health quote for about one second, then opens the next screen. A
 * background thread sleeps and then picks the target from the PREF_INIT_INSTALL flag:
 * DisplayPermission while the flag is true or missing, Diabetes otherwise. The quote list is built
 * in onCreate before the thread starts. If setup throws, Diabetes opens immediately. onPause
 * finishes the splash once the next screen covers it.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalvizo.wishcare.ui.DisplayPermission;

import java.util.ArrayList;

/**
 * 
 * 프로그램 인트로 화면을 구현한 사용자 Activity<br>
 * 1초간 건강 관련 문구를 보여준 후 다음 화면을 실행시킨다.
 * 
 */
public class Splash extends AppCompatActivity {

	ShareApplication ShareApp;

	TextView message;

	// 기본적인 Activity 초기화 및 UI를 생성한다.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareApp = (ShareApplication) getApplication();

			setContentView(R.layout.splash);
			Window window = getWindow();
			window.setNavigationBarColor(ContextCompat
					.getColor(Splash.this, R.color.caldroid_black));

			// The list is rebuilt on every onCreate. It is filled before the random index below is
			// computed from its size.
			messageArray = new ArrayList<String>();

			messageArray
					.add("건강한 사람은 자기의 건강을 모른다. \n병자만이 자신의 건강을 알고 있다.\n- 카알라일 -");
			messageArray.add("자신이 건강하다고 \n믿는 환자는 고칠 길이 없다.\n- 아미엘 -");
			messageArray.add("건강은 제일의 재산이다.\n- 에머슨 -");
			messageArray
					.add("건강한 자는 모든 희망을 안고,\n희망을 가진 자는 모든 꿈을 이룬다.\n- 아라비아 격언 -");
			messageArray
					.add("재산을 잃는것은 조금 잃는것이고\n명예를 잃는것은 많이 잃는것이요\n건강을 잃는것은 전부를 잃는것이다.");
			messageArray
					.add("건강케하는 유일한 법칙은\n끊임없는 운동과 절제를 행하는데 있다.\n- W.탬플 -");
			messageArray.add("행복은 첫째로 건강속에 있다.\n- 커티스 -");
			messageArray
					.add("건강을 위한 음식의 분량은\n그대가 식탁에서 일어섰을때\n좀 더 먹고 싶다하는 정도로 하라.\n- 톨스토이 -");
			messageArray.add("운동은 하루를 짧게 하지만\n인생을 길게 해준다.\n- 조스린 -");
			messageArray.add("자신이 건강하다고 믿는 환자는\n고칠 길이 없다.\n- H.F. 아미엘 -");
			messageArray.add("건강에 대한 지나친 걱정만큼\n건강에 치명적인 것은 없다.\n- 벤자민 프랭클린 -");
			messageArray.add("걷기는 최고의 운동이다.\n멀리 걷기를 습관화하라.\n- 토마스제퍼슨 -");
			messageArray.add("음식으로 고치지 못하는 병은\n약으로도 고칠수없다.\n- 히포크라테스 -");
			messageArray.add("건강한 신체에 건강한 정신이 깃든다.\n- 유베날리스 -");
			messageArray.add("건강을 유지하는 것은 자신에 대한 의무이며,\n 또한 사회에 대한 의무이다.\n- 벤저민 프랭클린 -");
			messageArray.add("건강이 있는 곳에 자유가 있다.\n건강은 모든 자유 중에서 으뜸가는 것이다.\n- H.F. 아미엘 -");
			messageArray.add("건강한 사람은 건강의 \n고마움을 알지 못한다.\n- 토머스 칼라일 -");
			messageArray.add("공짜로 처방전을 써 주는 \n의사의 충고는 듣지 마라.\n- 탈무드 -");
			messageArray.add("쾌락도 지혜도 학문도, 그리고 미덕도, \n건강이 없으면 그 빛을 잃어 사라지게 될 것이다.\n- 몽테뉴 -");
			messageArray.add("병든 제왕보다는 \n건강한 구두 수선공이 더 훌륭한 사람이다.\n- 비거스탑 -");
			messageArray.add("우리는 무엇보다 \n자신의 건강을 지킬수 있는 \n직업을 가져야 한다.");
			messageArray.add("운동은 하루를 짧게 하지만 \n인생을 길게 해준다\n- 조스린 -");
			messageArray.add("이 세상에서 가장 좋은 의사는 \n식이요법, 안정, 명랑이라는 의사이다.\n- 조나단 스위프트 -");
			messageArray.add("자신이 건강하다고 \n믿는 환자는 고칠 길이 없다.\n- 조나단 스위프트 -");
			messageArray.add("자연과 시간과 인내는 3대 의사다.\n- H.G. 보운 -");
			messageArray.add("행복은 무엇보다 건강 속에 있다.\n- G.W. 커티스 -");

		try {

			// 1초간 Thread를 Sleep시킨 후 첫 설치 여부에 따라 권한 화면 또는 메인화면을 실행시킨다.
			message = (TextView) findViewById(R.id.message);

			// Math.random() lies in [0, 1), so with 26 quotes the index runs from 0 to 25. For
			// example, 0.5 × 26 = 13 picks the fourteenth quote. The index can never equal the
			// size.
			int ch = (int) (Math.random() * messageArray.size());

			// trim drops any leading or trailing whitespace around the chosen quote.
			message.setText(messageArray.get(ch).trim());

			// The sleep runs off the UI thread, so the quote can be drawn while the delay passes.
			Thread splashTread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// The finally block launches the next screen even if the sleep is
						// interrupted. A missing key reads as true, so a fresh install goes to the
						// permission screen.
						if (ShareApp.pref.getBoolean("PREF_INIT_INSTALL", true)) {
							Splash.this
									.startActivity(new Intent(
											Splash.this,
											DisplayPermission.class));
						} else {
							Splash.this
									.startActivity(new Intent(Splash.this,
											Diabetes.class));
						}
						// Replaces the default transition with a fade of the incoming screen while
						// the splash holds still.
						Splash.this.overridePendingTransition(
								R.anim.fade_long, R.anim.hold);
					}
				}
			};
			splashTread.start();

		} catch (Exception e) {
			// Any failure above skips the delay and the permission check and goes straight to the
			// main screen.
			Log.e("#####", e.toString());
			startActivity(new Intent(Splash.this, Diabetes.class));
			overridePendingTransition(R.anim.fade_long, R.anim.hold);
			finish();
		}
	}

	// 다음 화면으로 넘어가 가려지면 인트로 화면을 종료한다.
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here means pressing back on the next screen does not return to the splash.
		finish();
	}

	/**
	 * Holds the quote strings. It is filled in onCreate before the random pick reads it.
	 */
	ArrayList<String> messageArray;

}

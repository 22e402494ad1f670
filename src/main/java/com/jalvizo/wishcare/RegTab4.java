/*
 * A fragment tab that shows and edits one day's extra health readings: percent, weight, waist,
 * ketone and memo. These come from the shared application object. On each start, updateDate resets
 * the four value buttons to their unit-plus-▼ placeholders, gathers that day's addinfo entries and
 * writes their values into the views. Tapping a value opens a dialog activity under a request code
 * from 1 to 5. onActivityResult reads ID_VALUE back, rebuilds a full entry from it and the other
 * views' texts, and passes it to ShareApp.updateAddInfo. Close icons clear a value after
 * confirmation, and the percent value is also mirrored in the custom hba1c list sent to the
 * server.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOHba1C;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Handles clicks for every value button, close icon and the memo field itself. All views are bound
 * in onCreateView, so onClick, updateDate and onActivityResult rely on it having run.
 */
public class RegTab4 extends Fragment implements View.OnClickListener {
	View view;
	ShareApplication ShareApp;

	/**
	 * Placeholder texts are a unit followed by ▼. onClick uses contains against these to tell an
	 * empty field from a stored value. onActivityResult strips the unit and ▼, which turns a
	 * placeholder back into an empty string.
	 */
	String defaultPercent = "% \u25BC";
	String defaultWeight = "\u338F \u25BC";
	String defaultBelly = "\u339D \u25BC";
	String defaultKeton = "mmol/L \u25BC";

	EditText txMemo;
	Button percent, weight, belly, keton;
	ImageView percent_close, weight_close, belly_close, keton_close;
	TextView inch;
	/**
	 * The selected date with '-' and '.' removed, set by updateDate. The delete handlers use it as
	 * their key, so they depend on updateDate having run since the date last changed.
	 */
	String putDate;

	InputMethodManager imm;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		/* 화면 구성  */
		view = inflater.inflate(R.layout.reg_tab4, container, false);
		/* 공유변수 */
		ShareApp = (ShareApplication) getActivity().getApplication();
		imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		/* 변수 바인드 */
		txMemo = view.findViewById(R.id.memo);
		txMemo.setOnClickListener(this);
		percent = view.findViewById(R.id.percent);
		percent.setOnClickListener(this);
		percent_close = view.findViewById(R.id.percent_close);
		percent_close.setOnClickListener(this);
		weight = view.findViewById(R.id.weight);
		weight_close = view.findViewById(R.id.weight_close);
		weight.setOnClickListener(this);
		weight_close.setOnClickListener(this);
		belly = view.findViewById(R.id.belly);
		belly_close = view.findViewById(R.id.belly_close);
		belly.setOnClickListener(this);
		belly_close.setOnClickListener(this);
		inch = view.findViewById(R.id.inch);
		keton = view.findViewById(R.id.keton);
		keton_close = view.findViewById(R.id.keton_close);
		keton.setOnClickListener(this);
		keton_close.setOnClickListener(this);

		// Allocated here and refilled by updateDate, which onStart calls once the view exists.
		results = new ArrayList<DTOAddInfo>();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		updateDate();
	}

	/**
	 * Holds the day's entries, sorted by descending hm, and is read only inside updateDate.
	 */
	ArrayList<DTOAddInfo> results;
	public void updateDate() {
		try {
			/* 데이터 초기화 */
			percent.setText(defaultPercent);
			percent.setTextColor(getResources().getColor(R.color.color_gray_text_light));
			weight.setText(defaultWeight);
			weight.setTextColor(getResources().getColor(R.color.color_gray_text_light));
			belly.setText(defaultBelly);
			belly.setTextColor(getResources().getColor(R.color.color_gray_text_light));
			keton.setText(defaultKeton);
			keton.setTextColor(getResources().getColor(R.color.color_gray_text_light));
			txMemo.setText("");
			inch.setText("");
			// For example, a RegMenuDate of yyyy-mm-dd or yyyy.mm.dd becomes yyyymmdd. That string
			// is then matched by substring against each date record's yyyymmdd.
			putDate = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
			results.clear();
			for (DTODate tmp1 : ShareApp.fullJson.date) {
				if (tmp1.getYyyymmdd().contains(putDate)) {
					// Fields are copied into fresh DTOAddInfo objects, so results holds its own
					// objects rather than the shared ones.
					for (DTOAddInfo tmp2 : tmp1.addinfo) {
						DTOAddInfo dto = new DTOAddInfo();
						dto.setHm(tmp2.getHm());
						dto.setPercent(tmp2.getPercent());
						dto.setWeight(tmp2.getWeight());
						dto.setBelly(tmp2.getBelly());
						dto.setKeton(tmp2.getKeton());
						dto.setMemo(tmp2.getMemo());
						results.add(dto);
					}
				}
			}

			// Sorting by descending hm means the loop visits the latest time first and the
			// earliest last. Each entry overwrites the views, so the earliest hm with a non-empty
			// value is the one shown. Example: entries with hm 1230 and 0000 are visited in that
			// order, and the 0000 values remain.
			Collections.sort(results, orderHM);

			for (DTOAddInfo tmp2 : results) {
				// Blank fields are skipped, so they keep an earlier entry's value or the
				// placeholder. Float.valueOf throws on non-numeric text. The catch then logs the
				// error and leaves the remaining views as they stood at that point.
				if (tmp2.getPercent().trim().length() > 0) {
					String tmp = String.format(Locale.KOREA, "%.1f",
							Float.valueOf(tmp2.getPercent())).trim();
					percent.setText(tmp + " %");

					// Values in the range (4.0, 6.0] show blue and all others red. For example,
					// 5.7 and 6.0 are blue, while 4.0 and 6.5 are red.
					if(4.0 < Float.valueOf(tmp2.getPercent()) && 6.0 >= Float.valueOf(tmp2.getPercent())) {
                        percent.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
                    } else {
                        percent.setTextColor(getResources().getColor(R.color.color_diabetes_red));
                    }
				}
				if (tmp2.getWeight().trim().length() > 0) {
					String tmp = String.format(Locale.KOREA, "%.1f",
							Float.valueOf(tmp2.getWeight())).trim();
					// The value is rounded to one decimal and then '.0' is removed. So 65 shows as
					// '65 ㎏', while 65.5 keeps its decimal.
					weight.setText((tmp + " \u338F").replace(".0", ""));
					weight.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
				}
				if (tmp2.getBelly().trim().length() > 0) {
					String tmp = String.format(Locale.KOREA, "%.1f",
							Float.valueOf(tmp2.getBelly())).trim();
					belly.setText((tmp + " \u339D").replace(".0", ""));
					belly.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

					// The centimetre value is rounded to one decimal before dividing by 2.54. For
					// example, 80 becomes 80.0 / 2.54 = 31.496, shown as '31.5 inch'.
					String bellyToInch = String.format("%.1f inch", Double.parseDouble(String.format(Locale.KOREA, "%.1f",
							Float.valueOf(tmp2.getBelly())).trim()) / 2.54);
					inch.setText(bellyToInch);
				}
				if (tmp2.getKeton().trim().length() > 0) {
					String tmp = String.format(Locale.KOREA, "%.1f",
							Float.valueOf(tmp2.getKeton())).trim();
					keton.setText((tmp + " mmol/L").replace(".0", ""));
					keton.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
				}
				// The memo is set for every entry, blank or not, so it always ends as the memo of
				// the last-visited (earliest hm) entry.
				txMemo.setText(tmp2.getMemo().trim());
				txMemo.setTextColor(getResources().getColor(R.color.color_gray_text_dark));
			}
		} catch (Exception errMsg) {
			Logger.e(errMsg.toString());
		}
	}

	/**
	 * Compares hm strings lexically in reverse order. This orders times correctly only when hm
	 * values share one width, like the four-digit '0000' written by onActivityResult.
	 */
	Comparator<DTOAddInfo> orderHM = (DTOAddInfo o1, DTOAddInfo o2) -> {
        return o2.getHm().compareTo(o1.getHm());
    };

	@Override
	public void onClick(View v) {
		try {
			Intent intent;

			switch (v.getId()) {
				//당화혈색소
				case R.id.percent:
					intent = new Intent(getActivity(), DialogSetBloodPercent.class);
					// While the button still shows the placeholder, the dialog starts from 6.0.
					// Otherwise it receives the shown number with the percent sign removed.
					if (percent.getText().toString().trim().contains(defaultPercent))
						intent.putExtra("ID_VALUE", "6.0");
					else
						intent.putExtra("ID_VALUE", percent.getText().toString().replace("%", "").trim());
					intent.putExtra("ID_TITLE", "당화혈색소");
					// Request codes 1 to 5 identify the field and must match the branches in
					// onActivityResult.
					startActivityForResult(intent, 1);
					break;

				//몸무게
				case R.id.weight:
					intent = new Intent(getActivity(), DialogSetWeight.class);
					// The placeholder maps to a starting value of 60, and otherwise the number is
					// sent without the kilogram sign.
					if (weight.getText().toString().trim().contains(defaultWeight))
						intent.putExtra("ID_VALUE", "60");
					else
						intent.putExtra("ID_VALUE", weight.getText().toString().replace("\u338F", "").trim());
					intent.putExtra("ID_TITLE", "몸무게");
					startActivityForResult(intent, 2);
					break;

				//메모
				case R.id.memo:
					// Hides the soft keyboard so the memo field serves only as a tap target; the
					// text itself is edited in DialogSetMemo.
					imm.hideSoftInputFromWindow(txMemo.getWindowToken(), 0);
					intent = new Intent(getActivity(), DialogSetMemo.class);
					intent.putExtra("ID_VALUE", txMemo.getText().toString().trim());
					intent.putExtra("ID_TITLE", "메모");
					startActivityForResult(intent, 3);
					break;

				//허리둘레
				case R.id.belly:
					intent = new Intent(getActivity(), DialogSetBelly.class);
					// The placeholder maps to 70, and otherwise the number is sent without the
					// centimetre sign.
					if (belly.getText().toString().trim().contains(defaultBelly))
						intent.putExtra("ID_VALUE", "70");
					else
						intent.putExtra("ID_VALUE", belly.getText().toString().replace("\u339D", "").trim());
					intent.putExtra("ID_TITLE", "허리둘레");
					startActivityForResult(intent, 4);
					break;

				//케톤
				case R.id.keton:
					intent = new Intent(getActivity(), DialogSetKeton.class);
					// The placeholder maps to 0, and otherwise the number is sent without
					// 'mmol/L'.
					if (keton.getText().toString().trim().contains(defaultKeton))
						intent.putExtra("ID_VALUE", "0");
					else
						intent.putExtra("ID_VALUE", keton.getText().toString().replace("mmol/L", "").trim());
					intent.putExtra("ID_TITLE", "케톤");
					startActivityForResult(intent, 5);
					break;

				//당화혈색소 삭제
				case R.id.percent_close:
					new MaterialAlertDialogBuilder(getActivity())
							.setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
							.setPositiveButton("확인", (dialog, val) -> {
								// Removes the stored percent for putDate, then the matching custom
								// hba1c entry, which also pushes custom data to the server. Only
								// after that is the placeholder restored.
								ShareApp.deleteAddInfo(putDate, "p");
								String d = putDate.replace("-", "").replace(".", "").trim();
								String p = percent.getText().toString().replace("%", "").trim();
								deleteHba1cCustomData(d);
								percent.setText(defaultPercent);
								percent.setTextColor(getResources().getColor(R.color.color_gray_text_light));
							}).setNegativeButton("취소", null).show();
					break;

				//몸무게 삭제
				case R.id.weight_close:
					new MaterialAlertDialogBuilder(getActivity())
							.setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
							.setPositiveButton("확인", (dialog, val) -> {
								weight.setText(defaultWeight);
								weight.setTextColor(getResources().getColor(R.color.color_gray_text_light));
								// Unlike the percent delete, this handler leaves the custom data
								// untouched.
								ShareApp.deleteAddInfo(putDate, "w");
							}).setNegativeButton("취소", null).show();
					break;

				//허리둘레 삭제
				case R.id.belly_close:
					new MaterialAlertDialogBuilder(getActivity())
							.setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
							.setPositiveButton("확인", (dialog, val) -> {
								belly.setText(defaultBelly);
								belly.setTextColor(getResources().getColor(R.color.color_gray_text_light));
								// The inch line is cleared as well, since it only mirrors the
								// waist value.
								inch.setText("");
								ShareApp.deleteAddInfo(putDate, "b");
							}).setNegativeButton("취소", null).show();
					break;

				//케톤 삭제
				case R.id.keton_close:
					new MaterialAlertDialogBuilder(getActivity())
							.setTitle("삭제").setMessage("해당 정보를 삭제하시겠어요?")
							.setPositiveButton("확인", (dialog, val) -> {
								keton.setText(defaultKeton);
								keton.setTextColor(getResources().getColor(R.color.color_gray_text_light));
								ShareApp.deleteAddInfo(putDate, "k");
							}).setNegativeButton("취소", null).show();
					break;

			}
		} catch (Exception errMsg) {
			Logger.e(errMsg.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = data;
		try {
			FragmentActivity act = getActivity();
			// A cancelled dialog changes nothing here.
			if (resultCode == act.RESULT_OK) {
				//당화혈색소
				if (requestCode == 1) {
					// The value is parsed first, so a non-numeric value throws and is logged
					// before anything is saved. This branch does not set the button text itself.
					// Instead, setHba1cColor receives the button and the parsed value.
					ShareApp.setHba1cColor(percent, Double.parseDouble(intent.getStringExtra("ID_VALUE").trim()));

					DTOAddInfo dto = new DTOAddInfo();
					// Every save writes hm '0000' and a complete entry. The edited field comes
					// from the dialog and the rest from the current view texts with unit and ▼
					// stripped. A placeholder such as '㎏ ▼' therefore becomes an empty string.
					dto.setHm("0000");
					dto.setPercent(intent.getStringExtra("ID_VALUE").trim());
					dto.setWeight(weight.getText().toString().replace("\u338F", "")
							.replace("\u25BC", "").trim());
					dto.setBelly(belly.getText().toString().replace("\u339D", "")
							.replace("\u25BC", "").trim());
					dto.setKeton(keton.getText().toString().replace("mmol/L", "")
							.replace("\u25BC", "").trim());
					dto.setMemo(txMemo.getText().toString().trim());
					String date = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
					ShareApp.updateAddInfo(date, dto);

					//당화혈색소 사용자 데이터 갱신
					String yyyymmdd = date.replace("-", "").replace(".", "").trim();
					String p = intent.getStringExtra("ID_VALUE").trim();
					// Keeps the custom hba1c list in step with the percent just saved for the same
					// date.
					updateHba1cCustomData(yyyymmdd, p);
				}

				//몸무게
				if (requestCode == 2) {
					// Shows the dialog value as returned, without the one-decimal rounding that
					// updateDate applies.
					String tmp = intent.getStringExtra("ID_VALUE").trim() + " \u338F";
					weight.setText(tmp);
					weight.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

					DTOAddInfo dto = new DTOAddInfo();
					dto.setHm("0000");
					dto.setPercent(percent.getText().toString().replace("%", "").replace("\u25BC", "").trim());
					dto.setWeight(intent.getStringExtra("ID_VALUE").trim());
					dto.setBelly(belly.getText().toString().replace("\u339D", "").replace("\u25BC", "").trim());
					dto.setKeton(keton.getText().toString().replace("mmol/L", "").replace("\u25BC", "").trim());
					dto.setMemo(txMemo.getText().toString().trim());
					String date = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
					ShareApp.updateAddInfo(date, dto);
				}

				//메모
				if (requestCode == 3) {
					String tmp = intent.getStringExtra("ID_VALUE").trim();
					txMemo.setText(tmp);
					txMemo.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

					DTOAddInfo dto = new DTOAddInfo();
					dto.setHm("0000");
					dto.setPercent(percent.getText().toString().replace("%", "").replace("\u25BC", "").trim());
					dto.setWeight(weight.getText().toString().replace("\u338F", "").replace("\u25BC", "").trim());
					dto.setBelly(belly.getText().toString().replace("\u339D", "").replace("\u25BC", "").trim());
					dto.setKeton(keton.getText().toString().replace("mmol/L", "").replace("\u25BC", "").trim());
					dto.setMemo(intent.getStringExtra("ID_VALUE").trim());
					String date = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
					ShareApp.updateAddInfo(date, dto);
				}

				//허리둘레
				if (requestCode == 4) {
					String tmp = intent.getStringExtra("ID_VALUE").trim() + " \u339D";
					belly.setText(tmp);
					belly.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

					// Same centimetre-to-inch conversion as in updateDate, but without rounding
					// first. For example, 80 gives '31.5 inch'.
					String bellyToInch = String.format("%.1f inch", Double.parseDouble((intent.getStringExtra("ID_VALUE").trim())) / 2.54);
					inch.setText(bellyToInch);

					DTOAddInfo dto = new DTOAddInfo();
					dto.setHm("0000");
					dto.setPercent(percent.getText().toString().replace("%", "").replace("\u25BC", "").trim());
					dto.setWeight(weight.getText().toString().replace("\u338F", "").replace("\u25BC", "").trim());
					dto.setBelly(intent.getStringExtra("ID_VALUE").trim());
					dto.setKeton(keton.getText().toString().replace("mmol/L", "").replace("\u25BC", "").trim());
					dto.setMemo(txMemo.getText().toString().trim());
					String date = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
					// Like the other branches, this saves under the date freshly derived from
					// RegMenuDate, not under putDate.
					ShareApp.updateAddInfo(date, dto);
				}

				//케톤
				if (requestCode == 5) {
					String tmp = intent.getStringExtra("ID_VALUE").trim() + " mmol/L";
					keton.setText(tmp);
					keton.setTextColor(getResources().getColor(R.color.color_gray_text_dark));

					DTOAddInfo dto = new DTOAddInfo();
					dto.setHm("0000");
					dto.setPercent(percent.getText().toString().replace("%", "").replace("\u25BC", "").trim());
					dto.setWeight(weight.getText().toString().replace("\u338F", "").replace("\u25BC", "").trim());
					dto.setBelly(belly.getText().toString().replace("\u339D", "").replace("\u25BC", "").trim());
					dto.setKeton(intent.getStringExtra("ID_VALUE").trim());
					dto.setMemo(txMemo.getText().toString().trim());
					String date = ShareApp.RegMenuDate.trim().replace("-", "").replace(".", "").trim();
					ShareApp.updateAddInfo(date, dto);
				}
			}
		} catch (Exception errMsg) {
			Logger.e(errMsg.toString());
		}
	}

	/**
	 * Replaces at most one entry: the first whose d contains yyyymmdd is removed. The loop breaks
	 * at once because continuing a for-each after remove would throw
	 * ConcurrentModificationException. The new entry is appended at the end and the whole custom
	 * object is sent via callServerUpdateCustomData. With no match, the method simply appends.
	 */
	public void updateHba1cCustomData(String yyyymmdd, String p) {
		int delPos = 0;
		for (DTOHba1C hba1c : ShareApp.fullJson.custom.hba1c) {
			if (hba1c.getD().contains(yyyymmdd)) {
				ShareApp.fullJson.custom.hba1c.remove(delPos);
				break;
			}
			delPos++;
		}
		DTOHba1C dtoHba1c = new DTOHba1C();
		dtoHba1c.setD(yyyymmdd);
		dtoHba1c.setP(p);
		ShareApp.fullJson.custom.hba1c.add(dtoHba1c);

		ShareApp.callServerUpdateCustomData(ShareApp.fullJson.custom);
	}

	/**
	 * Uses the same search as updateHba1cCustomData but adds nothing. The server update is sent
	 * even when no entry matched.
	 */
	public void deleteHba1cCustomData(String yyyymmdd) {
		int delPos = 0;
		for (DTOHba1C hba1c : ShareApp.fullJson.custom.hba1c) {
			if (hba1c.getD().contains(yyyymmdd)) {
				ShareApp.fullJson.custom.hba1c.remove(delPos);
				break;
			}
			delPos++;
		}
		ShareApp.callServerUpdateCustomData(ShareApp.fullJson.custom);
	}
}

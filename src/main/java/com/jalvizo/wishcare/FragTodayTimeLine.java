/*
 * Shows today's health records as one list sorted by time. It finds today's DTODate in
 * ShareApp.fullJson and turns its glucose, medication, food and exercise entries into RowTimeLine
 * rows. It sorts those rows by their "HH:MM" text and binds them through an inner adapter that
 * puts glucose on the left half of a row and the other kinds on the right. initProc runs on every
 * onStart and again whenever ShareApp.subjectRx emits 1, while 2 hides the layout. The
 * subscription made in onCreateView is disposed in onDestroyView.
 */
package com.jalvizo.wishcare;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.jalvizo.wishcare.databinding.FragTodayTimeLineBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import io.reactivex.disposables.Disposable;

public class FragTodayTimeLine extends Fragment {

    // 내부 변수
    ShareApplication ShareApp;            //프로그램 전역변수

    // 화면 변수
    FragTodayTimeLineBinding binding;

    // RecyclerView
    View root;
    /**
     * setData replaces this with a new list on every call, and the new adapter holds that same
     * list instance.
     */
    ArrayList<RowTimeLine> rowTimeLineList;
    /**
     * Compares the "HH:MM" strings as text, so the order matches clock order only when the stored
     * hm values are four zero-padded digits; for example "09:05" sorts before "13:00".
     */
    Comparator<RowTimeLine> comparator = (i, j) -> ((RowTimeLine) i).hhmm.compareTo(((RowTimeLine) j).hhmm);

    /**
     * Maps a glucose meal code to its icon: "1a1" and "1a2" share one icon, "801" to "804" all
     * share the snack icon, and any unmatched code returns null, which clears the left image.
     */
    private Drawable getFoodImage(String info) {
        switch (info) {
            case "1a1":
            case "1a2":
                return getResources().getDrawable(R.drawable.icon_morning_before);
            case "1b1":
            case "1b2":
                return getResources().getDrawable(R.drawable.icon_morning_after);
            case "2a1":
            case "2a2":
                return getResources().getDrawable(R.drawable.icon_lunch_before);
            case "2b1":
            case "2b2":
                return getResources().getDrawable(R.drawable.icon_lunch_after);
            case "3a1":
            case "3a2":
                return getResources().getDrawable(R.drawable.icon_evening_before);
            case "3b1":
            case "3b2":
                return getResources().getDrawable(R.drawable.icon_evening_after);
            case "4a1":
                return getResources().getDrawable(R.drawable.icon_midnight);
            case "990":
                return getResources().getDrawable(R.drawable.icon_empty_stomach);
            case "801":
            case "802":
            case "803":
            case "804":
                return getResources().getDrawable(R.drawable.icon_snack);
        }
        return null;
    }

    /**
     * Holds the subscription to ShareApp.subjectRx so isCheckSubscribe stops firing once the view
     * and its binding are destroyed.
     */
    private Disposable subjectDisposable;

    @Override
    public void onDestroyView() {
        // Setting the field to null after disposing keeps a second onDestroyView from disposing
        // the same subscription again.
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
            subjectDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity's Application must be a ShareApplication, or this cast throws a
        // ClassCastException.
        ShareApp = (ShareApplication) getActivity().getApplication();

        // 화면을 DataBinding으로 구성
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_today_time_line, container, false);
        root = binding.getRoot();

        // The "more" link opens the full TimeLine screen only when ShareApp.isNetWork() reports a
        // connection; otherwise it shows a long toast and stays here.
        binding.txMore.setOnClickListener(view -> {
            if (!ShareApp.isNetWork()) {
                Toast.makeText(getActivity(), "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getActivity(), TimeLine.class);
                getActivity().startActivity(intent);
            }
        });

        // RecyclerView
        binding.recyclerview.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.recyclerview.setLayoutManager(manager);
        binding.recyclerview.setNestedScrollingEnabled(false);     // 전체 화면이 스크롤 되게 하기 위해서
        binding.recyclerview.setHasFixedSize(false);               // 데이터에 따라 변경되는 RecyclerView

        // 프로그램 전역에서 "리스너를 사용하기 위해서"
        subjectDisposable = ShareApp.subjectRx
                .subscribe(this::isCheckSubscribe);

        // The view starts out loading, with the spinner shown and "more" hidden; only a subjectRx
        // value of 1 hides the spinner and shows "more". onStart's initProc can still show the
        // no-data label before that.
        binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
        binding.txNodata.setVisibility(View.INVISIBLE);
        binding.txMore.setVisibility(View.INVISIBLE);
        return root;
    }

    @Override
    public void onStart() {
        // Reloading on every start lets the list pick up records changed while the fragment was
        // off screen.
        super.onStart();
        // 초기화
        initProc();
    }

    // 1: 데이터 갱신 후 화면 표시, 2: 화면 숨김
    private void isCheckSubscribe(Integer flagSubject) {
        // Any exception is logged here and not passed on, so a failure on one emission does not
        // reach the subscriber. Values other than 1 and 2 do nothing.
        try {
            if (flagSubject == 1) {
                initProc();
                binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                binding.txMore.setVisibility(View.VISIBLE);
            }

            if (flagSubject == 2) {
                binding.mainLayout.setVisibility(View.GONE);
                binding.txMore.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ex) {
            Logger.e(ex.toString());
        }
    }

    private void initProc() {
        // 01. 신규등록일때
        if (ShareApp.fullJson.date.size() <= 0) {
            // An empty date list, as for a new user, falls through to a blank record for today.
            initDateUpdate();
            return;
        }

        boolean isValue = false;
        for (DTODate item : ShareApp.fullJson.date) {
            // Matches with contains, not equals, and the break keeps only the first stored date
            // that contains today's string.
            if (item.getYyyymmdd().contains(ShareApp.getCurrentTime_YYYYMMDD())) {
                isValue = true;
                setData(item);

                // The no-data label depends only on glucose: a day with medication or food records
                // but no readings still shows it.
                if (item.glucose.size() > 0) {
                    binding.txNodata.setVisibility(View.INVISIBLE);
                } else {
                    binding.txNodata.setVisibility(View.VISIBLE);
                }

                break;
            }
        }

        // 02. 현재 일자가 json에 없을 때
        if (!isValue) {
            initDateUpdate();
        }
    }

    private void initDateUpdate() {
        // Builds a record with only today's date set, so setData rebuilds the list without any
        // stored entries.
        DTODate data = new DTODate();
        data.setYyyymmdd(ShareApp.getCurrentTime_YYYYMMDD());
        setData(data);

        binding.txNodata.setVisibility(View.VISIBLE);
    }

    private void setData(DTODate item) {
        try {
            // setData checks the date again itself; if the record is not for today, the list stays
            // empty but the adapter is still replaced.
            String currentTime = ShareApp.getCurrentTime_YYYYMMDD();
            rowTimeLineList = new ArrayList<>();

            if (item.getYyyymmdd().contains(currentTime)) {
                for (DTOGlucose data2 : item.glucose) {
                    RowTimeLine data = new RowTimeLine();
                    data.type = 0;
                    // Turns the first four characters of hm into clock form, for example "0830" to
                    // "08:30". A shorter hm throws, the catch below logs it, and the previous
                    // adapter stays on screen.
                    data.hhmm = data2.getHm().substring(0, 2) + ":" + data2.getHm().substring(2, 4);
                    // For glucose rows, value is the reading and type1 is the meal code that
                    // getFoodImage, setBloodColor and getFoodTypeString read.
                    data.value = data2.getValue();
                    data.type1 = data2.getType();    // 식사순서
                    rowTimeLineList.add(data);
                }

                for (DTOMedication data2 : item.medication) {
                    RowTimeLine data = new RowTimeLine();
                    data.type = 1;
                    data.hhmm = data2.getHm().substring(0, 2) + ":" + data2.getHm().substring(2, 4);
                    data.value = data2.getValue();
                    data.type1 = data2.getInfo();     // 메모
                    // Medication entries whose value is 99 are built but never added, so they
                    // never appear. Values 1 to 4 pick the text color in setMedicationValueColor.
                    if (data2.getValue() != 99) rowTimeLineList.add(data);
                }

                for (DTOFood data2 : item.food) {
                    RowTimeLine data = new RowTimeLine();
                    data.type = 2;
                    data.hhmm = data2.getHm().substring(0, 2) + ":" + data2.getHm().substring(2, 4);
                    data.type1 = data2.getType();    // 식사순서
                    data.type2 = data2.getMemo();    // 식사메모

                    // Appends the formatted food info under the memo on a new line. For example,
                    // memo "rice" with info text X gives "rice\nX", and a blank memo is replaced
                    // by X alone.
                    if (data2.getFoodInfo().size() > 0) {
                        String strFoodInfo = ShareApp.getDisplayDTOFoodInfo(data2.getFoodInfo(), 1);
                        if (data.type2.trim().length() > 0) {
                            data.type2 += "\n" + strFoodInfo;
                        } else {
                            data.type2 = strFoodInfo;
                        }

                    }

                    rowTimeLineList.add(data);
                }

                for (DTOExercise data2 : item.exercise) {
                    // Exercise entries with order 0 are skipped entirely.
                    if (data2.getOrder() != 0) {
                        RowTimeLine data = new RowTimeLine();
                        data.type = 3;
                        data.hhmm = data2.getHm().substring(0, 2) + ":" + data2.getHm().substring(2, 4);
                        // The fixed label becomes the title on the right side of the row, and
                        // type2 carries the memo and the exercise info.
                        data.type1 = "운동";
                        data.type2 = data2.getMemo();    // 운동메모

                        if (data2.getExercise().size() > 0) {
                            String strFoodInfo = ShareApp.getDisplayExerciseInfo(data2.getExercise(), 1);
                            if (data.type2.trim().length() > 0) {
                                data.type2 += "\n" + strFoodInfo;
                            } else {
                                data.type2 = strFoodInfo;
                            }
                        }

                        rowTimeLineList.add(data);
                    }
                }
            }

            // Collections.sort is stable, so rows with equal times keep the order they were added
            // in: glucose, then medication, food and exercise.
            Collections.sort(rowTimeLineList, comparator);
            // 어댑터 설정
            binding.recyclerview.setAdapter(new MyRecyclerAdapter(getActivity(), rowTimeLineList));
            binding.recyclerview.getAdapter().notifyDataSetChanged();


        } catch (Exception ex) {
            Logger.e(ex.toString());
        }
    }

    /**
     * One displayed row; type picks the kind (0 glucose, 1 medication, 2 food, 3 exercise), and
     * the meaning of type1, type2 and value depends on it. The constructor's empty strings let the
     * adapter call trim() on fields that a kind never sets.
     */
    public class RowTimeLine {
        String hhmm;
        int type;
        String type1;
        String type2;
        int value;

        public RowTimeLine() {
            this.hhmm = "";
            this.type = 0;
            this.type1 = "";
            this.type2 = "";
            this.value = 0;
        }

        @Override
        public String toString() {
            return "RowTimeLine{" +
                    "hhmm='" + hhmm + '\'' +
                    ", type=" + type +
                    ", type1='" + type1 + '\'' +
                    ", type2='" + type2 + '\'' +
                    ", value=" + value +
                    '}';
        }
    }

    // Adapter

    public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        /**
         * This is the same list instance setData built, not a copy.
         */
        ArrayList<RowTimeLine> generics;

        // RecyclerViewAdapter 생성자
        public MyRecyclerAdapter(Context context, ArrayList<RowTimeLine> generics) {
            this.context = context;
            this.generics = generics;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is a single view type, so every row inflates the same layout with both a left
            // and a right half, and onBindViewHolder shows only the needed half.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_frag_today_time_line, parent, false);
            return new GenericViewHolder(view);
        }

        private RowTimeLine getItem(int position) {
            return generics.get(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof GenericViewHolder) {
                    RowTimeLine data = getItem(position);
                    GenericViewHolder genericViewHolder = (GenericViewHolder) holder;

                    // 초기화
                    genericViewHolder.layoutLeft.setVisibility(View.INVISIBLE);
                    genericViewHolder.layoutRight.setVisibility(View.INVISIBLE);
                    // Holders are recycled, so the half visibility and rightValue1's original
                    // colors are reset first; otherwise a food row could keep the red color of an
                    // earlier medication row.
                    genericViewHolder.rightValue1.setTextColor(genericViewHolder.rightValue1Colors);

                    genericViewHolder.time.setText(data.hhmm);

                    // 혈당
                    if (data.type == 0) {
                        // Glucose uses the left half: the icon comes from the meal code, and
                        // ShareApp sets the value view from the code and the reading and gives the
                        // meal label.
                        genericViewHolder.layoutLeft.setVisibility(View.VISIBLE);
                        genericViewHolder.leftImage.setImageDrawable(getFoodImage(data.type1));
                        ShareApp.setBloodColor(genericViewHolder.leftValue, data.type1, data.value);
                        genericViewHolder.leftType.setText(ShareApp.getFoodTypeString(data.type1));
                    }

                    // 약
                    if (data.type == 1) {
                        genericViewHolder.layoutRight.setVisibility(View.VISIBLE);
                        genericViewHolder.rightImage.setImageResource(R.drawable.icon_pill);
                        setMedicationValueColor(genericViewHolder.rightValue1, data.value);
                        // The memo line is hidden for medication values 1 and 4 and whenever the
                        // memo is blank; otherwise the memo text is shown.
                        if (data.value == 1 || data.value == 4 || data.type1.trim().length() <= 0) {
                            genericViewHolder.rightValue2.setVisibility(View.GONE);
                        } else {
                            genericViewHolder.rightValue2.setVisibility(View.VISIBLE);
                            genericViewHolder.rightValue2.setText(data.type1);
                        }
                    }

                    if (data.type == 2) {
                        genericViewHolder.layoutRight.setVisibility(View.VISIBLE);
                        // A meal code containing "100", "200" or "300" is labelled as a meal with
                        // the food icon, and any other code is labelled as a snack. For example,
                        // "200" shows the meal label.
                        if (data.type1.contains("100") || data.type1.contains("200") || data.type1.contains("300")) {
                            genericViewHolder.rightValue1.setText("식사");
                            genericViewHolder.rightImage.setImageResource(R.drawable.icon_food);
                        } else {
                            genericViewHolder.rightValue1.setText("간식");
                            genericViewHolder.rightImage.setImageResource(R.drawable.icon_snack);
                        }

                        // A row whose memo and info text are both blank drops its second line.
                        if (data.type2.trim().length() <= 0) {
                            genericViewHolder.rightValue2.setVisibility(View.GONE);
                        } else {
                            genericViewHolder.rightValue2.setVisibility(View.VISIBLE);
                            genericViewHolder.rightValue2.setText(data.type2);
                        }
                    }

                    if (data.type == 3) {
                        genericViewHolder.layoutRight.setVisibility(View.VISIBLE);
                        genericViewHolder.rightImage.setImageResource(R.drawable.icon_exercise);
                        // Exercise always shows the second line, even when type2 is empty.
                        genericViewHolder.rightValue2.setVisibility(View.VISIBLE);
                        genericViewHolder.rightValue1.setText(data.type1);
                        genericViewHolder.rightValue2.setText(data.type2);
                    }
                }
            } catch (Exception ex) {
                // An exception while binding is only logged, which can leave this row half filled
                // or in its reset state.
                Logger.e(ex.toString());
            }
        }

        @Override
        public int getItemCount() {
            return generics.size();
        }

        class GenericViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout cell;
            public LinearLayout layoutLeft;
            public LinearLayout layoutRight;

            public TextView time;

            public ImageView leftImage;
            public TextView leftValue;
            public TextView leftType;

            public ImageView rightImage;
            public TextView rightValue1;
            public TextView rightValue2;
            /**
             * Captured once per holder so onBindViewHolder can undo any color set by
             * setMedicationValueColor.
             */
            public ColorStateList rightValue1Colors;

            public GenericViewHolder(View v) {
                super(v);
                cell = (LinearLayout) v.findViewById(R.id.cell);
                layoutLeft = (LinearLayout) v.findViewById(R.id.layout_left);
                layoutRight = (LinearLayout) v.findViewById(R.id.layout_right);
                time = (TextView) v.findViewById(R.id.time);

                leftImage = (ImageView) v.findViewById(R.id.left_image);
                leftValue = (TextView) v.findViewById(R.id.left_value);
                leftType = (TextView) v.findViewById(R.id.left_type);

                rightImage = (ImageView) v.findViewById(R.id.right_image);
                rightValue1 = (TextView) v.findViewById(R.id.right_value1);
                // Read right after lookup, before any binding has changed the color, so it holds
                // the layout's own colors.
                rightValue1Colors = rightValue1.getTextColors();
                rightValue2 = (TextView) v.findViewById(R.id.right_value2);
            }
        }
    }

    /**
     * Sets the text from ShareApp.getMedicationValueString and then the color: 1 red, 2 blue, 3
     * green, 4 cyan. Any other value keeps the colors that onBindViewHolder restored just before.
     */
    private void setMedicationValueColor(TextView object, int type) {
        object.setText(ShareApp.getMedicationValueString(type));

        if (type == 1) {
            object.setTextColor(getResources().getColor(R.color.color_diabetes_red));
        }

        if (type == 2) {
            object.setTextColor(getResources().getColor(R.color.color_diabetes_blue));
        }

        if (type == 3) {
            object.setTextColor(getResources().getColor(R.color.color_diabetes_green));
        }

        if (type == 4) {
            object.setTextColor(getResources().getColor(R.color.color_diabetes_cyan));
        }
    }
}

/*
 * Drawer menu whose entries start activities, open popup menus or show the inquiry dialog. The
 * table and chart entries open IconizedMenu popups, and each popup item is matched to a target
 * activity by the text in its title. The theme entry starts its activity for a result through the
 * host activity with request code 11001, so the host, not this fragment, receives the result. When
 * the view is built, it hands the new-notice badge TextView to the shared application and asks the
 * host Diabetes activity to refresh it. This means the host activity must be a Diabetes, or the
 * cast fails.
 */
package com.jalvizo.wishcare;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jalvizo.wishcare.ui.IconizedMenu;
import com.jalvizo.wishcare.ui.MenuThemeChange;

public class FragDrawerMenu extends Fragment {
    /**
     * Shared application object that holds the preferences, the badge reference, the version name
     * and the system info used below.
     */
    ShareApplication ShareApp;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field and all click listeners are attached to entries found inside
        // it.
        view=inflater.inflate(R.layout.frag_drawer_menu, container, false);
        ShareApp = ((ShareApplication)getActivity().getApplication());

        //달력
        view.findViewById(R.id.menu_calendar).setOnClickListener(v->{
            Intent it = new Intent(getActivity(), MenuCalendarNew.class);
            getActivity().startActivity(it);
        });

        //당화
        view.findViewById(R.id.menu_hba1c).setOnClickListener(v->{
            Intent it = new Intent(getActivity(), MenuHba1cNew.class);
            getActivity().startActivity(it);
        });

        //표보기
        view.findViewById(R.id.menu_table_diabetes).setOnClickListener(v->{
            // Passes the tapped entry so the popup is anchored next to it.
            DropDownTable(v);
        });

        //챠트보기
        view.findViewById(R.id.menu_chart_diabets).setOnClickListener(v->{
            DropDownChart(v);
        });

        //정보
        view.findViewById(R.id.menu_info).setOnClickListener(v->{
            Intent it = new Intent(getActivity(), MenuInfo.class);
            getActivity().startActivity(it);
        });

        //찾기
        view.findViewById(R.id.menu_find).setOnClickListener(v->{
            Intent it = new Intent(getActivity(), MenuFind.class);
            getActivity().startActivity(it);
        });

        //문의하기
        view.findViewById(R.id.menu_email).setOnClickListener(v->{
            sendEmail();
        });

        //설정하기
        view.findViewById(R.id.menu_setting).setOnClickListener(v->{
            Intent it = new Intent(getActivity(), Setting.class);
            getActivity().startActivity(it);
        });

        //테마변경
        view.findViewById(R.id.menu_theme).setOnClickListener(v->{
            Intent it = new Intent(getActivity(), MenuThemeChange.class);
            // Called on the activity, so the result for request code 11001 goes to the activity's
            // onActivityResult and not to this fragment's.
            getActivity().startActivityForResult(it,11001);
        });

        //알림
        view.findViewById(R.id.menu_notice).setOnClickListener(v->{
            Intent it = new Intent(getActivity(), MenuNotice.class);
            getActivity().startActivity(it);
        });

        //쇼핑
        view.findViewById(R.id.menu_shopping).setOnClickListener(v->{
            Intent it = new Intent(getActivity(), MenuShopping.class);
            getActivity().startActivity(it);
        });

        //알림설정
        view.findViewById(R.id.menu_alarm).setOnClickListener(v->{
            Intent it = new Intent(getActivity(),MenuAlarm.class);
            getActivity().startActivity(it);
        });

        // The badge is stored before checkNoticeNew runs, because that method updates the badge
        // through the shared application.
        ShareApp.txNoticeCode = (TextView) view.findViewById(R.id.menu_notice_new);
        ((Diabetes) getActivity()).checkNoticeNew();



        return view;
    }

    /**
     * Shows a popup anchored to v with items from menu_drop_table. The click is handled
     * asynchronously after show returns.
     */
    private void DropDownTable(View v){

        IconizedMenu popup = new IconizedMenu(getActivity(),v);
        MenuInflater inflate = popup.getMenuInflater();
        inflate.inflate(R.menu.menu_drop_table,popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            // Titles are matched by substring and checked in order, so the first word found wins.
            // An item matching neither word does nothing. Every branch returns false, so the click
            // is never reported as handled.
            if ( item.getTitle().toString().contains("혈당") ){
                Intent it = new Intent(getActivity(), MenuTableGlucose.class);
                getActivity().startActivity(it);
                return false;
            }else if ( item.getTitle().toString().contains("혈압") ) {
                Intent it = new Intent(getActivity(), MenuTablePressureNew.class);
                getActivity().startActivity(it);
                return false;
            }
            return false;
        });

        popup.show();
        return;

    }

    /**
     * Follows the same pattern as DropDownTable with five targets, checked in order. A title
     * containing two of the words goes to the earlier branch. The last branch falls through to the
     * shared return false, which has the same effect as the others.
     */
    private void DropDownChart(View v){

        IconizedMenu popup = new IconizedMenu(getActivity(),v);
        MenuInflater inflate = popup.getMenuInflater();
        inflate.inflate(R.menu.menu_drop_chart,popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {

            if ( item.getTitle().toString().contains("혈당") ){
                Intent it = new Intent(getActivity(), MenuChartGlucose.class);
                getActivity().startActivity(it);
                return false;
            }else if ( item.getTitle().toString().contains("혈압") ) {
                Intent it = new Intent(getActivity(), MenuChartPressureNew.class);
                getActivity().startActivity(it);
                return false;
            }else if ( item.getTitle().toString().contains("몸무게") ) {
                Intent it = new Intent(getActivity(), MenuChartWeight.class);
                getActivity().startActivity(it);
                return false;
            }else if ( item.getTitle().toString().contains("허리둘레") ) {
                Intent it = new Intent(getActivity(), MenuChartBelly.class);
                getActivity().startActivity(it);
                return false;
            }else if ( item.getTitle().toString().contains("케톤") ) {
                Intent it = new Intent(getActivity(), MenuChartKeton.class);
                getActivity().startActivity(it);
            }
            return false;
        });

        popup.show();
        return ;

    }

    //문의하기
    public void sendEmail() {

        // Asks for confirmation before anything is sent. Continuing builds a send intent with a
        // fixed recipient, a subject and a body of diagnostic info. Cancelling only closes the
        // dialog.
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle("문의하기")
                .setMessage("※어플관련 버그,수정요청,아이디어등을 문의합니다.\n※ 보내주실 때는 상세한 정보를 알려주셔야 개발하는데 도움이 됩니다.")
                .setPositiveButton("계속진행", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Reads the stored login uid, defaulting to an empty string. replace
                        // removes every occurrence of the fixed substring, not only a leading one.
                        String uid = ShareApp.pref.getString("PREF_LOGIN_UID", "");
                        uid = uid.replace("kakao","");

                        String[] mAddresses = {"help@appmail.example"};
                        String mSubject = "위시케어 건의.버그.제안사항";
                        String mBody = "=======================\n";
                        mBody += "  위시케어 어플 설치 정보 \n";
                        mBody += "+++++++++++++++++++++++\n";
                        // The version name and uid are joined with no separator, so "1.2" and
                        // "123" give "ver : 1.2123".
                        mBody += "ver : " + ShareApp.getVersionName() + uid + "\n";
                        mBody += ShareApp.getSysInfo();
                        mBody += "=======================\n";

                        // EXTRA_EMAIL takes an array of addresses. The chooser lets the user pick
                        // which app sends the message.
                        Intent it = new Intent(Intent.ACTION_SEND);
                        it.setType("plain/text");
                        it.putExtra(Intent.EXTRA_EMAIL, mAddresses);
                        it.putExtra(Intent.EXTRA_SUBJECT, mSubject);
                        it.putExtra(Intent.EXTRA_TEXT, mBody);
                        startActivity(Intent.createChooser(it, "문의하기"));

                        // The dialog is dismissed after the chooser starts. The null check guards
                        // the call.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .show();

    }

}

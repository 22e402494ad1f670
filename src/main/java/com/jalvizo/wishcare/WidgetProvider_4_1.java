/*
 * Draws a home-screen widget with today's date, the day's glucose readings, medication and
 * exercise counts and a percentage value, all read from ShareApp.fullJson. onUpdate and onReceive
 * both call initUI. initUI builds one RemoteViews, sends the reload button to an ACTION_RELOAD
 * broadcast back to this provider and the rest of the cell to the Splash activity, fills the views
 * through setDisplay and pushes them to each given widget id. setDisplay first resets every cell,
 * then finds today's entry by its yyyyMMdd key and fills the cells from it. The ShareApp field is
 * set from the context before setDisplay reads it.
 */
package com.jalvizo.wishcare;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.DTO.DTOAddInfo;
import com.jalvizo.wishcare.DTO.DTODate;
import com.jalvizo.wishcare.DTO.DTOExercise;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WidgetProvider_4_1 extends AppWidgetProvider {
  /**
   * Action of the broadcast that the reload button sends; when it arrives, onReceive redraws all
   * instances.
   */
  public static final String ACTION_RELOAD = "com.jalvizo.wishcare.ACTION_RELOAD";
  /**
   * Application object, cast from the context on each receive and redraw; setDisplay needs it to
   * be set.
   */
  ShareApplication ShareApp;

  @Override
  public void onReceive(Context context, Intent intent) {
    // super.onReceive already routes the system update action to onUpdate, so that action draws
    // the given ids there and then all ids again below.
    super.onReceive(context, intent);
    try {
      ShareApp = (ShareApplication) context.getApplicationContext();

      if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Looks up every instance of this provider class, so a reload from one widget redraws all
        // of them.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        initUI(context, appWidgetManager, appWidgetIds);
      }
      if (ACTION_RELOAD.equals(intent.getAction())) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        initUI(context, appWidgetManager, appWidgetIds);
      }
    } catch (Exception e) {
      // A failed cast or lookup is logged and the broadcast is otherwise dropped.
      Log.e(this.getClass().getSimpleName(), "onReceive\n" + e.toString());
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                       int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);

    initUI(context, appWidgetManager, appWidgetIds);
  }

  // widget 안의 ui들 초기화
  private void initUI(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    try {
      // This is needed here because super.onReceive calls onUpdate before onReceive's own
      // assignment of ShareApp runs.
      ShareApp = (ShareApplication) context.getApplicationContext();

      RemoteViews widget = new RemoteViews(context.getPackageName(),
              R.layout.widget_laytout_4_1);

      // 홈에서 클릭했을 때 splash로 이동
      Intent configIntent = new Intent(context, Splash.class);
      // FLAG_UPDATE_CURRENT updates an existing activity PendingIntent with request code 0. The
      // reload broadcast can also use code 0 because activity and broadcast PendingIntents are
      // matched separately.
      PendingIntent configPendingIntent = PendingIntent.getActivity(context,
              0, configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      // The intent names this class explicitly, so only this provider receives ACTION_RELOAD.
      widget.setOnClickPendingIntent(R.id.reload, PendingIntent.getBroadcast(context, 0,
              new Intent(context, getClass()).setAction(ACTION_RELOAD), PendingIntent.FLAG_IMMUTABLE));
      widget.setOnClickPendingIntent(R.id.cell, configPendingIntent);

      // setDisplay catches its own data errors, so the reset cells are still pushed when today's
      // data cannot be read.
      setDisplay(widget);

      for (int appWidgetId : appWidgetIds) {
        // One RemoteViews is shared by all ids, so every instance shows the same content.
        appWidgetManager.updateAppWidget(appWidgetId, widget);
      }
    } catch (Exception e) {
      Log.e(this.getClass().getSimpleName(), "initSetting\n" + e.toString());
    }
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
  }

  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
  }

  /**
   * Builds the content in two passes: it resets every cell, then writes today's values. A missing
   * reading therefore shows as an empty cell and not as a value from an earlier draw.
   */
  public void setDisplay(RemoteViews widget) {
    // Date and day start blank, so a failure early in the try block below leaves them empty.
    widget.setTextViewText(R.id.date, "");
    widget.setTextViewText(R.id.day, "");

    // Each glucose cell is blanked and set to gray. The first slot of each pair stays visible and
    // the second slot is hidden, so with no data only the first slots show, as empty boxes.
    widget.setTextViewText(R.id.blood_990, "");
    widget.setViewVisibility(R.id.blood_990, View.VISIBLE);
    widget.setTextColor(R.id.blood_990, ShareApp.getResources().getColor(R.color.color_gray_text_dark));

    widget.setTextViewText(R.id.blood_1a1, "");
    widget.setViewVisibility(R.id.blood_1a1, View.VISIBLE);
    widget.setTextColor(R.id.blood_1a1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
    widget.setTextViewText(R.id.blood_1a2, "");
    widget.setViewVisibility(R.id.blood_1a2, View.GONE);
    widget.setTextViewText(R.id.blood_1b1, "");
    widget.setViewVisibility(R.id.blood_1b1, View.VISIBLE);
    widget.setTextColor(R.id.blood_1b1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
    widget.setTextViewText(R.id.blood_1b2, "");
    widget.setViewVisibility(R.id.blood_1b2, View.GONE);

    widget.setTextViewText(R.id.blood_2a1, "");
    widget.setViewVisibility(R.id.blood_2a1, View.VISIBLE);
    widget.setTextColor(R.id.blood_2a1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
    widget.setTextViewText(R.id.blood_2a2, "");
    widget.setViewVisibility(R.id.blood_2a2, View.GONE);
    widget.setTextViewText(R.id.blood_2b1, "");
    widget.setViewVisibility(R.id.blood_2b1, View.VISIBLE);
    widget.setTextColor(R.id.blood_2b1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
    widget.setTextViewText(R.id.blood_2b2, "");
    widget.setViewVisibility(R.id.blood_2b2, View.GONE);

    widget.setTextViewText(R.id.blood_3a1, "");
    widget.setViewVisibility(R.id.blood_3a1, View.VISIBLE);
    widget.setTextColor(R.id.blood_3a1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
    widget.setTextViewText(R.id.blood_3a2, "");
    widget.setViewVisibility(R.id.blood_3a2, View.GONE);
    widget.setTextViewText(R.id.blood_3b1, "");
    widget.setViewVisibility(R.id.blood_3b1, View.VISIBLE);
    widget.setTextColor(R.id.blood_3b1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
    widget.setTextViewText(R.id.blood_3b2, "");
    widget.setViewVisibility(R.id.blood_3b2, View.GONE);

    widget.setTextViewText(R.id.blood_4a1, "");
    widget.setViewVisibility(R.id.blood_4a1, View.VISIBLE);
    widget.setTextColor(R.id.blood_4a1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));

    try {
      Calendar calendar = Calendar.getInstance();

      // yyyyMMdd puts the month at index 4–5 and the day at 6–7, so the substrings give MM.dd. The
      // fixed locale keeps the digits the same on every device.
      String strDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(calendar.getTime());
      String strDate82 = strDate.substring(4, 6) + "." + strDate.substring(6, 8);
      // The suffix is added to whatever getDateDay returns, and the checks below look for the
      // Saturday and Sunday names in the result.
      String strDay = ShareApp.getDateDay(strDate, "yyyyMMdd") + "요일";

      widget.setTextViewText(R.id.date, strDate82);
      widget.setTextViewText(R.id.day, strDay);
      // Saturday is drawn in blue, Sunday in red and other days in the default gray, on both the
      // date and the day.
      if (strDay.contains("토요일")) {
        widget.setTextColor(R.id.date, ShareApp.getResources().getColor(R.color.color_diabetes_blue));
        widget.setTextColor(R.id.day, ShareApp.getResources().getColor(R.color.color_diabetes_blue));
      } else if (strDay.contains("일요일")) {
        widget.setTextColor(R.id.date, ShareApp.getResources().getColor(R.color.color_diabetes_red));
        widget.setTextColor(R.id.day, ShareApp.getResources().getColor(R.color.color_diabetes_red));
      } else {
        widget.setTextColor(R.id.date, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
        widget.setTextColor(R.id.day, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
      }

      // These start empty so that, when today has no entry, the loops below run zero times and the
      // count blocks are hidden.
      ArrayList<DTOGlucose> dtoGlucoses = new ArrayList<>();
      ArrayList<DTOMedication> dtoMedications = new ArrayList<>();
      ArrayList<DTOExercise> dtoExercises = new ArrayList<>();
      ArrayList<DTOAddInfo> dtoAddInfos = new ArrayList<>();

      for (DTODate dtoDate : ShareApp.fullJson.date) {
        // Using contains also matches a key that merely includes today's date. There is no break,
        // so the last matching entry wins. A null list throws and ends the fill in the catch
        // below.
        if (dtoDate.getYyyymmdd().contains(strDate)) {
          dtoGlucoses = dtoDate.glucose;
          dtoMedications = dtoDate.medication;
          dtoExercises = dtoDate.exercise;
          dtoAddInfos = dtoDate.addinfo;
        }
      }

      for (DTOGlucose dtoGlucose : dtoGlucoses) {
        int value = dtoGlucose.getValue();
        // A zero or negative reading counts as not entered and leaves its cell blank.
        if (value <= 0) {
          continue;
        }

        // Each type code maps to the cell of the same name, and the helper gets that cell id, the
        // code and the value. Unknown codes are skipped; a null type throws and ends the fill.
        switch (dtoGlucose.getType()) {
          case "990":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_990, "990", value, "");
            break;
          case "1a1":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_1a1, "1a1", value, "");
            break;
          case "1a2":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_1a2, "1a2", value, "");
            break;
          case "1b1":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_1b1, "1b1", value, "");
            break;
          case "1b2":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_1b2, "1b2", value, "");
            break;
          case "2a1":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_2a1, "2a1", value, "");
            break;
          case "2a2":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_2a2, "2a2", value, "");
            break;
          case "2b1":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_2b1, "2b1", value, "");
            break;
          case "2b2":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_2b2, "2b2", value, "");
            break;
          case "3a1":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_3a1, "3a1", value, "");
            break;
          case "3a2":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_3a2, "3a2", value, "");
            break;
          case "3b1":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_3b1, "3b1", value, "");
            break;
          case "3b2":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_3b2, "3b2", value, "");
            break;
          case "4a1":
            ShareApp.setBloodColorRemoteView(widget, R.id.blood_4a1, "4a1", value, "");
            break;
          default:
            break;
        }

        if (dtoGlucose.getType().contains("1a") || dtoGlucose.getType().contains("2a") || dtoGlucose.getType().contains("3a")) {
        } else {
        }

        if (dtoGlucose.getType().contains("1b") || dtoGlucose.getType().contains("2b") || dtoGlucose.getType().contains("3b")) {
        } else {
        }
      }

      if ((dtoMedications.size() > 0)) {
        // Shows how many medication entries the day has, so three entries show 3; with none the
        // whole block is hidden.
        widget.setTextViewText(R.id.medicationcount, String.valueOf(dtoMedications.size()));
        widget.setViewVisibility(R.id.medication_layout, View.VISIBLE);
      } else {
        widget.setViewVisibility(R.id.medication_layout, View.GONE);
      }

      if ((dtoExercises.size() > 0)) {
        // Same rule for exercise entries: the block shows the count, or is hidden when the day has
        // none.
        widget.setTextViewText(R.id.exercisecount, String.valueOf(dtoExercises.size()));
        widget.setViewVisibility(R.id.exercise_layout, View.VISIBLE);
      } else {
        widget.setViewVisibility(R.id.exercise_layout, View.GONE);
      }

      // Each entry with a non-blank percent overwrites the cell, so the last such entry is the one
      // shown.
      for (DTOAddInfo dtoAddInfo : dtoAddInfos) {
        if (dtoAddInfo.getPercent().trim().length() > 0) {
          // The text is parsed as a float and shown with one decimal, so 6.48 becomes 6.5 and 7
          // becomes 7.0. Text that is not a number throws NumberFormatException, which stops the
          // fill at this point.
          widget.setTextViewText(R.id.hba1c, String.format(Locale.KOREA, "%.1f", Float.valueOf(dtoAddInfo.getPercent())));
          widget.setViewVisibility(R.id.percent_layout, View.VISIBLE);
        }
      }
    } catch (Exception e) {
      // Errors end the fill early and are only logged; initUI still pushes whatever was set up to
      // that point.
      Logger.e(e.toString());
    }
  }
}

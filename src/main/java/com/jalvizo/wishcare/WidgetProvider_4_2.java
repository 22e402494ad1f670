/*
 * Renders a home-screen widget that summarizes today's health log from the application's shared
 * data: glucose reading cells with before/after averages, blood pressure and pulse, hba1c percent,
 * weight, memo, medication and exercise counts, and a food tally with an average rating. System
 * update calls reach onUpdate, and broadcasts reach onReceive; both paths lead to initUI. initUI
 * builds one RemoteViews, points the reload button at an ACTION_RELOAD broadcast back to this
 * provider and the main cell at Splash, has setDisplay fill it, then pushes it to each id passed
 * in. setDisplay reads ShareApp, which initUI assigns first, so setDisplay must not run before
 * that.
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
import com.jalvizo.wishcare.DTO.DTOFood;
import com.jalvizo.wishcare.DTO.DTOGlucose;
import com.jalvizo.wishcare.DTO.DTOMedication;
import com.jalvizo.wishcare.DTO.DTOPressure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WidgetProvider_4_2 extends AppWidgetProvider
{
	/**
	 * Application object cast to ShareApplication and reassigned from the context on every
	 * onReceive and initUI call; setDisplay reads its resources, getDateDay, fullJson and
	 * setBloodColorRemoteView through it.
	 */
	ShareApplication ShareApp;
	/**
	 * Custom broadcast action; initUI's reload-button PendingIntent sends it back to this provider
	 * class, and onReceive answers it by redrawing every instance.
	 */
	public static final String ACTION_RELOAD = "com.jalvizo.wishcare.ACTION_RELOAD";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// super.onReceive dispatches the standard widget broadcasts to onUpdate and the other
		// callbacks below; the action checks after it add this provider's own redraw handling.
		super.onReceive(context, intent);
		
		try 
		{
			// If the application is not a ShareApplication, the cast throws and the catch below
			// only logs it, so no redraw happens.
			ShareApp = (ShareApplication)context.getApplicationContext();
			
			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) 
			{
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				// Ids are looked up for this provider's own component, so every placed instance is
				// redrawn, not only the one whose button was pressed.
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
				initUI(context, appWidgetManager, appWidgetIds);
			}
			
			if(ACTION_RELOAD.equals(intent.getAction()))
			{
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
				initUI(context, appWidgetManager, appWidgetIds);
			}
		} 
		catch (Exception e) 
		{
			Log.e(getClass().getSimpleName(), "onReceive\n" + e.toString());
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// Redraws only the ids the system passes in.
		initUI(context, appWidgetManager, appWidgetIds);
	}

	private void initUI(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		try 
		{
			ShareApp = (ShareApplication)context.getApplicationContext();
			
			// A new RemoteViews is built on each call, so any view that setDisplay leaves
			// untouched shows the layout's default rather than an earlier state.
			RemoteViews rviews = new RemoteViews(context.getPackageName(), R.layout.widget_laytout_4_2);
			// Tapping the main cell opens Splash; request code 0 with FLAG_UPDATE_CURRENT makes
			// repeated calls reuse and refresh the same PendingIntent.
			PendingIntent appPenIntent = PendingIntent.getActivity(context, 0, new Intent(context, Splash.class), PendingIntent.FLAG_UPDATE_CURRENT);
			// The reload button sends an explicit broadcast to this class with ACTION_RELOAD,
			// which onReceive turns into a full redraw.
			PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()).setAction(ACTION_RELOAD), 0);
			
			rviews.setOnClickPendingIntent(R.id.reload, pIntent);
			rviews.setOnClickPendingIntent(R.id.cell, appPenIntent);
			// Content is filled before updateAppWidget so each instance receives the finished
			// views.
			setDisplay(rviews);
	        
			for (int appWidgetId : appWidgetIds) 
			{
				// The same RemoteViews object is sent to every id, so all instances show identical
				// content.
				appWidgetManager.updateAppWidget(appWidgetId, rviews);
	        }
		} 
		catch (Exception e) 
		{
			// A failure before this loop leaves the widgets as they were, since updateAppWidget is
			// never reached.
			Log.e(getClass().getSimpleName(), "initSetting\n" + e.toString());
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
	
	public void setDisplay(RemoteViews rviews)
	{
		// First every field is reset: texts are emptied, the first cell of each slot plus 990 and
		// 4a1 are made visible in gray, and the cells with suffix 2 are hidden; only the glucose
		// loop below passes those hidden cells to setBloodColorRemoteView.
		rviews.setTextViewText(R.id.date_mm, "");
		rviews.setTextViewText(R.id.date_dd, "");
		rviews.setTextViewText(R.id.day, "");
		rviews.setTextViewText(R.id.blood_990, "");
		rviews.setViewVisibility(R.id.blood_990, View.VISIBLE);
		rviews.setTextColor(R.id.blood_990, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		rviews.setTextViewText(R.id.blood_1a1, "");
		rviews.setViewVisibility(R.id.blood_1a1, View.VISIBLE);
		rviews.setTextColor(R.id.blood_1a1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		rviews.setTextViewText(R.id.blood_1a2, "");
		rviews.setViewVisibility(R.id.blood_1a2, View.GONE);
		rviews.setTextViewText(R.id.blood_1b1, "");
		rviews.setViewVisibility(R.id.blood_1b1, View.VISIBLE);
		rviews.setTextColor(R.id.blood_1b1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		rviews.setTextViewText(R.id.blood_1b2, "");
		rviews.setViewVisibility(R.id.blood_1b2, View.GONE);
		rviews.setTextViewText(R.id.blood_2a1, "");
		rviews.setViewVisibility(R.id.blood_2a1, View.VISIBLE);
		rviews.setTextColor(R.id.blood_2a1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		rviews.setTextViewText(R.id.blood_2a2, "");
		rviews.setViewVisibility(R.id.blood_2a2, View.GONE);
		rviews.setTextViewText(R.id.blood_2b1, "");
		rviews.setViewVisibility(R.id.blood_2b1, View.VISIBLE);
		rviews.setTextColor(R.id.blood_2b1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		rviews.setTextViewText(R.id.blood_2b2, "");
		rviews.setViewVisibility(R.id.blood_2b2, View.GONE);
		rviews.setTextViewText(R.id.blood_3a1, "");
		rviews.setViewVisibility(R.id.blood_3a1, View.VISIBLE);
		rviews.setTextColor(R.id.blood_3a1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		rviews.setTextViewText(R.id.blood_3a2, "");
		rviews.setViewVisibility(R.id.blood_3a2, View.GONE);
		rviews.setTextViewText(R.id.blood_3b1, "");
		rviews.setViewVisibility(R.id.blood_3b1, View.VISIBLE);
		rviews.setTextColor(R.id.blood_3b1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		rviews.setTextViewText(R.id.blood_3b2, "");
		rviews.setViewVisibility(R.id.blood_3b2, View.GONE);
		rviews.setTextViewText(R.id.blood_4a1, "");
		rviews.setViewVisibility(R.id.blood_4a1, View.VISIBLE);
		rviews.setTextColor(R.id.blood_4a1, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		
		rviews.setTextColor(R.id.foodavgbefore, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		rviews.setTextColor(R.id.foodavgafter, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		
		// Everything below runs in one try, so a failure at any step (for example non-numeric
		// percent or weight text) is logged and skips the remaining steps, leaving the reset
		// values from above in the fields not yet reached.
		try 
		{
			Calendar cal = Calendar.getInstance ( );
		 	
		 	// Today's date as eight digits in year, month, day order, so substring(4,6) yields the
		 	// two month digits and substring(6,8) the two day digits, with leading zeros kept.
		 	SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyyMMdd" , Locale.KOREA); 
		 	String strToday = dateFormat.format(cal.getTime());
		 	// The weekday label from ShareApp.getDateDay plus a fixed suffix becomes the text of
		 	// the day view and is matched below.
		 	String strWeek = ShareApp.getDateDay(strToday,"yyyyMMdd") + "요일";
		 	String mm = strToday.substring(4,6);
		 	String dd = strToday.substring(6,8);
		 	rviews.setTextViewText(R.id.date_mm, mm);
		 	rviews.setTextViewText(R.id.date_dd, dd);
		 	rviews.setTextViewText(R.id.day, strWeek);
		 	
		 	// The first day-name check colors month, day and weekday blue, the second colors them
		 	// red, and any other day gets gray; both checks use contains on the built label.
		 	if(strWeek.contains("토요일"))
		 	{
		 		rviews.setTextColor(R.id.date_mm, ShareApp.getResources().getColor(R.color.color_diabetes_blue));
				rviews.setTextColor(R.id.date_dd, ShareApp.getResources().getColor(R.color.color_diabetes_blue));
				rviews.setTextColor(R.id.day, ShareApp.getResources().getColor(R.color.color_diabetes_blue));
		 	}
		 	else if(strWeek.contains("일요일"))
		 	{
		 		rviews.setTextColor(R.id.date_mm, ShareApp.getResources().getColor(R.color.color_diabetes_red));
				rviews.setTextColor(R.id.date_dd, ShareApp.getResources().getColor(R.color.color_diabetes_red));
				rviews.setTextColor(R.id.day, ShareApp.getResources().getColor(R.color.color_diabetes_red));
		 	}
		 	else
		 	{
		 		rviews.setTextColor(R.id.date_mm, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
				rviews.setTextColor(R.id.date_dd, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
				rviews.setTextColor(R.id.day, ShareApp.getResources().getColor(R.color.color_gray_text_dark));
		 	}
		 	
		 	ArrayList<DTOGlucose> glucose = new ArrayList<DTOGlucose>();
		 	ArrayList<DTOMedication> medication = new ArrayList<DTOMedication>();
			ArrayList<DTOPressure> pressure = new ArrayList<DTOPressure>();
			ArrayList<DTOAddInfo> addinfo = new ArrayList<DTOAddInfo>();
		 	ArrayList<DTOFood> food = new ArrayList<DTOFood>();
		 	ArrayList<DTOExercise> exercise = new ArrayList<DTOExercise>();
		 	
		 	// Picks today's record: an entry matches when its yyyymmdd string contains today's
		 	// string, and if several match, the last one wins; with no match, the empty lists
		 	// above stay and every section shows its empty state.
		 	for(DTODate date : ShareApp.fullJson.date)
		 	{
		 		if(date.getYyyymmdd().contains(strToday))
		 		{
		 			glucose = date.glucose;
		 			medication = date.medication;
		 			exercise = date.exercise;
		 			addinfo = date.addinfo;
		 			pressure = date.pressure;
		 			food = date.food;
		 		}
		 	}
		 	
		 	// Sums and counts for the before and after averages, built only from positive
		 	// readings.
		 	int beforeSum = 0, afterSum = 0, beforeCount = 0, afterCount = 0;
		 	
		 	for(DTOGlucose _glucose: glucose)
			 {
				 int gVal = _glucose.getValue();
				 
				 // Zero or negative readings are skipped entirely: no cell is set and they do not
				 // enter the averages.
				 if(gVal > 0 )
				 {
					 // Exact type codes map to their own cell; a code not listed here sets no cell
					 // but may still enter an average below.
					 if(_glucose.getType().equals("1a1"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_1a1, "1a1", gVal,"");
					 }
					 else if(_glucose.getType().equals("1b1"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_1b1, "1b1", gVal,"");
					 }
					 else if(_glucose.getType().equals("2a1"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_2a1, "2a1", gVal,"");
					 }
					 else if(_glucose.getType().equals("2b1"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_2b1, "2b1", gVal,"");
					 }
					 else if(_glucose.getType().equals("3a1"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_3a1, "3a1", gVal,"");
					 }
					 else if(_glucose.getType().equals("3b1"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_3b1, "3b1", gVal,"");
					 }
					 else if(_glucose.getType().equals("4a1"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_4a1, "4a1", gVal,"");
					 }
					 else if(_glucose.getType().equals("990"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_990, "990", gVal,"");
					 }
					 else if(_glucose.getType().equals("1a2"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_1a2, "1a2", gVal,"");
					 }
					 else if(_glucose.getType().equals("1b2"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_1b2, "1b2", gVal,"");
					 }
					 else if(_glucose.getType().equals("2a2"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_2a2, "2a2", gVal,"");
					 }
					 else if(_glucose.getType().equals("2b2"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_2b2, "2b2", gVal,"");
					 }
					 else if(_glucose.getType().equals("3a2"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_3a2, "3a2", gVal,"");
					 }
					 else if(_glucose.getType().equals("3b2"))
					 {
						 ShareApp.setBloodColorRemoteView(rviews, R.id.blood_3b2, "3b2", gVal,"");
					 }
					 
					 // Averages group by substring, so both the first and second readings (e.g.
					 // 1a1 and 1a2) of slots 1 to 3 count; 4a1 and 990 match neither group.
					 if(_glucose.getType().contains("1a") || _glucose.getType().contains("2a") || _glucose.getType().contains("3a"))
					 {
						 beforeSum += gVal;
						 beforeCount++;
					 }
					 
					 if(_glucose.getType().contains("1b") || _glucose.getType().contains("2b") || _glucose.getType().contains("3b"))
					 {
						 afterSum += gVal;
						 afterCount++;
					 }
				 }
			 }
		 	
		 	// A positive sum implies at least one counted reading, which keeps the division away
		 	// from zero; integer division truncates, e.g. readings 100 and 131 give 231/2 = 115.
		 	if(beforeSum > 0)
		 		rviews.setTextViewText(R.id.foodavgbefore, String.valueOf(beforeSum/beforeCount));
		 	else
		 		rviews.setTextViewText(R.id.foodavgbefore, "");
		 	
		 	if(afterSum > 0)
		 		rviews.setTextViewText(R.id.foodavgafter,String.valueOf(afterSum/afterCount));
		 	else
		 		rviews.setTextViewText(R.id.foodavgafter, "");
		 	
		 	// The combined icon is colored when either average exists and gray otherwise.
		 	if(beforeSum > 0 || afterSum > 0)
		 		rviews.setImageViewResource(R.id.img_beforeafter, R.drawable.icon_beforeafter);
		 	else
		 		rviews.setImageViewResource(R.id.img_beforeafter, R.drawable.icon_beforeafter_gray);
		 	
		 	rviews.setTextViewText(R.id.pressure, "");
		 	rviews.setTextViewText(R.id.pulse, "");
		 	
		 	// Only the first pressure entry is shown; a non-positive high or low displays as " - "
		 	// and a non-positive pulse as empty, e.g. high 120, low 0 and pulse 0 show "120/ - "
		 	// with no pulse.
		 	if(pressure.size() > 0)
		 	{
		 		String strH = " - ";
		 		if(pressure.get(0).getHigh() > 0)
		 			strH = String.valueOf(pressure.get(0).getHigh());
		 		
		 		String strL = " - ";
		 		if(pressure.get(0).getLow() > 0)
		 			strL = String.valueOf(pressure.get(0).getLow());
		 		
		 		String strPulse = "";
		 		if(pressure.get(0).getPulse() > 0)
		 			strPulse = String.valueOf(pressure.get(0).getPulse());
		 		
		 		rviews.setTextViewText(R.id.pressure, strH + "/" + strL);
		 		rviews.setTextViewText(R.id.pulse, strPulse);
		 		rviews.setImageViewResource(R.id.img_blood_pressure, R.drawable.icon_blood_pressure);
		 	}
		 	else
		 	{
		 		rviews.setImageViewResource(R.id.img_blood_pressure, R.drawable.icon_blood_pressure_gray);
		 	}
		 	
		 	rviews.setTextViewText(R.id.hba1c, "");
		 	rviews.setTextViewText(R.id.weight, "");
		 	rviews.setTextViewText(R.id.memo, "");
		 	
		 	// Each addinfo entry with a non-blank field overwrites that field's text, so the last
		 	// non-blank value wins; icons here are only switched to the active image, otherwise
		 	// the layout default stays.
		 	for(DTOAddInfo _addinfo : addinfo)
		 	{
		 		if(_addinfo.getPercent().trim().length() > 0)
		 		{
		 			// Float.valueOf trims surrounding whitespace and throws on non-numeric text,
		 			// which ends the whole try; the value is shown to one decimal, e.g. "7.26"
		 			// shows as 7.3.
		 			rviews.setTextViewText(R.id.hba1c, String.format(Locale.KOREA, "%.1f", Float.valueOf(_addinfo.getPercent())));
		 			rviews.setImageViewResource(R.id.img_blood_percent, R.drawable.icon_blood_percent);
		 		}
		 		
		 		if(_addinfo.getWeight().trim().length() > 0)
		 		{
		 			// Shown to one decimal, so "70" is displayed as 70.0.
		 			rviews.setTextViewText(R.id.weight, String.format(Locale.KOREA, "%.1f", Float.valueOf(_addinfo.getWeight().trim())));
		 			rviews.setImageViewResource(R.id.img_weight, R.drawable.icon_weight);
		 		}
		 		
		 		if(_addinfo.getMemo().trim().length() > 0)
		 		{
		 			// Only a fixed label is shown, not the memo text itself.
		 			rviews.setTextViewText(R.id.memo, "메모");
		 			rviews.setImageViewResource(R.id.img_memo, R.drawable.icon_memo);
		 		}
		 	}
		 	
		 	rviews.setTextViewText(R.id.medicationcount, "");
		 	// Medication and exercise each show how many entries the day has, with the gray icon
		 	// when there are none.
		 	if(medication.size() > 0)
		 	{
		 		rviews.setTextViewText(R.id.medicationcount, String.valueOf(medication.size()));
		 		rviews.setImageViewResource(R.id.img_pill, R.drawable.icon_pill);
		 	}
		 	else
		 		rviews.setImageViewResource(R.id.img_pill, R.drawable.icon_pill_gray);
		 	
		 	rviews.setTextViewText(R.id.exercisecount, "");
		 	if(exercise.size() > 0)
		 	{
		 		rviews.setTextViewText(R.id.exercisecount, String.valueOf(exercise.size()));
		 		rviews.setImageViewResource(R.id.img_exercise, R.drawable.icon_exercise);
		 	}
		 	else
		 		rviews.setImageViewResource(R.id.img_exercise, R.drawable.icon_exercise_gray);
		 	
		 	rviews.setTextViewText(R.id.food, "");
		 	rviews.setTextViewText(R.id.score, "");
		 	if(food.size() > 0)
		 	{
		 		// Only entries with a positive rating count: types containing "00" add to the
		 		// first tally, all others to the second, and their ratings are summed.
		 		int _foodgood = 0, _foodother = 0, _foodtotal = 0;
				
		 		for(DTOFood _food : food)
		 		{
		 			if(_food.getRating() > 0)
		 			{
		 				if(_food.getType().contains("00"))
		 					_foodgood++;
		 				else
		 					_foodother++;
		 				
		 				_foodtotal += _food.getRating();
		 			}
		 		}
		 		
		 		// Shown as first tally, slash, second tally, e.g. 2/1.
		 		rviews.setTextViewText(R.id.food, String.valueOf(_foodgood) + "/" + String.valueOf(_foodother));
		 		// Average rating over the counted entries, e.g. ratings 4, 5 and 3 give 12/3 =
		 		// 4.0; when no entry has a positive rating this is 0/0, which is NaN for floats,
		 		// so the check below fails and the score stays empty.
		 		float rating = (float) _foodtotal / (_foodgood + _foodother);
		 		
		 		if(rating > 0)
		 			rviews.setTextViewText(R.id.score, String.format("★ " + String.format(Locale.KOREA, "%.1f",  Float.valueOf(rating))));
		 		
		 		// The food icon turns active whenever the day has any food entries, even if none
		 		// of them was rated.
		 		rviews.setImageViewResource(R.id.img_food, R.drawable.icon_food);
		 	}
		 	else
		 		rviews.setImageViewResource(R.id.img_food, R.drawable.icon_food_gray);
		}
		catch (Exception e) 
		{
			// Logged through Logger; views set before the failure keep their new values.
			Logger.e(e.toString());
		}
	}
}

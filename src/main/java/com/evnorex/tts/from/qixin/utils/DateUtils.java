/*
 * Reads the current local time from Calendar into parts or one concatenated string, and converts
 * between "yyyy-MM-dd HH:mm" text, epoch milliseconds and "yyyy-MM-dd" text with SimpleDateFormat
 * in the default time zone, all through one lazily created shared instance.
 */
package com.evnorex.tts.from.qixin.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	private static DateUtils evmUtils = null;
	private DateUtils(){};
	public static DateUtils getInstance(){
		if(evmUtils == null){
			evmUtils = new DateUtils();
		}
		return evmUtils;
	}

	/**
	 * Index 0 to 5 hold year, month (1 to 12), day, hour (0 to 23), minute and
	 * second, unpadded. Entries stay null if an exception occurs.
	 */
	public String[] GetStringArrDate()
	{
		String[] time = new String[6];
		try{
			Calendar calendar=Calendar.getInstance();
			int nian=calendar.get(Calendar.YEAR);//取出年
			// Calendar.MONTH counts from 0, hence the +1.
			int yue=calendar.get(Calendar.MONTH)+1;//取出月
			int ri=calendar.get(Calendar.DATE);//取出日
			int hour=calendar.get(Calendar.HOUR_OF_DAY);//取出小时
			int fen=calendar.get(Calendar.MINUTE);//取出分
			int miao=calendar.get(Calendar.SECOND);//取出秒
			time[0] = "" + nian;
			time[1] = "" + yue;
			time[2] = "" + ri;
			time[3] = "" + hour;
			time[4] = "" + fen;
			time[5] = "" + miao;
		}catch(Exception e){
			e.printStackTrace();
		}
		return time;
	}
	//获取精确到秒的当前时间，各字段直接拼接
	public String GETdateNow(){
		String time = null;
		try{
			Calendar calendar=Calendar.getInstance();
			int nian=calendar.get(Calendar.YEAR);//取出年
			int yue=calendar.get(Calendar.MONTH)+1;//取出月
			int ri=calendar.get(Calendar.DATE);//取出日
			int hour=calendar.get(Calendar.HOUR_OF_DAY);//取出小时
			int fen=calendar.get(Calendar.MINUTE);//取出分
			int miao=calendar.get(Calendar.SECOND);//取出秒
			// Fields are joined without padding or separators, so results can collide: month 1 day
			// 11 and month 11 day 1 both yield "111" after the year.
			time = "" + nian + yue + ri + hour + fen + miao;
		}catch(Exception e){
			e.printStackTrace();
		}
		return time;
	}

	@SuppressLint("SimpleDateFormat") 
	public Long getTime(String date) throws ParseException {
		Log.i("info", "日期:"+date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Text not matching the pattern throws ParseException to the caller; formatLongTime below
		// behaves the same way.
		return sdf.parse(date).getTime();
	}

	//"yyyy-MM-dd HH:mm"格式的日期转成毫秒时间
	public Long formatLongTime(String dateTime) throws ParseException{
		Log.i("info", "日期:"+dateTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.parse(dateTime).getTime();
	}

	//date-time2date
	public String formatDataTime(String longTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// longTime must be decimal milliseconds since the epoch; anything else throws
		// NumberFormatException.
		String sd = sdf.format(new Date(Long.parseLong(longTime)));
		return sd;
	}

}

/*
 * Gathers shared helpers: a random UUID, the current local time as one concatenated string, an MD5
 * digest of a string through the MD5 class, and conversions between "yyyy-MM-dd HH:mm" text, epoch
 * milliseconds and "yyyy-MM-dd" text using SimpleDateFormat in the default time zone. GETdataNow
 * and GETmd5Skey are static; the rest are reached through one lazily created instance.
 */
package com.tools.and.utils.from.qixin;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zalmevex.mapbox.thematic.utils.MD5;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Tools {
	private static Tools tools = null;
	private Tools(){};
	public static Tools getInstance(){
		if(tools == null){
			tools = new Tools();
		}
		return tools;
	}
	
	public UUID getUuid(){
		return UUID.randomUUID();
	}
	
	//获取精确到秒的当前时间，各字段直接拼接
	public static String GETdataNow(){	
		String time = null;
		try{
			Calendar calendar=Calendar.getInstance();
			int nian=calendar.get(Calendar.YEAR);//取出年	
			int yue=calendar.get(Calendar.MONTH)+1;//取出月
			int ri=calendar.get(Calendar.DATE);//取出日
			int hour=calendar.get(Calendar.HOUR_OF_DAY);//取出小时
			int fen=calendar.get(Calendar.MINUTE);//取出分
			int miao=calendar.get(Calendar.SECOND);//取出秒
			// Unpadded fields let different times collide, e.g. hour 1 minute 11 and hour 11
			// minute 1 both give "111" in that span.
			time = "" + nian + yue + ri + hour + fen + miao;
		}catch(Exception e){
			e.printStackTrace();
		}
		return time;
	}
	
		
	/**
	 * MD5加密
	 * @param time 待加密的字符串
	 * @return 加密结果，出错时为null
	 */
	public static String GETmd5Skey(String time){
		String skey = null;
		try {
			skey = MD5.getDefaultInstance().MD5Encode(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return skey;
	}
	
    @SuppressLint("SimpleDateFormat") 
	public Long getTime(String date) throws ParseException {
         Log.i("info", "日期:"+date);
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
         // Throws ParseException when the text does not match the pattern.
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
        // A non-numeric longTime throws NumberFormatException.
        String sd = sdf.format(new Date(Long.parseLong(longTime)));  
		return sd;
	}
	
}

/*
 * Computes a fee from minutes used, formats minute counts as hours and minutes, and converts
 * week-day numbers to Chinese labels, along with small list and random helpers, all through one
 * lazily created shared instance.
 */
package com.evnorex.tts.from.qixin.utils;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class ReckonUtils {
	private static ReckonUtils tools = null;
	private ReckonUtils(){}
	public static ReckonUtils getInstance(){
		if(tools == null){
			tools = new ReckonUtils();
		}
		return tools;
	}

	//起步时长内只收起步价；不足时，差额时长按afterMins向上取整，每段加收afterPrice。结果除以100
	public long formatMoney(long beforeMins, long beforePrice, Integer afterMins, long afterPrice, long usedMins){
		Long result = null;
		if(beforeMins >= usedMins){
			result = beforePrice;
		}else{
			// Extra minutes round up to whole periods, and afterMins must be non-null and
			// non-zero. E.g. 30 base minutes at 1000, 15-minute periods at 200, 50 used: 20 extra
			// minutes give 2 periods, so 1000 + 400 = 1400, returned as 1400/100 = 14 with integer
			// division.
			Long extraPeriods = (usedMins-beforeMins)%afterMins==0 ? (usedMins-beforeMins)/afterMins : (usedMins-beforeMins)/afterMins+1;
			result = (beforePrice + extraPeriods * afterPrice);
		}
		return result/100;
	}
	// min to hour
	public String formatMinToHour(Long min){
		String time = min%60==0?min/60+"小时":	min<60? min+"分钟"	: min/60+"小时"+min%60+"分钟";
		return time;
	}
	public String formatMinToHour(String mins){
		long min = Long.valueOf(mins);
		// The part after the dot is whole minutes, not a fraction: 90 gives "1.30" and 65 gives
		// "1.5".
		String time = min%60==0?""+min/60+"": min<60?""+min+"": min/60+"."+min%60;
		return time;
	}
	public String formatMinToHour(String mins,Canvas canvas){
		long min = Long.valueOf(mins);
		String time = min%60==0?(min/60)+" 小时": min<60?min+" 分钟" : (min/60)+" 小时"+(min%60)+"分钟";
		return time;
	}
	/**获取0到4之间的随机数*/
	public int getRandom(){
		Random random = new Random();
		return random.nextInt(5);
	}
	/**ArrayList<String>convert toString[]*/
	public String[] ListComArray(ArrayList<String> list){
		String[] array = list.toArray(new String[list.size()]);
		return array;
	}

	/**
	 * 将星期编号(1为日,2-7为一至六)排序后转成中文，追加到listShow
	 * @param listPost 星期编号
	 * @param listShow 接收结果的列表
	 * @return listShow
	 */
	public ArrayList<String> List1ComList1(ArrayList<String> listPost,ArrayList<String> listShow){
		String[] array = listPost.toArray(new String[listPost.size()]);
		// Sorting is by string, which matches numeric order for the single digits 1 to 7; other
		// numbers add nothing, and listShow is appended to rather than cleared.
		Arrays.sort(array);	
		for(int j=0;j<array.length;j++){
			switch(Integer.parseInt(array[j])){
			case 1:listShow.add("日");break;
			case 2:listShow.add("一");break;
			case 3:listShow.add("二");break;
			case 4:listShow.add("三");break;
			case 5:listShow.add("四");break;
			case 6:listShow.add("五");break;
			case 7:listShow.add("六");break;
			}
		}
		return listShow;
	}	

}

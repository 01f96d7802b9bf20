/*
 * Parses and formats dates and builds relative-time labels such as minutes, hours or days ago.
 * Each call creates a new SimpleDateFormat, so calls share no formatter state. Formatting uses the
 * default locale and time zone. Several parse paths print the exception and return null or an
 * empty string instead of throwing. The relative labels treat a month as 30 days and a year as 365
 * days.
 */
package com.zalvivio.fs.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	
	private static final String TAG = "TimeUtil";
	/**每分钟的毫秒*/
	private static final long MINUTE= 60000;
	/**每小时的毫秒*/
	private static final long HOUR = 3600000;
	/**每一天的毫秒*/
	private static final long DAY = 86400000;
	/**一个月的毫秒*/
	private static final long MONTH = 2592000000L;
	/**一年的毫秒*/
	private static final long YEAR = 31536000000L;
	
	/**
	 * Parses a yyyy-MM-dd prefix. On a ParseException it prints the stack trace and returns null,
	 * so getTime then throws NullPointerException for such input.
	 */
	public Date getFormatDate(String date) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date myDate = null;

		try {
			myDate = df.parse(date);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		return myDate;

	}
	
	/**
	 * 根据时间戳获取时间
	 */
	public static String getStrTime(String timeMillis) {
		
		String strTime = "";
		// Input is epoch milliseconds as text. When StringUtils.isEmpty reports it as empty, the
		// result is an empty string. Non-numeric text throws NumberFormatException.
		if(!StringUtils.isEmpty(timeMillis)){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long minutes = Long.valueOf(timeMillis);
			Date date = new Date(minutes);
			strTime = format.format(date);
		}

		return strTime;
	}
	
	public String getFormatDate(Date date) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date).toString();

	}

	public String getFormatDate() {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return df.format(date).toString();

	}
	
	public String getDetialFormatDate(Date date) {
		// The date argument is ignored. The result is the current epoch milliseconds followed by
		// four random digits 0–9, so millis 123456 with digits 4,0,7,2 gives 1234564072.
		String haha = ""+System.currentTimeMillis();
		haha = haha + (int)(Math.random()*10) +""+ (int)(Math.random()*10) +""+ (int)(Math.random()*10) +""+  (int)(Math.random()*10) +"";
		return  haha;

	}
	
	public String getDate(){

		Calendar c = Calendar.getInstance();
		int minute = c.get(Calendar.MINUTE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int day = c.get(Calendar.DATE);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based
		int month = c.get(Calendar.MONTH)+1;
		String time1 =String.valueOf(year);
		String month2 = String.valueOf(month);
		String day1 = String.valueOf(day);
		String hour1 = String.valueOf(hour);
		String min = String.valueOf(minute);
		StringBuffer sb = new StringBuffer();
		// Fields are not zero-padded, so month 3, day 7 at 9:05 ends in -3-7 9:5.
		sb.append(time1+"-"+ month2+"-"+day1+" "+hour1+":"+min);
		return sb.toString();
	
	}
	
	public static long getCurrentTime() {
		long time = new Date().getTime();

		return time;
	}
	
	public long getTime(String time){
		Date date = this.getFormatDate(time);
		return date.getTime();
	}

	public boolean isBeforeCurrentTime(Date date) {
		
		// A date equal to now counts as before.
		if(date.getTime()<=this.getCurrentTime()){
			return true;
	    }else{
	    	return false;
	    }
		
	}

	public boolean thanTwoTime(Date date1, Date date2) {
		
		// Returns true when date1 is at or after date2, including when they are equal.
		if (date1.getTime() >= date2.getTime()) {
			return true;
		} else {
			return false;
		}
		
	}
	
	
	/**
	 * 大于等于10的数字原样返回，0到9的数字前面补0，负数返回空串
	 */
	public String getStartZeroNumber(int num) {
		
		// For example, 12 gives "12", 7 gives "07" and -3 gives "".
		if (num >= 10) {
			return num+"";
		} else if (num < 10 && num >= 0) {
			return "0" + num;
		}
		return "";
		
	}


	/** 将#2012-05-26类型转为#2012/05/26类型 */
	public String changeDateType(String date) {
		// The argument is a regex, and every hyphen is replaced, not only the first.
		return date.replaceAll("\\-", "/");
	}
	
	/**获取一周以前的时间String*/
	public String getBeforeWeekStringDate(){
		// Subtracts exactly 7 × 86,400,000 ms from now and formats the result as yyyy-MM-dd.
		long weekTime= this.getCurrentTime()-DAY*7;
		Date date = new Date(weekTime);
		
		return this.getFormatDate(date);
	}
	
	/**获取一周以前的时间Date*/
	public Date getBeforeWeekDate(){
		long weekTime= this.getCurrentTime()-DAY*7;
		Date date = new Date(weekTime);
		return date;
	}
	
	/**获取一月以前的时间String*/
	public String getBeforeMonthStringDate(){
		Calendar c = Calendar.getInstance();
    	c.setTime(new Date());
    	// The zero-year and zero-month adds leave the calendar as it is. Only the 30-day step
    	// moves it back, crossing month and year boundaries as needed.
    	c.add(Calendar.YEAR, 0);
    	c.add(Calendar.MONTH,  0);		
    	c.add(Calendar.DAY_OF_MONTH,  -30);
		return this.getFormatDate(c.getTime());
	}
	
	/**获取一月以前的时间Date*/
	public Date getBeforeMonthDate(){
		Calendar c = Calendar.getInstance();
    	c.setTime(new Date());
    	c.add(Calendar.YEAR, 0);
    	c.add(Calendar.MONTH,  0);		
    	c.add(Calendar.DAY_OF_MONTH,  -30);
		return c.getTime();
	}
	
	/**2012-09-09转化为int型20120909*/
	public int getAdapterId(String date){
		String newDate = date.replaceAll("-", "");
		// Removes the hyphens and parses the digits, so 2012-09-09 becomes 20120909. Any other
		// text throws NumberFormatException.
		return Integer.parseInt(newDate);
	}
	
	/**通知时间显示*/
	public String getMdHm(String datetime){
		String newData = "";
		// Strings containing T are sliced by position: characters 5–9 give MM-dd and 11–15 give
		// HH:mm. Strings too short throw StringIndexOutOfBoundsException.
		if(datetime.contains("T")){
			newData=datetime.substring(5, 10)+" "+datetime.substring(11,16);
		}else{
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try {
				date = df.parse(datetime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Non-T input that fails to parse yields an empty string.
			if(date== null){
				newData="";
			}else{
				SimpleDateFormat formatChange = new SimpleDateFormat("MM-dd HH:mm");
				newData = formatChange.format(date);
			}
		}
		return newData;
	}
	
	/**获取年月日时间*/
	public String getyMd(String datetime){
		String newData = "";
		// T-form input keeps its first ten characters, the yyyy-MM-dd part.
		if(datetime.contains("T")){
			newData=datetime.substring(0, 10);
		}else{
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try {
				date = df.parse(datetime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(date== null){
				newData="";
			}else{
				SimpleDateFormat formatChange = new SimpleDateFormat("yyyy-MM-dd");
				newData = formatChange.format(date);
			}
		}
		return newData;
	}
	
	/**获取月日时间*/
	public String getMd(String datetime){
		String newData = "";
		if(datetime.contains("T")){
			// T-form input keeps characters 5–9, the MM-dd part.
			newData=datetime.substring(5, 10);
		}else{
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try {
				date = df.parse(datetime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(date== null){
				newData="";
			}else{
				SimpleDateFormat formatChange = new SimpleDateFormat("MM-dd");
				newData = formatChange.format(date);
			}
		}
		return newData;
	}
	
	/**判断是否在工作时间*/
	public boolean isWorkTime(){
		boolean isWorkTime = false;
		Calendar c = Calendar.getInstance();
    	c.setTime(new Date());
    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	int min = c.get(Calendar.MINUTE);
    	int sec = c.get(Calendar.SECOND);
    	// Counts seconds since midnight and compares inclusively, so 08:00:00 and 17:00:00 are
    	// work time but 17:00:01 is not.
    	int miaoshu = hour*60*60 + min*60 + sec;
    	boolean handan = miaoshu>=8*60*60 && miaoshu<=17*60*60;
    	if(handan){
    		isWorkTime = true;
    	}else{
    		isWorkTime = false;
    	}
		return isWorkTime;
	}
	/**
	 * 去除2014-02-14中的年
	 */
	public String removeYear(String ymd){
		// Drops the first five characters. Input shorter than five characters throws.
		return ymd.substring(5);
	}
	
	
	/**时间显示方式变成动态2分钟前，2小时前，2天前，2个月前，2年前*/
	public static String getShowRefreshTime(String lasttime){
		String result = "首次更新";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		try {
			Date currentDate = new Date();
			String  datetime = format.format(currentDate);
			// The current time is formatted and parsed again to drop milliseconds, so both sides
			// have second precision.
			Date dateNow = format.parse(datetime);
			Date datelast = format.parse(lasttime);
			
			// For example, a gap of 9,000,000 ms (2.5 h) lands in the hour band and truncates to
			// 2小时前. A future or unparseable lasttime keeps 首次更新.
			long cha = dateNow.getTime() - datelast.getTime();
		    if(cha < 0){
		    	 result =  "首次更新";
		    }else if(cha >=0 && cha < MINUTE){
		          result = "1分钟内";
		    }else if(cha >= MINUTE && cha < HOUR){
		    	   int minuteNum = (int)(cha / MINUTE);
		    	   result =  minuteNum + "分钟前";
		    }else if(cha >= HOUR && cha < DAY){
		       int hourNum  = (int)(cha / HOUR);
		       result  = hourNum +   "小时前";
		    }else if(cha >=DAY  && cha < MONTH){
		      int dayNum = (int)(cha / DAY);
		      result  = dayNum +   "天前";
		    }else if(cha >= MONTH && cha < YEAR){
		    	int monthNum = (int)(cha / MONTH)  ;
		    	result  =  monthNum + "月前";
		    }else if(cha >= YEAR){
		    	int yearNum = (int)(cha / YEAR);
		    	result =   yearNum + "年前";
		    }		
				
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  result;
	}
	
	
	public static String getSimpleDate(String time){
		String result = "刚刚";
		// parseLong runs before the try, so non-numeric input throws NumberFormatException to the
		// caller.
		long timeMillis =  Long.parseLong(time);
		try {
			Date currentDate = new Date();
			Date dateNow = currentDate;
			Date datelast = new Date(timeMillis);
			
			// For example, a 40-day gap of 3,456,000,000 ms is at least MONTH (2,592,000,000) and
			// shows 1月前. A future timestamp shows 刚刚.
			long cha = dateNow.getTime() - datelast.getTime();
		    if(cha < 0){
		    	 result =  "刚刚";
		    }else if(cha >=0 && cha < MINUTE){
		          result = "1分钟内";
		    }else if(cha >= MINUTE && cha < HOUR){
		    	   int minuteNum = (int)(cha / MINUTE);
		    	   result =  minuteNum + "分钟前";
		    }else if(cha >= HOUR && cha < DAY){
		       int hourNum  = (int)(cha / HOUR);
		       result  = hourNum +   "小时前";
		    }else if(cha >=DAY  && cha < MONTH){
		      int dayNum = (int)(cha / DAY);
		      result  = dayNum +   "天前";
		    }else if(cha >= MONTH && cha < YEAR){
		    	int monthNum = (int)(cha / MONTH)  ;
		    	result  =  monthNum + "月前";
		    }else if(cha >= YEAR){
		    	int yearNum = (int)(cha / YEAR);
		    	result =   yearNum + "年前";
		    }		
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  result;
	}
}

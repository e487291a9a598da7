/*
 * Static date helpers that parse fixed-pattern text to epoch millis, measure spans between
 * instants, format instants as fixed patterns and build Chinese relative labels for lists. The
 * current* methods and the three label methods take now from ServerClock.getSyncedTime().
 * weekdayName, daysInCurrentMonth, the week-boundary methods and the parse fallbacks read the
 * device clock via Calendar.getInstance(). The label methods cut days at 23:59:59 of
 * currentDate(), and the first two also call timeDiffByUnit and chineseWeekday for older entries.
 * Formatters and calendars use the default time zone.
 */
package com.branerex.buildcloud.util;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.server.ServerClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no state: formatters and calendars are created inside each call that needs them, so none
 * is shared between threads.
 */
@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class DateUtils {
	
	/**
	 * 获取服务器时间
	 * @return
	 */
	public static long serverTimeMillis() {
		return ServerClock.getSyncedTime();
	}
	
	/**
	 * 转换日期为毫秒值
	 * @param dateTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long parseDateTimeMillis(String dateTime) {
		// The calendar starts at the device's current time, so when the text does not match
		// yyyy-MM-dd HH:mm:ss the stack trace is printed and that current time is returned instead
		// of an error.
		Calendar calendar=Calendar.getInstance();
		try {
			Date date=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
			calendar.setTime(date);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return calendar.getTimeInMillis();
	}

	/**
	 * 计算两个日期的相差时间
	 * @param begin
	 * @param end
	 * @return
	 */
	public static Long timeDiffByUnit(long begin,long end,String unit){
		// A null or blank unit returns 0 without looking at the times.
		Long quantity = 0L;
		if(unit==null || unit.trim().equals("")){
			return quantity;
		}
		
		long time = end - begin;
		// 86,400,000 ms per day fits in int, and negative spans stay negative because division
		// truncates toward zero. Example: time = 90,061,000 ms (1 d 1 h 1 min 1 s) gives days 1,
		// hoursOfAll 25, minuteOfAll 1501 and seconds 1; seconds is only the 0 to 59 remainder,
		// not a total.
		long days =  time / (1000 * 60 * 60 * 24);
		long hours = (time%(1000 * 60 * 60 * 24)/(1000 * 60 * 60));
		long hoursOfAll = hours + 24 * days;
		long minutes = (time%(1000 * 60 * 60 * 24)%(1000 * 60 * 60)/(1000 * 60));
		long minuteOfAll = minutes + 60 * hoursOfAll;
		long seconds = (time%(1000 * 60 * 60 * 24)%(1000 * 60 * 60)%(1000 * 60)/1000);
		
		// Units match case-insensitively; any other non-blank unit, such as "s", returns the
		// seconds remainder.
		if(unit.equalsIgnoreCase("d")){
			quantity = days;
		}else if(unit.equalsIgnoreCase("h")){
			quantity = hoursOfAll;
		}else if(unit.equalsIgnoreCase("m")){
			quantity = minuteOfAll;
		}else{
			quantity = seconds;
		}
		
		return quantity;
	}
	
	/**
	 * 计算两个日期的相差时间
	 * @param begin
	 * @param end
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Long dateDiffByUnit(String begin,String end,String unit){		
		// Same unit rules as timeDiffByUnit, but both inputs are yyyy-MM-dd texts read as local
		// midnights; a parse failure on either side returns 0.
		Long quantity = 0L;
		if(unit==null || unit.trim().equals("")){
			return quantity;
		}
		
		long e = 0;
		long b = 0;
		try {
			e = new SimpleDateFormat("yyyy-MM-dd").parse(end).getTime();
			b = new SimpleDateFormat("yyyy-MM-dd").parse(begin).getTime();
		} catch (Exception e1) {
			return quantity;
		}
		// e.g. 259,200,000 ms between the two midnights gives 3 for d, 72 for h and 4320 for m.
		long time = e - b;
		long days =  time / (1000 * 60 * 60 * 24);
		long hours = (time%(1000 * 60 * 60 * 24)/(1000 * 60 * 60));
		long hoursOfAll = hours + 24 * days;
		long minutes = (time%(1000 * 60 * 60 * 24)%(1000 * 60 * 60)/(1000 * 60));
		long minuteOfAll = minutes + 60 * hoursOfAll;
		long seconds = (time%(1000 * 60 * 60 * 24)%(1000 * 60 * 60)%(1000 * 60)/1000);
		
		if(unit.equalsIgnoreCase("d")){
			quantity = days;
		}else if(unit.equalsIgnoreCase("h")){
			quantity = hoursOfAll;
		}else if(unit.equalsIgnoreCase("m")){
			quantity = minuteOfAll;
		}else{
			quantity = seconds;
		}
		
		return quantity;
	}
	
	// Maps Calendar.DAY_OF_WEEK values to one Chinese numeral, SUNDAY (1) to "日" and MONDAY (2) to
	// "一"; values outside 1 to 7 give an empty string.
	public static String chineseWeekday(int day){
		return day==Calendar.SUNDAY?"日":day==Calendar.MONDAY?"一":day==Calendar.TUESDAY?"二":day==Calendar.WEDNESDAY?"三":day==Calendar.THURSDAY?"四":day==Calendar.FRIDAY?"五":day==Calendar.SATURDAY?"六":"";
	}
	
	/**
	 * 显示相对于整点的日期
	 * @param ts
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String relativeDateLabel(long ts) {
		// Non-positive timestamps give an empty label; otherwise the HH:mm of ts gets a prefix
		// chosen by how many days ts lies before the end of today.
		String dstr = "";
		if(ts<=0){
			return dstr;
		}
		
		try {
			dstr = new SimpleDateFormat("HH:mm").format(new Date(ts));
			long today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DateUtils.currentDate() + " 23:59:59").getTime();
			// The cut-off is 23:59:59 of the currentDate() day. interval 0 means ts is under 24
			// hours before it, or less than a day past it since division truncates, so HH:mm
			// stands alone; 1 adds the yesterday prefix.
			long interval = (today - ts) / (1000 * 60 * 60 * 24);
			if (interval != 0) {
				if (interval == 1) {					
					dstr = "昨天 " + dstr;
				} else {
					// Otherwise days counts whole 24-hour spans from ts to now and week is now's
					// weekday. The weekday form is kept only for days up to 3 on Wednesday, 4 on
					// Thursday, 5 on Friday, 6 on Saturday or under 7 on Sunday; Monday and
					// Tuesday match no branch and use the date form. Example: on a Friday, ts four
					// days back at 10:30 gives "星期一 10:30".
					long days = DateUtils.timeDiffByUnit(ts, ServerClock.getSyncedTime(),"d");
					Calendar cal = Calendar.getInstance();	
					cal.setTimeInMillis(ServerClock.getSyncedTime());
					
					int week = cal.get(Calendar.DAY_OF_WEEK);
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(ts);
					// On Wednesday the label is derived from ts, as on the other weekdays.
					if(week == Calendar.WEDNESDAY && days <= 3){ //周三
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " " + dstr;
					}else if(week == Calendar.THURSDAY && days <= 4){ //周四
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " " + dstr;
					}else if(week == Calendar.FRIDAY && days <= 5){ //周五
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " " + dstr;
					}else if(week == Calendar.SATURDAY && days <= 6){ //周六
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " " + dstr;
					}else if(week == Calendar.SUNDAY && days < 7){ //周日
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " " + dstr;
					}else{
						// Date form: month and day, with the year prefixed only when ts's year
						// differs from now's.
						if (cal.get(Calendar.YEAR) == c.get(Calendar.YEAR)) { //本年
							// MONTH is zero-based; the two ints add before the first string joins,
							// so MONTH 2 yields "3月".
							dstr = c.get(Calendar.MONTH) + 1 + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 " + dstr;
						} else {
							dstr = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 " + dstr;
						}					
					}
				}
			}
		} catch (Exception ex) {
			// Any failure returns an empty label rather than the bare HH:mm built earlier.
			dstr = "";
		}
		return dstr;
	}
	
	/**
	 * 显示相对于整点的日期
	 * @param ts
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String relativeDayLabel(long ts) {
		// Same buckets and weekday thresholds as relativeDateLabel, without the time: "今天" for
		// interval 0, otherwise a prefix that keeps its trailing space, such as "昨天 " or "星期一 ".
		// Swallowed failures leave the label empty.
		String dstr = "";
		if(ts<=0){
			return dstr;
		}
		
		try {
			long today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DateUtils.currentDate() + " 23:59:59").getTime();
			long interval = (today - ts) / (1000 * 60 * 60 * 24);
			if (interval == 0) {
				dstr = "今天";
			} else {
				if (interval == 1) {					
					dstr = "昨天 ";
				} else {
					long days = DateUtils.timeDiffByUnit(ts, ServerClock.getSyncedTime(),"d");
					Calendar cal = Calendar.getInstance();	
					cal.setTimeInMillis(ServerClock.getSyncedTime());
					
					int week = cal.get(Calendar.DAY_OF_WEEK);
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(ts);
					if(week == Calendar.WEDNESDAY && days <= 3){ //周三
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " ";
					}else if(week == Calendar.THURSDAY && days <= 4){ //周四
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " ";
					}else if(week == Calendar.FRIDAY && days <= 5){ //周五
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " ";
					}else if(week == Calendar.SATURDAY && days <= 6){ //周六
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " ";
					}else if(week == Calendar.SUNDAY && days < 7){ //周日
						dstr = "星期" + chineseWeekday(c.get(Calendar.DAY_OF_WEEK)) + " ";
					}else{
						if (cal.get(Calendar.YEAR) == c.get(Calendar.YEAR)) { //本年
							dstr = c.get(Calendar.MONTH) + 1 + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 ";
						} else {
							dstr = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 ";
						}					
					}
				}
			}
		} catch (Exception ex) { }
		return dstr;
	}
	// Compact label: "今天", "昨天", or day-of-month then month joined by a comma, e.g. day 5 with
	// MONTH 2 gives "5,3"; failures leave it empty.
	@SuppressLint("SimpleDateFormat")
	public static String shortDateLabel(long ts) {
		String dstr = "";
		if(ts<=0){
			return dstr;
		}
		
		try {
			long today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DateUtils.currentDate() + " 23:59:59").getTime();
			long interval = (today - ts) / (1000 * 60 * 60 * 24);
			if (interval == 0) {
				dstr = "今天";
			} else {
				if (interval == 1) {					
					dstr = "昨天";
				} else {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(ts);
					dstr = c.get(Calendar.DAY_OF_MONTH) + "," + (c.get(Calendar.MONTH) + 1);
				}
			}
		} catch (Exception ex) { }
		return dstr;
	}

	/**
	 * 根据时间戳返回日期
	 * @param ts 时间戳
	 * @return 格式"yyyy-MM-dd HH:mm:ss"
	 */
	public static String formatDateTime(Long ts) {
		// A null ts throws NullPointerException when unboxed.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ts));
	}
	
	/**
	 * 根据时间戳返回日期
	 * @param ts 时间戳
	 * @return 格式"yyyy-MM-dd HH:mm:ss"
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTimeMillis(long ts) {
		// Builds yyyy-MM-dd HH:mm:ss by hand, zero-padding each field below 10 (hour 7 becomes
		// "07"); the year is written unpadded.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTimeInMillis(ts);
		int month = calendar.get(java.util.Calendar.MONTH) + 1;
		int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
		int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = calendar.get(java.util.Calendar.MINUTE);
		int second = calendar.get(java.util.Calendar.SECOND);
		return calendar.get(java.util.Calendar.YEAR) + "-" + 
		(month < 10 ? "0" + month:month) + "-" +
		(day < 10 ? "0" + day:day) + " " +
		(hour < 10 ? "0" + hour:hour) + ":" +
		(minute < 10 ? "0" + minute:minute) + ":" +
		(second < 10 ? "0" + second:second);
	}
	
	/**
	 * 根据时间戳返回日期
	 * @param ts 时间戳
	 * @return 格式"yyyy-MM-dd"
	 */
	public static String formatDateOnly(Long ts) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ts));
	}	

	/**
	 * 把日期对象转换为字符串
	 * @param d 日期对象
	 * @return 格式"yyyy-MM-dd"
	 */
	public static String formatDate(java.util.Date d) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		return sdf.format(d);
	}
	
	
	/**
	 * 返回当前日期时间
	 * @return 格式"yyyy-MM-dd HH:mm:ss"
	 */
	public static String currentDateTime() {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		// DateFormat.format(Object) accepts the long as a Number of epoch millis, so no Date
		// wrapper is needed.
		return sdf.format(ServerClock.getSyncedTime());
	}
	
	/**
	 * 返回当前日期
	 * @return 格式"yyyy-MM-dd"
	 */
	public static String currentDate() {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		// The label methods append " 23:59:59" to this text to build their end-of-day cut-off.
		return sdf.format(ServerClock.getSyncedTime());
	}
	
	/**
	 * 返回当前日期
	 * @return 格式"yyyyMMdd"
	 */
	public static String currentDateCompact() {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
		return sdf.format(ServerClock.getSyncedTime());
	}
	
	/**
	 * 返回当前年份
	 * @return 当前年份
	 */
	public static String currentYear() {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy",Locale.CHINA);
		return sdf.format(new Date(ServerClock.getSyncedTime()));
	}
	
	/**
	 * 返回当前月份
	 * @return 当前月份
	 */
	public static String currentMonth() {
		SimpleDateFormat sdf=new SimpleDateFormat("MM",Locale.CHINA);
		return sdf.format(new Date(ServerClock.getSyncedTime()));
	}	
	
	/**
	 * 返回当前月份，例如 2011-10
	 * @return 当前月份，例如 2011-10
	 */
	public static String currentYearMonth() {
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(ServerClock.getSyncedTime());
	}	
	
	/**
	 * 根据时间戳返回年份与月份
	 * @param ts 时间戳
	 * @return 年份与月份，例如：2011-12
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatYearMonth(long ts) {
		// Reads the given ts, not ServerClock; zero-based MONTH 0 becomes "-01".
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ts);
		return calendar.get(Calendar.YEAR) + "-" +
		(calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1));
	}	
	
	/**
	 * 返回当前天
	 * @return 当前天
	 */
	public static String currentDay() {
		SimpleDateFormat sdf=new SimpleDateFormat("dd",Locale.CHINA);
		return sdf.format(new Date(ServerClock.getSyncedTime()));		
	}
	
	/**
	 * 格式化当前时间，获取时
	 * @return 十进制数字
	 */
	public static String currentHour(){
		SimpleDateFormat sdf=new SimpleDateFormat("HH",Locale.CHINA);
		return sdf.format(new Date(ServerClock.getSyncedTime()));
	}
	
	/**
	 * 格式化当前时间，获取分
	 * @return 十进制数字
	 */
	public static String currentMinute(){
		SimpleDateFormat sdf=new SimpleDateFormat("mm",Locale.CHINA);
		return sdf.format(new Date(ServerClock.getSyncedTime()));
	}
	
	/**
	 * 格式化当前时间，获取秒
	 * @return 十进制数字
	 */
	public static String currentSecond() {
		SimpleDateFormat sdf=new SimpleDateFormat("ss",Locale.CHINA);
		return sdf.format(new Date(ServerClock.getSyncedTime()));
	}
	
	/**
	 * 返回星期
	 * @return 中文
	 */
	public static String weekdayName(){
		String[] weeks={"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
		// Device clock, not ServerClock. DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so
		// subtracting 1 indexes the array from 星期日.
		Calendar c=Calendar.getInstance();
		int i=c.get(Calendar.DAY_OF_WEEK)-1;
		i=i>=0?i:0;
		return weeks[i];
	}
	
	/**
	 * 返回当前月份的天数
	 * @return
	 */
	public static int daysInCurrentMonth() {
		return Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 解析年月日时分秒
	 * @param values
	 * @return
	 */
	public static String formatDateParts(int[] values) {
		// values needs at least six entries (year, month, day, hour, minute, second), each
		// zero-padded below 10. A year above 2000 is kept; otherwise it is added to the current
		// century, e.g. currentYear() 2150 gives 2150 / 100 * 100 = 2100, and 7 becomes 2107.
		return values[0] > 2000 ? 
		values[0] + "-" + (values[1] < 10 ? "0" + values[1] : values[1]) + "-" + (values[2] < 10 ? "0" + values[2] : values[2]) + " " +
		(values[3] < 10 ? "0" + values[3] : values[3]) + ":" + (values[4] < 10 ? "0" + values[4] : values[4]) + ":" + (values[5] < 10 ? "0" + values[5] : values[5]) :
		Integer.parseInt(currentYear()) / 100 * 100 + values[0] + "-" + (values[1] < 10 ? "0" + values[1] : values[1]) + "-" + (values[2] < 10 ? "0" + values[2] : values[2]) + " " +
		(values[3] < 10 ? "0" + values[3] : values[3]) + ":" + (values[4] < 10 ? "0" + values[4] : values[4]) + ":" + (values[5] < 10 ? "0" + values[5] : values[5]);
	}
	
	/**
	 * 时间差两分钟以上返回false相差，反之为true
	 * @return
	 */
	public static boolean isWithinTwoMinutes(long current, long def) {
		// Absolute gap compared strictly: 119,999 ms is within, 120,000 ms is not; argument order
		// does not matter.
		long value = current - def;
		value = value < 0 ? -value : value;
		return value < 2 * 60 * 1000;
	}
	
	/**
	 * 转换日期为毫秒值
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long parseDateToMillis(String date) {
		// Local midnight of a yyyy-MM-dd text, or the device's current time after a parse failure,
		// as in parseDateTimeMillis.
		Calendar calendar = Calendar.getInstance();
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			calendar.setTime(d);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 取指定日期前n天的日期
	 * @param date
	 * @param n
	 * @return
	 */
	public static String dateMinusDays(String date, int n) { 
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date d = sdf.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			// Calendar.add rolls across month and year ends, so n = 1 from a month's first day
			// gives the previous month's last day; a negative n moves forward. Unparseable input
			// is returned unchanged.
			cal.add(Calendar.DAY_OF_YEAR, -n);
			return DateUtils.formatDate(cal.getTime());
		} catch (Exception e) { 
			return date;
		}
	}
	
	/**
	 * 返回本星期的起始天
	 * @return
	 */
	public static String weekStartDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance(); 
		// Device clock. Without this step Sunday (1) would give MONDAY - SUNDAY = +1 and jump to
		// the next Monday; stepping back to Saturday keeps Sunday as the last day of its
		// Monday-based week. Thursday (5) then moves 2 - 5 = -3 days to Monday.
		if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		} 
		cal.setFirstDayOfWeek(Calendar.MONDAY); //设置周一为一周开始的第一天 
		int day = cal.get(Calendar.DAY_OF_WEEK); //获得当前日期是一个星期的第几天
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day); //根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
		return sdf.format(cal.getTime());
	}
	
	/**
	 * 返回本星期的末尾天
	 * @return
	 */
	public static String weekEndDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance(); 
		if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		} 
		cal.setFirstDayOfWeek(Calendar.MONDAY); //设置周一为一周开始的第一天 
		int day = cal.get(Calendar.DAY_OF_WEEK); //获得当前日期是一个星期的第几天
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day); //根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
		// Six days on from that Monday is the Sunday of the same week.
		cal.add(Calendar.DATE, 6);
		return sdf.format(cal.getTime());
	}
	
	/**
	 * 将毫秒数格式化为"分:秒"
	 * @param audioLength
	 * @return
	 */
	public static String formatMinutesSeconds(int audioLength) {
		// Input is milliseconds; hours appear only from 60 minutes up. 3,725,000 ms is 3725 s and
		// 62 min, giving "1:02:05"; 75,000 ms gives "01:15".
		int seconds = audioLength / 1000;
		int minutes = seconds / 60;
		int hours = 0;
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes = minutes % 60;
		}
		seconds = seconds % 60;
		String result = hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
		return result;
	}
	
}

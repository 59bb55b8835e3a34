package rebels.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TD {

	/**
	 * date转换为String
	 * 
	 * @param date
	 * @return String
	 */
	public static String dateToStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	
	/**
	 * date转换为String
	 * 
	 * @param date
	 * @param format
	 * @return String
	 */
	public static String dateToStr(Date date, String format) {
		return (new SimpleDateFormat(format)).format(date);
	}

	/**
	 * String转date，error：null
	 * @param date
	 * @return Date
	 */
	public static Date strToDate(String date) {
		Date date1 = null;
		try {
			date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
		}
		return date1;
	}
	
	/**
	 * String转date，error：null
	 * @param date
	 * @param format
	 * @return Date
	 */
	public static Date strToDate(String date, String format) {
		Date date1 = null;
		try {
			date1 = new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
		}
		return date1;
	}

	/**
	 * 时间转换为String HH:mm
	 * @param date
	 * @return String
	 */
	public static String timeToStr(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/**
	 * 时间补全为指定日期的时间
	 * @param date
	 * @param time
	 * @return Date
	 */
	public static Date timeToDate(Date date, String time) {
		Date date1 = null;
		try {
			date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateToStr(date) + " " + time);
		} catch (ParseException e) {
		}
		return date1;
	}

	/**
	 * 时间转为date（补全今天）
	 * @param time
	 * @return Date
	 */
	public static Date timeToDate(String time) {
		return TD.timeToDate(new Date(), time);
	}

	/**
	 * 得到星期数，0（周日）
	 * @param date
	 * @return 星期数, 0（周日）
	 */
	public static String getWeek(Date date) {
		String week = "0";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int nWeek = cal.get(Calendar.DAY_OF_WEEK);
		nWeek -= 1;
		switch (nWeek) {
		case 1:
			week = "1";
			break;
		case 2:
			week = "2";
			break;
		case 3:
			week = "3";
			break;
		case 4:
			week = "4";
			break;
		case 5:
			week = "5";
			break;
		case 6:
			week = "6";
			break;
		}
		return week;
	}

	/**
	 * 得到星期数大写，日（周日）
	 * @param date
	 * @return 星期数大写
	 */
	public static String getWeekUpper(Date date) {
		String week = "日";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int nWeek = cal.get(Calendar.DAY_OF_WEEK);
		nWeek -= 1;
		switch (nWeek) {
		case 1:
			week = "一";
			break;
		case 2:
			week = "二";
			break;
		case 3:
			week = "三";
			break;
		case 4:
			week = "四";
			break;
		case 5:
			week = "五";
			break;
		case 6:
			week = "六";
			break;
		}
		return week;
	}

	/**
	 * 星期六、日为true
	 * @param date
	 * @return 周六、日：true
	 */
	public static boolean isWeekend(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int week = c.get(Calendar.DAY_OF_WEEK);
		week -= 1;
		if (week == 6 || week == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 返回日期天 如：6
	 * @param date
	 * @return 日
	 */
	public static String getDay(Date date) {
		return Integer.valueOf(TD.dateToStr(date).split("-")[2]).toString();
	}

	/**
	 * 返回日期月 如：6
	 * @param date
	 * @return 月
	 */
	public static String getMonth(Date date) {
		return Integer.valueOf(TD.dateToStr(date).split("-")[1]).toString();
	}

	/**
	 * 返回日期年 如：2014
	 * @param date
	 * @return 年
	 */
	public static String getYear(Date date) {
		return TD.dateToStr(date).split("\\-")[0];
	}

	/**
	 * 日期比较 y-m-d
	 * @param sourceDate
	 * @param targetDate
	 * @return 相等：0，sourceDate较早：<0，sourceDate较晚：>0
	 */
	public static int dateCompare(Date sourceDate, Date targetDate) {
		return dateDeal(sourceDate).compareTo(dateDeal(targetDate));
	}

	/**
	 * 时间比较 HH:mm
	 * @param sourceTime
	 * @param targetTime
	 * @return 相等：0，sourceTime较早：<0，sourceTime较晚：>0
	 */
	public static int timeCompare(String sourceTime, String targetTime) {
		return TD.timeCompare(TD.timeToDate(sourceTime), TD.timeToDate(targetTime));
	}

	/**
	 * 时间比较 HH:mm
	 * @param sourceTime
	 * @param targetTime
	 * @return 相等：0，sourceTime较早：<0，sourceTime较晚：>0
	 */
	public static int timeCompare(Date sourceTime, Date targetTime) {
		return sourceTime.compareTo(targetTime);
	}

	/**
	 * 是否在时间段内（含度左右边界），y-m-d
	 * @param date
	 * @param startDate
	 * @param endDate
	 * @return 是否在时间段内（含度左右边界）
	 */
	public static boolean isRangeDate(Date date, Date startDate, Date endDate) {
		return TD.dateCompare(date, startDate) >= 0 && TD.dateCompare(date, endDate) <= 0;
	}

	/**
	 * 是否在时间段内（含度左右边界），HH:mm
	 * @param time
	 * @param startTime
	 * @param endTime
	 * @return 是否在时间段内（含度左右边界）
	 */
	public static boolean isRangeTime(Date time, Date startTime, Date endTime) {
		return time.compareTo(startTime) >= 0 && time.compareTo(endTime) <= 0;
	}

	/**
	 * 是否在时间段内（含度左右边界），HH:mm
	 * @param time
	 * @param startTime
	 * @param endTime
	 * @return 是否在时间段内（含度左右边界）
	 */
	public static boolean isRangeTime(String time, String startTime, String endTime) {
		return TD.isRangeTime(TD.timeToDate(time), TD.timeToDate(startTime), TD.timeToDate(endTime));
	}

	/**
	 * 是否同一天
	 * @param sourceDate
	 * @param targetDate
	 * @return 是否同一天
	 */
	public static boolean isEqualsDate(Date sourceDate, Date targetDate) {
		return TD.dateCompare(sourceDate, targetDate) == 0;
	}

	/**
	 * 是否同一时间
	 * @param sourceTime
	 * @param targetTime
	 * @return 是否同一时间
	 */
	public static boolean isEqualsTime(Date sourceTime, Date targetTime) {
		return TD.timeCompare(sourceTime, targetTime) == 0;
	}

	/**
	 * 是否同一时间
	 * @param sourceTime
	 * @param targetTime
	 * @return 是否同一时间
	 */
	public static boolean isEqualsTime(String sourceTime, String targetTime) {
		return TD.timeCompare(sourceTime, targetTime) == 0;
	}

	/**
	 * 获取明天
	 * @param date
	 * @return 隔天日期
	 */
	public static Date incDate(Date date) {
		return TD.incDate(date, 1);
	}

	/**
	 * 获取昨天
	 * @param date
	 * @return 隔天日期
	 */
	public static Date decDate(Date date) {
		return TD.decDate(date, 1);
	}

	/**
	 * 获取指定天数之后的日期
	 * @param date
	 * @param day
	 * @return 指定天数的日期
	 */
	public static Date incDate(Date date, int day) {
		if (day != 0) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, day);
			date = TD.dateDeal(c.getTime());
		}
		return date;
	}

	/**
	 * 获取指定天数之前的日期
	 * @param date
	 * @param day
	 * @return 指定天数的日期
	 */
	public static Date decDate(Date date, int day) {
		return TD.incDate(date, day * -1);
	}
	
	/**
	 * 获取月份，+1
	 * @param date
	 * @return
	 */
	public static Date incMonth(Date date) {
		return incMonth(date, 1);
	}
	

	/**
	 * 获取月份，-1
	 * @param date
	 * @return
	 */
	public static Date decMonth(Date date) {
		return decMonth(date, 1);
	}

	/**
	 * 获取指定增加月份
	 * @param date
	 * @param month
	 * @return
	 */
	public static Date incMonth(Date date, int month) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, month);
		return c.getTime();
	}

	/**
	 * 获取指定递减月份
	 * @param date
	 * @param month
	 * @return
	 */
	public static Date decMonth(Date date, int month) {
		return incMonth(date, month * -1);
	}

	/**
	 * 两日期之间间隔天数，不含小时、分钟，y-m-d
	 * @param beforeDate
	 * @param affterDate
	 * @return 时间差（天）
	 */
	public static long dateSpan(Date beforeDate, Date affterDate) {
		beforeDate = TD.dateDeal(beforeDate);
		affterDate = TD.dateDeal(affterDate);
		return Math.round((affterDate.getTime() - beforeDate.getTime()) / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * 两时间之间间隔天数，含小时、分钟
	 * @param beforeTime
	 * @param affterTime
	 * @return 时间差 天
	 */
	public static long timeSpan(Date beforeTime, Date affterTime) {
		return (affterTime.getTime() - beforeTime.getTime()) / (24 * 60 * 60 * 1000);
	}

	/**
	 * 两时间（HH:mm，补全今天）之间间隔天数
	 * @param beforeTime
	 * @param affterTime
	 * @return 时间差 天
	 */
	public static long timesBetween(String beforeTime, String affterTime) {
		return TD.timeSpan(TD.timeToDate(beforeTime), TD.timeToDate(affterTime));
	}

	/**
	 * 后N分钟
	 * @param time
	 * @param minute
	 * @return 后N分钟
	 */
	public static Date incMinute(Date time, int minute) {
		return new Date(time.getTime() + 60 * 1000L * minute);
	}

	/**
	 * 前N分钟
	 * @param time
	 * @param minute
	 * @return 前N分钟
	 */
	public static Date decMinute(Date time, int minute) {
		return TD.incMinute(time, minute * -1);
	}

	/**
	 * 后N分钟
	 * @param time
	 * @param minute
	 * @return 后N分钟
	 */
	public static String incMinute(String time, int minute) {
		return TD.timeToStr(TD.incMinute(TD.timeToDate(time), minute));
	}

	/**
	 * 前N分钟
	 * @param time
	 * @param minute
	 * @return 前N分钟
	 */
	public static String decMinute(String time, int minute) {
		return TD.timeToStr(TD.decMinute(TD.timeToDate(time), minute));
	}

	/**
	 * 返回指定月的最大天数
	 * @param year
	 * @param month
	 * @return 最大天数
	 */
	public static int getMonthLastDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, 1);
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 转换为date格式
	 * @param date
	 * @return date格式Date（天）
	 */
	public static Date dateDeal(Date date) {
		return TD.strToDate(TD.dateToStr(date));
	}

	/**
	 * DATE转换为页面显示文本，yyyy年mm月dd日
	 * @param date
	 * @return 中文日期
	 */
	public static String dateToView(String date) {
		return (new SimpleDateFormat("yyyy年MM月dd日")).format(TD.strToDate(date));
	}

	/**
	 * 页面文本转换为DATE，yyyy年mm月dd日
	 * @param date
	 * @return 数字日期
	 */
	public static String viewToDate(String date) {
		String newDate = null;
		try {
			newDate = TD.dateToStr((new SimpleDateFormat("yyyy年MM月dd日")).parse(date));
		} catch (ParseException e) {
		}
		return newDate;
	}

	/**
	 * 返回所在是一年的第几个星期
	 * @param date
	 * @return n个星期
	 */
	public static int getWeekOfYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * @param date
	 * @return 小时数
	 */
	public static int getHours(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * @param date
	 * @return 分钟数
	 */
	public static int getMinute(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MINUTE);
	}
	
}

/*
 * Static helpers for java.util.Date, built on Calendar in the default time zone and locale. They
 * cover rounding to quarter hours, pluralised duration text from string resources, comparisons,
 * construction from 1-based months, month and year bounds, and parsing or formatting with a shared
 * default pattern. Date-producing methods work on a fresh Calendar and never mutate their
 * arguments.
 */
package com.obreto.carsharefx.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.obreto.carsharefx.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class DateUtils {
  public static final String DEFAULT_FORMAT = "dd.MM.yyyy HH:mm";

  /**
   * Subtracts minutes, then rounds up to the next quarter hour unless the time is already on one.
   * roundUp adds one second first, so an exact boundary moves forward: 10:15:00 becomes 10:30 with
   * roundUp and stays 10:15 without it. Example: 10:20 with minutes = 10 becomes 10:10, then
   * 10:15.
   */
  public static Date roundToQuarterHour(Date date, int minutes, boolean roundUp) {
    Calendar calendar = Calendar.getInstance();
    date = addSeconds(date, roundUp ? 1 : 0);
    date = addMinutes(date, -minutes);
    calendar.setTime(date);

    // Minutes past the last quarter; together with the seconds, this decides whether the time
    // already sits on a boundary.
    int minute = calendar.get(Calendar.MINUTE) % 15;
    int second = calendar.get(Calendar.SECOND);

    // Milliseconds are cleared before the check, so 10:15:00.500 rounds down to 10:15:00.
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);

    if(minute > 0 || second > 0) {
      calendar.add(Calendar.MINUTE, 15 - minute);
    }

    return calendar.getTime();
  }

  public static Date roundToQuarterHour(Date date) {
    return roundToQuarterHour(date, 0, false);
  }

  public static String formatTimeSpan(@Nonnull Context context, long from, long to) {
    return formatTimeSpan(context, to - from);
  }

  /**
   * Splits the span into whole days, hours and minutes and drops leftover seconds. Example: 90 061
   * 000 ms gives 1 day, 1 hour and 1 minute. A span under one minute, or a negative one, still
   * yields the zero-minute text.
   */
  public static String formatTimeSpan(@Nonnull Context context, long time) {
    Resources resources = context.getResources();
    int days = 0;
    int hours = 0;
    int minutes = 0;

    time = TimeUnit.MILLISECONDS.toSeconds(time);

    if (time >= TimeUnit.DAYS.toSeconds(1)) {
      days = (int) (time / TimeUnit.DAYS.toSeconds(1));
      time -= TimeUnit.DAYS.toSeconds(days);
    }

    if (time >= TimeUnit.HOURS.toSeconds(1)) {
      hours = (int) (time / TimeUnit.HOURS.toSeconds(1));

      time -= TimeUnit.HOURS.toSeconds(hours);
    }

    if (time >= TimeUnit.MINUTES.toSeconds(1)) {
      minutes = (int) (time / TimeUnit.MINUTES.toSeconds(1));
    }

    String tmpDays = resources.getQuantityString(R.plurals.days, days, days);
    String tmpHours = resources.getQuantityString(R.plurals.hours, hours, hours);
    String tmpMinutes = resources.getQuantityString(R.plurals.minutes, minutes, minutes);

    // Once days are present, the hours and minutes are always included, even when they are zero.
    if (days > 0) {
      return String.format(context.getString(R.string.time_span_with_day), tmpDays, tmpHours, tmpMinutes);
    } else if (hours > 0) {
      return String.format(context.getString(R.string.time_span), tmpHours, tmpMinutes);
    } else {
      return tmpMinutes;
    }
  }

  public static String formatShortTimeSpan(@Nonnull Context context, long from, long to) {
    return formatShortTimeSpan(context, to - from);
  }

  /**
   * Only non-zero parts are joined, so a span under one minute gives an empty string. Example: 3
   * 660 000 ms gives only the hour and minute texts.
   */
  public static String formatShortTimeSpan(@Nonnull Context context, long time) {
    Resources resources = context.getResources();
    int days = 0;
    int hours = 0;
    int minutes = 0;

    time = TimeUnit.MILLISECONDS.toSeconds(time);

    if (time >= TimeUnit.DAYS.toSeconds(1)) {
      days = (int) (time / TimeUnit.DAYS.toSeconds(1));
      time -= TimeUnit.DAYS.toSeconds(days);
    }

    if (time >= TimeUnit.HOURS.toSeconds(1)) {
      hours = (int) (time / TimeUnit.HOURS.toSeconds(1));

      time -= TimeUnit.HOURS.toSeconds(hours);
    }

    if (time >= TimeUnit.MINUTES.toSeconds(1)) {
      minutes = (int) (time / TimeUnit.MINUTES.toSeconds(1));
    }

    List<String> text = new ArrayList<>();

    if (days > 0) {
      String tmpDays = resources.getQuantityString(R.plurals.days, days, days);

      text.add(tmpDays);
    }

    if (hours > 0) {
      String tmpHours = resources.getQuantityString(R.plurals.hours, hours, hours);

      text.add(tmpHours);
    }

    if (minutes > 0) {
      String tmpMinutes = resources.getQuantityString(R.plurals.minutes, minutes, minutes);

      text.add(tmpMinutes);
    }

    return TextUtils.join(" ", text);
  }

  /**
   * Equality is exact to the millisecond.
   */
  public static boolean isBeforeOrEqual(@Nonnull Date date, @Nonnull Date other) {
    return date.equals(other) || isBefore(date, other);
  }

  public static boolean isAfterOrEqual(@Nonnull Date date, @Nonnull Date other) {
    return date.equals(other) || isAfter(date, other);
  }

  public static boolean isBefore(@Nonnull Date date, @Nonnull Date other) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    return date.before(other);
  }

  public static boolean isAfter(@Nonnull Date date, @Nonnull Date other) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    return date.after(other);
  }

  /**
   * On equal dates it returns the first argument.
   */
  public static @Nonnull Date max(@Nonnull Date date, @Nonnull Date other) {
    return isBefore(date, other) ? other : date;
  }

  public static boolean isBeforeNow(@Nonnull Date date) {
    return isBefore(date, new Date());
  }

  public static boolean isAfterNow(@Nonnull Date date) {
    return isAfter(date, new Date());
  }

  /**
   * Integer division truncates toward zero: 119 s gives 1, and a to earlier than from gives a
   * negative count.
   */
  public static int getDurationInMinutes(@Nonnull Date from, @Nonnull Date to) {
    return (int) ((to.getTime() - from.getTime()) / TimeUnit.MINUTES.toMillis(1));
  }

  public static String format(@Nonnull Date date) {
    return format(DEFAULT_FORMAT, date);
  }

  public static String format(@Nonnull String format, @Nonnull Date date) {
    // Builds a new formatter on every call, in the default locale and time zone.
    return new SimpleDateFormat(format, Locale.getDefault()).format(date);
  }

  public static @Nonnull Date create(int year) {
    return create(year, 1);
  }

  public static @Nonnull Date create(int year, int month) {
    return create(year, month, 1);
  }

  public static @Nonnull Date create(int year, int month, int day) {
    return create(year, month, day, 0);
  }

  public static @Nonnull Date create(int year, int month, int day, int hour) {
    return create(year, month, day, hour, 0);
  }

  public static @Nonnull Date create(int year, int month, int day, int hour, int minute) {
    return create(year, month, day, hour, minute, 0);
  }

  public static @Nonnull Date create(int year, int month, int day, int hour, int minute, int second) {
    return create(year, month, day, hour, minute, second, 0);
  }

  /**
   * month is 1-based and is converted to Calendar's 0-based field. The default lenient Calendar
   * rolls overflow, so month 13 of 2020 becomes January 2021.
   */
  public static @Nonnull Date create(int year, int month, int day, int hour, int minute, int second, int milliSecond) {
    Calendar cal = GregorianCalendar.getInstance();

    cal.set(year, month - 1, day, hour, minute, second);
    cal.set(Calendar.MILLISECOND, milliSecond);

    return cal.getTime();
  }

  public static Date beginOfMonth(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.DAY_OF_MONTH, 1);

    return calendar.getTime();
  }

  public static Date beginOfYear(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.DAY_OF_YEAR, 1);

    return calendar.getTime();
  }

  /**
   * Sets 23:59:59.000 on the last day, taken from getActualMaximum, so February of a leap year
   * ends on the 29th.
   */
  public static Date endOfMonth(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 59);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

    return calendar.getTime();
  }

  public static Date endOfYear(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 59);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));

    return calendar.getTime();
  }

  /**
   * Compares day of year and year in the default time zone, so different times on the same
   * calendar day match.
   */
  public static boolean isSameDay(Date date, Date other) {
    Calendar calendar = Calendar.getInstance();
    Calendar compare = Calendar.getInstance();
    calendar.setTime(date);
    compare.setTime(other);

    return calendar.get(Calendar.DAY_OF_YEAR) == compare.get(Calendar.DAY_OF_YEAR) &&
        calendar.get(Calendar.YEAR) == compare.get(Calendar.YEAR);
  }

  public static Date addMinutes(Date date, int minutes) {
    return add(date, Calendar.MINUTE, minutes);
  }

  public static Date addSeconds(Date date, int seconds) {
    return add(date, Calendar.SECOND, seconds);
  }

  public static Date addDays(Date date, int days) {
    return add(date, Calendar.DAY_OF_MONTH, days);
  }

  /**
   * Returns null when the text cannot be parsed. Parsing starts at the beginning and may stop
   * before the end, so trailing text is accepted.
   */
  public static Date parse(String text, String pattern) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

    try {
      return dateFormat.parse(text);
    } catch (ParseException e) {
      return null;
    }
  }

  public static Date parse(String text) {
    return parse(text, DEFAULT_FORMAT);
  }

  /**
   * Calendar.add carries into larger fields: 23:50 plus 15 minutes gives 00:05 on the next day.
   */
  private static Date add(Date date, int event, int amount) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    cal.add(event, amount);

    return cal.getTime();
  }
}

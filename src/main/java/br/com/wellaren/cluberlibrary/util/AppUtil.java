package br.com.wellaren.cluberlibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import br.com.wellaren.cluberlibrary.AppConfig;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppUtil {

    // The form in which the scheduling screen writes and reads its date.
    public static final String DATE_TIME_PATTERN = "dd/MM/yyyy HH:mm";

    public static void showAlertDialog(Activity activity, int messageRes) {
        new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Opens the system's details page of this app, where the user can grant a permission that was
     * denied for good.
     */
    public static void openDevAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static String formatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, AppConfig.Defaults.LOCALE).format(date);
    }

    /**
     * The Date of text in DATE_TIME_PATTERN, or null when text is not in that form.
     */
    public static Date parseDateTime(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, AppConfig.Defaults.LOCALE).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A date picker, then a time picker, starting at the field's date and time when it holds one,
     * else now. The choice is written into the field in DATE_TIME_PATTERN.
     */
    public static void showDateTimePicker(final Activity activity, final EditText editText) {
        final Calendar calendar = Calendar.getInstance();
        Date date = parseDateTime(editText.getText().toString());
        if (date != null) {
            calendar.setTime(date);
        }

        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        editText.setText(formatDateTime(calendar.getTime(), DATE_TIME_PATTERN));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Calendar days from one date to the other, the time of day left out: today 23:00 to tomorrow
     * 01:00 is 1. Rounding absorbs a daylight-saving day of 23 or 25 hours.
     */
    public static int getDaysDifference(Date from, Date to) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The number in the app's locale: with pt-BR, 12.34 with at most one fraction digit gives
     * "12,3".
     */
    public static String formatDecimal(double value, int minFractionDigits, int maxFractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance(AppConfig.Defaults.LOCALE);
        format.setMinimumFractionDigits(minFractionDigits);
        format.setMaximumFractionDigits(maxFractionDigits);
        return format.format(value);
    }
}

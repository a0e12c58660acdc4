package com.lanvanor.audioeverywheresdk.business.model;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Schedule class represents a basic structure for the schedule that we receive from the server
 */

public class Schedule implements Serializable {

    private static final String LOG_TAG = "Schedule"; //$NON-NLS-1$

    /**
     * The expiration date is stored in seconds, so it is multiplied by this to get milliseconds
     * for Date.
     */
    private static final Long MILIS_FACTOR = 1000L;

    private List<String> mHourRange;
    private List<Integer> mDaysRange;
    private Long mExpirationDate;
    private String mTimeZoneIdentifier;

    /**
     * Getters
     */
    public List<String> getHourRange() {
        return mHourRange;
    }

    /**
     * Setters
     */
    public void setHourRange(List<String> mHourRange) {
        this.mHourRange = mHourRange;
    }

    public List<Integer> getDaysRange() {
        return mDaysRange;
    }

    public void setDaysRange(List<Integer> mDaysRange) {
        this.mDaysRange = mDaysRange;
    }

    /**
     * With no expiration date set this is 0, which callers show as never expiring.
     */
    public long getExpirationDate() {
        return mExpirationDate != null ? mExpirationDate : 0L;
    }

    public void setExpirationDate(long mExpirationDate) {
        this.mExpirationDate = mExpirationDate;
    }

    public String getmTimeZoneIdentifier() {
        return mTimeZoneIdentifier;
    }

    public void setmTimeZoneIdentifier(String mTimeZoneIdentifier) {
        this.mTimeZoneIdentifier = mTimeZoneIdentifier;
    }

    /**
     * Returns the expiration date in the format that should be displayed on any screen
     * using Android logics
     */
    public String getLocalizedExpirationDate(Context currentContext)  {
        String result;
        // With no expiration date set, an empty string is returned.
        if (mExpirationDate != null) {
            Locale currentLocale = currentContext.getResources().getConfiguration().locale;
            DateFormat formater = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
            result = formater.format(new java.util.Date(mExpirationDate * MILIS_FACTOR));
        } else {
            result = ""; //$NON-NLS-1$
        }

        return result;
    }


    /**
     * Returns the days of the week in the specified locale language,
     * it takes into account if we should display the days not consecuently using an and or {seperatorStringID} or replacing that
     * with ,
     */
    public String getLocalizedDayListWithSeparator(Context currentContext, int separatorStringID) {
        String result;
        if (mDaysRange != null) {
            Locale currentLocale = currentContext.getResources().getConfiguration().locale;
            DateFormatSymbols symbols = new DateFormatSymbols(currentLocale);
            String[] daysOfTheWeekLocalized = symbols.getWeekdays();

            if (mDaysRange.size() == 1) {
                // Day values are 0-based, while DateFormatSymbols weekdays start at index 1 for
                // Sunday, so 0 maps to Sunday.
                result = daysOfTheWeekLocalized[mDaysRange.get(0) + 1];
            } else {
                StringBuilder builder = new StringBuilder();

                int currentIndex = 0;
                // The separator string goes only before the last day and ", " before the others.
                // For example, with " and " as the separator, [0,1,2] gives "Sunday, Monday and
                // Tuesday". An empty list gives "".
                while (currentIndex < mDaysRange.size()) {
                    int realDayOfWeek = mDaysRange.get(currentIndex) + 1;

                    if (builder.length() > 0) {
                        if (currentIndex + 1 == mDaysRange.size()) {
                            builder.append(currentContext.getResources().getString(separatorStringID));
                        } else {
                            builder.append(", "); //$NON-NLS-1$
                        }
                    }

                    builder.append(daysOfTheWeekLocalized[realDayOfWeek]);

                    currentIndex++;
                }

                result = builder.toString();
            }
        }
        else {
            result = ""; //$NON-NLS-1$
        }

        return result;
    }

    /**
     * Returns the hours in the current locale
     */
    public List<String> getLocalizedRangeHours(Context currentContext) {
        List<String> hourList;

        if (mHourRange != null) {
            Locale currentLocale = currentContext.getResources().getConfiguration().locale;
            // Input hours must be US 12-hour text such as "2:00:00 PM". A single unparsable entry
            // makes the whole result an empty list.
            SimpleDateFormat originalFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US); //$NON-NLS-1$
            DateFormat formater = DateFormat.getTimeInstance(DateFormat.SHORT, currentLocale);

            try {
                hourList = new ArrayList<>();
                for(int i = 0; i < mHourRange.size(); i++) {
                    System.out.println("mHourRange[" + i + "]: " + mHourRange.get(i)); //$NON-NLS-1$ //$NON-NLS-2$
                    hourList.add(formater.format(originalFormat.parse(mHourRange.get(i))));
                }

            } catch (ParseException e) {
                Log.e(LOG_TAG, "Error parsing the hour", e); //$NON-NLS-1$
                hourList = new ArrayList<>();
            }
        }
        else {
            hourList = new ArrayList<>();
        }

        return hourList;
    }

    /**
     * This method creates a demo schedule or sample schedule to use when testting
     */
    public static Schedule getDemoSchedule() {
        // The demo uses the device's default time zone and its short name for the current daylight
        // state.
        TimeZone zone = TimeZone.getDefault();
        Date date = new Date();
        Schedule demoSchedule = new Schedule();
        demoSchedule.mHourRange = new ArrayList<>();
        demoSchedule.mHourRange.add("10:00:00 AM"); //$NON-NLS-1$
        demoSchedule.mHourRange.add("2:00:00 PM"); //$NON-NLS-1$

        demoSchedule.mDaysRange = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            demoSchedule.mDaysRange.add(i);
        }

        // An expiration of 0 seconds is the epoch, not a missing value, so the localized date is
        // still formatted.
        demoSchedule.mExpirationDate = 0L;
        demoSchedule.mTimeZoneIdentifier = zone.getDisplayName(zone.inDaylightTime(date), TimeZone.SHORT);

        return demoSchedule;
    }
}

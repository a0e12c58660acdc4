package com.lanvanor.audioeverywheresdk.helper.logic;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Provides some utilities regarding the date representation
 *
 */
public class DateHelper {

    private static final String LOG_TAG = DateHelper.class.getSimpleName();

    public static long getRandomFutureDate() {
        // Getting the systems date
        Date today = new Date();
        // Firing up the random generator
        Random randGen = new Random();
        // Creating a Calendar Object we can use and initialize it with todays date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        //generate offset from today (today +7 +random(7) days).
        int rndInt = randGen.nextInt(7) + 7;
        //store random days
        calendar.add(Calendar.DAY_OF_YEAR, rndInt);
        // Getting the resulting future date
        long oneYearFromNow = calendar.getTimeInMillis();
        // Returns seconds since the epoch, not milliseconds.
        return oneYearFromNow / 1000L;
    }

    public static long getAWeekFromToday()
    {
        // Getting the systems date
        Date today = new Date();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(today);
        //add a week to today
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        // Getting the date a week from now
        long oneWeekFromNow = calendar.getTimeInMillis();
        // Result is in epoch seconds; dividing by 1000 drops the millisecond part.
        return oneWeekFromNow / 1000L;
    }

}

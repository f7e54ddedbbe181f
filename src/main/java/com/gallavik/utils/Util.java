/*
 * Gathers stateless helpers used around the app for dates and prayer times, Qibla bearing, image
 * download, asset-to-file copying, connectivity, location upload, installed-package checks, device
 * identifiers and contact-name lookup. Most methods are independent instance methods reached
 * through the lazily created shared instance, while a few are static. The prayer logic feeds each
 * time string through convertIntoTime so it can be compared as milliseconds. Several helpers take
 * their Context from HajjApplicationLevelConstraints and read or write
 * HajjApplicationSharedPreferences. Failures are mostly swallowed and turned into null, 0 or empty
 * results.
 */
package com.gallavik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.gallavik.R;
import com.gallavik.api.LocationUpdateToServer;
import com.gallavik.beans.ContactBean;
import com.gallavik.beans.PrayerBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class Util {


    /**
     * Shared instance, created on the first getInstance call and then reused.
     */
    public static Util instance = null;

    /**
     * Builds the instance only while the field is still null, so later calls return the same
     * object.
     */
    public static Util getInstance() {
        if (instance == null) {

            synchronized (Util.class) {
                instance = new Util();
            }
        }
        return instance;
    }

    // To show application toasts
    public static void showToast(String message) {
        // Nothing is shown unless Constants.showToasts is set; the application context lets this
        // run without an Activity.
        if (Constants.showToasts)
            Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
                    message, Toast.LENGTH_SHORT).show();
    }


    // To return the current date
    public String returnCurrentDate() {
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String currentDate = df.format(Calendar.getInstance().getTime());

        // Each part is parsed to an int and rejoined, which drops leading zeros, so a month or day
        // of 03 comes back as 3.
        currentDate = "" + Integer.parseInt(currentDate.split("-")[0]) + "-" + Integer.parseInt(currentDate.split("-")[1]) + "-" + Integer.parseInt(currentDate.split("-")[2]);

        return currentDate;
    }

    public String returnNextDayDate() {
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Adds one day through Calendar, so month and year rollovers are handled before
        // formatting.
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        Date tomorrow = calendar.getTime();

        String returnedDate = df.format(tomorrow);

        // Strips leading zeros the same way returnCurrentDate does, so the two results can be
        // compared as strings.
        returnedDate = "" + Integer.parseInt(returnedDate.split("-")[0]) + "-" + Integer.parseInt(returnedDate.split("-")[1]) + "-" + Integer.parseInt(returnedDate.split("-")[2]);

        return returnedDate;
    }

    // To return the current GMT Time
    public String returnCurrentGMTTime() {
        // Formats with the device's default time zone, giving weekday and month abbreviations, an
        // unpadded day, a four-digit year and 24-hour time.
        DateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy HH:mm");
        String gmtTime = df.format(Calendar.getInstance().getTime());
        return gmtTime;

    }

    // To return the current time
    public String returnCurrentTime() {
        // Uses the same 12-hour "h:mm a" pattern that convertIntoTime parses, so its output can be
        // passed straight into findNextPrayer.
        DateFormat df = new SimpleDateFormat("h:mm a");
        String date = df.format(Calendar.getInstance().getTime());
        return date;

    }

    // To convert time into milli seconds
    public long convertIntoTime(String time) {
        // Only the time of day is parsed, so the result is milliseconds from the start of the
        // Calendar epoch day in the default zone, which makes values comparable with each other;
        // the AM/PM marker follows the default locale.
        SimpleDateFormat df = new SimpleDateFormat("h:mm a");
        long time1 = 0;
        try {
            Date date = df.parse(time);
            time1 = date.getTime();

        } catch (ParseException e) {
            // On a parse failure the method returns 0, so that time sorts before every valid time.
            e.printStackTrace();
        }
        return time1;

    }

    /**
     * Returns a two-element array of the name and original time string of the prayer that follows
     * currentTime, with both entries empty when none is found.
     */
    public String[] findNextPrayer(PrayerBean prayerBean, String currentTime) {

        String nextPrayerName = "";
        String nextPrayerTime = "";
        long todayCurrentTime = convertIntoTime(currentTime);
        long todayAsr = convertIntoTime(prayerBean.getAsr());
        long todaySharooq = convertIntoTime(prayerBean.getShurooq());
        long todayIsha = convertIntoTime(prayerBean.getIsha());
        long todayFajr = convertIntoTime(prayerBean.getFajr());
        long todayDhuhr = convertIntoTime(prayerBean.getDhuhr());
        long todayMaghrib = convertIntoTime(prayerBean.getMaghrib());
        // The current time is put in the same array as the six prayer times so that sorting shows
        // which prayer comes right after it.
        long[] listOfTime = {todayCurrentTime, todayAsr, todayDhuhr,
                todayFajr, todayIsha, todayMaghrib, todaySharooq};


        try {
            // Exchange sort into ascending order; for example 12:15 PM Dhuhr, 1:00 PM current and
            // 3:30 PM Asr end up adjacent in that order.
            for (int i = 0; i < listOfTime.length; i++) {
                for (int j = i + 1; j < listOfTime.length; j++) {
                    if (listOfTime[i] > listOfTime[j]) {
                        long temp = listOfTime[i];
                        listOfTime[i] = listOfTime[j];
                        listOfTime[j] = temp;
                    }
                }
            }

            for (int i = 0; i < listOfTime.length; i++) {
                // When the current time equals a prayer time, more than one slot can match and the
                // last match decides the result.
                if (listOfTime[i] == todayCurrentTime) {
                    // Reads the slot after the current time; with the example above, that slot
                    // holds Asr, so Asr is returned.
                    if (listOfTime[i + 1] == todayAsr) {
                        nextPrayerName = "Asr";
                        nextPrayerTime = prayerBean.getAsr();

                    } else if (listOfTime[i + 1] == todayDhuhr) {
                        nextPrayerName = "Dhuhr";
                        nextPrayerTime = prayerBean.getDhuhr();

                    } else if (listOfTime[i + 1] == todayFajr) {
                        nextPrayerName = "Fajr";
                        nextPrayerTime = prayerBean.getFajr();

                    } else if (listOfTime[i + 1] == todayIsha) {
                        nextPrayerName = "Isha";
                        nextPrayerTime = prayerBean.getIsha();

                    } else if (listOfTime[i + 1] == todayMaghrib) {
                        nextPrayerName = "Maghrib";
                        nextPrayerTime = prayerBean.getMaghrib();

                    } else if (listOfTime[i + 1] == todaySharooq) {
                        nextPrayerName = "Shurooq";
                        nextPrayerTime = prayerBean.getShurooq();


                    } else {
                        // Reached only when the following value matches no prayer time.
                        nextPrayerName = "";
                        nextPrayerTime = "";

                    }
                }
            }
        } catch (Exception e) {
            // If the current time is later than every prayer, i + 1 runs past the array and the
            // exception lands here, so both results come back empty.
            nextPrayerName = "";
            nextPrayerTime = "";

        }

        String[] details = {nextPrayerName, nextPrayerTime};
        return details;

    }

    /**
     * Returns a bitmap scaled to one tenth of the saved screen width on both sides, or null if the
     * connection or read throws an IOException.
     */
    public Bitmap download_Image(String url) {

        Bitmap bm = null;
        HajjApplicationSharedPreferences sharedPreff = HajjApplicationSharedPreferences
                .getInstance();

        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                bm = new ImageScaling().createScaledBitmapFromStream(is, sharedPreff.getScreenWidth() / 10, sharedPreff.getScreenWidth() / 10);
            } finally {
                // Both streams are closed in the finally block, even when decoding throws.
                bis.close();
                is.close();
            }
        } catch (IOException e) {

        }
        return bm;
    }

    /**
     * Returns a bearing toward the Qibla point from the given coordinates, in degrees as a float,
     * using the Constants Qibla position alongside radian values.
     */
    public float getQuiblaFromLocation(double degLatitude, double degLongitude) {

        double latitude2 = Math.toRadians(degLatitude);
        double longitude = Math.toRadians(degLongitude);

        double soorat =
                Math.sin(Constants.QIBLA_LONGITUDE - longitude);

        // Together with soorat, this is the standard great-circle initial bearing, atan2(sin Δλ,
        // cos φ·tan φq − sin φ·cos Δλ).
        double makhraj = Math.cos(latitude2) * Math.tan(Constants.QIBLA_LATITUDE)
                - Math.sin(latitude2)
                * Math.cos(Constants.QIBLA_LONGITUDE - longitude);

        double returnValue = Math.toDegrees(Math.atan2(soorat, makhraj));

        // When the position is north of the Qibla latitude, certain atan2 quadrants are moved by
        // 180 degrees depending on which side of the Qibla longitude the position lies.
        if (latitude2 > Constants.QIBLA_LATITUDE) {
            if (longitude > Constants.QIBLA_LONGITUDE
                    || longitude < Constants.QIBLA_LONGITUDE
                    + Math.toRadians(-180)) {
                if (returnValue > 0 && returnValue <= 90)
                    returnValue += 180;
            }

            if (longitude > Constants.QIBLA_LONGITUDE
                    || longitude < Constants.QIBLA_LONGITUDE
                    + Math.toRadians(-180)) {

            } else if (returnValue > -90 && returnValue < 0) {
                returnValue += 180;
            }

        }

        // Mirror case for positions south of the Qibla latitude; the 0 and 90 boundaries are
        // handled slightly differently from the northern branch.
        if (latitude2 < Constants.QIBLA_LATITUDE) {
            if (longitude > Constants.QIBLA_LONGITUDE
                    || longitude < Constants.QIBLA_LONGITUDE
                    + Math.toRadians(-180)) {
                if (returnValue > 0 && returnValue < 90)
                    returnValue += 180;
            }

            if (longitude > Constants.QIBLA_LONGITUDE
                    || longitude < Constants.QIBLA_LONGITUDE
                    + Math.toRadians(-180)) {


            } else if (returnValue > -90 && returnValue <= 0) {
                returnValue += 180;
            }
        }
        // The bearing is lowered by a fixed 10 degrees before it is returned.
        returnValue = returnValue - 10;
        return (float) returnValue;
    }

    public String getDateTime() {
        // Formats the current day as a month abbreviation, a two-digit day and a four-digit year
        // in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMM dd, yyyy", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static boolean checkInternetConnection() {

        ConnectivityManager cm = (ConnectivityManager) HajjApplicationLevelConstraints.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        // True only when an active network exists and reports both available and connected; with
        // no active network the first check short-circuits to false.
        return (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable() && cm
                .getActiveNetworkInfo().isConnected());
    }

    /**
     * With a context, the asset named url is copied to the same relative path under external
     * storage and that copy is returned; without a context, url is treated as a plain file path.
     * Returns null if the asset copy fails.
     */
    public static File getFile(String url, Context context) {

        File file = null;

        if (context != null) {
            AssetManager am = context.getAssets();
            try {

                InputStream inputStream = am.open(url);
                String name = Environment.getExternalStorageDirectory() + File.separator + url;
                file = createFileFromInputStream(inputStream, name);

            } catch (IOException e) {
                Log.e("************", "MBTiles file not found in assets: " + e.toString());
            }
        } else {
            try {

                file = new File(url);
            } catch (Exception e) {
                Log.e("**************8", "can't load MBTiles: " + e.toString());
            }

        }
        return file;
    }

    /**
     * Copies the stream to the given path in 1024-byte chunks and returns the new File, or null if
     * any IOException occurs.
     */
    public static File createFileFromInputStream(InputStream inputStream, String URL) {

        try {
            File f = new File(URL);
            OutputStream outputStream = new FileOutputStream(f);
            try {
                byte buffer[] = new byte[1024];
                int length = 0;

                // read returns -1 at end of stream, and the > 0 test also stops on a zero-length
                // read.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                // Both streams are closed whether or not the copy succeeded, so callers must not
                // reuse inputStream afterwards.
                outputStream.close();
                inputStream.close();
            }

            return f;
        } catch (IOException e) {
            //Logging exception
            Log.e("******", "Failed to create file from input stream.", e);
        }

        //If all else fails
        return null;
    }

    /**
     * Asks MyLocationSearch for a fix, then saves it and uploads it asynchronously; this method
     * returns before the callback runs.
     */
    public void sendCurrentLocationToServer() {
        MyLocationSearch locationSearch = new MyLocationSearch();
        locationSearch.getCurrentLocation(HajjApplicationLevelConstraints.getAppContext(),
                new MyLocationSearch.LocationResult() {
                    @Override
                    public void gotLocatonSearch(Location location) {
                        // A missing location or one with a zero latitude or longitude is ignored,
                        // so neither the saved values nor the server are updated.
                        if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                            HajjApplicationSharedPreferences sharedPreff = HajjApplicationSharedPreferences
                                    .getInstance();
                            // Coordinates are stored as strings in shared preferences before the
                            // upload starts.
                            sharedPreff.setCurrentLatitude("" + location.getLatitude());
                            sharedPreff.setCurrentLongitude("" + location.getLongitude());

                            LocationUpdateToServer updateToServer = new LocationUpdateToServer(location.getLatitude(), location.getLongitude());
                            updateToServer.execute();
                        }
                    }
                }, 0);

    }

    /**
     * True when the package manager knows the package; NameNotFoundException means it is not
     * installed.
     */
    public boolean getInstallPackageInfo(String packageName) {
        PackageManager packageManager = HajjApplicationLevelConstraints.getAppContext().getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static String getDeviceIdAndroid(Context context) {
        String androidId;
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * Picks the first usable identifier in priority order: telephony device ID, then Android ID,
     * then the Build-based pseudo ID, falling back to an empty string.
     */
    public String getDeviceIdUnique(Context context) {
        String deviceUniqueIdentifier = null;
        try {
            String deviceIdtm = getDeviceIdTm(context);
            String deviceIdAndroid = getDeviceIdAndroid(context);
            String deviceIdPseudo = getDeviceIdPseudo(context);
            // A telephony ID made only of zeros is skipped, because removing every "0" leaves
            // nothing.
            if (deviceIdtm != null && deviceIdtm.length() > 0 && deviceIdtm.replace("0", "").length() > 0) {

                deviceUniqueIdentifier = deviceIdtm;

            } else if (deviceIdAndroid != null && deviceIdAndroid.length() > 0 && !deviceIdAndroid.equals("9774d56d682e549c")) {

                deviceUniqueIdentifier = deviceIdAndroid;

            } else if (deviceIdPseudo != null && deviceIdPseudo.length() > 0) {

                deviceUniqueIdentifier = deviceIdPseudo;

            } else {
                deviceUniqueIdentifier = "";
            }
        } catch (Exception e) {
            // Any exception from the lookups, such as from the telephony service, yields an empty
            // identifier.
            deviceUniqueIdentifier = "";
        }


        return deviceUniqueIdentifier;
    }

    public String getDeviceIdPseudo(Context context) {
        String tstr = "";

        // Builds nothing on SDK 8 and below, so the result is then empty.
        if (Build.VERSION.SDK_INT > 8) {
            tstr += Build.SERIAL;
            // Because "::" makes the expression a string, each length % 10 is appended as one
            // digit; for example, lengths 7, 5 and 16 add "7", "5" and "6", giving seven digits
            // after the serial.
            tstr += "::" + Build.PRODUCT.length() % 10 + Build.BOARD.length()
                    % 10 + Build.BRAND.length() % 10
                    + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                    + Build.MANUFACTURER.length() % 10 + Build.MODEL.length()
                    % 10;
        }
        return tstr;
    }

    public String getDeviceIdTm(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        return deviceId;
    }

    /**
     * Reads a GMT timestamp and reformats it in the device's zone; for example, with a zone three
     * hours ahead, 10:00:00 becomes 13:00:00 on the same date. Returns an empty string if parsing
     * fails.
     */
    public static String returnAdjustedCurrentTime(String oldDate) {
        String returnDate = "";
        try {

            SimpleDateFormat sdfgmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdfgmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat sdfmad = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdfmad.setTimeZone(TimeZone.getDefault());
            Date inptdate = sdfgmt.parse(oldDate);
            returnDate = sdfmad.format(inptdate).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnDate;

    }

    /**
     * Matches a phone number to a contact name by comparing the last ten characters of each
     * number, and falls back to the text_friend string when nothing matches.
     */
    public String getFriendName(ArrayList<ContactBean> contactPhoneList, String phoneNumber, Context context) {
        try {
            if (phoneNumber.length() >= 10) {

                // Only the incoming number is cut to its last ten characters; spaces or hyphens in
                // it are kept.
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
            }
            for (int j = 0; j < contactPhoneList.size(); j++) {
                String number = contactPhoneList.get(j).getDisplayNumber();
                if (number == null)
                    continue;
                if (number != null && number.length() > 0)
                    number = number.replaceAll("\\s", "").replaceAll("-", "");
                if (number.length() >= 10) {

                    number = number.substring(number.length() - 10);
                }
                if (number.equals(phoneNumber)) {

                    // The first matching contact wins, even when several share those last ten
                    // digits.
                    return contactPhoneList.get(j).getDisplayName();
                }
            }
        } catch (Exception e) {
            // A failure, such as a null list or number, is logged and the method falls through to
            // the default name.
            e.printStackTrace();
        }
        return HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_friend);
    }


}

package com.evnenix.utilities;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: raw resource text and the server's timestamps.
 */
public class GenericUtils {

    /**
     * The server's timestamp text, always in UTC.
     */
    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * The date shown to the user, in the device's time zone.
     */
    private static final String DISPLAY_DATE_PATTERN = "dd MMM yyyy";

    private static SimpleDateFormat serverFormat() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String readTextFromRawFile(Context context, int resId) {
        InputStream in = context.getResources().openRawResource(resId);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the server's timestamp text of the given time
     */
    public static String getFormattedDateNew(long millis) {
        return serverFormat().format(new Date(millis));
    }

    /**
     * @return the display date of a server timestamp, or the text itself when it is none
     */
    public static String getFormattedDate(String serverDate) {
        try {
            return new SimpleDateFormat(DISPLAY_DATE_PATTERN, Locale.US).format(serverFormat().parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /**
     * @return the time of a server timestamp, or 0 when it is none
     */
    public static long getDateInMillis(String serverDate) {
        try {
            return serverFormat().parse(serverDate).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

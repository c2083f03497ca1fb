/*
 * Reads the device's line number and device identifier from the telephony service and optionally
 * runs each through CodeEncoder.encode; null values become empty strings first.
 */
package org.galmevik.egov.OTP.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {

    // Last 8 digits of the line number, or "" when fewer are available.
    public static String getPhoneSuffix(Context aContext, boolean isEncoded) {
        final TelephonyManager tMgr = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Non-digits such as '+', spaces or dashes are stripped before the suffix is taken, so "+1
        // 555-123-4567" gives "15551234567" and then "51234567".
        String phoneSuffix = extractDigits(Strings.firstNonNull(tMgr.getLine1Number(), "").trim());
        String result = ((phoneSuffix.length() >= 8) ? phoneSuffix.substring(phoneSuffix.length() - 8) : "");
        // Encoding also runs on an empty result.
        if (isEncoded)
            result = CodeEncoder.encode(result);
        return result;
    }

    /**
     * Character.isDigit also accepts non-ASCII digits; null input gives an empty string.
     */
    public static String extractDigits(String aStr) {
        if (null != aStr) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < aStr.length(); i++) {
                if (Character.isDigit(aStr.charAt(i))) {
                    sb.append(aStr.charAt(i));
                }
            }
            return sb.toString();
        }
        return "";
    }

    public static String getDeviceId(Context aContext, boolean isEncoded) {
        String devId = ((TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Null becomes an empty string, so trim and encoding always get a value.
        devId = Strings.firstNonNull(devId, "").trim();
        if (isEncoded)
            devId = CodeEncoder.encode(devId);
        return devId;
    }
}

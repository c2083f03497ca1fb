/*
 * Returns the fallback only for null; empty strings pass through unchanged.
 */
package org.galmevik.egov.OTP.phone;

public class Strings {

    public static String firstNonNull(String aValue, String aDefaultExpression) {
        return null != aValue ? aValue : aDefaultExpression;
    }

}

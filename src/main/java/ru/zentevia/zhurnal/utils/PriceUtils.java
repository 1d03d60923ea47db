/*
 * Formats an int with US digit grouping but a space as separator, e.g. 1234567 becomes "1 234 567"
 * and -5000 becomes "-5 000".
 */
package ru.zentevia.zhurnal.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PriceUtils {

    public static String priceWithSpace(int price) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(price);
    }
}

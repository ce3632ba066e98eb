package n4;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Shows an amount held as text: a number with thousands separators and at most two decimals
 * ("12345.50" gives "12,345.5"); text that is no number comes back as it is.
 */
public final class MoneyFormatter {

    private MoneyFormatter() {
    }

    public static String format(String amount) {
        if (amount == null) {
            return "";
        }
        try {
            return new DecimalFormat("#,##0.##").format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}

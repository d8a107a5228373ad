/*
 * Holds one account record and orders accounts by market, name and id. The Parcel annotation lets
 * the Account$$Parcelable wrapper copy its package-private fields. The date getters replace a null
 * date with a default, and the status checks compare against fixed strings.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.LogHelper;

import java.text.ParseException;
import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Account implements Comparable<Account> {

    int account_id;

    String account_name;

    String account_status;

    Date first_sales_date;

    Date last_sales_date;

    String market;

    String publisher_name;

    String vertical;

    public int getAccountId() {
        return account_id;
    }

    public String getAccountName() {
        return account_name;
    }

    public String getAccountStatus() {
        return account_status;
    }

    /**
     * A missing first sales date falls back to the parsed value of "2010-01-01"; if that parse
     * fails, the error is logged and the current time is returned.
     */
    public Date getFirstSalesDate() {
        if (first_sales_date == null) {
            try {
                return FormatUtils.parseDate("2010-01-01");
            } catch (ParseException e) {
                LogHelper.logError(e);
                return new Date();
            }
        } else {
            return first_sales_date;
        }
    }

    /**
     * A missing last sales date is replaced by a new Date, which is the current time at the moment
     * of the call.
     */
    public Date getLastSalesDate() {
        if (last_sales_date == null) {
            return new Date();
        } else {
            return last_sales_date;
        }
    }

    public String getMarket() {
        return market;
    }

    public String getPublisherName() {
        return publisher_name;
    }

    public String getVertical() {
        return vertical;
    }

    /**
     * True only when the status equals "Collecting Data." ignoring case, with the trailing period
     * included; a null status gives false.
     */
    public boolean isCollectingData() {
        return account_status != null && account_status
                .equalsIgnoreCase("Collecting Data.");
    }

    /**
     * True only for a status of "OK" in any case; null and every other status give false,
     * "Collecting Data." included.
     */
    public boolean isValid() {
        return (account_status != null && account_status
                .equalsIgnoreCase("OK"));
    }

    /**
     * Orders by market, then account name, then id. A null name sorts before any other name; when
     * both names are null the id decides.
     */
    @Override
    public int compareTo(Account another) {
        int marketDiff = Market.compare(market, another.market);
        if (marketDiff != 0) {
            return marketDiff;
        }
        // Example: names "Alpha" and "Beta" give a negative result from String.compareTo, and a
        // null name against "Beta" gives -1.
        int nameDiff = account_name == null
                ? (another.account_name == null ? 0 : -1)
                : another.account_name == null ? 1 : account_name
                .compareTo(another.account_name);
        if (nameDiff != 0) {
            return nameDiff;
        }
        return account_id - another.account_id;
    }
}

package com.lorsatia.app.data.model;

import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.ErrorLogger;
import com.google.b.a.c;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ranks
{
    @c(a = "update_time")
    private Map<String, String> updateTime;

    @c(a = "product_ranks")
    private List<Rank> productRanks;

    public Map<String, String> getUpdateTime()
    {
        return updateTime;
    }

    public List<Rank> getProductRanks()
    {
        return productRanks;
    }

    /**
     * Selects ranks whose feed matches a bit set in productType. The bits are hex digits: 0x1
     * free, 0x10 paid, 0x100 grossing, 0x1000 new, 0x10000 top_new_free and 0x100000 top_new_paid.
     * Bits combine with |, so 0x11 selects free and paid. A rank is added at most once, because a
     * feed equals only one name. Order follows productRanks, which must not be null.
     */
    public List<Rank> getProductRanks(int productType)
    {
        List<Rank> ret = new ArrayList<Rank>();
        for (Rank pr : productRanks)
        {
            if ((productType & 0x1) == 0x1 && pr.getFeed().equalsIgnoreCase("free"))
            {
                ret.add(pr);
            }

            if ((productType & 0x10) == 0x10 && pr.getFeed().equalsIgnoreCase("paid"))
            {
                ret.add(pr);
            }

            if ((productType & 0x100) == 0x100 && pr.getFeed().equalsIgnoreCase("grossing"))
            {
                ret.add(pr);
            }

            if ((productType & 0x1000) == 0x1000 && pr.getFeed().equalsIgnoreCase("new"))
            {
                ret.add(pr);
            }

            if ((productType & 0x10000) == 0x10000 && pr.getFeed().equalsIgnoreCase("top_new_free"))
            {
                ret.add(pr);
            }

            if ((productType & 0x100000) == 0x100000 && pr.getFeed().equalsIgnoreCase("top_new_paid"))
            {
                ret.add(pr);
            }
        }

        return ret;
    }

    /**
     * Groups the selected ranks by category code. The first rank seen for a code is kept, and the
     * maps of later ranks are put into its getRanks() map, so on a duplicate key the later value
     * wins. The result comes back in HashMap order, not input order.
     */
    private List<Rank> getMergedRanks(int productType)
    {
        Map<String, Rank> mapRank = new HashMap<>();
        List<Rank> ranks = getProductRanks(productType);
        for (Rank rank : ranks)
        {
            if (mapRank.containsKey(rank.getCategoryCode()))
            {
                mapRank.get(rank.getCategoryCode()).getRanks().putAll(rank.getRanks());
            }
            else
            {
                mapRank.put(rank.getCategoryCode(), rank);
            }
        }
        return new ArrayList<>(mapRank.values());
    }

    public List<Rank> getDownloadRanks()
    {
        // free | paid
        return getMergedRanks(0x1 | 0x10);
    }

    public List<Rank> getRevenueRanks()
    {
        // grossing
        return getMergedRanks(0x100);
    }

    /**
     * Return the end date of server side collected ranks data, parsed from
     * the first value of the update time map. Falls back to the current date
     * if there is no value or it cannot be parsed.
     * 
     * @return the end date, truncated to the start of the day if
     *         isIntervalDurationDaily is set
     */
    public Date getEndDate(boolean isIntervalDurationDaily)
    {
        // This stays the result when the map has no values or the first value fails to parse.
        Date endDate = new Date();
        // getUpdateTime() must not be null. Which value counts as first follows the map's own
        // iteration order.
        for (String dateStr : getUpdateTime().values())
        {
            try
            {
                endDate = DateFormats.parse(dateStr);
            }
            catch (ParseException e)
            {
                ErrorLogger.logError(e);
            }
            break; // only the first value in the updateTime is used
        }
        if (isIntervalDurationDaily)
            endDate = DateFormats.startOfDay(endDate);
        return endDate;
    }

    /**
     * @return the earliest date of available downloads (free and paid) ranks
     *         data.
     */
    public Date getDownloadBeginDate()
    {
        return getEarliestDate(this.getDownloadRanks());
    }

    /**
     * @return the earliest date of available revenue (grossing) ranks data.
     */
    public Date getRevenueBeginDate()
    {
        return getEarliestDate(this.getRevenueRanks());
    }

    /**
     * Returns null for an empty list. On equal dates the earlier rank is kept, because the
     * comparison is strict.
     */
    private Date getEarliestDate(List<Rank> productRanks)
    {
        Date retDate = null;
        for (Rank rank : productRanks)
        {
            if (retDate == null || rank.getEarliestDate().compareTo(retDate) < 0)
            {
                retDate = rank.getEarliestDate();
            }
        }
        return retDate;
    }

    public boolean isHourly()
    {
        // Only the first rank's interval decides this. It is false when there are no ranks.
        return productRanks != null && !productRanks.isEmpty() && productRanks.get(0).isHourlyInterval();
    }

    public boolean hasRanksData()
    {
        return productRanks != null && !productRanks.isEmpty();
    }
}

/*
 * Converts JSON text into the app's model objects and logs parse failures through ErrorLogger.
 * Many responses wrap their payload under one named member, so most helpers parse into a small
 * static container class whose field matches that member and then unwrap it; the rest parse
 * straight into a model type or a typed list. Every Gson parse goes through getGson, which builds
 * one shared Gson with custom adapters for Date, String, Rank and NewsFeed.RankData on first use.
 * getPartJsonElement is the exception: it uses its own JsonParser and returns one member as a raw
 * tree.
 */
package com.lorsatia.app.data;

import com.lorsatia.app.data.model.Account;
import com.lorsatia.app.data.model.AnalyticsProduct;
import com.lorsatia.app.data.model.Currency;
import com.lorsatia.app.data.model.DateSalesSeries;
import com.lorsatia.app.data.model.IapSalesDataPoint;
import com.lorsatia.app.data.model.InAppPurchase;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.ProductDetails;
import com.lorsatia.app.data.model.Rank;
import com.lorsatia.app.data.model.Ranks;
import com.lorsatia.app.data.model.Rating;
import com.lorsatia.app.data.model.SalesDataPoint;
import com.lorsatia.app.data.model.SalesDates;
import com.lorsatia.app.data.model.SalesReport;
import com.lorsatia.app.data.model.SharedProductOwner;
import com.lorsatia.app.data.model.TopChartProductsContainer;
import com.lorsatia.app.data.model.obsolete.FavouriteProductOld;
import com.lorsatia.app.data.model.sns.NewsFeed;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Static JSON parsing helpers that share one Gson. On JsonSyntaxException most helpers log the
 * error and return an empty list or null.
 */
public class Json2ObjectHelper {
    /**
     * Set only by getGson and never reset, so every helper parses with the same adapters.
     */
    private static Gson sGson = null;

    /**
     * Gson returns null for null or empty text, so the empty list is kept then. If the object
     * parses but has no accounts member, the container field is null and null is returned, not the
     * empty list.
     */
    public static List<Account> getAccountList(final String jsonStr) {
        List<Account> result = new ArrayList<Account>();
        try {
            AccountsContainer accountsContainer = getGson().fromJson(jsonStr, AccountsContainer.class);
            if (accountsContainer != null) {
                result = accountsContainer.accounts;
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        return result;
    }

    /**
     * Unlike getAccountList, a missing products member still gives the empty list, because the
     * container field is checked too. Null input skips parsing entirely.
     */
    public static List<AnalyticsProduct> getAnalyticsProductList(final String jsonStr) {
        List<AnalyticsProduct> result = new ArrayList<AnalyticsProduct>();
        if (jsonStr != null) {
            try {
                AnalyticsProductsContainer container = getGson().fromJson(jsonStr, AnalyticsProductsContainer.class);
                if (container != null && container.products != null) {
                    result = container.products;
                }
                // Drops products whose market is not supported. The removal changes the list
                // returned by Gson in place.
                Iterator<AnalyticsProduct> itr = result.iterator();
                while(itr.hasNext()) {
                    // Example: three parsed products of which one has a market that
                    // Market.isSupport rejects leave a two-element list.
                    if (!Market.isSupport(itr.next().market)) {
                        itr.remove();
                    }
                }
            } catch (JsonSyntaxException e) {
                ErrorLogger.logError(e);
            }
        }
        return result;
    }

    /**
     * Parses the whole document as the container itself, so top-level members map straight onto
     * its fields. Null or empty text gives null as well as a syntax error does.
     */
    public static TopChartProductsContainer getTopChartData(final String jsonStr) {
        TopChartProductsContainer result = null;
        try {
            result = getGson().fromJson(jsonStr, TopChartProductsContainer.class);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        return result;
    }

    public static List<SalesDataPoint> getSalesDataPointList(final String jsonStr) {
        List<SalesDataPoint> result = new ArrayList<SalesDataPoint>();
        try {
            // because salesDatas list comes with "sales_list" name, has to use container class to parse Json
            SalesDataPointsContainer salesListStr = getGson().fromJson(jsonStr, SalesDataPointsContainer.class);
            if (salesListStr != null && salesListStr.sales_list != null) {
                // addAll copies into the list created above, so a missing sales_list gives the
                // empty list and the result is never the list Gson built.
                result.addAll(salesListStr.sales_list);
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        return result;
    }

    /**
     * Always returns a series. Either list may be null if parsing failed or the member was
     * missing.
     */
    public static DateSalesSeries getDateSalesSeries(final String jsonStr) {
        List<SalesDataPoint> salesDataPointList = null;
        List<IapSalesDataPoint> iapDataPointList = null;
        try {
            // Both lists come from one parse of one object, and either member may be absent on its
            // own.
            DateSalesContainer dateSalesData = getGson().fromJson(jsonStr, DateSalesContainer.class);
            if (dateSalesData != null) {
                salesDataPointList = dateSalesData.sales_list;
                iapDataPointList = dateSalesData.iap_sales_list;
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        DateSalesSeries result = new DateSalesSeries(salesDataPointList, iapDataPointList);
        return result;
    }

    /**
     * A parsed object without an iaps member returns null rather than the empty list.
     */
    public static List<InAppPurchase> getInAppPurchasesList(final String jsonStr) {
        List<InAppPurchase> result = new ArrayList<InAppPurchase>();
        try {
            InAppPurchaseContainer inAppPurchaseContainer = getGson().fromJson(jsonStr, InAppPurchaseContainer.class);
            if (inAppPurchaseContainer != null) {
                result = inAppPurchaseContainer.iaps;
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        return result;
    }

    /**
     * A parsed object without a ratings member returns null rather than the empty list.
     */
    public static List<Rating> getRatingList(final String jsonStr) {
        List<Rating> result = new ArrayList<Rating>();
        try {
            RatingsContainer ratingsContainer = getGson().fromJson(jsonStr, RatingsContainer.class);
            if (ratingsContainer != null) {
                result = ratingsContainer.ratings;
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        return result;
    }

    /**
     * Parses the whole document as Ranks; wherever the model holds a Rank, Gson uses the
     * Rank.RankDeserializer registered in getGson.
     */
    public static Ranks getProductRanks(final String jsonStr) {
        Ranks ranks = null;
        try {

            ranks = getGson().fromJson(jsonStr, Ranks.class);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        return ranks;
    }

    /**
     * A parsed object without a currency_list member returns null rather than the empty list.
     */
    public static List<Currency> getCurrencyList(final String jsonStr) {
        List<Currency> result = new ArrayList<Currency>();
        try {
            CurrencyContainer currencyContainer = getGson().fromJson(jsonStr, CurrencyContainer.class);
            if (currencyContainer != null) {
                result = currencyContainer.currency_list;
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        return result;
    }

    /**
     * Unwraps the single product member; null when it is missing, on empty input or on a syntax
     * error.
     */
    public static ProductDetails getAppDetails(final String jsonStr) {
        ProductDetails result = null;
        try {
            ProductDetailContainer productDetailContainer = getGson().fromJson(jsonStr, ProductDetailContainer.class);
            if (productDetailContainer != null) {
                result = productDetailContainer.product;
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
        }
        return result;
    }

    /*
     * Return JsonElement of a part of the whole JsonElement
     */
    public static JsonElement getPartJsonElement(final String targetInString, final String targetMemberName) {
        // Catches every Exception, not only syntax errors: a top level that is not an object makes
        // getAsJsonObject throw, and that too ends as a logged null. A missing member gives null
        // without logging. Example: for {"a":{"b":1}} and "a" the result is the object {"b":1}.
        // The shared Gson adapters play no part here.
        JsonElement result = null;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement target = jsonParser.parse(targetInString);
            JsonObject jsonObject = target.getAsJsonObject();
            result = jsonObject.get(targetMemberName);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return result;
    }

    /**
     * Local Data Object
     **/
    public static List<SharedProductOwner> getSharedProductList(final String jsonStr) {
        List<SharedProductOwner> result = new ArrayList<SharedProductOwner>();
        if (jsonStr != null) {
            try {
                // A parsed object without a sharings member returns null rather than the empty
                // list.
                SharingContainer container = getGson().fromJson(jsonStr, SharingContainer.class);
                if (container != null) {
                    result = container.sharings;
                }
            } catch (JsonSyntaxException e) {
                ErrorLogger.logError(e);
            }
        }
        return result;
    }

    public static SalesDates getSalesDates(String jsonStr) {
        SalesDates result = null;
        if (jsonStr != null) {
            try {
                // Parses the whole document as SalesDates; empty text or a syntax error gives
                // null.
                result = getGson().fromJson(jsonStr, SalesDates.class);
            } catch (JsonSyntaxException e) {
                ErrorLogger.logError(e);
            }
        }

        return result;
    }

    /**
     * Built on the first call and reused by every later call.
     */
    public static Gson getGson() {
        if (sGson == null) {
            // Raw types are enough here because registerTypeAdapter accepts any adapter object.
            JsonDeserializer dateCallBack = new CustomDateDeserializer();
            TypeAdapter stringTypeAdapter = new StringTypeAdapter();

            // The String adapter also writes null strings as empty ones. So a round trip through
            // this Gson, as the stored favorites make, turns null string fields into empty
            // strings.
            GsonBuilder builder = new GsonBuilder()
              .registerTypeAdapter(Date.class, dateCallBack)
              .registerTypeAdapter(String.class, stringTypeAdapter) // so that null string values are parsed to empty strings
              .setDateFormat("yyyy-MM-dd")
              .registerTypeAdapter(Rank.class, new Rank.RankDeserializer())
              .registerTypeAdapter(NewsFeed.RankData.class, new NewsFeed.RankData.RankDataDeserializer());
            // Explicit registrations come before the format from setDateFormat, so reading a Date
            // uses CustomDateDeserializer. Since that class only deserializes, writing a Date
            // falls through to the yyyy-MM-dd format.
            sGson = builder.create();
        }
        return sGson;
    }

    /**
     * The JSON is a bare top-level array, not wrapped in a container. Null input keeps the empty
     * list, but empty text makes Gson return null.
     */
    public static List<FavouriteProductOld> getFavouriteProductList(final String jsonStr) {
        List<FavouriteProductOld> favProductList = new ArrayList<FavouriteProductOld>();
        if (jsonStr != null) {
            try {
                // The TypeToken subclass keeps the generic element type, so Gson builds
                // FavouriteProductOld objects rather than maps.
                Type type = new TypeToken<List<FavouriteProductOld>>(){}.getType();
                favProductList = getGson().fromJson(jsonStr, type);
            } catch (JsonSyntaxException e) {
                ErrorLogger.logError(e);
            }
        }
        return favProductList;
    }

    public static SalesReport getSalesReport(final String jsonStr) {
        SalesReport result;
        try {
            // There is no null check on the input: null or empty text makes fromJson return null,
            // so only the syntax-error path guarantees a non-null report.
            result = getGson().fromJson(jsonStr, SalesReport.class);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logError(e);
            // On a syntax error, callers get an empty report instead of null.
            result = new SalesReport();
        }
        return result;
    }

    /**
     * Only JSON primitives are parsed, using DateFormats.dateFormat. Objects, arrays and
     * unparsable strings give a null Date instead of an exception.
     */
    private static class CustomDateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
            Date date = null;
            // A numeric primitive is read through getAsString and parsed as text with the same
            // format.
            if (json instanceof JsonPrimitive) {
                try {
                    date = DateFormats.dateFormat.get().parse(json.getAsString());
                } catch (ParseException e) {
                    // unparsable dates are left as null
                }
            }

            return date;
        }
    }

    /**
     * Treats null and the empty string the same way in both directions.
     */
    private static class StringTypeAdapter extends TypeAdapter<String> {

        /**
         * Example: a field holding null is written as "", and reading "" back gives "", so the
         * null is not restored.
         */
        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.value("");
                return;
            }
            writer.value(value);
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
              // The null token must be consumed. Otherwise the reader stays on it and the next
              // read fails.
              reader.nextNull();
              return "";
            }
            // A numeric token is returned as its text. A boolean token makes nextString throw,
            // which Gson reports as a JsonSyntaxException that the helpers log.
            return reader.nextString();
        }
    }

    /**
     *  Containers for parsing Json
     */

    static class RatingsContainer {
        /**
         * Gson matches these field names to JSON member names. Renaming a field leaves it null
         * without any error.
         */
        List<Rating> ratings;
    }

    /**
     * Unwraps the iaps member for getInAppPurchasesList.
     */
    static class InAppPurchaseContainer {
        List<InAppPurchase> iaps;
    }

    /**
     * Unwraps the sharings member for getSharedProductList.
     */
    static class SharingContainer {
        List<SharedProductOwner> sharings;
    }

    /**
     * Unwraps the accounts member for getAccountList.
     */
    static class AccountsContainer {
        List<Account> accounts;
    }

    /**
     * Unwraps the currency_list member for getCurrencyList; the field name keeps the JSON spelling
     * so Gson can match it.
     */
    static class CurrencyContainer {
        List<Currency> currency_list;
    }

    /**
     * Uses the same member name as DateSalesContainer.sales_list, but for responses where only the
     * plain sales list is read.
     */
    static class SalesDataPointsContainer {
        List<SalesDataPoint> sales_list;
    }

    /**
     * Holds both sales lists of one response, so getDateSalesSeries can build its series from a
     * single parse.
     */
    static class DateSalesContainer {
        List<SalesDataPoint> sales_list;
        List<IapSalesDataPoint> iap_sales_list;
    }

    /**
     * Unwraps the products member for getAnalyticsProductList before unsupported markets are
     * filtered out.
     */
    static class AnalyticsProductsContainer {
        List<AnalyticsProduct> products;
    }

    /**
     * Wraps a single object rather than a list; getAppDetails returns its product field.
     */
    static class ProductDetailContainer {
        ProductDetails product;
    }
}

/*
 * Supplies one shared Gson instance configured for the app's JSON, and parses currency lists with
 * it. The first getGson call builds it with forgiving adapters. Dates are read from epoch seconds
 * or a formatted string, JSON null strings read as empty, bad floats fall back to 0, and
 * unreadable Joda dates become null. Model-specific deserializers are added as well. A factory
 * wraps the adapter Gson picks for each type, so any object implementing PostProcessable has
 * postProcess called right after it is read. The small container classes mirror JSON wrappers
 * around a list or a single item.
 */
package com.lorsatia.app.framework.utils;

import com.lorsatia.app.application.alert.model.alerts.AlertDetailData;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.SharedProductOwner;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntHistoryItem;
import com.lorsatia.app.application.intelligence.model.UsageAppHistoryItem;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.rank.model.RankHistoryModelItem;
import com.lorsatia.app.application.storestates.rank.model.RankHistoryModelItemDeserializer;
import com.lorsatia.app.framework.metadata.Currency;
import com.lorsatia.app.framework.model.ChangeValue;
import com.lorsatia.app.framework.model.Product;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class Json2ObjectHelper {
    /**
     * Built by the first getGson call and reused after that.
     */
    private static Gson gson;

    public static List<Currency> parseCurrencyList(String data) {
        // A syntax error or a null container gives an empty list. A container without
        // currency_list gives null, because that field is returned as it is.
        List<Currency> result = new ArrayList<>();
        try {
            CurrencyContainer container = getGson().fromJson(data, CurrencyContainer.class);
            if (container != null) {
                result = container.currency_list;
            }
        } catch (JsonSyntaxException e) {
            LogHelper.logError(e);
        }
        return result;
    }

    public static Gson getGson() {
        if (gson == null) {
            // The Date adapter only deserializes, so writing a Date still uses the yyyy-MM-dd
            // pattern. Only primitive float fields go through FloatTypeDeserializer; boxed Float
            // keeps Gson's default. Because PostProcessingEnabler is registered last, Gson asks it
            // first, so it also wraps the adapters registered above.
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new CustomDateDeserializer())
                    .registerTypeAdapter(String.class, new StringTypeAdapter())
                    .registerTypeAdapter(float.class, new FloatTypeDeserializer())
                    .setDateFormat("yyyy-MM-dd")
                    .registerTypeAdapter(RankHistoryModelItem.class, new RankHistoryModelItemDeserializer())
                    .registerTypeAdapter(IntHistoryItem.class, new IntHistoryItem.IntHistoryItemDeserializer())

                    .registerTypeAdapter(UsageAppHistoryItem.class, new UsageAppHistoryItem.UsageAppHistoryItemDeserializer())
                    .registerTypeAdapter(ContractList.class, new ContractList.ContractListDeserializer())
                    .registerTypeAdapter(LocalDate.class, new JodaLocalDateDeserializer())
                    .registerTypeAdapter(LocalDateTime.class, new JodaLocalDateTimeTypeAdapter())

                    .registerTypeAdapter(AlertDetailData.class, new AlertDetailData.RankDataDeserializer())
                    .registerTypeAdapter(ChangeValue.class, new ChangeValue.ChangeValueDeserializer())

                    .registerTypeAdapterFactory(new PostProcessingEnabler())
                    .create();
        }
        return gson;

    }

    /**
     * PostProcessingEnabler calls postProcess once for each object read, after Gson has filled all
     * of its fields.
     */
    public interface PostProcessable {
        void postProcess();
    }

    /**
     * Field names in these containers must match the JSON keys exactly, since no naming policy is
     * set; for example, currency_list.
     */
    private static class ProductsContainer {
        List<Product> products;
    }

    public static class AccountsContainer {
        public
        List<Account> accounts;

    }


    public static class SharingContainer {
        public
        List<SharedProductOwner> sharings;
    }

    private static class ProductDetailContainer {
        ProductDetails product;
    }

    private static class CurrencyContainer {
        List<Currency> currency_list;
    }


    private static class CustomDateDeserializer
            implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // JSON objects and arrays give a null Date instead of an error.
            if (!(json instanceof JsonPrimitive)) {
                return null;
            }

            try {
                Date date = null;
                // numeric values are seconds since the epoch
                if (((JsonPrimitive) json).isNumber()) {
                    // Numbers are epoch seconds; for example, 1500000000 becomes 1500000000000
                    // milliseconds.
                    date = new Date(json.getAsLong() * 1000L);
                } else {
                    String dateString = json.getAsString();
                    date = FormatUtils.dateFormat.get().parse(dateString);
                }

                return date;
            } catch (ParseException e) {
                return null;
            }
        }
    }

    private static class StringTypeAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            String result = "";
            // A JSON null string value becomes "". Fields that are absent from the JSON keep their
            // default.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                result = reader.nextString();
            }
            return result;
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Null is still written as JSON null, so a null written and then read back comes back
            // as "".
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }
    }

    private static class FloatTypeDeserializer implements JsonDeserializer<Float> {

        @Override
        public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Objects, arrays and values that cannot be read as a float, such as "abc", all become
            // 0.
            if (!(json instanceof JsonPrimitive))
                return 0.0f;

            try {
                return json.getAsFloat();
            } catch (Exception e) {
                return 0.0f;
            }
        }
    }

    private static class JodaLocalDateDeserializer implements JsonDeserializer<LocalDate> {

        @Override
        public LocalDate deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
            LocalDate date = null;
            if (!(json instanceof JsonPrimitive)) {
                return date;
            }

            try {
                // Parses ISO year-month-day text. Anything else is logged and gives null.
                date = LocalDate.parse(json.getAsString());
            } catch (Exception e) {
                LogHelper.logError(e);
            }
            return date;
        }
    }

    /**
     * Only LocalDateTime gets a serializer here. LocalDate fields are written by Gson's default
     * handling.
     */
    private static class JodaLocalDateTimeTypeAdapter implements JsonDeserializer<LocalDateTime>,
            JsonSerializer<LocalDateTime> {
        @Override
        public LocalDateTime deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {
            LocalDateTime date = null;
            if (!(json instanceof JsonPrimitive)) {
                return date;
            }

            try {
                // The text format comes from FormatUtils; a parse failure is logged and gives
                // null.
                date = FormatUtils.parseDateTime(json.getAsString());
            } catch (Exception e) {
                LogHelper.logError(e);
            }
            return date;
        }

        @Override
        public JsonElement serialize(LocalDateTime src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(FormatUtils.formatDateTime(src));
        }
    }

    public static class PostProcessingEnabler implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so the wrapper does not wrap itself again.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Writing passes straight through to the delegate with no extra step.
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    T obj = delegate.read(in);
                    // Nested objects are read, and post-processed if they qualify, before their
                    // parent. Only instances implementing PostProcessable are touched.
                    if (obj instanceof PostProcessable) {
                        ((PostProcessable) obj).postProcess();
                    }
                    return obj;
                }
            };
        }
    }
}

/*
 * Supplies Retrofit converters for body types that need no parsing. The request side accepts any
 * type whose raw class is assignable to RequestBody. The response side accepts exactly
 * ResponseBody, Void or Unit and returns null for all else; under the Converter.Factory contract,
 * null lets Retrofit try later factories. Each converter is a stateless singleton. The Void and
 * Unit converters close and discard the body, and the buffering converter copies it before
 * closing.
 */
package retrofit;

import retrofit2.Retrofit;
import retrofit2.Utils;
import retrofit2.Converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import kotlin.Unit;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

final class BuiltInConverters extends Converter.Factory {
    /**
     * A per-factory flag that starts true and is only ever set to false.
     */
    private boolean kotlinAvailable = true;

    @Override
    @Nullable public Converter<?, RequestBody> requestBodyConverter(Type type,
                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Any request type assignable to RequestBody is passed through as is.
        if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
            return IdentityRequestBodyConverter.INSTANCE;
        }
        // Null declines the type, so a String body, for example, falls through to later factories.
        return null;
    }

    @Override
    @Nullable public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                    Annotation[] annotations, Retrofit retrofit) {
        // Only an exact ResponseBody type matches here. With the Streaming annotation the body is returned as
        // it arrives; otherwise it is fully buffered.
        if (type == ResponseBody.class) {
            return Utils.isAnnotationPresent(annotations, retrofit2.http.Streaming.class)
                    ? IdentityResponseBodyConverter.INSTANCE
                    : BufferingResponseBodyConverter.INSTANCE;
        }
        // Compared by reference, so only the Void class itself matches.
        if (type == Void.class) {
            return VoidResponseBodyConverter.INSTANCE;
        }
        // The first NoClassDefFoundError from touching Unit turns this check off for all later
        // calls, so a missing class is probed only once.
        if (this.kotlinAvailable) {
            try {
                // Loading Unit.class here is the step that throws when the Kotlin runtime is
                // absent.
                if (type == Unit.class) {
                    return UnitResponseBodyConverter.INSTANCE;
                }
            }catch(NoClassDefFoundError kde){
                kotlinAvailable = false;
            }
        }
        return null;
    }

    /**
     * Returns the body unchanged and still open, so whoever receives it must close it.
     */
    static final class IdentityResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        static final IdentityResponseBodyConverter INSTANCE = new IdentityResponseBodyConverter();
        @Override
        public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }

    static final class BufferingResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        static final BufferingResponseBodyConverter INSTANCE = new BufferingResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            // The finally closes the original body whether or not buffering succeeds, even when it
            // throws an IOException.
            try {
                // Buffer the entire body.
                return Utils.buffer(value);
            } finally {
                value.close();
            }
        }
    }

    static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
        static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

        @Override
        public Void convert(ResponseBody value) {
            // The content is never read; closing releases the body's resources.
            value.close();
            return null;
        }
    }

    static final class UnitResponseBodyConverter implements Converter<ResponseBody, Unit> {
        static final UnitResponseBodyConverter INSTANCE = new UnitResponseBodyConverter();

        @Override
        public Unit convert(ResponseBody value) {
            // Like Void, the content is discarded and the shared Unit.INSTANCE value is returned.
            value.close();
            return Unit.INSTANCE;
        }
    }

    /**
     * Passes any RequestBody subtype through untouched.
     */
    static final class IdentityRequestBodyConverter implements Converter<RequestBody, RequestBody> {
        static final IdentityRequestBodyConverter INSTANCE = new IdentityRequestBodyConverter();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    static final class ToStringRequestBodyConverter implements Converter<Object, String> {
        static final ToStringRequestBodyConverter INSTANCE = new ToStringRequestBodyConverter();

        @Override
        public String convert(Object value) {
            // value must be non-null, or the toString call throws.
            return value.toString();
        }
    }

}

package retrofit;

import retrofit.b0_2;
import retrofit.f0_2;
import retrofit.h_2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import m4.r_2;
import m5.h0_2;
import m5.j0_2;

/**
 * Converters for raw body types and a few special return types. Returning null lets later
 * factories handle the type.
 */
final class BuiltInConverters extends h_2.a_2 {
    private boolean kotlinAvailable = true;

    @Override
    @Nullable public h_2<?, h0_2> c(Type type,
                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, b0_2 retrofit) {
        // Any request type assignable to h0_2 is passed through as is.
        if (h0_2.class.isAssignableFrom(f0_2.h(type))) {
            return IdentityRequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override
    @Nullable public h_2<j0_2, ?> d(Type type,
                                    Annotation[] annotations, b0_2 retrofit) {
        // Only an exact j0_2 type matches here. With the j6.w_2 annotation the body is returned as
        // it arrives; otherwise it is fully buffered.
        if (type == j0_2.class) {
            return f0_2.l(annotations, j6.w_2.class)
                    ? IdentityResponseBodyConverter.INSTANCE
                    : BufferingResponseBodyConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidResponseBodyConverter.INSTANCE;
        }
        // The first NoClassDefFoundError from touching r_2 turns this check off for all later
        // calls, so a missing class is probed only once.
        if (this.kotlinAvailable) {
            try {
                if (type == r_2.class) {
                    return UnitResponseBodyConverter.INSTANCE;
                }
            }catch(NoClassDefFoundError kde){
                kotlinAvailable = false;
            }
        }
        return null;
    }

    static final class IdentityResponseBodyConverter implements h_2<j0_2, j0_2> {
        static final IdentityResponseBodyConverter INSTANCE = new IdentityResponseBodyConverter();
        @Override
        public j0_2 a(j0_2 value) {
            return value;
        }
    }

    static final class BufferingResponseBodyConverter implements h_2<j0_2, j0_2> {
        static final BufferingResponseBodyConverter INSTANCE = new BufferingResponseBodyConverter();

        @Override
        public j0_2 a(j0_2 value) throws IOException {
            try {
                // Buffer the entire body.
                return f0_2.a(value);
            } finally {
                // Closed in finally, so the source body is released even when buffering throws.
                value.close();
            }
        }
    }

    static final class VoidResponseBodyConverter implements h_2<j0_2, Void> {
        static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

        @Override
        public Void a(j0_2 value) {
            // Closes the body without reading it, because the result carries no content.
            value.close();
            return null;
        }
    }

    static final class UnitResponseBodyConverter implements h_2<j0_2, r_2> {
        static final UnitResponseBodyConverter INSTANCE = new UnitResponseBodyConverter();

        @Override
        public r_2 a(j0_2 value) {
            // Like Void, the content is discarded and the shared r_2.a value is returned.
            value.close();
            return r_2.a;
        }
    }

    static final class IdentityRequestBodyConverter implements h_2<h0_2, h0_2> {
        static final IdentityRequestBodyConverter INSTANCE = new IdentityRequestBodyConverter();

        @Override
        public h0_2 a(h0_2 value) {
            return value;
        }
    }

    static final class ToStringRequestBodyConverter implements h_2<Object, String> {
        static final ToStringRequestBodyConverter INSTANCE = new ToStringRequestBodyConverter();

        @Override
        public String a(Object value) {
            return value.toString();
        }
    }

}

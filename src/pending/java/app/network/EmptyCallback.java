package app.network;

import retrofit.a0_2;
import retrofit.b_2;
import retrofit.d_2;

/**
 * For calls whose result is not needed; success and failure both do nothing.
 */
public class EmptyCallback<T> implements d_2<T> {
    @Override
    public void onResponse(final b_2<T> call, final a0_2<T> response) {
    }

    @Override
    public void onFailure(final b_2<T> call, final Throwable t) {
    }
}

/*
 * Retrofit callback whose handlers do nothing, so a call enqueued with it has its response and any
 * failure ignored.
 */
package app.network;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class EmptyCallback<T> implements Callback<T> {
    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
    }
}

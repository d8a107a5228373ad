package retrofit;

import retrofit2.Response;
import retrofit2.Callback;

import java.io.IOException;

import okhttp3.Request;

/**
 * 封装了一次请求。可以用于请求的取消和克隆。
 */
public interface Call<T> extends Cloneable {
    /**
     * 返回此Call执行的完整响应。
     */
    Response<T> execute() throws IOException;

    /**
     * 将Call放入队列执行,Callback将回调返回的结果。
     */
    void enqueue(Callback<T> callback);

    /**
     * 返回此调用的HTTP请求。
     */
    Request request();

    /**
     * 取消这个调用。
     */
    void cancel();

    /**
     * 返回此Call是否已执行。
     */
    boolean isExecuted();

    /**
     * 返回一个新的相同Call。
     */
    Call<T> clone();
}

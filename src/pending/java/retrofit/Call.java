package retrofit;

import retrofit.a0_2;
import retrofit.d_2;

import java.io.IOException;

import m5.g0_2;

/**
 * 封装了一次请求。可以用于请求的取消和克隆。
 */
public interface Call<T> extends Cloneable {
    /**
     * 返回此Call执行的完整响应。
     */
    a0_2<T> execute() throws IOException;

    /**
     * 将Call放入队列执行,Callback将回调返回的结果。
     */
    void enqueue(d_2<T> callback);

    /**
     * 返回此调用的HTTP请求。
     */
    g0_2 request();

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

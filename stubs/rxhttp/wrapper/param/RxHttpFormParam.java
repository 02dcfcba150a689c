// Stand-in for RxHttp's form request (not served): POSTs the form with OkHttp on the io scheduler
// and parses the JSON body with Gson; a network failure or a status other than 2xx reaches onError.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public final class RxHttpFormParam {

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (Response response = RxHttp.client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                return new Gson().fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}

// Stand-in for RxHttp (not served): relative paths go to the default domain that AppInitializer sets.
package rxhttp.wrapper.param;

import okhttp3.OkHttpClient;

public final class RxHttp {

    static final OkHttpClient client = new OkHttpClient();
    private static String defaultDomain = "";

    public static void setDefaultDomain(String url) {
        defaultDomain = url;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url.startsWith("http") ? url : defaultDomain + url);
    }
}

/*
 * Watches every response after the rest of the chain has run and posts a LabelledIndex event to
 * ClientHolder: 401 with the request URL, or 200 with no URL; other codes post nothing. The
 * response is returned unchanged.
 */
package app.api.client;

import app.core.ClientHolder;
import app.event.LabelledIndex;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ResponseStatusInterceptor implements Interceptor {
    /**
     * Stateless, so one shared instance serves every client.
     */
    public static final ResponseStatusInterceptor INSTANCE = new ResponseStatusInterceptor();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        int code = response.code();
        String url = null;
        if (code == 401) {
            if (request.url() != null) {
                url = request.url().toString();
            } else {
                url = "";
            }

            ClientHolder.getInstance().post(new LabelledIndex(401, url));
        }

        if (response.code() == 200) {
            ClientHolder.getInstance().post(new LabelledIndex(200, null));
        }

        return response;
    }
}

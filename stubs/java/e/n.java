// Stand-in for Retrofit 2's Retrofit class (real Retrofit cannot read these obfuscated annotations): API interfaces become proxies that POST JSON through the call factory.
package e;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;

import org.json.JSONObject;

public final class n {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Call.Factory callFactory;
    private final HttpUrl baseUrl;
    private final Executor callbackExecutor;
    private Gson gson = new Gson();

    public n(Call.Factory callFactory, HttpUrl baseUrl, List<?> converterFactories, List<?> callAdapterFactories,
             Executor callbackExecutor, boolean validateEagerly) {
        this.callFactory = callFactory;
        this.baseUrl = baseUrl;
        this.callbackExecutor = callbackExecutor;
        for (Object factory : converterFactories) {
            if (factory instanceof e.b.a.a_2) {
                gson = ((e.b.a.a_2) factory).a;
            }
        }
    }

    /** create(service) */
    public <T> T a(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> method.getDeclaringClass() != Object.class ? call(method, args)
                        : method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args)));
    }

    private Object call(Method method, Object[] args) {
        Object body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof e.c.a_2) {
                    body = args[i];
                }
            }
        }
        aa request = body instanceof aa ? (aa) body : aa.create(JSON, gson.toJson(body));
        e.c.k headers = method.getAnnotation(e.c.k.class);
        String path = method.getAnnotation(e.c.o.class).a();
        Call raw = callFactory.newCall(HttpUrl.e(URI.create(baseUrl.toString()).resolve(path).toString()),
                headers == null ? new String[0] : headers.a(), request);
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];

        b_2<Object> call = new b_2<Object>() {
            @Override
            public m<Object> execute() throws IOException {
                ab response = raw.execute();
                return new m<>(response, response.a() ? convert(response.g, type) : null);
            }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void a(d_2<? super Object> callback) {
                d_2 target = callback;
                Schedulers.io().scheduleDirect(() -> {
                    try {
                        m<Object> response = execute();
                        callbackExecutor.execute(() -> target.a(this, response));
                    } catch (IOException ex) {
                        callbackExecutor.execute(() -> target.a(this, ex));
                    }
                });
            }
        };
        if (method.getReturnType() != Observable.class) {
            return call;
        }
        return Observable.fromCallable(() -> {
            m<Object> response = call.execute();
            if (!response.a.a()) {
                throw new IOException("HTTP " + response.a.c + " " + response.a.d);
            }
            return response.b;
        });
    }

    private Object convert(ac body, Type type) throws IOException {
        if (type == ac.class || type == ResponseBody.class) {
            return body;
        }
        String text = body.string();
        try {
            return type == JSONObject.class ? new JSONObject(text) : gson.fromJson(text, type);
        } catch (Exception ex) {
            throw new IOException("Cannot read the reply as " + type, ex);
        }
    }

    /** Retrofit.Builder: the fields are set and read directly. */
    public static final class a_2 {
        public final Platform a = new Platform();
        public Call.Factory b;
        public HttpUrl c;
        public final List<Object> d = new ArrayList<>();
        public final List<Object> e_3 = new ArrayList<>();
        public Executor f;
        public boolean g;
    }

    public static final class Platform {
        /** defaultCallbackExecutor: the main Looper */
        public Executor b() {
            return r -> new Handler(Looper.getMainLooper()).post(r);
        }

        /** defaultCallAdapterFactory: calls answer through this executor, which e.n is handed directly. */
        public Object a(Executor callbackExecutor) {
            return callbackExecutor;
        }
    }
}

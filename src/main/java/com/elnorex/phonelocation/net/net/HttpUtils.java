/*
 * getService builds a java.lang.reflect.Proxy whose handler passes the called method and its first
 * argument to post. post opens an HttpURLConnection, writes the body, and lets Gson read the reply
 * straight into the declared return type, for example DataResponse<LoginVO>. The fallback reply is
 * created by reflection, so every return type must be ApiResponse or a subclass with a no-arg
 * constructor.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.util.PublicUtil;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 接口代理：每个方法把唯一的参数以 JSON POST 到 API_BASE_URL + 方法名，
 * 按方法的返回类型解析回复。网络失败时返回 success() 为 false 的回复，不抛出。
 * 调用会阻塞，只能在后台线程使用。
 */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    private final Gson gson = new Gson();

    public static HttpUtils getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        // Only args[0] is sent and any further arguments are dropped. A method with no arguments
        // posts a body that Gson writes as null.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> post(method, args == null ? null : args[0]));
    }

    private Object post(Method method, Object body) throws Exception {
        // The generic return type keeps its type arguments, for example
        // DataResponse<PagedList<UserVO>>, so Gson can fill nested data.
        Type type = method.getGenericReturnType();
        try {
            // The URL is the API_BASE_URL metadata value followed directly by the method name,
            // with no separator added between them.
            HttpURLConnection connection = (HttpURLConnection) new URL(PublicUtil.metadata("API_BASE_URL") + method.getName()).openConnection();
            // Allows 10 seconds to connect and 20 seconds to read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The output stream is closed before the reply is read, which completes the request
            // body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for HTTP error statuses, so those also end in the catch block.
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, type);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Strips type arguments to get a class that can be instantiated, for example
            // DataResponse from DataResponse<LoginVO>.
            Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
            // Needs an accessible no-arg constructor. In a fallback DataResponse, data stays null.
            ApiResponse response = (ApiResponse) raw.getDeclaredConstructor().newInstance();
            response.setCode(-1);
            response.setMessage("网络请求失败，请检查网络");
            return response;
        }
    }
}

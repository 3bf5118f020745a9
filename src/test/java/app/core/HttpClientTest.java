/*
 * Checks that the app's HttpClient builder yields an OkHttpClient that keeps its interceptors,
 * both as built and when derived through newBuilder. One interceptor answers every call itself
 * with 204 and records the path.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/** The app's client is handed on as an OkHttpClient (Retrofit, the realtime reporter). */
public class HttpClientTest {

  @Test
  public void handedOnAsAnOkHttpClientItKeepsItsInterceptors() throws IOException {
    List<String> seen = new ArrayList<>();
    // Never calls chain.proceed, so no request to app.invalid goes out.
    Interceptor answer = chain -> {
      seen.add(chain.request().url().encodedPath());
      return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
          .code(204).message("No Content").body(ResponseBody.create(null, "")).build();
    };
    OkHttpClient client = new HttpClient.Builder().addInterceptor(answer).build();

    assertEquals(204, client.newCall(request("/direct")).execute().code());
    assertEquals(204, client.newBuilder().build().newCall(request("/derived")).execute().code());
    // Two recorded paths show that the derived client carries the interceptor too.
    assertEquals(2, seen.size());
  }

  private static Request request(String path) {
    return new Request.Builder().url("http://app.invalid" + path).build();
  }
}

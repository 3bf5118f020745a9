package app.core;

import static org.junit.Assert.assertEquals;

import com.qualevik.ads.AdPos;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The ad chain's cache step on the app component's ad cache: a cached ad is served once. */
public class AdCacheInterceptorTest {
  private final AtomicInteger loads = new AtomicInteger();
  private final AtomicInteger keys = new AtomicInteger();
  private final CacheInterceptor interceptor =
      new CacheInterceptor(new AdCacheImpl(), entry -> entry.getAdPos() + "#" + keys.incrementAndGet());

  private InterceptResult fetch(AdPos pos) {
    AdFetchRequest request = new AdFetchRequest(pos, new AdFetchRequest.Config("admob", "banner", "unit", 0), 0, 0, true, null);
    return interceptor.intercept(new AdInterceptor.Chain() {
      @Override
      public AdFetchRequest request() {
        return request;
      }

      @Override
      public InterceptResult proceed(AdFetchRequest r) {
        return new InterceptResult("ad" + loads.incrementAndGet(), 1);
      }
    });
  }

  @Test
  public void cachedAdIsServedOnceAndOnlyForItsPosition() {
    // Each load is also written to the cache, so the next request of the position pops it.
    assertEquals("ad1", fetch(AdPos.SPLASH).getValue());
    InterceptResult cached = fetch(AdPos.SPLASH);
    assertEquals("ad1", cached.getValue());
    assertEquals(0, cached.getRetryCount());
    assertEquals(1, loads.get());

    // Another position does not take the splash entry; the popped entry is not served again.
    assertEquals("ad2", fetch(AdPos.HOT_START).getValue());
    assertEquals("ad3", fetch(AdPos.SPLASH).getValue());
    assertEquals(3, loads.get());
  }
}

package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualevik.ads.AdPos;
import com.qualevik.ads.exception.LoadAdsException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad chain's retry step (the whole chain from a screen: HotStartAdsTest). */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {
  @Test
  public void onlyTheNetworkAndNoFillCodesAreRetriedUpToTheRequestsCount() {
    // Codes 2 and 3 are tried once more per retry; the request's count overrides the source's.
    assertEquals(4, attempts(3, 3, 1));
    assertEquals(2, attempts(2, 0, 1));
    // Another failure (here an invalid request, code 1) ends the request at once.
    assertEquals(1, attempts(1, 3, 1));
  }

  /** How often the chain's retry step calls the network end, which fails with the given code. */
  private static int attempts(int code, int requestRetries, int sourceRetries) {
    AtomicInteger calls = new AtomicInteger();
    AdInterceptor network = chain -> {
      calls.incrementAndGet();
      // As the task's get() does, the load's failure comes wrapped.
      throw new RuntimeException(new LoadAdsException(code, "failed"));
    };
    AdFetchRequest request = new AdFetchRequest(AdPos.HOT_START,
        new AdFetchRequest.Config("admob", "interstitial", "unit", sourceRetries), 0, requestRetries, true, null);
    try {
      new RealInterceptorChain(Arrays.asList(new RetryInterceptor(), network), 0, request).proceed(request);
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getMessage(), code == 1 ? e.getCause() instanceof LoadAdsException : e.getMessage().startsWith("Request ads reach"));
    }
    return calls.get();
  }
}

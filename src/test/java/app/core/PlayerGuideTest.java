/*
 * Checks the player guide that the app component supplies, which reads its scene configs from
 * Firebase Remote Config. Before each test a JDK HttpServer on a free local port serves one JSON
 * body, the remote_config.url property points the fetch at it, and the fetched values are
 * activated. The body maps scene ids to guide configs, each value held as a JSON string. The test
 * shows a guide into a hand-built view tree, then reads the config of a sub position, a
 * switched-off entry and a missing scene.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvatix.player_guide.IPlayerGuide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import com.vstatus.premium.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app component's player guide, fed by the remote config that the app fetches. */
@RunWith(RobolectricTestRunner.class)
public class PlayerGuideTest {
    private HttpServer server;

    @Before
    public void serveRemoteConfig() throws Exception {
        // The immersive detail guide: its cta fills the cta view, its empty subtitle hides the
        // subtitle view, and its sub_adpos list holds the sub position's config.
        JSONObject guide = new JSONObject()
                .put("app_identity", "guide").put("support_media_type", "MEDIA_VIDEO")
                .put("cta", "Install").put("subtitle", "")
                .put("sub_adpos", new JSONArray().put(new JSONObject()
                        .put("sub_adpos_name", "adpos_guide_sub").put("cta", "Open")));
        // Same identity and media type as the guide above, but with enabled set to false.
        JSONObject off = new JSONObject()
                .put("app_identity", "guide").put("support_media_type", "MEDIA_VIDEO").put("enabled", false);
        // Each value is put as a serialized JSON string, not a nested object, so the remote config
        // holds each guide as one string value.
        byte[] body = new JSONObject()
                .put(PlayerGuideScene.IMMERSIVE_DETAIL.getSceneId(), guide.toString())
                .put("adpos_guide_off", off.toString())
                .toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back below for the URL; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/config", exchange -> {
            // The length sent is the exact body length, and the same bytes answer every request to
            // /config.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before Firebase is initialized and the fetch is made, so both go to this local
        // server.
        System.setProperty("remote_config.url", "http://localhost:" + server.getAddress().getPort() + "/config");
        FirebaseInitiator.INSTANCE.ensureInitialized();
        // A zero cache expiry makes this a fresh fetch rather than values cached by an earlier
        // one.
        Task<Void> fetch = FirebaseRemoteConfig.getInstance().fetch(0);
        // Polls up to 100 times at 50 ms, about five seconds; a fetch that never ends shows as the
        // failed assertion below rather than a hang.
        for (int i = 0; i < 100 && !fetch.isComplete(); i++) {
            Thread.sleep(50);
        }
        assertTrue(fetch.isSuccessful());
        // Fetched values take effect only after activate.
        FirebaseRemoteConfig.getInstance().activate();
    }

    @After
    public void stopServer() {
        // Cleared so the URL does not carry into later tests in the same JVM.
        System.clearProperty("remote_config.url");
        server.stop(0);
    }

    @Test
    public void guideFillsTheSceneViewsFromItsConfig() {
        Application app = RuntimeEnvironment.getApplication();
        IPlayerGuide guide = ((AppComponentProvider) ServiceLocator.getService(app)).getPlayerGuide();
        FrameLayout root = new FrameLayout(app);
        TextView cta = new TextView(app);
        // The views take the ids that the guide looks up inside root.
        cta.setId(R.id.cta);
        TextView subtitle = new TextView(app);
        subtitle.setId(R.id.subtitle);
        root.addView(cta);
        root.addView(subtitle);

        assertTrue(guide.show(PlayerGuideScene.IMMERSIVE_DETAIL, root));
        assertEquals("Install", cta.getText().toString());
        // The subtitle in the config is empty, so the subtitle view is left GONE.
        assertEquals(View.GONE, subtitle.getVisibility());

        // A sub position is read from its parent's config, with no config of its own.
        PlayerGuideScene sub = new PlayerGuideScene("adpos_guide_sub", "sub");
        // "Open" comes from the sub_adpos entry of the immersive detail config.
        assertEquals("Open", PlayerGuideConfigReader.getConfigString(guide.getConfig().getAdPosConfig(sub), "cta"));

        // A switched-off config keeps the guide away, and a scene without config too.
        assertFalse(guide.isGuideAvailable(new PlayerGuideScene("adpos_guide_off",
                EnumSet.of(IPlayerGuide.MediaType.MEDIA_VIDEO))));
        // "adpos_none" is not in the served body, so show returns false.
        assertFalse(guide.show(new PlayerGuideScene("adpos_none",
                EnumSet.of(IPlayerGuide.MediaType.MEDIA_VIDEO)), root));
    }
}

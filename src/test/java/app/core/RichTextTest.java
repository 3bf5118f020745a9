/*
 * Round-trips hypertext and checks the parser. MentionUserSpan writes a mention link, and
 * HyperContentTextView renders it through a renderer chain as a clickable "@name". A click gives
 * the listener an intent for the user page. The parser tests check that bracketed text with no
 * type stays plain, that link values keep special characters and that titles stay readable.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.qualevik.premium.core.ui.widget.at.HyperContentTextView;
import com.qualevik.premium.feature.span.MentionUserSpan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hypertext written by the spans is parsed back, shown as clickable spans, and opens the user. */
@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

  @Test
  public void mentionInHyperTextShowsNameAndOpensUser() {
    Context context = RuntimeEnvironment.getApplication();
    List<Intent> intents = new ArrayList<>();
    // Records the intent instead of starting an activity, so the test can read its URI.
    CardClickListener listener = (c, card, intent) -> intents.add(intent);
    String mention = new MentionUserSpan(context, new MentionUserSpan.MentionUser("u1", "Ann"),
        new AccentBoldStyle(context))
        .getLinkUrl();

    HyperContentTextView view = new HyperContentTextView(context);
    view.setHyperText("Hi " + mention + "!", new HyperContentRenderer.Builder()
        .addRenderer(new MentionUserRenderer(context, listener, new AccentBoldStyle(context)))
        .build());

    // The link markup is replaced by "@" plus the name, and the text around it is left unchanged.
    assertEquals("Hi @Ann!", view.getText().toString());
    ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class);
    // Only the mention is clickable, so there is exactly one span.
    assertEquals(1, spans.length);
    spans[0].onClick(view);
    Uri data = intents.get(0).getData();
    assertEquals("/user_page", data.getPath());
    assertEquals("u1", data.getQueryParameter("uid"));
    assertEquals("at", data.getQueryParameter("pos"));
  }

  @Test
  public void parserKeepsOddTextAndLeavesUntypedBracketsPlain() {
    java.util.Map<String, String> params = new java.util.HashMap<>();
    params.put("type", "topic");
    params.put("name", "a&b=(c)");
    // "[note](x=1)" has no type, so it stays text. buildLink carries a name full of '&', '=' and
    // brackets, which the parser must give back unchanged.
    String text = "[note](x=1) " + LinkBuilder.INSTANCE.buildLink(params, " #[a] ") + " end";

    List<ContentNode> nodes = ContentParser.INSTANCE.parse(text);
    // The three nodes are the plain prefix, a map node for the link and the plain " end".
    assertEquals(3, nodes.size());
    assertEquals("[note](x=1) ", nodes.get(0).getContent());
    assertTrue(nodes.get(1) instanceof ContentMapNode);
    assertEquals("a&b=(c)", ((ContentMapNode) nodes.get(1)).getMap().get("name"));
    // The title swaps the link for its text " #[a] " with its spaces, which is why two spaces
    // stand on each side of #[a].
    assertEquals("[note](x=1)  #[a]  end", ContentParser.INSTANCE.extractTitle(text));
  }

  @Test
  public void aStrayPercentInALinkLeavesTheTitleReadable() {
    // The '%' that ends the link is no valid escape, yet the title still shows the bracket text
    // "50% off".
    assertEquals("Top 50% off", ContentParser.INSTANCE.extractTitle("Top [50% off](type=topic&off=50%)"));
  }
}

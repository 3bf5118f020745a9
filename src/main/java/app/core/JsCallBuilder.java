/*
 * Builds a javascript: URL that calls a page function with up to two quoted string arguments, and
 * loads it into a WebView on that view's thread. send fills in a default namespace, the callback
 * or event name and the JSON of a result, then hands the built string to executeOn.
 */
package app.core;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tordevio.hybrid.bridge.ResultObject;

import org.json.JSONObject;

public class JsCallBuilder {

    private static final String TAG = "anm";
    private String              namespace;
    private String              functionName;
    private String              argument;
    private String              jsonPayload;

    private JsCallBuilder(final String namespace) {
        this.namespace = namespace;
    }

    public static JsCallBuilder forNamespace(String namespace) {
        return new JsCallBuilder(namespace);
    }

    public JsCallBuilder setFunction(final String name) {
        functionName = name;
        return this;
    }

    public void executeOn(final WebView webView) throws IllegalArgumentException {
        HybridLog.debugWebView(webView, "[>>] " + toString());
        // Posted so loadUrl runs on the WebView's own thread even when send is called from
        // elsewhere.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(JsCallBuilder.this.toString());
            }
        });
    }

    public void send(final String callback, final ResultObject result, final WebView webView) {
        if (TextUtils.isEmpty(namespace)) {
            namespace = "SnappeaJS";
        }
        argument = callback; // 回调函数的ID 或者 Event Name
        if (result != null) {
            // The payload goes out as a JSON string that toString quotes again, so the page
            // receives text to parse rather than an object.
            jsonPayload = new JsonSerializer().toJson(result);
        }

        executeOn(webView);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("javascript:");

        if (!TextUtils.isEmpty(namespace)) {
            builder.append(namespace + ".");
        }

        if (TextUtils.isEmpty(functionName)) {
            // Example: namespace N, no function, argument cb/7 and payload {"a":1} give
            // javascript:N.invokeWeb("cb/7","{\"a\":1}").
            functionName = "invokeWeb";
        }

        builder.append(functionName + "(");

        // 第一个参数
        if (!TextUtils.isEmpty(argument)) {
            builder.append(JSONObject.quote(argument));
        }

        // 第二个参数
        if (!TextUtils.isEmpty(jsonPayload)) {
            builder.append("," + JSONObject.quote(jsonPayload));
        }

        builder.append(")");

        return builder.toString();
    }
}

/*
 * Injects page scripts that announce three timing points through prompt() as "type:millis"
 * strings, and parses those strings back into calls on a WebViewLaunchTimer. injectTimingScripts
 * installs the listeners. handleTimingMessage reads dom_build, first_screen and all_page_load
 * messages and returns whether it handled one.
 */
package app.core;

import android.text.TextUtils;
import android.webkit.WebView;

public class WebViewTimingInjector {
    public static void injectTimingScripts(WebView webView) {
        // Each script only adds listeners, so it must run before DOMContentLoaded or load fires
        // for that page; otherwise no message is sent.
        webView.loadUrl("javascript:document.addEventListener('DOMContentLoaded', function() {prompt('dom_build:' + new Date().getTime());});");
        // Records load times of images still loading at DOMContentLoaded. On window load it
        // reports the latest of those times among images whose top lies inside the viewport
        // height, or the DOMContentLoaded time if none qualify.
        webView.loadUrl("javascript:document.addEventListener('DOMContentLoaded', function() {var imgs = document.getElementsByTagName(\"img\"), fs = +new Date;var fsItems = [], that = this;\n    function getOffsetTop(elem) {        var top = 0;        top = window.pageYOffset ? window.pageYOffset : document.documentElement.scrollTop;        try{            top += elem.getBoundingClientRect().top;            }catch(e){        }finally{            return top;        }    }\n    var loadEvent = function() {        if (this.removeEventListener) {            this.removeEventListener(\"load\", loadEvent, false);        }        fsItems.push({            img : this,            time : +new Date        });    };    for (var i = 0; i < imgs.length; i++) {        (function() {            var img = imgs[i];            if (img.addEventListener) {                !img.complete && img.addEventListener(\"load\", loadEvent, false);            } else if (img.attachEvent) {                img.attachEvent(\"onreadystatechange\", function() {                    if (img.readyState == \"complete\") {                        loadEvent.call(img, loadEvent);                    }                });            }        })();    }    function first_screen_time() {        var sh = document.documentElement.clientHeight;        for (var i = 0; i < fsItems.length; i++) {            var item = fsItems[i], img = item['img'], time = item['time'], top = getOffsetTop(img);            if (top > 0 && top < sh) {                fs = time > fs ? time : fs;            }        }        return fs;    }    window.addEventListener('load', function() {    prompt('first_screen:' + first_screen_time());    });    });");
        webView.loadUrl("javascript:window.addEventListener('load', function() {prompt('all_page_load:' + new Date().getTime());});");
    }

    public static boolean handleTimingMessage(WebViewLaunchTimer timer, String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        String[] result = message.split(":");
        // split drops trailing empty parts, so "dom_build:" yields one part and is rejected, as is
        // any value with an extra colon.
        if (result.length != 2) {
            return false;
        }
        String type = result[0];
        // 65535 matches none of the cases below, so an unknown type returns false.
        char typeIndex = 65535;
        int hashCode = type.hashCode();
        // The hash only narrows the candidate; equals confirms the exact type string before an
        // index is set.
        if (hashCode != 56984795) {
            if (hashCode != 589116721) {
                if (hashCode == 1258224504 && type.equals("all_page_load")) {
                    typeIndex = 2;
                }
            } else if (type.equals("dom_build")) {
                typeIndex = 0;
            }
        } else if (type.equals("first_screen")) {
            typeIndex = 1;
        }
        if (typeIndex != 0) {
            if (typeIndex == 1) {
                timer.reportFirstScreenDuration(parseTimestamp(result[1]));
                return true;
            } else if (typeIndex != 2) {
                return false;
            } else {
                timer.reportAllPageLoadDuration(parseTimestamp(result[1]));
                return true;
            }
        } else {
            timer.reportDomBuildDuration(parseTimestamp(result[1]));
            return true;
        }
    }

    private static long parseTimestamp(String timestamp) {
        try {
            return Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            // A non-numeric value becomes -1, which is still reported, and the call still returns
            // true.
            return -1;
        }
    }
}

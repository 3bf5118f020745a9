/*
 * Stand-in for Firebase Dynamic Links' link description and its parameters (see FirebaseDynamicLinks),
 * a Google service: its short link is asked of the short-link service that a setting names.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DynamicLink {
    /** The short-link requests' thread. */
    private static final Executor SERVICE = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "dynamic-links");
        thread.setDaemon(true);
        return thread;
    });

    private DynamicLink() {
    }

    public static final class Builder {
        Uri link;
        String domainUriPrefix;
        AndroidParameters androidParameters;
        SocialMetaTagParameters socialMetaTagParameters;
        GoogleAnalyticsParameters googleAnalyticsParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            this.domainUriPrefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            this.androidParameters = parameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.socialMetaTagParameters = parameters;
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            this.googleAnalyticsParameters = parameters;
            return this;
        }

        /**
         * Asks the short-link service, at the address in the system property "dynamic_links.url"
         * (on this machine: the stand-in server's), for a short link of the long link, off the main
         * thread; fails as when the service can't be reached without that setting or an answer.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String service = System.getProperty("dynamic_links.url");
            // The real Firebase builder sends the request to Google's own service and reads no
            // such system property; this stub fails the task at once with an IllegalStateException
            // when the property or the link is unset.
            if (service == null || link == null) {
                return Tasks.forException(new IllegalStateException("Dynamic links service not available for " + link));
            }
            String body = new JSONObject(Collections.singletonMap("longDynamicLink", longLink().toString())).toString();
            return Tasks.call(SERVICE, () -> {
                HttpURLConnection connection = (HttpURLConnection) new URL(service).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // Any status but 200 fails the task with an IOException, and the short link is
                    // read from the "shortLink" field of the JSON answer.
                    if (connection.getResponseCode() != 200) {
                        throw new IOException("Short link refused: " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        Uri shortLink = Uri.parse(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("shortLink"));
                        // The result gives only the short link, where the real ShortDynamicLink
                        // also gives a preview link and warnings.
                        ShortDynamicLink result = () -> shortLink;
                        return result;
                    }
                } finally {
                    connection.disconnect();
                }
            });
        }

        /** The long dynamic link: the domain with the link and its parameters, as the service takes it. */
        private Uri longLink() {
            Uri.Builder uri = Uri.parse(domainUriPrefix == null ? "" : domainUriPrefix).buildUpon().path("/")
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                uri.appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
                if (androidParameters.fallbackUrl != null) {
                    uri.appendQueryParameter("afl", androidParameters.fallbackUrl.toString());
                }
            }
            if (socialMetaTagParameters != null) {
                appendIfSet(uri, "st", socialMetaTagParameters.title);
                appendIfSet(uri, "sd", socialMetaTagParameters.description);
                appendIfSet(uri, "si", socialMetaTagParameters.imageUrl == null ? null : socialMetaTagParameters.imageUrl.toString());
            }
            if (googleAnalyticsParameters != null) {
                appendIfSet(uri, "utm_source", googleAnalyticsParameters.source);
                appendIfSet(uri, "utm_medium", googleAnalyticsParameters.medium);
                appendIfSet(uri, "utm_campaign", googleAnalyticsParameters.campaign);
                appendIfSet(uri, "utm_term", googleAnalyticsParameters.term);
                appendIfSet(uri, "utm_content", googleAnalyticsParameters.content);
            }
            return uri.build();
        }

        private static void appendIfSet(Uri.Builder uri, String name, String value) {
            if (value != null && !value.isEmpty()) {
                uri.appendQueryParameter(name, value);
            }
        }
    }

    public static final class AndroidParameters {
        public final int minimumVersion;
        public final Uri fallbackUrl;

        AndroidParameters(Builder builder) {
            minimumVersion = builder.minimumVersion;
            fallbackUrl = builder.fallbackUrl;
        }

        public static final class Builder {
            int minimumVersion;
            Uri fallbackUrl;

            public Builder setMinimumVersion(int version) {
                this.minimumVersion = version;
                return this;
            }

            public Builder setFallbackUrl(Uri url) {
                this.fallbackUrl = url;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(this);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        public final String title;
        public final String description;
        public final Uri imageUrl;

        SocialMetaTagParameters(Builder builder) {
            title = builder.title;
            description = builder.description;
            imageUrl = builder.imageUrl;
        }

        public static final class Builder {
            String title;
            String description;
            Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(this);
            }
        }
    }

    public static final class GoogleAnalyticsParameters {
        public final String source;
        public final String medium;
        public final String campaign;
        public final String term;
        public final String content;

        GoogleAnalyticsParameters(Builder builder) {
            source = builder.source;
            medium = builder.medium;
            campaign = builder.campaign;
            term = builder.term;
            content = builder.content;
        }

        public static final class Builder {
            String source;
            String medium;
            String campaign;
            String term;
            String content;

            public Builder setSource(String source) {
                this.source = source;
                return this;
            }

            public Builder setMedium(String medium) {
                this.medium = medium;
                return this;
            }

            public Builder setCampaign(String campaign) {
                this.campaign = campaign;
                return this;
            }

            public Builder setTerm(String term) {
                this.term = term;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(this);
            }
        }
    }
}

/* Stand-in for Firebase Dynamic Links' link description and its parameters (see FirebaseDynamicLinks). */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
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

        /** Fails: the short-link service is not reached from here. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return Tasks.forException(new IllegalStateException("Dynamic links service not available for " + link));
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

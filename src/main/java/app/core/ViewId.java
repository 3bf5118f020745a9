/*
 * Aliases of resource ids: each field copies the R.id value of the same name from
 * com.vstatus.premium.R. A view found or compared by ViewId.x is therefore the same view as by
 * R.id.x, and renaming a layout id means renaming the field here as well.
 */
package app.core;

import com.vstatus.premium.R;

/**
 * Ids of the views a card layout may hold, each bound to one card annotation by the card holders.
 */
public final class ViewId {
    /**
     * Private and empty, so the class only serves its static fields and is never instantiated.
     */
    private ViewId() {
    }

    /**
     * Values are read from R rather than written out as numbers, so they follow any renumbering of
     * ids when the resources are rebuilt; adding an id here needs that id to exist in R first.
     */
    public static final int action_text1 = R.id.action_text1;
    public static final int action_text2 = R.id.action_text2;
    public static final int badge = R.id.badge;
    public static final int comment_count = R.id.comment_count;
    public static final int count = R.id.count;
    public static final int cover = R.id.cover;
    public static final int cover_layout = R.id.cover_layout;
    public static final int description = R.id.description;
    public static final int download_image = R.id.download_image;
    public static final int downloaded_count = R.id.downloaded_count;
    public static final int duration = R.id.duration;
    public static final int favorite_count = R.id.favorite_count;
    public static final int hyper_content_title = R.id.hyper_content_title;
    public static final int icon = R.id.icon;
    public static final int indicator = R.id.indicator;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int iv_avatar1 = R.id.iv_avatar1;
    public static final int iv_banner = R.id.iv_banner;
    public static final int iv_identity = R.id.iv_identity;
    public static final int iv_identity1 = R.id.iv_identity1;
    public static final int local_icon = R.id.local_icon;
    public static final int name = R.id.name;
    public static final int round_icon = R.id.round_icon;
    public static final int share_count = R.id.share_count;
    public static final int source_icon = R.id.source_icon;
    public static final int source_name = R.id.source_name;
    public static final int sub_title = R.id.sub_title;
    public static final int text = R.id.text;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int translation = R.id.translation;
    public static final int tv_hypertext = R.id.tv_hypertext;
    public static final int vg_selected_video = R.id.vg_selected_video;
    public static final int video_meta = R.id.video_meta;
}

/*
 * Gathers the app's R resource ids in nested holder classes, so the shared list and dialog code
 * can refer to views, layouts, strings, plurals, styleable attributes, colors, drawables and
 * booleans through one class. Each field copies an id, not a value. The string, color or drawable
 * it names is resolved for the current configuration when it is looked up.
 */
package app.core;

import com.vstatus.premium.R;

/**
 * The app's resource ids, grouped by kind, as the shared list code names them.
 */
public final class AppResources {
    /**
     * The class only holds constants, and the private constructor keeps it from being
     * instantiated.
     */
    private AppResources() {
    }

    /**
     * View ids a list page looks up in its layout: the content area, its loading, no-network and
     * no-data views, the retry button, the title, the top shadow and the pull-to-refresh layout.
     */
    public static final class ViewId {
        public static final int content = R.id.content;
        public static final int list_no_network_tips_view = R.id.list_no_network_tips_view;
        public static final int no_data_tips_view = R.id.no_data_tips_view;
        public static final int page_loading_view = R.id.page_loading_view;
        public static final int retry_btn = R.id.retry_btn;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int title = R.id.title;
        public static final int top_shadow = R.id.top_shadow;
    }

    /**
     * View ids named for a submit and a cancel button, a message input, a loading view and a radio
     * group.
     */
    public static final class id {
        public static final int button_cancel = R.id.button_cancel;
        public static final int button_submit = R.id.button_submit;
        public static final int edt_msg = R.id.edt_msg;
        public static final int loading_view = R.id.loading_view;
        public static final int radio_group = R.id.radio_group;
    }

    /**
     * content and page_loading_view hold the same R values as in ViewId, so either group finds the
     * same view. tab_no_network_tips_view is only here.
     */
    public static final class viewId {
        public static final int content = R.id.content;
        public static final int page_loading_view = R.id.page_loading_view;
        public static final int tab_no_network_tips_view = R.id.tab_no_network_tips_view;
    }

    /**
     * Layout resource ids to pass to a LayoutInflater. Each inflation builds a new view tree.
     */
    public static final class LayoutIds {
        public static final int common_error_tips_view = R.layout.common_error_tips_view;
        public static final int fragment_mixed_list = R.layout.fragment_mixed_list;
        public static final int no_data_tips_view = R.layout.no_data_tips_view;
        public static final int skeleton_big_cover_video = R.layout.skeleton_big_cover_video;
        public static final int tiny_error_tips_view = R.layout.tiny_error_tips_view;
        public static final int view_refresh_header = R.layout.view_refresh_header;
    }

    /**
     * String resource ids. getString(id) resolves them in the current locale, so the text follows
     * the device language.
     */
    public static final class StringIds {
        public static final int network_check_tips = R.string.network_check_tips;
        public static final int login_tips_from_follow = R.string.login_tips_from_follow;
        public static final int cancel_follow_tips = R.string.cancel_follow_tips;
        public static final int ok = R.string.ok;
        public static final int cancel = R.string.cancel;
        public static final int not_interested_tips = R.string.not_interested_tips;
        public static final int topic_page_is_creating = R.string.topic_page_is_creating;
        public static final int ugc_video_percentage = R.string.ugc_video_percentage;
        public static final int login_again_tips = R.string.login_again_tips;
    }

    /**
     * rank_number is a plurals id. It is read with getQuantityString(id, count, ...), which picks
     * the form that fits count.
     */
    public static final class plurals {
        public static final int rank_number = R.plurals.rank_number;
    }

    public static final class string {
        public static final int video_feedback_success = R.string.video_feedback_success;
        public static final int video_feedback_fail = R.string.video_feedback_fail;
    }

    /**
     * ProgressWheel is the attribute array to pass to obtainStyledAttributes. Each ProgressWheel_
     * value is an index into the TypedArray that call returns, so it only has meaning with that
     * same array.
     */
    public static final class Styleable {
        public static final int[] ProgressWheel = R.styleable.ProgressWheel;
        public static final int ProgressWheel_barWidth = R.styleable.ProgressWheel_barWidth;
        public static final int ProgressWheel_progressColor = R.styleable.ProgressWheel_progressColor;
        public static final int ProgressWheel_rimColor = R.styleable.ProgressWheel_rimColor;
        public static final int ProgressWheel_countTextColor = R.styleable.ProgressWheel_countTextColor;
        public static final int ProgressWheel_countTextSize = R.styleable.ProgressWheel_countTextSize;
        public static final int ProgressWheel_percentage = R.styleable.ProgressWheel_percentage;
        public static final int ProgressWheel_showPercentageText = R.styleable.ProgressWheel_showPercentageText;
    }

    /**
     * Color resource ids, not ARGB values. They have to be resolved, for example with
     * ContextCompat.getColor, before they go to a view, because an id passed as a color paints an
     * unrelated color.
     */
    public static final class ColorIds {
        public static final int background_primary_color = R.color.background_primary_color;
        public static final int background_primary_border_color = R.color.background_primary_border_color;
        public static final int text_accent_color = R.color.text_accent_color;
        public static final int text_primary_color = R.color.text_primary_color;
        public static final int text_reply_name_color = R.color.text_reply_name_color;
    }

    /**
     * Drawable ids for loading backgrounds in several colors, with rounded variants, plus a
     * rounded placeholder shape and two share icons.
     */
    public static final class drawable {
        public static final int bg_drawable_loading_default = R.drawable.bg_drawable_loading_default;
        public static final int bg_drawable_loading_red = R.drawable.bg_drawable_loading_red;
        public static final int bg_drawable_loading_yellow = R.drawable.bg_drawable_loading_yellow;
        public static final int bg_drawable_loading_green = R.drawable.bg_drawable_loading_green;
        public static final int bg_drawable_loading_light_blue = R.drawable.bg_drawable_loading_light_blue;
        public static final int bg_drawable_loading_blue = R.drawable.bg_drawable_loading_blue;
        public static final int bg_drawable_loading_purple = R.drawable.bg_drawable_loading_purple;
        public static final int bg_drawable_loading_default_round = R.drawable.bg_drawable_loading_default_round;
        public static final int bg_drawable_loading_red_round = R.drawable.bg_drawable_loading_red_round;
        public static final int bg_drawable_loading_yellow_round = R.drawable.bg_drawable_loading_yellow_round;
        public static final int bg_drawable_loading_green_round = R.drawable.bg_drawable_loading_green_round;
        public static final int bg_drawable_loading_light_blue_round = R.drawable.bg_drawable_loading_light_blue_round;
        public static final int bg_drawable_loading_purple_round = R.drawable.bg_drawable_loading_purple_round;
        public static final int shape_placeholder_round = R.drawable.shape_placeholder_round;
        public static final int ic_share = R.drawable.ic_share;
        public static final int ic_video_share_whatsapp = R.drawable.ic_video_share_whatsapp;
    }

    /**
     * is_right_to_left is a boolean resource read with getResources().getBoolean, so its value can
     * differ by configuration.
     */
    public static final class BoolIds {
        public static final int is_right_to_left = R.bool.is_right_to_left;
    }
}

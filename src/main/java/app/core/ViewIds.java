/*
 * View id constants for the screens. The unqualified R here has no import, so it resolves to
 * app.core.R in this package, not the com.vstatus.premium.R that ViewId reads. The top-level
 * fields and the nested Ids class differ only in grouping and are reached as ViewIds.x and
 * ViewIds.Ids.x.
 */
package app.core;

/**
 * View ids looked up by the app's screens, as linked into R.
 */
public final class ViewIds {
  /**
   * Each value comes from R, so it matches the id the resource build assigned.
   */
  public static final int loading_progress_bar = R.id.loading_progress_bar;
  public static final int select_layout = R.id.select_layout;
  public static final int tv_next = R.id.tv_next;
  public static final int waiting_background = R.id.waiting_background;

  /**
   * Static nested, so its fields are read without any ViewIds instance.
   */
  public static final class Ids {
    public static final int btn_follow = R.id.btn_follow;
    public static final int fl_ads_container = R.id.fl_ads_container;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_cover = R.id.iv_cover;
    public static final int iv_recommend = R.id.iv_recommend;
    public static final int iv_share_more = R.id.iv_share_more;
    public static final int iv_share_whatsapp = R.id.iv_share_whatsapp;
    public static final int live_window = R.id.live_window;
    public static final int pb_progress = R.id.pb_progress;
    public static final int pb_recommend = R.id.pb_recommend;
    public static final int play_btn = R.id.play_btn;
    public static final int recycler = R.id.recycler;
    public static final int tv_comments = R.id.tv_comments;
    public static final int tv_likes = R.id.tv_likes;
    public static final int switch_gender = R.id.switch_gender;
    public static final int switch_birthday = R.id.switch_birthday;
    public static final int picker_date = R.id.picker_date;
    public static final int tv_save = R.id.tv_save;
    public static final int tv_progress = R.id.tv_progress;
    public static final int tv_retry = R.id.tv_retry;
    public static final int tv_share = R.id.tv_share;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_original = R.id.tv_original;
    public static final int tv_view_chat = R.id.tv_view_chat;
    public static final int vg_delete = R.id.vg_delete;
    /**
     * The only field whose name differs from its resource name: searches for view_more land here,
     * while callers write viewMore.
     */
    public static final int viewMore = R.id.view_more;
    public static final int vg_similar_user_container = R.id.vg_similar_user_container;
    public static final int tv_topic_name = R.id.tv_topic_name;
    public static final int tv_count = R.id.tv_count;
    public static final int iv_hot = R.id.iv_hot;
  }
}

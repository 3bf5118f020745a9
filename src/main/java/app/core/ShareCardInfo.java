/*
 * Plain data for one share card, built with either a drawable resource or an image URL as the icon
 * source. The other source keeps its default of -1 or null, and coverUrl stays null unless a
 * caller sets it directly.
 */
package app.core;

public class ShareCardInfo {
    /**
     * Defaults to 1, but both constructors overwrite it.
     */
    public int type = 1;
    public String imageUrl = null;
    public int imageRes = -1;
    public String coverUrl = null;
    public String title;
    public String subtitle;
    public String indicatorText;

    public ShareCardInfo(int imageRes, int type, String title, String subtitle, String indicatorText) {
        this.imageRes = imageRes;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.indicatorText = indicatorText;
    }

    public ShareCardInfo(String imageUrl, int type, String title, String subtitle, String indicatorText) {
        this.imageUrl = imageUrl;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.indicatorText = indicatorText;
    }

}

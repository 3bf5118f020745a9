/*
 * Binds a share card item view from a ShareCardInfo. It sizes the icon by card type, loads the
 * image from a URL, a resource or a cover URL, and fills in the title, an optional subtitle and
 * the indicator text. The card size is computed once in a static initializer from the default
 * display width: half that width wide, with a 16:9 height.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.premium.share.SharePopupFragment;
import com.alvatix.premium.views.PopupFragment;

import java.util.List;

public class ShareCardBinder {
    private static int cardWidth;
    private static int cardHeight;

    static {
        WindowManager wm = (WindowManager) PhoenixApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // If the window service is missing, both sizes stay 0 and applyImageSize leaves layout
        // params untouched.
        if (wm != null) {
            cardWidth = wm.getDefaultDisplay().getWidth() / 2;
            // Integer math: on a 1080 px wide display cardWidth is 540, and 540 / 16 * 9 is 33 * 9
            // = 297, because the division runs first and truncates.
            cardHeight = cardWidth / 16 * 9;
        }
    }

    public static void onShareAction(PopupFragment popupFragment, View view, SharePopupFragment.ShareType shareType, Bundle bundle) {

    }

    public static void bindCard(View itemView,  ShareCardInfo info) {
        bindCardWithExtras(itemView,info, null, null);
    }

    public static void bindCardWithExtras(final View itemView, final ShareCardInfo info, List<Object> stubItems, TabLayout.OnTabSelectedListener onTabSelectedListener) {
        if (stubItems != null) {
            stubItems.size();
        }
        final ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
        final TextView title = (TextView) itemView.findViewById(R.id.title);
        final TextView metaDetails = (TextView) itemView.findViewById(R.id.meta_details);

        applyImageSize(info, icon);

        // Image sources in priority order are the image URL, then a resource id other than -1,
        // then the cover URL. If none is set, the icon keeps whatever it showed before, which
        // matters for reused views.
        if (!TextUtils.isEmpty(info.imageUrl)) {
            // Type 4 loads through the options variant with the flag true, and type 2 loads its
            // cover as a video thumbnail. All other types use the plain loaders.
            if (info.type == 4) {
                ImageLoadHelper.loadImageWithOptions(icon, info.imageUrl, R.color.bg_image_default, true);
            } else {
                ImageLoadHelper.loadImage(icon, info.imageUrl, R.color.bg_image_default);
            }
        } else if (info.imageRes != -1) {
            ImageLoadHelper.setImageResourceSafe(icon, info.imageRes);
        } else if (!TextUtils.isEmpty(info.coverUrl)) {
            if (info.type == 2) {
                ImageLoadHelper.loadVideoThumbnail(icon, info.coverUrl, R.drawable.ic_movie_video_placeholder);
            } else {
                ImageLoadHelper.loadImageWithListener(icon, info.coverUrl, R.drawable.ic_movie_video_placeholder, null);
            }
        }


        title.setText(info.title);
        // An empty subtitle hides the details line and a non-empty one shows it again, so reused
        // views always get their visibility set.
        if (TextUtils.isEmpty(info.subtitle)) {
            metaDetails.setVisibility(View.GONE);
        } else {
            metaDetails.setVisibility(View.VISIBLE);
            metaDetails.setText(info.subtitle);
        }

        bindIndicator(itemView, info);
    }

    private static void applyImageSize(ShareCardInfo info, ImageView imageView) {
        // A height of 0 means the display size was never found, so the icon keeps its layout size.
        if(cardHeight == 0){
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // With cardWidth 540 and cardHeight 297, type 1 becomes 148 x 148, types 3 and 4 become
        // 297 x 297, and other types become 540 x 297.
        switch (info.type) {
            case 1: {
                params.width = cardHeight / 2;
                params.height = cardHeight / 2;
                break;
            }

            case 3: {
                params.width = cardHeight;
                params.height = cardHeight;
                break;
            }

                   case 4: {
                       params.width = params.height = cardHeight;
                       break;
                   }
                   default: {
                       params.width = cardWidth;
                       params.height = cardHeight;
                   }
               }
        imageView.setLayoutParams(params);
    }

    private static void bindIndicator(View itemView, ShareCardInfo info) {
        final TextView shareText = (TextView) itemView.findViewById(R.id.share_indicator_text);
        shareText.setText(info.indicatorText);
    }
}

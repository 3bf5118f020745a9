/*
 * Reads values out of Card objects and derives intents and video identity from them. Most getters
 * go through findAnnotation, which returns the first annotation with a given id, then take its
 * string, int or long value, with a fallback when nothing is found. The intent helpers parse the
 * card's action string with IntentHelper2 and add a cover url extra or a card_pos query parameter.
 * The video helpers read VideoDetailInfo from cards whose data is a VideoCardData. All members are
 * static; the only shared state is the Random field and two fixed drawable tables.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.util.ProductionEnv;

import java.net.URISyntaxException;
import java.util.Random;

public class CardUtils {
	private static Random random = new Random();

	private static final int[] loadingBackgrounds = {
			AppResources.drawable.bg_drawable_loading_default,
			AppResources.drawable.bg_drawable_loading_red,
			AppResources.drawable.bg_drawable_loading_yellow,
			AppResources.drawable.bg_drawable_loading_green,
			AppResources.drawable.bg_drawable_loading_light_blue,
			AppResources.drawable.bg_drawable_loading_blue,
			AppResources.drawable.bg_drawable_loading_purple};

	private static final int[] roundLoadingBackgrounds = {
			AppResources.drawable.bg_drawable_loading_default_round,
			AppResources.drawable.bg_drawable_loading_red_round,
			AppResources.drawable.bg_drawable_loading_yellow_round,
			AppResources.drawable.bg_drawable_loading_green_round,
			AppResources.drawable.bg_drawable_loading_light_blue_round,
			AppResources.drawable.shape_placeholder_round,
			AppResources.drawable.bg_drawable_loading_purple_round};

	public static String getDescription(Card card) {
		return getAnnotationText(card, 20083);
	}

	/**
	 * A missing or empty description gives -1, otherwise its hashCode, so cards with equal text
	 * give equal numbers.
	 */
	public static int descriptionHash(Card card) {
		String desc = getDescription(card);
		return TextUtils.isEmpty(desc) ? -1 : desc.hashCode();
	}

	public static int extraTextHash(Card card) {
		String extra = getAnnotationText(card, 20028);
		return TextUtils.isEmpty(extra) ? -1 : extra.hashCode();
	}

	/**
	 * Linear scan that returns the first annotation with a matching id, so later annotations with
	 * the same id are never reached; a null card or null annotation list gives null.
	 */
	public static CardAnnotation findAnnotation(Card card, int field) {
		if ((card == null) || (card.annotations == null)) {
			return null;
		}
		for (CardAnnotation annotation : card.annotations) {
			if (annotation.annotationId == field) {
				return annotation;
			}
		}
		return null;
	}

	/**
	 * A missing annotation gives the empty string; a found one gives its stringValue, which can
	 * itself be null.
	 */
	@Nullable
	public static String getAnnotationText(Card card, int field) {
		CardAnnotation annotation = findAnnotation(card, field);
		return annotation == null ? "" : annotation.stringValue;
	}

	/**
	 * The default applies only when the annotation is missing; a found annotation with a null
	 * stringValue still returns null.
	 */
	@NonNull
	public static String getAnnotationTextOrDefault(Card card, int field, String defaultValue) {
		CardAnnotation annotation = findAnnotation(card, field);
		return annotation != null ? annotation.stringValue : defaultValue;
	}

	@Nullable
	public static int getAnnotationInt(Card card, int field) {
		CardAnnotation annotation = findAnnotation(card, field);
		// A stored -1 cannot be told apart from a missing annotation or int value.
		return annotation == null || annotation.intValue == null ? -1 : annotation.intValue;
	}

	public static long getAnnotationLong(Card card, int field) {
		CardAnnotation annotation = findAnnotation(card, field);
		return annotation == null ? -1L : annotation.longValue;
	}

	@Nullable
	public static String getTitle(Card card) {
		return getAnnotationText(card, 20001);
	}

	public static Long getNumericId(Card card) {
		// The long from getAnnotationLong is boxed, so a missing annotation gives -1, never null.
		return getAnnotationLong(card, 70009);
	}

	@Nullable
	public static String getDurationText(Card card) {
		return getAnnotationText(card, 20004);
	}

	@Nullable
	public static String getSubtitle(Card card) {
		return getAnnotationText(card, 20058);
	}

	@Nullable
	public static String getIconUrl(Card card) {
		return getAnnotationText(card, 20006);
	}

	@Nullable
	public static String getCoverUrl(Card card) {
		return getAnnotationText(card, 20002);
	}

	@Nullable
	public static String getLabel(Card card) {
		return getAnnotationText(card, 20026);
	}

	@Nullable
	public static String getVideoMeta(Card card) {
		VideoDetailInfo detailInfo = VideoDetailMapper2.fromCard(card);
		if (detailInfo ==  null) {
			return null;
		}
		return detailInfo.meta;
	}

	/**
	 * A null card or an empty action throws IllegalArgumentException, and an action IntentHelper2
	 * cannot parse returns null. The card's cover url is added as cover_url only when the card has
	 * one and the intent carries no non-empty cover_url yet, so an extra already in the action
	 * wins.
	 */
	@Nullable
	public static Intent createActionIntent(Card card) throws URISyntaxException {
		if (card == null) {
			throw new IllegalArgumentException("card cannot be null");
		}
		if (TextUtils.isEmpty(card.action)) {
			throw new IllegalArgumentException("illegal action argument");
		}
		Intent intent = IntentHelper2.parseIntent(card.action);
        if(intent == null){
            return null;
        }
		String cover = getCoverUrl(card);
		if (TextUtils.isEmpty(cover)) {
			return intent;
		}

		if (TextUtils.isEmpty(intent.getStringExtra("cover_url"))) {
			intent.putExtra("cover_url", cover);
		}
		return intent;
	}

	/**
	 * Prefers the pos of a VideoCardData's detail info, then the pos extra of the parsed action.
	 * An empty pos there is passed to ProductionEnv.throwExceptForDebugging, and the value is
	 * still returned if that call returns.
	 */
	public static String getPositionSource(@NonNull Card card) {
		if (TextUtils.isEmpty(card.action)) {
			return null;
		}
		if (card.data instanceof VideoCardData) {
			VideoDetailInfo detailInfo = ((VideoCardData)card.data).getVideoInfo();
			if (!TextUtils.isEmpty(detailInfo.pos)) {
				return detailInfo.pos;
			}
		}

		Intent intent = IntentHelper2.parseIntent(card.action);
		if (intent == null) {
			return null;
		}
		String pos = intent.getStringExtra("pos");
		if (TextUtils.isEmpty(pos)) {
			ProductionEnv.throwExceptForDebugging(
					new IllegalArgumentException("position_source not found in card action: "
							+ card.toString()));
		}
		return pos;
	}

	public static int getLoadingBackground(int type) {
		return loadingBackgrounds[0];
	}

	public static int getRoundLoadingBackground(int type) {
		return roundLoadingBackgrounds[0];
	}

	/**
	 * Intents without a data uri are left unchanged. A non-empty card_pos is first passed to
	 * UriHelper.removeQueryParameter, then card_pos is appended as decimal text, so pos 4 adds
	 * card_pos=4.
	 */
	public static void appendCardPosition(Intent intent, int pos) {
		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}
		if (!TextUtils.isEmpty(uri.getQueryParameter("card_pos"))) {
			uri = UriHelper.removeQueryParameter(uri, "card_pos");
		}
		intent.setData(uri.buildUpon().appendQueryParameter("card_pos",
				String.valueOf(pos)).build());
	}

	public static boolean isKnownCard(Card card) {
		return card != null && CardUtils.isSpecialCardType(card.cardId);
	}

	/**
	 * For two card ids the VideoCardData videoId is used only when its key starts with ugc in any
	 * letter case; one other id reads the annotation getSubtitle also uses. Every other case,
	 * including a null card, gives the empty string.
	 */
	public static String getVideoIdForCard(Card card) {
		if (card == null) {
			return "";
		}
		if (card.cardId == 40022
				|| card.cardId == 40038) {
			if (card.data instanceof VideoCardData) {
				VideoDetailInfo videoDetail = ((VideoCardData) card.data).getVideoInfo();
				if (!TextUtils.isEmpty(videoDetail.key)
						&& videoDetail.key.toLowerCase().startsWith("ugc")) {
					return videoDetail.videoId;
				}
			}
		}
		if (card.cardId == 40026) {
			return getAnnotationText(card, 20058);
		}
		return "";
	}

	public static boolean isSameVideo(Card card0, Card card1) {
		return card0 != null && card1 != null
				&& card0.data instanceof VideoCardData
				&& card1.data instanceof VideoCardData
				&& ((VideoCardData)card0.data).getKey() == ((VideoCardData)card1.data).getKey();
	}

	/**
	 * False when either argument is null; otherwise a plain text comparison, so a card without a
	 * video id matches only an empty videoId.
	 */
	public static boolean isSameVideoId(String videoId, Card card) {
		if (videoId == null || card == null) {
			return false;
		}
		String cardVideoId = getVideoIdForCard(card);
		if (cardVideoId == null) {
			return false;
		}
		return TextUtils.equals(videoId, cardVideoId);
	}

	/**
	 * Boxed so that null can mark a card without VideoCardData, apart from true and false.
	 */
	public static Boolean isImmersive(@NonNull Card card) {
		if (card.data instanceof VideoCardData) {
			return ((VideoCardData)card.data).getVideoInfo().isImmersive;
		}
		return null;
	}

	public static long getBgmId(@NonNull Card card) {
		if (card.data instanceof VideoCardData) {
			VideoDetailInfo videoInfo = ((VideoCardData)card.data).getVideoInfo();
			if (videoInfo.bgm != null) {
				return videoInfo.bgm.getId();
			}
		}
		return -1;
	}

	public static String getSingleLineTitle(@NonNull Card card) {
		String title = getTitle(card);
		if (TextUtils.isEmpty(title)) {
			return title;
		}
		return title.replace("\n", "");
	}

	/**
	 * A fixed set of eighteen ids; any other value gives false.
	 */
	public static boolean isSpecialCardType(int type) {
		return  type == 3 || type == 5 || type == 6 || type == 24
				|| type == 7 || type == 8 || type == 25 || type == 12
				|| type == 9001 || type == 9002 || type == 9000
				|| type == 9003 || type == 9004 || type == 9005
				|| type == 9006 || type == 9007
				|| type == 19 || type == 20;
	}
}

package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alvatix.player_guide.IPlayerGuide;
import com.alvatix.player_guide.IPlayerGuideConfig;
import com.alvatix.player_guide.IPlayerGuideConfig.AdPosConfig;
import com.alvatix.player_guide.IPlayerGuideConfig.Key;
import com.alvatix.player_guide.strategy.model.AppRes;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.SystemUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PlayerGuideImpl implements IPlayerGuide
{
    public static final String TAG = "ewy";

    /**
     * Every lookup goes through this resolver's cache, so repeated getAdPosConfig calls for one
     * scene reuse the parsed JSON.
     */
    private final PlayerGuideConfigImpl config;
    private final Context appContext;

    /**
     * Creates the player guide.
     */
    public PlayerGuideImpl(final Context appContext)
    {
        // The application context is used for install checks, for drawable lookups in
        // setBackgroundResource and when executing guide actions.
        this.appContext = appContext.getApplicationContext();
        this.config = new PlayerGuideConfigImpl(appContext);
    }

    @Override
    public IPlayerGuideConfig getConfig()
    {
        return config;
    }

    @Override
    public boolean isGuideAvailable(final PlayerGuideScene scene)
    {
        if (scene == null)
        {
            return false;
        }

        final IPlayerGuideConfig.AdPosConfig guideConfig = config.getAdPosConfig(scene);
        final boolean appInstalled = isPackageInstalled(appContext, guideConfig);
        final boolean sceneSupported = PlayerGuideSceneChecker.isSceneSupported(scene);
        final boolean sceneAvailable = PlayerGuideSceneChecker.isSceneAvailable(scene);

        // The config gates must pass first. After that, an installed app needs the scene to be
        // either supported or available, and an app that is not installed needs the scene to be
        // unsupported. For example, installed=false with supported=true gives false, while
        // installed=false with supported=false gives true.
        return checkConfigAllowed(scene) &&
                (
                        (appInstalled && (sceneSupported || sceneAvailable)) ||
                                (!appInstalled && !sceneSupported)
                );
    }

    public boolean checkConfigAllowed(final PlayerGuideScene scene)
    {
        final IPlayerGuideConfig.AdPosConfig guideConfig = config.getAdPosConfig(scene);
        if (!hasValidConfig(guideConfig))
            return false;

        if (!PlayerGuideConfigReader.getConfigBooleanOrDefault(guideConfig,
                Key.ENABLED.getName(),
                Boolean.TRUE))
        {
            return false;
        }

        // A missing MIN_SDK value falls back to JELLY_BEAN (API 16). With no value configured, a
        // device on API 15 is refused.
        final int minSdk = PlayerGuideConfigReader.getConfigIntOrDefault(guideConfig,
                Key.MIN_SDK.getName(),
                Build.VERSION_CODES.JELLY_BEAN);

        if (Build.VERSION.SDK_INT < minSdk)
        {
            return false;
        }

        // An empty or missing ARCH list lets every device through. An empty SUPPORT_MEDIA_TYPE
        // list has the opposite effect and refuses the guide.
        if (!isArchSupported(guideConfig))
            return false;

        if (!isMediaTypeSupported(guideConfig, scene))
            return false;

        final String applicationName = PlayerGuideConfigReader.getConfigStringOrDefault(guideConfig,
                Key.APP_NAME.getName(),
                "");

        return true;
    }

    /**
     * 返回广告配置信息是否合法
     */
    private boolean hasValidConfig(@Nullable final AdPosConfig guideConfig)
    {
        // A null config arises when the scene has no parsable remote JSON.
        if (guideConfig == null)
            return false;

        if (TextUtils.isEmpty(guideConfig.identity))
            return false;

        return (guideConfig.onlineConfig != null || guideConfig.localConfig != null);
    }

    /**
     * 传入的应用是否已经安装。
     */
    private static boolean isPackageInstalled(@NonNull final Context context, final AdPosConfig guideConfig)
    {
        // When the primary package name is missing, the method returns false at once and never
        // checks the aliases.
        final String packageName = PlayerGuideConfigReader.getConfigString(guideConfig,
                Key.PACKAGE_NAME.getName());
        if (TextUtils.isEmpty(packageName))
            return false;

        if (AppInstallChecker.isPackageInstalled(context, packageName))
            return true;

        // packageName 没安装，那么看看有没有对应别名安装了。
        final String[] filteredAdPkgNames = PlayerGuideConfigReader.getConfigStringArray(guideConfig,
                Key.FILTERED_PACKAGE_NAMES.getName());
        if (filteredAdPkgNames == null || filteredAdPkgNames.length == 0)
            return false;

        // One installed alias is enough. A null or empty alias list was already treated as not
        // installed.
        for (String filteredAdPkg : filteredAdPkgNames)
        {
            if (AppInstallChecker.isPackageInstalled(context, filteredAdPkg))
                return true;
        }

        return false;
    }

    /**
     * app是否支持当前手机的arch
     */
    private static boolean isArchSupported(final AdPosConfig guideConfig)
    {
        final String[] adSupportedArchs = PlayerGuideConfigReader.getConfigStringArray(guideConfig,
                Key.ARCH.getName());
        if (adSupportedArchs == null || adSupportedArchs.length == 0)
            return true;

        // A set gives constant-time membership tests while looping over the device values.
        final Set<String> supportedArchSet = new HashSet<>(Arrays.asList(adSupportedArchs));

        final String[] currentDeviceArchs = SystemUtil.getAbis();

        // A single match is enough. For example, config [armeabi-v7a] against device values
        // [arm64-v8a, armeabi-v7a] matches on the second value and returns true.
        for (String currentDeviceArch : currentDeviceArchs)
        {
            if (supportedArchSet.contains(currentDeviceArch))
                return true;
        }

        return false;
    }

    /**
     * 配置的媒体类型中是否有当前场景支持的类型
     */
    private static boolean isMediaTypeSupported(final AdPosConfig guideConfig, final PlayerGuideScene scene)
    {
        final String[] mediaTypes = PlayerGuideConfigReader.getConfigStringArray(guideConfig,
                Key.SUPPORT_MEDIA_TYPE.getName());
        if (mediaTypes == null || mediaTypes.length == 0)
            return false;

        for (String mediaType : mediaTypes)
        {
            // Names that fromName cannot map give null and are skipped, so a list made only of
            // unknown names refuses the guide.
            final MediaType mediaTypeEnum = MediaType.fromName(mediaType);
            if (mediaTypeEnum != null && scene.getMediaTypes().contains(mediaTypeEnum))
                return true;
        }

        return false;
    }

    @Override
    public boolean show(final PlayerGuideScene scene, final View rootView)
    {
        // Passes singleBanner=false and goes through the full availability check before binding.
        return bindViewIfValid(scene, rootView, false);
    }

    /**
     * @param rootView root view that contains the views to bind.
     * @return true if bindview  success
     */
    public boolean bindViewIfValid(final PlayerGuideScene scene, final View rootView, final Boolean singleBanner)
    {
        if (scene == null || rootView == null)
            return false;

        // isGuideAvailable resolves the config itself, and bindViews resolves it again. Both calls
        // are served from the resolver's cache.
        if (!isGuideAvailable(scene))
            return false;

        // No extra map is supplied on this path.
        return bindViews(scene, rootView, singleBanner, null);
    }

    public boolean bindViews(final PlayerGuideScene scene,
                             final View rootView,
                             final Boolean singleBanner,
                             final Map<String, Object> extra)
    {
        if (scene != null && rootView != null)
        {
            AdPosConfig guideConfig = config.getAdPosConfig(scene);

            // The cta view is bound four times. bindText sets its text and visibility first, then
            // the background image, text colour and background tint style that same view.
            bindText(rootView, com.vstatus.premium.R.id.cta, guideConfig, Key.CTA);
            bindText(rootView, butterknife.R.id.title, guideConfig, Key.TITLE);
            bindText(rootView, com.vstatus.premium.R.id.subtitle, guideConfig, Key.SUBTITLE);
            bindText(rootView, com.vstatus.premium.R.id.description, guideConfig, Key.DESCRIPTION);
            bindImageUrl(rootView, butterknife.R.id.icon, guideConfig, Key.ICON_URL);
            bindImageUrl(rootView, com.brarofen.base.R.id.image, guideConfig, Key.IMAGE_URL);
            bindImageUrl(rootView, com.vstatus.premium.R.id.titleImage, guideConfig, Key.HEADER_IMAGE_URL);
            bindBackgroundImage(rootView, com.vstatus.premium.R.id.cta, guideConfig, Key.CTA_BACKGROUND);
            bindTextColor(rootView, com.vstatus.premium.R.id.cta, guideConfig, Key.CTA_TEXT_COLOR);
            bindBackgroundTint(rootView, com.vstatus.premium.R.id.cta, guideConfig, Key.CTA_BACKGROUND_TINT);
            // Both ad icon views are filled from the same AD_ICON_URL value.
            bindImageUrl(rootView, com.vstatus.premium.R.id.iv_ad_icon, guideConfig, Key.AD_ICON_URL);
            bindImageUrl(rootView, com.vstatus.premium.R.id.iv_ad_icon_2, guideConfig, Key.AD_ICON_URL);
            bindText(rootView, com.vstatus.premium.R.id.tv_ad_title, guideConfig, Key.AD_TITLE);
            bindText(rootView, com.vstatus.premium.R.id.tv_ad_subtitle, guideConfig, Key.AD_SUBTITLE);
            bindText(rootView, com.vstatus.premium.R.id.tv_ad_cta, guideConfig, Key.AD_CTA);
            // RATING feeds both the RatingBar, as a number, and tv_rating_text, as the raw string.
            bindRating(rootView, com.vstatus.premium.R.id.rb_rating, guideConfig, Key.RATING);
            bindText(rootView, com.vstatus.premium.R.id.tv_rating_text, guideConfig, Key.RATING);
            bindText(rootView, com.vstatus.premium.R.id.tv_download_text, guideConfig, Key.DOWNLOAD_TIMES_TEXT);
            // The result is true whenever scene and root view are non-null, even if none of the
            // ids exist in the layout, because the individual bind results are ignored.
            return true;
        }

        return false;
    }

    /**
     * @param rootView    the parent view
     * @param textViewId  id of TextView you want to to bind
     * @param guideConfig guide configuration
     * @param key         the configuration key you want to load
     * @return true if the TextView was found
     */
    private static boolean bindText(final View rootView,
                                    final int textViewId,
                                    final AdPosConfig guideConfig,
                                    final Key key)
    {
        final String text = PlayerGuideConfigReader.getConfigString(guideConfig, key.getName());
        return setTextOrHide(rootView, textViewId, text);
    }

    /**
     * 在配置为空的情况下会隐藏该文本框。
     *
     * @param rootView   the parent view which contains the view
     * @param textViewId the view to set to
     * @param text       text
     * @return true if success
     */
    private static boolean setTextOrHide(final View rootView,
                                         final int textViewId,
                                         final String text)
    {
        final View view = rootView == null ? null : rootView.findViewById(textViewId);
        // A missing view, or one that is not a TextView, is left untouched and the method returns
        // false.
        if (view != null && view instanceof TextView)
        {
            // TextUtils.isEmpty treats null and zero-length text alike. setText runs in both
            // branches, so a view that is hidden also replaces its earlier text.
            if (TextUtils.isEmpty(text))
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);

            ((TextView) view).setText(text);
            return true;
        }

        return false;
    }

    /**
     * @param rootView      父视图
     * @param viewId        要设置背景的 id
     * @param backgroundRes 背景id
     * @return 是否设置图片成功
     */
    private boolean setBackgroundResource(final View rootView,
                                          final int viewId,
                                          final int backgroundRes)
    {
        final View view = rootView == null ? null : rootView.findViewById(viewId);

        // Unlike the text and image binders, any View type is accepted here.
        if (view == null)
            return false;
        // The drawable is resolved through the application context's resources, not the view's own
        // context.
        view.setBackground(appContext.getResources().getDrawable(backgroundRes));
        return true;
    }

    /**
     * 特殊的字符串"drawable://"表示为本地图片地址
     *
     * @param rootView    父视图
     * @param guideConfig 引导配置
     * @param key         应该是 {@link Key#CTA_BACKGROUND}
     * @return true if set success;
     */
    private boolean bindBackgroundImage(final View rootView,
                                        final int viewId,
                                        final AdPosConfig guideConfig,
                                        final Key key)
    {
        final String backgroundImageUrl = PlayerGuideConfigReader.getConfigString(guideConfig, key.getName());
        if (TextUtils.isEmpty(backgroundImageUrl))
            return false;

        if (backgroundImageUrl.startsWith("drawable://"))
        {
            int id = -1;
            try
            {
                id = Integer.parseInt(backgroundImageUrl.substring(11));
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            // Zero and negative ids are never applied.
            if (id > 0)
                return setBackgroundResource(rootView, viewId, id);
        } else if (URLUtil.isValidUrl(backgroundImageUrl))
        {
            return loadBackgroundUrl(rootView, backgroundImageUrl, viewId);
        }

        return false;
    }

    /**
     * @param rootView        父视图
     * @param backgroundResId 要设置文字颜色的 TextView 的 id
     * @param guideConfig     引导配置
     * @param key             颜色配置项，值形如"#FF00AA"
     * @return true if set success
     */
    private boolean bindTextColor(final View rootView,
                                  final int backgroundResId,
                                  final AdPosConfig guideConfig,
                                  final Key key)
    {
        final View view = rootView == null ? null : rootView.findViewById(backgroundResId);
        final String textColorStr =
                PlayerGuideConfigReader.getConfigString(guideConfig, key.getName());
        // An empty colour value leaves the view's current colour in place.
        if (TextUtils.isEmpty(textColorStr))
            return false;
        if (!(view instanceof TextView))
            return false;
        // Color.parseColor throws on a malformed value. The Throwable catch turns that into false
        // without changing the colour. For example, "#FF00AA" parses to opaque magenta.
        try
        {
            ((TextView) view).setTextColor(Color.parseColor(textColorStr));
            return true;
        } catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * @param rootView 父视图
     * @return true if set success
     */
    private boolean bindBackgroundTint(final View rootView,
                                       final int backgroundResId,
                                       final AdPosConfig guideConfig,
                                       final Key key)
    {
        final View view = rootView == null ? null : rootView.findViewById(backgroundResId);
        final String bgtintStr =
                PlayerGuideConfigReader.getConfigString(guideConfig, key.getName());
        if (TextUtils.isEmpty(bgtintStr))
            return false;
        try
        {
            // ColorStateList.valueOf applies one colour to every view state. Any failure,
            // including a parse error, is caught and reported as false.
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(Color.parseColor(bgtintStr)));
            return true;
        } catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * 特殊的字符串"drawable://"表示为本地图片地址
     *
     * @param rootView    父视图
     * @param guideConfig 引导配置
     * @param key         图片地址的配置项
     * @return true if set success;
     */
    private static boolean bindImageUrl(final View rootView,
                                        final int viewId,
                                        final AdPosConfig guideConfig,
                                        final Key key)
    {
        final String iconUrl = PlayerGuideConfigReader.getConfigString(guideConfig, key.getName());
        if (TextUtils.isEmpty(iconUrl))
            return false;

        if (iconUrl.startsWith("drawable://"))
        {
            int id = -1;
            try
            {
                id = Integer.parseInt(iconUrl.substring(11));
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            if (id > 0)
                loadImageResource(rootView, viewId, id);
        } else if (URLUtil.isValidUrl(iconUrl))
        {
            // The scene id is passed along as the unique argument.
            return loadImageUrl(rootView, viewId, iconUrl, guideConfig.scene.getSceneId());
        }

        return false;
    }

    /**
     * @param rootView     父视图
     * @param iconUrl      图片地址
     * @param backgroundId 指定要设置图片的id
     * @return 是否设置图片成功
     */
    private boolean loadBackgroundUrl(final View rootView,
                                      final String iconUrl,
                                      final int backgroundId)
    {
        final View view = rootView == null ? null : rootView.findViewById(backgroundId);

        if (view == null || TextUtils.isEmpty(iconUrl))
            return false;
        // The background is set in the callback when the drawable is ready. The method returns
        // true as soon as the request is queued, before any image arrives.
        ImageTarget<Drawable> target = new ImageTarget<Drawable>()
        {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable ImageTransition<? super Drawable> transition)
            {
                view.setBackground(resource);
            }
        };
        // DiskCachePolicy.ALL asks the loader to keep remote backgrounds in its disk cache.
        ImageRequestOptions options = new ImageRequestOptions().defaultTransform().diskCachePolicy(DiskCachePolicy.ALL);
        ImageLoaders.with(rootView).load(iconUrl).apply(options).intoTarget(target);
        return true;
    }

    /**
     * @param rootView 父视图
     * @param iconUrl  图片地址
     * @param viewId   指定要设置图片的id
     * @return 是否设置图片成功
     */
    private static boolean loadImageUrl(final View rootView,
                                        final int viewId,
                                        final String iconUrl,
                                        final String unique)
    {
        final View view = rootView == null ? null : rootView.findViewById(viewId);

        if (view == null || !(view instanceof ImageView) || TextUtils.isEmpty(iconUrl))
            return false;
        // The view is made visible before loading starts, so an ImageView that was hidden earlier
        // shows the result.
        view.setVisibility(View.VISIBLE);
        ImageRequestOptions options = new ImageRequestOptions()
                .defaultTransform()
                .diskCachePolicy(DiskCachePolicy.ALL)

        ;
        // Loading is asynchronous, so true only means the request was issued, not that the image
        // was displayed.
        ImageLoaders.with(rootView).load(iconUrl).apply(options).into((ImageView) view);
        return true;
    }

    /**
     * @param rootView   父视图
     * @param iconResId  图片id
     * @param useViewIds viewIDs
     * @return 是否设置图片成功
     */
    private static boolean loadImageResource(final View rootView,
                                             final int useViewIds,
                                             final int iconResId)
    {
        final View view = rootView == null ? null : rootView.findViewById(useViewIds);

        if (view == null || !(view instanceof ImageView))
            return false;
        view.setVisibility(View.VISIBLE);
        // The local resource is supplied as the request's placeholder, so the drawable is
        // displayed through the image loader rather than set directly.
        ImageLoaders.with(view.getContext()).load("")
                .apply(ImageRequestOptions.placeholderOf(iconResId))
                .into(
                        (ImageView) view);
        return true;
    }

    /**
     * 如果配置了评分，则显示配置的数值，否则隐藏评分控件。
     *
     * @param rootView    父视图
     * @param ratingId    评分view 的id
     * @param guideConfig 引导配置
     * @param key         RATING
     * @return true if set success;
     */
    private static boolean bindRating(final View rootView,
                                      final int ratingId,
                                      final AdPosConfig guideConfig,
                                      final Key key)
    {
        final String rating = PlayerGuideConfigReader.getConfigString(guideConfig, key.getName());
        final View view = rootView == null ? null : rootView.findViewById(ratingId);
        if (view != null && view instanceof RatingBar)
        {
            // An empty rating hides the bar instead of showing zero stars.
            if (TextUtils.isEmpty(rating))
                view.setVisibility(View.GONE);
            else
            {
                view.setVisibility(View.VISIBLE);
                try
                {
                    ((RatingBar) view).setRating(Float.parseFloat(rating));
                } catch (Exception e)
                {
                    ProductionEnv.throwExceptForDebugging(e);
                }
            }
            return true;
        }

        return false;
    }

    public boolean showAppResGuide(final AppRes appRes, @Nullable final Map<String, String> extras, final boolean forceHitPlayer)
    {
        // The factory can return null for an AppRes it cannot handle, in which case the method
        // returns false.
        final GuideAction action = GuideActionFactory.create(appRes, extras, forceHitPlayer);

        if (action != null)
        {
            // The result of executing the action, run with the application context, becomes the
            // method's result.
            return action.execute(appContext);
        }

        return false;
    }

    @Override
    public boolean showWithExtras(final PlayerGuideScene scene, @Nullable final Map<String, String> extras)
    {
        // The AppRes is built from the scene, and forceHitPlayer is fixed to false. This path does
        // not call isGuideAvailable.
        final AppRes instance = AppResBuilder.INSTANCE.buildAppRes(scene);
        return showAppResGuide(instance, extras, false);
    }

}

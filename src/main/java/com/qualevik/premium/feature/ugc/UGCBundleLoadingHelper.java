/*
 * Lets the user into the publish flow once the ugc bundle is ready. If BundleManager already has
 * the bundle loaded, it calls UGCHelper.enterPublish right away; otherwise it starts loading and
 * lays a loading view over the activity's content. Both paths run only when ChangingContractHelper
 * reports the contract as allowed, but the entrance click is reported on every call. The instance
 * keeps the last loading view it attached.
 */
package com.qualevik.premium.feature.ugc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.qualevik.premium.feature.ugc.view.UGCBundleLoadingView;
import com.qualevik.premium.feature.ugc.view.music.entities.Music;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import app.core.BundleManager;
import app.core.PublishReporter;

public final class UGCBundleLoadingHelper {
    /**
     * Kept so that the next createLoadingView can detach this overlay before adding a new one.
     */
    private UGCBundleLoadingView loadingView;

    /**
     * 预加载ugc相关资源
     */
    public static void preload(FragmentActivity fragmentActivity) {
        BundleManager.getInstance(fragmentActivity).load(fragmentActivity,UGCHelper.KEY_UGC_BUNDLE_NAME);
    }


    /**
     * 资源已加载时直接进入发布，否则预加载并展示loading view
     *
     * @param btnVisibility 发布按钮的显示状态
     * @param mode          加载动画模式
     * @param position      发布入口位置
     * @param enterType     发布类型
     */
    public void show(FragmentActivity activity, View clickView, int btnVisibility,
                                   int mode,
                                   @EnterFrom String position,
                                   int enterType) {
        // Passes a null map, so showWithParams creates an empty one.
        showWithParams(activity,clickView,btnVisibility,mode,position,enterType,null);
    }


    /**
     * 资源已加载时直接进入发布，否则预加载并展示loading view
     *
     * @param btnVisibility 发布按钮的显示状态
     * @param mode          加载动画模式
     * @param position      发布入口位置
     * @param enterType     发布类型
     * @param map           可以传入一些必要的参数
     */
    public void showWithParams(FragmentActivity activity, View clickView, int btnVisibility,
                               int mode,
                               String position,
                               int enterType, HashMap<String, Object> map) {
        // Read once, before the contract callback; the same value chooses the branch inside it and
        // goes into the report, even if loading finishes in the meantime.
        boolean isLoaded = BundleManager.getInstance(activity).isLoaded(UGCHelper.KEY_UGC_BUNDLE_NAME);
        // A map passed in by the caller is reused and gains the key_pos entry; it is not copied.
        final HashMap<String, Object> params = map == null ? new HashMap<>() : map;
        params.put("key_pos", position);
        ChangingContractHelper.Companion.ensureContract(activity,(allowed)->{
            if (allowed) {
                if (isLoaded) {
                    UGCHelper.getInstance(activity).enterPublish(activity, params);
                } else {
                    preload(activity);
                    createLoadingView(activity, clickView, btnVisibility, mode, position, params);
                }
            }
            return null;
        });
        // Both stay null unless the enterType check below finds them. The report then goes out
        // whether or not the contract check allowed entry.
        Long musicId = null;
        Long templateId = null;
        // 该发布类型需要额外上报音乐和模板信息
        if (enterType == 40045) {
            Object musicObj = params.get("key_music");
            if (musicObj != null && musicObj instanceof Music) {
                Music music = (Music) musicObj;
                if (music.getBgm() != null) {
                    musicId = music.getBgm().getId();
                }
            }
            if (params.containsKey("key_template_id")) {
                // The stored value must be a Long or null, or the cast throws ClassCastException.
                templateId = (Long) params.get("key_template_id");
            }
        }
        PublishReporter.reportUgcEntranceClick(isLoaded,enterType,musicId,templateId);
    }

    private void createLoadingView(Activity activity, View clickView,
                                   int btnVisibility, int mode, String enterFrom, HashMap<String, Object> map) {
        // Removing the earlier overlay first keeps repeated taps from stacking loading views in
        // the content frame.
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = new UGCBundleLoadingView(activity);
        loadingView.setBtnVisibility(btnVisibility);
        loadingView.setShowMode(mode);
        loadingView.setEnterFrom(enterFrom);
        loadingView.setMapValue(map);
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        loadingView.attachTo(frameLayout, clickView);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface EnterFrom {
    }
}

package com.qualevik.premium.feature.ugc.entity;

import android.text.TextUtils;

import app.core.CardData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A video template: its category, name, icon and case video, and what a video made from it holds
 * (media slots, background music, effects and captions). A missing id reads as 0.
 */
public class PostTpl extends CardData implements Serializable {
    private final Long id;
    private final Long categroy_id;
    private final String categroy_name;
    private final String name;
    private final String icon;
    private final String case_video;
    private final List<TplMedia> media;
    private final List<TplBgm> bgm;
    private final List<TplEffect> effect;
    private final List<TplText> text;

    public PostTpl(Long id, Long categroy_id, String categroy_name, String name, String icon, String case_video,
                   List<TplMedia> media, List<TplBgm> bgm, List<TplEffect> effect, List<TplText> text) {
        this.id = id;
        this.categroy_id = categroy_id;
        this.categroy_name = categroy_name;
        this.name = name;
        this.icon = icon;
        this.case_video = case_video;
        this.media = media;
        this.bgm = bgm;
        this.effect = effect;
        this.text = text;
    }

    public long getId() {
        return id == null ? 0 : id;
    }

    public long getCategroy_id() {
        return categroy_id == null ? 0 : categroy_id;
    }

    public String getCategroy_name() {
        return categroy_name;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCase_video() {
        return case_video;
    }

    public List<TplMedia> getMedia() {
        return media;
    }

    public List<TplBgm> getBgm() {
        return bgm;
    }

    public List<TplEffect> getEffect() {
        return effect;
    }

    public List<TplText> getText() {
        return text;
    }

    public int getMediaCount() {
        return media.size();
    }

    public int getEffectCount() {
        return effect.size();
    }

    /** How many captions the template has. */
    public int captionCount() {
        return text.size();
    }

    /** The characters of all captions together. */
    public int wordsTotalCount() {
        int count = 0;
        for (TplText t : text) {
            count += t.getContent() == null ? 0 : t.getContent().length();
        }
        return count;
    }

    /** The effect names joined by commas, e.g. "Blur,Glow". */
    public String getEffectNameList() {
        List<String> names = new ArrayList<>();
        for (TplEffect e : effect) {
            if (e.getName() != null) {
                names.add(e.getName());
            }
        }
        return TextUtils.join(",", names);
    }
}

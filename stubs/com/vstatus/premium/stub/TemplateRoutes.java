/*
 * Stand-in for the backend's post template service (TaskApi), which can't be had: the template
 * categories (/em-post-tpl/categories) and the templates of a category (/em-post-tpl/list?categoryId=),
 * paged by the request's offset and limit, as protobuf, from the templates it holds. Each template's
 * case video is the video service's file of its number (DetailRoutes), given as the JSON of a video
 * with one format, as the app reads it; its effects and captions are the ones it holds for the
 * template.
 */
package com.vstatus.premium.stub;

import com.landatec.em.api.proto.PostTpl;
import com.landatec.em.api.proto.PostTplCategory;
import com.landatec.em.api.proto.PostTplCategoryPagedList;
import com.landatec.em.api.proto.PostTplPagedList;
import com.landatec.em.api.proto.TplEffect;
import com.landatec.em.api.proto.TplMedia;
import com.landatec.em.api.proto.TplText;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TemplateRoutes implements FeedApiServer.Routes {
    private final Map<Long, String> categories = new LinkedHashMap<>();
    /** Template id to {name, category id, media count}. */
    private final Map<Long, Object[]> templates = new LinkedHashMap<>();
    /** Template id to its effects' names; an effect's package id is its name and template. */
    private final Map<Long, List<String>> effects = new LinkedHashMap<>();
    /** Template id to its captions' texts. */
    private final Map<Long, List<String>> texts = new LinkedHashMap<>();
    /** Requests the service refuses from now on (a test's own call sets it), as a failing service would. */
    public int refuseRequests;

    /** Two categories: two templates in the first, one in the second. */
    public static TemplateRoutes withSampleTemplates() {
        TemplateRoutes r = new TemplateRoutes();
        r.addCategory(1, "Travel");
        r.addCategory(2, "Birthday");
        r.addTemplate(101, "Road trip", 1, 3);
        r.addTemplate(102, "Beach day", 1, 1);
        r.addTemplate(201, "Party", 2, 2);
        r.addEffect(102, "Glow");
        r.addEffect(102, "Blur");
        r.addText(102, "Sun and sea");
        return r;
    }

    public synchronized void addCategory(long id, String name) {
        categories.put(id, name);
    }

    public synchronized void addTemplate(long id, String name, long categoryId, int mediaCount) {
        templates.put(id, new Object[] {name, categoryId, mediaCount});
    }

    public synchronized void addEffect(long templateId, String name) {
        effects.computeIfAbsent(templateId, k -> new ArrayList<>()).add(name);
    }

    public synchronized void addText(long templateId, String content) {
        texts.computeIfAbsent(templateId, k -> new ArrayList<>()).add(content);
    }

    @Override
    public synchronized boolean answer(FeedApiServer server, HttpExchange exchange, String path,
            Map<String, String> query) throws IOException {
        if (!path.startsWith("/em-post-tpl/")) {
            return false;
        }
        if (refuseRequests > 0) {
            refuseRequests--;
            FeedApiServer.send(exchange, 500, new byte[0]);
            return true;
        }
        int offset = parse(query.get("offset"), 0);
        int limit = parse(query.get("limit"), FeedApiServer.DEFAULT_LIMIT);
        if ("/em-post-tpl/categories".equals(path)) {
            List<PostTplCategory> all = new ArrayList<>();
            for (Map.Entry<Long, String> c : categories.entrySet()) {
                all.add(new PostTplCategory.Builder().id(c.getKey()).name(c.getValue()).build());
            }
            FeedApiServer.sendProto(exchange, PostTplCategoryPagedList.ADAPTER.encode(new PostTplCategoryPagedList.Builder()
                    .data(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))).build()));
        } else if ("/em-post-tpl/list".equals(path)) {
            long categoryId = parse(query.get("categoryId"), -1);
            List<PostTpl> all = new ArrayList<>();
            for (Map.Entry<Long, Object[]> t : templates.entrySet()) {
                if ((Long) t.getValue()[1] == categoryId) {
                    all.add(template(server, t.getKey(), t.getValue()));
                }
            }
            int to = Math.min(offset + limit, all.size());
            FeedApiServer.sendProto(exchange, PostTplPagedList.ADAPTER.encode(new PostTplPagedList.Builder()
                    .data(all.subList(Math.min(offset, all.size()), to)).next_offset(to < all.size() ? to : 0).build()));
        } else {
            return false;
        }
        return true;
    }

    private PostTpl template(FeedApiServer server, long id, Object[] t) {
        List<TplMedia> media = new ArrayList<>();
        for (int i = 0; i < (Integer) t[2]; i++) {
            media.add(new TplMedia.Builder().id(id * 10 + i).type(1).duration_range("1-5").build());
        }
        List<TplEffect> fx = new ArrayList<>();
        for (String name : effects.getOrDefault(id, new ArrayList<>())) {
            fx.add(new TplEffect.Builder().id((long) fx.size()).uuid(name.toLowerCase() + "-" + id).name(name)
                    .asset_type(0).build());
        }
        List<TplText> text = new ArrayList<>();
        for (String content : texts.getOrDefault(id, new ArrayList<>())) {
            text.add(new TplText.Builder().id((long) text.size()).content(content).build());
        }
        String file = server.getBaseUrl() + DetailRoutes.VIDEO_PATH.substring(1) + id + ".mp4";
        String caseVideo = "{\"title\":\"" + t[0] + "\",\"formats\":[{\"mime\":\"video/mp4\",\"playUrl\":\"" + file
                + "\",\"url\":\"" + file + "\"}]}";
        return new PostTpl.Builder().id(id).categroy_id((Long) t[1]).categroy_name(categories.get((Long) t[1]))
                .name((String) t[0]).icon(server.getBaseUrl() + FeedApiServer.COVER_PATH.substring(1) + (800 + id) + ".png")
                .case_video(caseVideo).media(media).effect(fx).text(text).build();
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

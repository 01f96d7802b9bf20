/*
 * Stand-in for the app's own server (not the real service): the HTML pages the app's WebViews load
 * (article, video, post, share, loffe and topic pages), built from what the store holds. Links use
 * the forms the app's WebViewClients catch: ?imgListStr=clicked,all..., ?userId=N, ?replyId=N and
 * ?articleReadOriginalUrl=URL.
 */
package com.zalvivio.fs.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Pages {
	private final Api api;

	Pages(Api api) {
		this.api = api;
	}

	/** The page for a path, or null when there is none. */
	String page(String path, Map<String, String> q) {
		switch (path) {
			case "/ROSE/ArtImgTextTemplate":
			case "/ROSE/app/ArticleShare":
				return article(api.find("articles", "articleId", q.get("articleId")), false);
			case "/ROSE/resources/html/videoDetails.html":
				return article(api.find("articles", "articleId", q.get("articleId")), true);
			case "/ROSE/TipImgTextTemplate":
				return tip(api.find("tips", "tipId", q.get("tipId")), true);
			case "/ROSE/app/TipShare":
				return tip(api.find("tips", "tipId", q.get("tipId")), false);
			case "/ROSE/fsweb/html/loffe.html":
				return loffe(api.find("loffes", "activityId", q.get("loffeId")));
			case "/PEONY/gotoTopicListContentPage":
				return topic(q.get("topicId"));
			default:
				return null;
		}
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	/** An image shown from this server, linked to the image viewer with the clicked one first. */
	private static String img(String url, List<String> all) {
		return "<p><a href=\"?imgListStr=" + esc(url + "," + String.join(",", all)) + "\"><img width=\"100%\" src=\""
				+ esc(url.replace(Api.HOST, "/ROSE")) + "\"></a></p>";
	}

	private String article(JSONObject a, boolean video) {
		if (a == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<p>").append(esc(a.getString("sourceName"))).append(" ").append(esc(a.getString("dateStr"))).append("</p>");
		if (video) {
			sb.append("<video controls width=\"100%\" src=\"").append(esc(a.getString("videoUrl").replace(Api.HOST, "/ROSE"))).append("\"></video>");
		}
		for (Object p : a.getJSONArray("body")) {
			sb.append("<p>").append(esc(String.valueOf(p))).append("</p>");
		}
		if (!video) {
			List<String> imgs = a.getJSONArray("coverImgUrls").stream().map(i -> Api.abs(((JSONObject) i).getString("imgUrl"))).collect(Collectors.toList());
			imgs.forEach(u -> sb.append(img(u, imgs)));
		}
		if (a.getString("originalUrl") != null) {
			sb.append("<p><a href=\"?articleReadOriginalUrl=").append(esc(a.getString("originalUrl"))).append("\">阅读原文</a></p>");
		}
		return html(a.getString("title"), sb.toString());
	}

	private String post(JSONObject t, boolean replyLink) {
		JSONObject u = api.find("users", "userId", t.get("tipCreateUserId"));
		StringBuilder sb = new StringBuilder("<div><p><a href=\"?userId=").append(t.getString("tipCreateUserId")).append("\">")
				.append(esc(u == null ? "" : u.getString("nkName"))).append("</a> ").append(esc(t.getString("tipCreateTime"))).append("</p>");
		List<String> imgs = api.tipImages(t);
		for (Object o : t.getJSONArray("blocks")) {
			JSONObject b = (JSONObject) o;
			if (b.containsKey("img")) {
				sb.append(img(Api.abs(b.getString("img")), imgs));
			} else {
				sb.append("<p>").append(esc(b.getString("text"))).append("</p>");
			}
		}
		if (replyLink) {
			sb.append("<p><a href=\"?replyId=").append(t.getString("tipId")).append("\">回复</a></p>");
		}
		return sb.append("</div><hr>").toString();
	}

	private String tip(JSONObject t, boolean replyLinks) {
		if (t == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(post(t, false));
		List<JSONObject> replies = api.all("tips", r -> Api.same(r.get("tipMainTipId"), t.get("tipId")));
		replies.sort(java.util.Comparator.comparing((JSONObject r) -> r.getString("tipCreateTime")));
		for (JSONObject r : replies) {
			JSONObject parent = api.find("tips", "tipId", r.get("tipParentId"));
			JSONObject pu = parent == null ? null : api.find("users", "userId", parent.get("tipCreateUserId"));
			if (pu != null) {
				sb.append("<p>回复 ").append(esc(pu.getString("nkName"))).append("：</p>");
			}
			sb.append(post(r, replyLinks));
		}
		return html(t.getString("tipSubject"), sb.toString());
	}

	private String loffe(JSONObject l) {
		if (l == null) {
			return null;
		}
		JSONObject f = api.fly(l);
		return html(f.getString("theme"), "<p>" + esc(f.getString("description")) + "</p><p>" + esc(f.getString("address")) + "</p><p>"
				+ esc(f.getString("showTime")) + "</p><p>发起人：" + esc(f.getString("userName")) + "，已加入" + f.getIntValue("joinNum") + "人</p>");
	}

	private String topic(String id) {
		for (Object o : api.list("topicTypes")) {
			for (Object i : ((JSONObject) o).getJSONArray("topicInfos")) {
				JSONObject t = (JSONObject) i;
				if (Api.same(t.get("id"), id)) {
					StringBuilder sb = new StringBuilder("<p><img width=\"100%\" src=\"/ROSE" + esc(t.getString("topicImgUrl")) + "\"></p>");
					for (Object a : t.getJSONArray("articleIds")) {
						JSONObject art = api.find("articles", "articleId", a);
						sb.append("<p><a href=\"/ROSE/ArtImgTextTemplate?articleId=").append(a).append("\">").append(esc(art.getString("title"))).append("</a></p>");
					}
					return html(t.getString("topicTitle"), sb.toString());
				}
			}
		}
		return null;
	}
}

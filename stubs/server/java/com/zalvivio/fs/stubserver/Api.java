/*
 * Stand-in for the app's own server (not the real service): the POST calls under /ROSE/app/,
 * answered from an in-memory store loaded from /fs-server-data.json. Replies use the flat
 * envelope {"rtcode":200,"desc":..., <keys>} with the key spellings the app reads.
 */
package com.zalvivio.fs.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api implements FsServer.Service {
	/** Host form the app's own code uses for images and pages (ServerSetting rewrites it). */
	static final String HOST = "http://app.example/ROSE";

	interface Call {
		JSONObject run(JSONObject b, Map<String, Upload> files);
	}

	static final class Upload {
		final String fileName;
		final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	final JSONObject db;
	final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, Call> calls = new HashMap<>();

	Api() {
		try (InputStream in = Api.class.getResourceAsStream("/fs-server-data.json")) {
			db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("cannot load /fs-server-data.json", e);
		}
		// The engine and album versions' own things (ApiEngine, ApiAlbum), beside the shared users.
		try (InputStream in = Api.class.getResourceAsStream("/fs-server-album.json")) {
			JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).forEach(db::putIfAbsent);
		} catch (Exception e) {
			throw new IllegalStateException("cannot load /fs-server-album.json", e);
		}
		account();
		articles();
		forum();
		people();
		loffes();
	}

	public boolean has(String name) {
		return calls.containsKey(name);
	}

	public synchronized JSONObject call(String name, JSONObject b, Map<String, Upload> files) {
		String token = b.getString("token");
		if (token != null && !token.isEmpty() && find("users", "token", token) == null) {
			return err(203, "token无效");
		}
		return calls.get(name).run(b, files);
	}

	// ---- store helpers

	JSONArray list(String name) {
		return db.getJSONArray(name);
	}

	List<JSONObject> all(String name, Predicate<JSONObject> p) {
		return list(name).stream().map(o -> (JSONObject) o).filter(p).collect(Collectors.toList());
	}

	JSONObject find(String name, String key, Object value) {
		if (value == null) {
			return null;
		}
		for (Object o : list(name)) {
			if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	int nextId(String name, String key) {
		int max = 0;
		for (Object o : list(name)) {
			max = Math.max(max, ((JSONObject) o).getIntValue(key));
		}
		return max + 1;
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String abs(String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? path : HOST + path;
	}

	static JSONObject ok() {
		JSONObject o = new JSONObject(true);
		o.put("rtcode", 200);
		o.put("desc", "成功");
		return o;
	}

	static JSONObject err(int code, String desc) {
		JSONObject o = new JSONObject(true);
		o.put("rtcode", code);
		o.put("desc", desc);
		return o;
	}

	/** One page of a list: nowPage is 1-based, pageSize defaults to 20. */
	static <T> List<T> page(List<T> items, String nowPage, String pageSize) {
		int p = Math.max(1, parse(nowPage, 1)), s = Math.max(1, parse(pageSize, 20));
		int from = Math.min(items.size(), (p - 1) * s);
		return new ArrayList<>(items.subList(from, Math.min(items.size(), from + s)));
	}

	static <T> List<T> page(List<T> items, JSONObject b) {
		return page(items, b.getString("nowPage"), b.getString("pageSize"));
	}

	static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** Saves an uploaded file and returns its path relative to HOST. */
	String save(Upload u) {
		String name = u.fileName == null ? "" : u.fileName.toLowerCase();
		String ext = name.endsWith(".png") ? ".png" : name.endsWith(".gif") ? ".gif" : ".jpg";
		String key = "f" + (uploads.size() + 1) + ext;
		uploads.put(key, u.bytes);
		return "/upload/" + key;
	}

	JSONObject user(Object id) {
		return find("users", "userId", id);
	}

	static String decodeName(String s) {
		try {
			String d = new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
			return d.isEmpty() || d.contains("\uFFFD") ? s : d;
		} catch (Exception e) {
			return s;
		}
	}

	// ---- views of stored things, as the app's models read them

	JSONObject userInfo(JSONObject u) {
		JSONObject o = new JSONObject(true);
		o.put("userId", u.getString("userId"));
		o.put("token", u.getString("token"));
		o.put("nkName", u.getString("nkName"));
		o.put("photoUrl", abs(u.getString("photoUrl")));
		o.put("briefInfo", u.getString("briefInfo"));
		o.put("userPhone", u.getString("userPhone"));
		o.put("userStatus", u.getString("userStatus"));
		o.put("userNkname", u.getString("nkName"));
		o.put("userPhotoUrl", abs(u.getString("photoUrl")));
		o.put("userBriefInfo", u.getString("briefInfo"));
		return o;
	}

	boolean follows(Object who, Object whom) {
		return !all("follows", f -> same(f.get("userId"), who) && same(f.get("othersUserId"), whom)).isEmpty();
	}

	private List<JSONObject> mainTips(Predicate<JSONObject> p) {
		List<JSONObject> l = all("tips", t -> t.getIntValue("tipMainTipId") == 0 && p.test(t));
		l.sort(Comparator.comparing((JSONObject t) -> t.getString("tipCreateTime")).reversed());
		return l;
	}

	/** FansModel. */
	JSONObject fan(JSONObject u, Object viewerId) {
		JSONObject o = new JSONObject(true);
		Object id = u.get("userId");
		o.put("userId", id);
		o.put("userNkname", u.getString("nkName"));
		o.put("userPhotoUrl", abs(u.getString("photoUrl")));
		o.put("userBriefInfo", u.getString("briefInfo"));
		o.put("isAttention", follows(viewerId, id) ? 1 : 0);
		o.put("fansCount", all("follows", f -> same(f.get("othersUserId"), id)).size());
		o.put("tipCount", mainTips(t -> same(t.get("tipCreateUserId"), id)).size());
		o.put("fvsStatus", 0);
		o.put("fvsBeViewedId", id);
		o.put("fvsViewerId", viewerId);
		return o;
	}

	/** ArticleModel. */
	JSONObject article(JSONObject a, Object userId) {
		JSONObject o = (JSONObject) a.clone();
		o.remove("body");
		o.remove("originalUrl");
		o.put("jumpUrl", HOST + "/ArtImgTextTemplate");
		o.put("isCollect", all("articleCollects", c -> same(c.get("userId"), userId) && same(c.get("articleId"), a.get("articleId"))).isEmpty() ? 0 : 1);
		o.put("commentCount", all("comments", c -> same(c.get("articleId"), a.get("articleId"))).size());
		return o;
	}

	List<String> tipImages(JSONObject t) {
		List<String> l = new ArrayList<>();
		for (Object b : t.getJSONArray("blocks")) {
			if (((JSONObject) b).containsKey("img")) {
				l.add(abs(((JSONObject) b).getString("img")));
			}
		}
		return l;
	}

	String tipText(JSONObject t) {
		StringBuilder sb = new StringBuilder();
		for (Object b : t.getJSONArray("blocks")) {
			String s = ((JSONObject) b).getString("text");
			if (s != null) {
				sb.append(sb.length() > 0 ? "\n" : "").append(s);
			}
		}
		return sb.toString();
	}

	/** HotTipModel (also read as AttentionCricleModel). */
	JSONObject tip(JSONObject t, Object userId) {
		JSONObject o = new JSONObject(true);
		JSONObject u = user(t.get("tipCreateUserId"));
		JSONObject forum = find("tipChannels", "tcChannelId", t.get("forumId"));
		o.put("tipId", t.getIntValue("tipId"));
		o.put("tipMainTipId", t.getIntValue("tipMainTipId"));
		o.put("tipFirst", t.getIntValue("tipMainTipId") == 0 ? 1 : 0);
		o.put("tipSubject", t.getString("tipSubject"));
		o.put("forumId", t.getString("forumId"));
		o.put("forumName", forum == null ? "" : forum.getString("tcName"));
		o.put("tipCreateUserId", t.getString("tipCreateUserId"));
		o.put("userId", t.getIntValue("tipCreateUserId"));
		o.put("userNkname", u == null ? "" : u.getString("nkName"));
		o.put("userPhotoUrl", u == null ? "" : abs(u.getString("photoUrl")));
		o.put("tipCreateTime", t.getString("tipCreateTime"));
		o.put("tipReplyTipCount", String.valueOf(all("tips", r -> same(r.get("tipMainTipId"), t.get("tipId"))).size()));
		o.put("tipText", tipText(t));
		o.put("tipImgList", tipImages(t));
		o.put("tipPraiseCount", t.getString("tipPraiseCount"));
		o.put("tipViewCount", t.getString("tipViewCount"));
		JSONArray labels = new JSONArray();
		for (Object id : t.getJSONArray("labelIds")) {
			JSONObject l = (JSONObject) find("tipLabels", "tipLabelId", id).clone();
			labels.add(l);
		}
		o.put("labelInfos", labels);
		o.put("isCollect", all("tipCollects", c -> same(c.get("userId"), userId) && same(c.get("tipId"), t.get("tipId"))).isEmpty() ? "0" : "1");
		return o;
	}

	/** CommentInfo. */
	JSONObject comment(JSONObject c, Object userId, boolean withSuper) {
		JSONObject o = new JSONObject(true);
		JSONObject u = user(c.get("userId"));
		o.put("articleCommentId", c.get("articleCommentId"));
		o.put("articleId", c.get("articleId"));
		o.put("userId", c.getString("userId"));
		o.put("userNkname", u == null ? "" : u.getString("nkName"));
		o.put("userPhotoUrl", u == null ? "" : abs(u.getString("photoUrl")));
		o.put("articleCommentFloor", c.getIntValue("articleCommentFloor"));
		o.put("articleCommentContent", c.getString("articleCommentContent"));
		o.put("articleCommentTime", c.getString("articleCommentTime"));
		o.put("articleCommentPraiseCount", c.getJSONArray("praises").size());
		o.put("isParise", c.getJSONArray("praises").stream().anyMatch(p -> same(p, userId)) ? 1 : 0);
		JSONObject sup = find("comments", "articleCommentId", c.get("superCommentId"));
		o.put("isReply", sup != null);
		if (sup != null && withSuper) {
			o.put("superCommentInfo", comment(sup, userId, false));
		}
		return o;
	}

	/** FlyInfoBean. */
	JSONObject fly(JSONObject l) {
		JSONObject o = new JSONObject(true);
		JSONObject u = user(l.get("userId"));
		o.put("activityId", l.getString("activityId"));
		o.put("userId", l.getString("userId"));
		o.put("userName", u == null ? "" : u.getString("nkName"));
		o.put("userPhotoUrl", u == null ? "" : abs(u.getString("photoUrl")));
		for (String k : new String[] {"theme", "description", "address", "showTime", "createTime", "personNumberLimit", "cityId", "latitude", "longitude", "status"}) {
			o.put(k, l.getString(k));
		}
		o.put("joinNum", l.getJSONArray("members").size());
		return o;
	}

	/** ManagerModel. */
	JSONObject member(Object userId) {
		JSONObject u = user(userId), o = new JSONObject(true);
		o.put("userid", String.valueOf(userId));
		o.put("nkname", u == null ? "" : u.getString("nkName"));
		o.put("briefinfo", u == null ? "" : u.getString("briefInfo"));
		o.put("userphoto", u == null ? "" : abs(u.getString("photoUrl")));
		return o;
	}

	// ---- calls

	private void put(String name, Call c) {
		calls.put(name, c);
	}

	/** For calls that need the acting user (body key userId). */
	private interface UserCall {
		JSONObject run(JSONObject me, JSONObject b, Map<String, Upload> files);
	}

	private void putU(String name, UserCall c) {
		put(name, (b, f) -> {
			JSONObject me = user(b.getString("userId"));
			return me == null ? err(207, "用户不存在") : c.run(me, b, f);
		});
	}

	JSONObject issueToken(JSONObject u) {
		if (u.getString("token") == null) {
			u.put("token", UUID.randomUUID().toString().replace("-", ""));
		}
		return ok().fluentPut("userInfo", userInfo(u));
	}

	private void account() {
		put("checkUserIsRegisted", (b, f) -> find("users", "userPhone", b.getString("userPhone")) == null ? ok() : err(201, "当前号码已经注册"));
		put("userRegister", (b, f) -> {
			if (find("users", "userPhone", b.getString("userPhone")) != null) {
				return err(201, "当前号码已经注册");
			}
			JSONObject u = new JSONObject(true);
			u.put("userId", nextId("users", "userId"));
			u.put("userPhone", b.getString("userPhone"));
			u.put("userPwd", b.getString("userPwd"));
			u.put("nkName", b.getString("userNickName"));
			u.put("briefInfo", "");
			u.put("photoUrl", f.containsKey("fileName") ? save(f.get("fileName")) : "/img/avatar.png");
			u.put("userStatus", "0");
			u.put("userAlias", b.getString("userAlias"));
			list("users").add(u);
			return issueToken(u);
		});
		put("userLogin", (b, f) -> {
			JSONObject u = find("users", "userPhone", b.getString("mobileNumber"));
			if (u == null) {
				return err(207, "用户未注册");
			}
			if (!u.getString("userPwd").equalsIgnoreCase(String.valueOf(b.getString("userPwd")))) {
				return err(201, "密码错误");
			}
			u.put("userAlias", b.getString("userAlias"));
			return issueToken(u);
		});
		put("thirdPartyLogin", (b, f) -> {
			String third = b.getString("thirdType") + ":" + b.getString("thirduId");
			JSONObject u = find("users", "thirdId", third);
			if (u == null) {
				u = new JSONObject(true);
				u.put("userId", nextId("users", "userId"));
				u.put("thirdId", third);
				u.put("nkName", decodeName(String.valueOf(b.getString("nkName"))));
				u.put("briefInfo", "");
				u.put("photoUrl", b.getString("userPhotoUrl"));
				u.put("userStatus", "0");
				list("users").add(u);
			}
			u.put("userAlias", b.getString("userAlias"));
			return issueToken(u);
		});
		put("resetPwd", (b, f) -> {
			JSONObject u = find("users", "userPhone", b.getString("userPhone"));
			if (u == null) {
				return err(207, "用户未注册");
			}
			u.put("userPwd", b.getString("userPwd"));
			return ok();
		});
		putU("modifyPwd", (me, b, f) -> {
			if (!me.getString("userPwd").equalsIgnoreCase(String.valueOf(b.getString("userOldPwd")))) {
				return err(202, "原密码错误");
			}
			me.put("userPwd", b.getString("userNewPwd"));
			return ok();
		});
		putU("userLogOut", (me, b, f) -> {
			me.remove("token");
			return ok();
		});
		putU("queryUserStatus", (me, b, f) -> ok().fluentPut("userStatus", me.getString("userStatus")));
		putU("modifyUserBasicInfo", (me, b, f) -> {
			if (b.getString("nkName") != null) {
				me.put("nkName", b.getString("nkName"));
			}
			if (b.getString("userBriefInfo") != null) {
				me.put("briefInfo", b.getString("userBriefInfo"));
			}
			if (f.containsKey("fileName")) {
				me.put("photoUrl", save(f.get("fileName")));
			}
			return ok().fluentPut("userInfo", userInfo(me));
		});
		putU("queryUserDynamicInformation", (me, b, f) -> {
			Object id = me.get("userId");
			JSONObject d = new JSONObject(true);
			d.put("comandreplyCount", commentReplies(id).stream().filter(c -> c.getIntValue("read") == 0).count());
			d.put("tipreplyCount", tipReplies(id).stream().filter(t -> t.getIntValue("read") == 0).count());
			d.put("systemMessageCount", messages(id).stream().filter(m -> m.getIntValue("messageId") > me.getIntValue("seenMessageId")).count());
			d.put("fansRedCount", all("follows", x -> same(x.get("othersUserId"), id) && x.getIntValue("read") == 0).size());
			d.put("atdsCount", mainTips(t -> follows(id, t.get("tipCreateUserId"))
					&& all("attentionViews", v -> same(v.get("userId"), id) && same(v.get("tipId"), t.get("tipId"))).isEmpty()).size());
			d.put("fansCount", all("follows", x -> same(x.get("othersUserId"), id)).size());
			d.put("attentionCount", all("follows", x -> same(x.get("userId"), id)).size());
			return ok().fluentPut("dynamicInformation", d);
		});
		put("addFeedback", (b, f) -> {
			list("feedback").add(new JSONObject(true).fluentPut("userId", b.getString("userId"))
					.fluentPut("feedbackContent", b.getString("feedbackContent")).fluentPut("time", now()));
			return ok();
		});
		put("pullStatisticalData", (b, f) -> {
			JSONArray items = b.getJSONArray("statisticalKey");
			for (Object o : items == null ? new JSONArray() : items) {
				JSONObject s = (JSONObject) o;
				list("statistics").add(s);
				JSONObject target = "1".equals(s.getString("type")) ? find("tips", "tipId", s.get("taId")) : find("articles", "articleId", s.get("taId"));
				String key = "1".equals(s.getString("type")) ? "tipViewCount" : "viewCount";
				if (target != null) {
					target.put(key, String.valueOf(parse(target.getString(key), 0) + 1));
				}
			}
			return ok();
		});
		putU("querySystemMessageList", (me, b, f) -> {
			List<JSONObject> l = messages(me.get("userId"));
			l.forEach(m -> me.put("seenMessageId", Math.max(me.getIntValue("seenMessageId"), m.getIntValue("messageId"))));
			return ok().fluentPut("mySystemMassageInfoResList", page(l, b));
		});
		put("queryActivityPage", (b, f) -> ok().fluentPut("activityInfos", page(all("activities", a -> true), b)));
	}

	private List<JSONObject> messages(Object userId) {
		List<JSONObject> l = all("messages", m -> m.getIntValue("userId") == 0 || same(m.get("userId"), userId));
		l.sort(Comparator.comparing((JSONObject m) -> m.getLongValue("mCreateTime")).reversed());
		return l;
	}

	private List<JSONObject> commentReplies(Object userId) {
		List<JSONObject> l = all("comments", c -> {
			JSONObject sup = find("comments", "articleCommentId", c.get("superCommentId"));
			return sup != null && same(sup.get("userId"), userId) && !same(c.get("userId"), userId);
		});
		l.sort(Comparator.comparing((JSONObject c) -> c.getString("articleCommentTime")).reversed());
		return l;
	}

	private List<JSONObject> tipReplies(Object userId) {
		List<JSONObject> l = all("tips", t -> {
			if (t.getIntValue("tipMainTipId") == 0 || same(t.get("tipCreateUserId"), userId)) {
				return false;
			}
			Object to = t.getIntValue("tipParentId") != 0 ? t.get("tipParentId") : t.get("tipMainTipId");
			JSONObject parent = find("tips", "tipId", to);
			return parent != null && same(parent.get("tipCreateUserId"), userId);
		});
		l.sort(Comparator.comparing((JSONObject t) -> t.getString("tipCreateTime")).reversed());
		return l;
	}

	private void articles() {
		put("queryNewChannelList", (b, f) -> ok().fluentPut("channelInfos", list("channels")));
		put("queryContentInfo", (b, f) -> {
			int channel = parse(b.getString("channelId"), 1);
			List<JSONObject> l = all("articles", a -> channel == 1 || a.getIntValue("channelId") == channel);
			l.sort(Comparator.comparing((JSONObject a) -> a.getString("dateStr")).reversed());
			Object me = b.getString("userId");
			return ok().fluentPut("articles", page(l, b).stream().map(a -> article(a, me)).collect(Collectors.toList()))
					.fluentPut("bannerInfos", channel == 1 ? all("banners", x -> "news".equals(x.getString("place"))) : new JSONArray());
		});
		put("addArtViewCount", (b, f) -> {
			JSONObject a = find("articles", "articleId", b.getString("articleId"));
			if (a == null) {
				return err(201, "文章不存在");
			}
			a.put("viewCount", String.valueOf(parse(a.getString("viewCount"), 0) + 1));
			return ok();
		});
		put("queryArticleJumpDetail", (b, f) -> {
			JSONObject a = find("articles", "articleId", b.getString("articleId"));
			return a == null ? err(201, "文章不存在") : ok().fluentPut("articleInfo", article(a, b.getString("userId")));
		});
		put("queryTopicSummaryList", (b, f) -> {
			JSONArray types = new JSONArray();
			for (Object o : list("topicTypes")) {
				JSONObject t = (JSONObject) ((JSONObject) o).clone();
				t.put("topicInfos", page(t.getJSONArray("topicInfos"), "1", "4"));
				types.add(t);
			}
			return ok().fluentPut("topicListInfo", types).fluentPut("webserverurl", "http://portal.example")
					.fluentPut("bannerInfos", all("banners", x -> "topic".equals(x.getString("place"))));
		});
		put("queryMoreTopicListById", (b, f) -> {
			JSONObject t = find("topicTypes", "topicTypeId", b.getString("topicTypeId"));
			if (t == null) {
				return err(201, "专题不存在");
			}
			t = (JSONObject) t.clone();
			t.put("topicInfos", page(t.getJSONArray("topicInfos"), b.getString("pageNum"), b.getString("pageSize")));
			return ok().fluentPut("topicListInfo", t);
		});
		put("searchContentInfo", (b, f) -> {
			String q = String.valueOf(b.getString("searchStr")).trim(), code = String.valueOf(b.getString("searchActionCode"));
			if (q.isEmpty()) return err(201, "搜索内容为空");
			Object me = b.getString("userId");
			JSONObject r = ok();
			List<JSONObject> users = all("users", u -> ("0".equals(code) || "3".equals(code)) && u.getString("nkName").contains(q));
			List<JSONObject> arts = all("articles", a -> ("0".equals(code) || "1".equals(code)) && (a.getString("title").contains(q) || a.getString("text").contains(q)));
			List<JSONObject> tips = mainTips(t -> ("0".equals(code) || "2".equals(code)) && (t.getString("tipSubject").contains(q) || tipText(t).contains(q)));
			r.put("users", page(users, b).stream().map(u -> fan(u, me)).collect(Collectors.toList()));
			r.put("articles", page(arts, b).stream().map(a -> article(a, me)).collect(Collectors.toList()));
			r.put("tips", page(tips, b).stream().map(t -> tip(t, me)).collect(Collectors.toList()));
			return r;
		});
		putU("publishComment", (me, b, f) -> addComment(me, b.getString("articleId"), b.getString("commentText"), 0, "curCommentInfo"));
		putU("replyComment", (me, b, f) -> addComment(me, b.getString("articleId"), b.getString("comContent"), parse(b.getString("superCommentId"), 0), "latestCommentInfo"));
		put("queryCommentList", (b, f) -> {
			Object me = b.getString("userId");
			List<JSONObject> l = all("comments", c -> same(c.get("articleId"), b.getString("articleId")));
			l.sort(Comparator.comparing((JSONObject c) -> c.getIntValue("articleCommentFloor")).reversed());
			List<JSONObject> hot = new ArrayList<>(l);
			hot.removeIf(c -> c.getJSONArray("praises").isEmpty());
			hot.sort(Comparator.comparing((JSONObject c) -> c.getJSONArray("praises").size()).reversed());
			JSONObject r = ok().fluentPut("commentCount", l.size());
			r.put("hotCommentInfos", parse(b.getString("nowPage"), 1) > 1 ? new JSONArray() : page(hot, "1", "3").stream().map(c -> comment(c, me, true)).collect(Collectors.toList()));
			r.put("latestCommentInfos", page(l, b).stream().map(c -> comment(c, me, true)).collect(Collectors.toList()));
			return r;
		});
		putU("addCommentPraise", (me, b, f) -> {
			JSONObject c = find("comments", "articleCommentId", b.getString("commentId"));
			if (c == null || c.getJSONArray("praises").stream().anyMatch(p -> same(p, me.get("userId")))) {
				return err(201, c == null ? "评论不存在" : "已赞过");
			}
			c.getJSONArray("praises").add(me.getIntValue("userId"));
			return ok();
		});
		putU("queryCommentReplyInfos", (me, b, f) -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : page(commentReplies(me.get("userId")), b)) {
				JSONObject sup = find("comments", "articleCommentId", c.get("superCommentId"));
				JSONObject a = find("articles", "articleId", c.get("articleId"));
				JSONObject u = user(c.get("userId"));
				JSONObject o = new JSONObject(true);
				o.put("arvsCommentId", sup.get("articleCommentId"));
				o.put("arvsCommentReplyId", c.get("articleCommentId"));
				o.put("articleCommentPraiseCount", c.getJSONArray("praises").size());
				o.put("userId", c.get("userId"));
				o.put("userNkname", u == null ? "" : u.getString("nkName"));
				o.put("userPhotoUrl", u == null ? "" : abs(u.getString("photoUrl")));
				o.put("arvsCommentStatus", c.getIntValue("read"));
				o.put("articleId", c.get("articleId"));
				o.put("articleCommentContent", c.getString("articleCommentContent"));
				o.put("yuanarticleCommentContent", sup.getString("articleCommentContent"));
				o.put("articleTitle", a == null ? "" : a.getString("title"));
				o.put("articleCommentTime", c.getString("articleCommentTime"));
				out.add(o);
			}
			return ok().fluentPut("commentReplyInfosList", out);
		});
		put("articleHasBeenViewed", (b, f) -> {
			JSONObject c = find("comments", "articleCommentId", b.getString("contentId"));
			if (c != null) {
				c.put("read", 1);
			}
			return ok();
		});
		putU("addOrCancleCollect", (me, b, f) -> {
			if (find("articles", "articleId", b.getString("articleId")) == null) {
				return err(201, "文章不存在");
			}
			collect("articleCollects", "articleId", me, b.getString("articleId"), "1".equals(b.getString("collectSign")));
			return ok();
		});
		putU("queryMyArticleCollectionList", (me, b, f) -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : collected("articleCollects", me)) {
				JSONObject a = find("articles", "articleId", c.get("articleId"));
				if (a != null) {
					l.add(article(a, me.get("userId")));
				}
			}
			return ok().fluentPut("MyArticleInfoResList", page(l, b));
		});
	}

	private JSONObject addComment(JSONObject me, String articleId, String text, int superId, String key) {
		if (find("articles", "articleId", articleId) == null || (superId != 0 && find("comments", "articleCommentId", superId) == null)) {
			return err(201, "内容不存在");
		}
		JSONObject c = new JSONObject(true);
		c.put("articleCommentId", nextId("comments", "articleCommentId"));
		c.put("articleId", parse(articleId, 0));
		c.put("userId", me.getIntValue("userId"));
		c.put("articleCommentContent", text);
		c.put("articleCommentTime", now());
		c.put("articleCommentFloor", all("comments", x -> same(x.get("articleId"), articleId)).size() + 1);
		c.put("superCommentId", superId);
		c.put("praises", new JSONArray());
		c.put("read", 0);
		list("comments").add(c);
		return ok().fluentPut(key, comment(c, me.get("userId"), true));
	}

	private void collect(String name, String key, JSONObject me, String id, boolean on) {
		list(name).removeIf(o -> same(((JSONObject) o).get("userId"), me.get("userId")) && same(((JSONObject) o).get(key), id));
		if (on) {
			list(name).add(new JSONObject(true).fluentPut("userId", me.getIntValue("userId")).fluentPut(key, parse(id, 0)));
		}
	}

	private List<JSONObject> collected(String name, JSONObject me) {
		List<JSONObject> l = all(name, c -> same(c.get("userId"), me.get("userId")));
		java.util.Collections.reverse(l);
		return l;
	}

	private List<JSONObject> tips(List<JSONObject> l, JSONObject b, Object me) {
		return page(l, b).stream().map(t -> tip(t, me)).collect(Collectors.toList());
	}

	private void forum() {
		put("queryTipChannelInfo", (b, f) -> ok().fluentPut("tipChannelInfos", list("tipChannels")));
		// The first channel (热门) holds every post.
		put("queryTipDataInfo", (b, f) -> {
			String ch = b.getString("channelId");
			boolean hot = same(ch, ((JSONObject) list("tipChannels").get(0)).get("tcChannelId"));
			return ok().fluentPut("tips", tips(mainTips(t -> hot || same(t.get("forumId"), ch)), b, b.getString("userId")));
		});
		put("queryHotTipsList", (b, f) -> {
			String label = b.getString("labelId");
			boolean byForum = find("tipChannels", "tcChannelId", label) != null && !same(label, ((JSONObject) list("tipChannels").get(0)).get("tcChannelId"));
			List<JSONObject> l = mainTips(t -> !byForum || same(t.get("forumId"), label));
			l.sort(Comparator.comparing((JSONObject t) -> all("tips", r -> same(r.get("tipMainTipId"), t.get("tipId"))).size()).reversed());
			return ok().fluentPut("tips", tips(l, b, b.getString("userId")));
		});
		put("queryTipJumpDetail", (b, f) -> {
			JSONObject t = find("tips", "tipId", b.getString("tipId"));
			if (t == null) {
				return err(201, "帖子不存在");
			}
			t.put("tipViewCount", t.getIntValue("tipViewCount") + 1);
			return ok().fluentPut("tipInfo", tip(t, b.getString("userId")));
		});
		putU("publishOrReplyTip", (me, b, f) -> {
			boolean reply = "1".equals(b.getString("tipAction"));
			JSONObject main = reply ? find("tips", "tipId", b.getString("tipMainTipId")) : null;
			if (reply && main == null || !reply && find("tipChannels", "tcChannelId", b.getString("bbsId")) == null) {
				return err(201, "版块或帖子不存在");
			}
			String sep = b.getString("tipSeparatorStr"), text = b.getString("tipTextStr");
			String[] texts = text == null || text.isEmpty() ? new String[0] : sep == null || sep.isEmpty() ? new String[] {text} : text.split(java.util.regex.Pattern.quote(sep), -1);
			JSONArray blocks = new JSONArray();
			String order = b.getString("tipImgTextIndexStr");
			for (String part : order == null || order.isEmpty() ? new String[0] : order.split(",")) {
				if (part.startsWith("img")) {
					Upload u = f.get("fileName" + (parse(part.substring(3), 1) - 1));
					if (u != null) {
						blocks.add(new JSONObject().fluentPut("img", save(u)));
					}
				} else if (parse(part, 0) >= 1 && parse(part, 0) <= texts.length) {
					blocks.add(new JSONObject().fluentPut("text", texts[parse(part, 0) - 1]));
				}
			}
			JSONObject t = new JSONObject(true);
			t.put("tipId", nextId("tips", "tipId"));
			t.put("forumId", reply ? main.getIntValue("forumId") : parse(b.getString("bbsId"), 0));
			t.put("tipMainTipId", reply ? main.getIntValue("tipId") : 0);
			t.put("tipParentId", reply ? parse(b.getString("tipParentId"), 0) : 0);
			t.put("tipCreateUserId", me.getIntValue("userId"));
			t.put("tipSubject", String.valueOf(b.getString("tipTitle") == null ? "" : b.getString("tipTitle")));
			t.put("tipCreateTime", now());
			t.put("blocks", blocks);
			t.put("tipPraiseCount", 0);
			t.put("tipViewCount", 0);
			t.put("labelIds", new JSONArray());
			t.put("read", 0);
			list("tips").add(t);
			return ok().fluentPut("tipId", t.getIntValue("tipId"));
		});
		putU("queryReplyTipInfo", (me, b, f) -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject t : page(tipReplies(me.get("userId")), b)) {
				JSONObject yuan = find("tips", "tipId", t.getIntValue("tipParentId") != 0 ? t.get("tipParentId") : t.get("tipMainTipId"));
				JSONObject o = tip(t, me.get("userId"));
				o.put("trvsIsReaded", t.getIntValue("read"));
				o.put("tipParentTipId", t.getIntValue("tipParentId"));
				o.put("tipTextInfo", tipText(t));
				o.put("yuanTipId", yuan.getIntValue("tipId"));
				o.put("yuanTipSubject", yuan.getString("tipSubject"));
				o.put("yuantipTextInfo", tipText(yuan));
				out.add(o);
			}
			return ok().fluentPut("tipReplyTipInfoResList", out);
		});
		put("tipHasBeenViewed", (b, f) -> {
			JSONObject t = find("tips", "tipId", b.getString("contentId"));
			if (t != null) {
				t.put("read", 1);
			}
			return ok();
		});
		putU("queryMyTipList", (me, b, f) -> ok().fluentPut("MyTipInfoResList", tips(mainTips(t -> same(t.get("tipCreateUserId"), me.get("userId"))), b, me.get("userId"))));
		putU("addOrCancleCollectTip", (me, b, f) -> {
			if (find("tips", "tipId", b.getString("tipId")) == null) {
				return err(201, "帖子不存在");
			}
			collect("tipCollects", "tipId", me, b.getString("tipId"), "1".equals(b.getString("opSign")));
			return ok();
		});
		putU("queryMyCollectTipsList", (me, b, f) -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : collected("tipCollects", me)) {
				JSONObject t = find("tips", "tipId", c.get("tipId"));
				if (t != null) {
					l.add(t);
				}
			}
			return ok().fluentPut("MyCollectTipsInfoResList", tips(l, b, me.get("userId")));
		});
	}

	private List<JSONObject> fans(Object of, Object viewer, boolean followers, JSONObject b) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject x : all("follows", x -> same(x.get(followers ? "othersUserId" : "userId"), of))) {
			JSONObject u = user(x.get(followers ? "userId" : "othersUserId"));
			if (u != null) {
				out.add(u);
			}
		}
		return page(out, b).stream().map(u -> fan(u, viewer)).collect(Collectors.toList());
	}

	private void people() {
		putU("queryFansList", (me, b, f) -> {
			List<JSONObject> l = fans(me.get("userId"), me.get("userId"), true, b);
			all("follows", x -> same(x.get("othersUserId"), me.get("userId"))).forEach(x -> x.put("read", 1));
			return ok().fluentPut("myFansUserInfosList", l);
		});
		put("queryOthersFansInfoList", (b, f) -> ok().fluentPut("othresFansUserInfoResList", fans(b.getString("othersUserId"), b.getString("userId"), true, b)));
		put("queryOthersAttentionInfoList", (b, f) -> ok().fluentPut("othresAttentedUserInfoResList", fans(b.getString("othersUserId"), b.getString("userId"), false, b)));
		putU("queryAttentedUserList", (me, b, f) -> ok().fluentPut("myAttentionUserInfosList", fans(me.get("userId"), me.get("userId"), false, b)));
		putU("queryAttentedTipList", (me, b, f) -> ok().fluentPut("attentedTipInfoResList", tips(mainTips(t -> follows(me.get("userId"), t.get("tipCreateUserId"))), b, me.get("userId"))));
		// Marks a followed user's post as seen by the token's user (the red dot count atdsCount).
		put("attentionBeenViewed", (b, f) -> {
			JSONObject me = find("users", "token", b.getString("token"));
			if (me != null && find("tips", "tipId", b.getString("contentId")) != null) {
				list("attentionViews").add(new JSONObject(true).fluentPut("userId", me.getIntValue("userId")).fluentPut("tipId", parse(b.getString("contentId"), 0)));
			}
			return ok();
		});
		putU("operationAttention", (me, b, f) -> {
			JSONObject other = user(b.getString("othersUserId"));
			if (other == null || other == me) {
				return err(201, "不能关注");
			}
			list("follows").removeIf(o -> same(((JSONObject) o).get("userId"), me.get("userId")) && same(((JSONObject) o).get("othersUserId"), other.get("userId")));
			if ("1".equals(b.getString("attentionType"))) {
				list("follows").add(new JSONObject(true).fluentPut("userId", me.getIntValue("userId")).fluentPut("othersUserId", other.getIntValue("userId")).fluentPut("read", 0));
			}
			return ok();
		});
		put("queryOthersInformation", (b, f) -> {
			JSONObject u = user(b.getString("othersUserId"));
			if (u == null) {
				return err(207, "用户不存在");
			}
			Object id = u.get("userId");
			JSONObject o = new JSONObject(true);
			o.put("userId", u.getString("userId"));
			o.put("userNkname", u.getString("nkName"));
			o.put("userPhotoUrl", abs(u.getString("photoUrl")));
			o.put("userBriefInfo", u.getString("briefInfo"));
			o.put("tipCount", String.valueOf(mainTips(t -> same(t.get("tipCreateUserId"), id)).size()));
			o.put("loffeCount", String.valueOf(loffesOf(id).size()));
			o.put("attentionCount", String.valueOf(all("follows", x -> same(x.get("userId"), id)).size()));
			o.put("fansCount", String.valueOf(all("follows", x -> same(x.get("othersUserId"), id)).size()));
			o.put("isAttention", follows(b.getString("userId"), id) ? "1" : "0");
			return ok().fluentPut("othersInfo", o);
		});
		put("queryOthersTipList", (b, f) -> ok().fluentPut("othersTipInfoResList", tips(mainTips(t -> same(t.get("tipCreateUserId"), b.getString("othersUserId"))), b, b.getString("userId"))));
		put("queryOthersLFoffeInfoList", (b, f) -> ok().fluentPut("othersLFoffeInfoResList", page(loffesOf(b.getString("othersUserId")), b).stream().map(this::fly).collect(Collectors.toList())));
	}

	/** Loffes a user created or joined, newest first. */
	private List<JSONObject> loffesOf(Object userId) {
		List<JSONObject> l = all("loffes", x -> same(x.get("userId"), userId) || x.getJSONArray("members").stream().anyMatch(m -> same(((JSONObject) m).get("userId"), userId)));
		l.sort(Comparator.comparing((JSONObject x) -> x.getString("createTime")).reversed());
		return l;
	}

	private JSONObject memberOf(JSONObject l, Object userId) {
		for (Object m : l.getJSONArray("members")) {
			if (same(((JSONObject) m).get("userId"), userId)) {
				return (JSONObject) m;
			}
		}
		return null;
	}

	/** The loffe named by key, checked to be created by the token's user. */
	private JSONObject ownLoffe(JSONObject b, String key) {
		JSONObject l = find("loffes", "activityId", b.getString(key));
		JSONObject owner = find("users", "token", b.getString("token"));
		return l != null && owner != null && same(owner.get("userId"), l.get("userId")) ? l : null;
	}

	private void loffes() {
		put("queryLoffeList", (b, f) -> {
			String city = b.getString("cityId");
			List<JSONObject> l = all("loffes", x -> city == null || city.isEmpty() || same(x.get("cityId"), city));
			return ok().fluentPut("flyInfo", l.stream().map(this::fly).collect(Collectors.toList()));
		});
		putU("queryMyLoffeList", (me, b, f) -> {
			String city = b.getString("cityId");
			List<JSONObject> l = loffesOf(me.get("userId"));
			l.removeIf(x -> city != null && !city.isEmpty() && !same(x.get("cityId"), city));
			return ok().fluentPut("flyInfo", l.stream().map(this::fly).collect(Collectors.toList()));
		});
		put("queryLoffeDetails", (b, f) -> {
			JSONObject l = find("loffes", "activityId", b.getString("activityId"));
			if (l == null) {
				return err(201, "约飞不存在");
			}
			JSONArray people = new JSONArray();
			for (Object m : l.getJSONArray("members")) {
				JSONObject u = user(((JSONObject) m).get("userId"));
				people.add(new JSONObject(true).fluentPut("joinUserId", u.getString("userId"))
						.fluentPut("joinUserName", u.getString("nkName")).fluentPut("joinUserPhotoUrl", abs(u.getString("photoUrl"))));
			}
			return ok().fluentPut("tLoffeInfo", fly(l)).fluentPut("userInfo", people).fluentPut("joinNum", people.size());
		});
		putU("joinLoffer", (me, b, f) -> {
			JSONObject l = find("loffes", "activityId", b.getString("activityId"));
			if (l == null || same(l.get("userId"), me.get("userId")) || memberOf(l, me.get("userId")) != null) {
				return err(201, "不能加入");
			}
			if (l.getJSONArray("members").size() + 1 >= parse(l.getString("personNumberLimit"), Integer.MAX_VALUE)) {
				return err(201, "人数已满");
			}
			l.getJSONArray("members").add(new JSONObject(true).fluentPut("userId", me.getIntValue("userId")).fluentPut("signed", 0));
			return ok();
		});
		putU("quitLoffer", (me, b, f) -> {
			JSONObject l = find("loffes", "activityId", b.getString("activityId"));
			return l != null && l.getJSONArray("members").remove(memberOf(l, me.get("userId"))) ? ok() : err(201, "未加入");
		});
		putU("dissolveLoffe", (me, b, f) -> {
			JSONObject l = find("loffes", "activityId", b.getString("activityId"));
			if (l == null || !same(l.get("userId"), me.get("userId"))) {
				return err(201, "只有发起人可以解散");
			}
			list("loffes").remove(l);
			return ok();
		});
		putU("createLoffe", (me, b, f) -> {
			JSONObject l = new JSONObject(true);
			l.put("activityId", nextId("loffes", "activityId"));
			l.put("userId", me.getIntValue("userId"));
			for (String k : new String[] {"cityId", "theme", "description", "address", "showTime", "personNumberLimit", "latitude", "longitude"}) {
				l.put(k, b.getString(k));
			}
			l.put("createTime", now());
			l.put("status", "0");
			l.put("members", new JSONArray());
			list("loffes").add(l);
			return ok().fluentPut("activityId", l.getIntValue("activityId"));
		});
		put("signInLoffeList", (b, f) -> {
			JSONObject l = find("loffes", "activityId", b.getString("loffeId"));
			if (l == null) {
				return err(201, "约飞不存在");
			}
			List<Object> signed = new ArrayList<>(), unsigned = new ArrayList<>();
			for (Object m : l.getJSONArray("members")) {
				(((JSONObject) m).getIntValue("signed") == 1 ? signed : unsigned).add(member(((JSONObject) m).get("userId")));
			}
			return ok().fluentPut("unSignUserInfo", page(unsigned, b)).fluentPut("UnSignCount", unsigned.size())
					.fluentPut("signUserInfo", page(signed, b)).fluentPut("signCount", signed.size());
		});
		put("signInLoffe", (b, f) -> {
			JSONObject l = ownLoffe(b, "loffeId"), m = l == null ? null : memberOf(l, b.getString("userId"));
			if (m == null) {
				return err(201, "不能签到");
			}
			m.put("signed", 1);
			return ok();
		});
		put("kickOffFromLoffeTiChu", (b, f) -> {
			JSONObject l = ownLoffe(b, "loffeId");
			return l != null && l.getJSONArray("members").remove(memberOf(l, b.getString("userId"))) ? ok() : err(201, "不能移除");
		});
	}
}

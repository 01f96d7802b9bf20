/*
 * Stand-in for the album version's server (not the real service): the servlets under
 * /FSApp/app/servlets/ that SettingEngineImpl's p* calls and afinal's FinalHttp post to (form
 * fields or multipart, lower-case keys), answered from the same in-memory store as Api (users and
 * feedback are shared; albums ("specials"), their dated contents, comments by day and versions come
 * from /fs-server-album.json). Image paths are relative to /FSApp, as the app prefixes them. An
 * album's praises are what the app calls collecting (isCollect "T").
 */
package com.zalvivio.fs.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ApiAlbum extends Calls {
	ApiAlbum(Api api) {
		super(api);
		account();
		albums();
	}

	private static String day(String time) {
		return str(time).length() >= 10 ? time.substring(0, 10) : str(time);
	}

	// ---- views of stored things, as the album version's models read them

	/** UserInfoBean (id is the user id the album version keeps). */
	private JSONObject userInfo(JSONObject u) {
		JSONObject o = new JSONObject(true);
		o.put("id", u.getString("userId"));
		o.put("userId", u.getString("userId"));
		o.put("token", u.getString("token"));
		o.put("nkname", u.getString("nkName"));
		o.put("photoUrl", u.getString("photoUrl"));
		o.put("briefinfo", u.getString("briefInfo"));
		o.put("userPhone", str(u.getString("userPhone")));
		o.put("total_count", String.valueOf(api.all("specials", a -> Api.same(a.get("userId"), u.get("userId"))).size()));
		return o;
	}

	private boolean praised(JSONObject a, Object userId) {
		return a.getJSONArray("praises").stream().anyMatch(p -> Api.same(p, userId));
	}

	/** AlbumInfo. */
	private JSONObject album(JSONObject a, Object viewerId) {
		JSONObject u = api.user(a.get("userId")), o = new JSONObject(true);
		o.put("albumId", a.getString("albumId"));
		o.put("userid", a.getString("userId"));
		o.put("nkname", u == null ? "" : u.getString("nkName"));
		o.put("photoUrl", u == null ? "" : u.getString("photoUrl"));
		o.put("title", a.getString("title"));
		o.put("text", a.getString("text"));
		o.put("cvphotoUrl", a.getString("cover"));
		o.put("date", day(a.getString("time")));
		o.put("time", a.getString("time"));
		o.put("praisecount", String.valueOf(a.getJSONArray("praises").size()));
		o.put("isCollect", praised(a, viewerId) ? "T" : "F");
		return o;
	}

	private List<JSONObject> albums(Predicate<JSONObject> p, Comparator<JSONObject> order, Object viewerId, int limit) {
		List<JSONObject> l = api.all("specials", p);
		l.sort(order);
		return l.stream().limit(Math.max(0, limit)).map(a -> album(a, viewerId)).collect(Collectors.toList());
	}

	private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject a) -> a.getString("time")).reversed();
	private static final Comparator<JSONObject> HOT = Comparator.comparing((JSONObject a) -> a.getJSONArray("praises").size()).reversed().thenComparing(NEWEST);

	/** A comment (the fields TimelineAdapter reads). */
	private JSONObject comment(JSONObject c) {
		JSONObject u = api.user(c.get("userId")), o = new JSONObject(true);
		o.put("id", c.getString("id"));
		o.put("userid", c.getString("userId"));
		o.put("nkname", u == null ? "" : u.getString("nkName"));
		o.put("photoUrl", u == null ? "" : u.getString("photoUrl"));
		o.put("text", c.getString("content"));
		o.put("time", c.getString("time"));
		o.put("content_date", c.getString("date"));
		o.put("superid", c.getString("superId"));
		return o;
	}

	// ---- calls

	private JSONObject loggedIn(JSONObject u) {
		api.issueToken(u);
		return Api.ok().fluentPut("userinfo", userInfo(u));
	}

	private void account() {
		// 202: the phone is not registered; 201: wrong password.
		put("appLogin", (b, f) -> {
			JSONObject u = api.find("users", "userPhone", b.getString("userphone"));
			if (u == null) {
				return Api.err(202, "手机号未注册");
			}
			if (!u.getString("userPwd").equalsIgnoreCase(str(b.getString("userpwd")))) {
				return Api.err(201, "密码错误");
			}
			return loggedIn(u);
		});
		put("userRegister", (b, f) -> {
			String phone = str(b.getString("userphone")).trim();
			if (phone.isEmpty() || str(b.getString("userpwd")).isEmpty()) {
				return Api.err(201, "手机号和密码不能为空");
			}
			if (api.find("users", "userPhone", phone) != null) {
				return Api.err(203, "手机号已注册");
			}
			JSONObject u = new JSONObject(true);
			u.put("userId", api.nextId("users", "userId"));
			u.put("userPhone", phone);
			u.put("userPwd", b.getString("userpwd"));
			u.put("nkName", "飞友" + phone.substring(Math.max(0, phone.length() - 4)));
			u.put("briefInfo", "");
			u.put("photoUrl", "/img/avatar.png");
			u.put("userStatus", "0");
			api.list("users").add(u);
			return loggedIn(u);
		});
		put("userAffxInfo", (b, f) -> {
			JSONObject u = api.user(b.getString("userid"));
			if (u == null) {
				return Api.err(101, "用户不存在");
			}
			JSONObject other = api.find("users", "userPhone", b.getString("userphone"));
			if (other != null && other != u) {
				return Api.err(203, "手机号已注册");
			}
			if (!str(b.getString("userphone")).isEmpty()) {
				u.put("userPhone", b.getString("userphone"));
			}
			if (!str(b.getString("nkname")).isEmpty()) {
				u.put("nkName", b.getString("nkname"));
			}
			return Api.ok().fluentPut("userinfo", userInfo(u));
		});
		// 601: the phone and old password don't match a user.
		put("updatePasswd", (b, f) -> {
			JSONObject u = api.find("users", "userPhone", b.getString("userphone"));
			if (u == null || !u.getString("userPwd").equalsIgnoreCase(str(b.getString("oldpwd"))) || str(b.getString("newpwd")).isEmpty()) {
				return Api.err(601, "修改密码失败");
			}
			u.put("userPwd", b.getString("newpwd"));
			return Api.ok();
		});
		put("feedbackReply", (b, f) -> {
			api.list("feedback").add(new JSONObject(true).fluentPut("userId", b.getString("userid"))
					.fluentPut("version", b.getString("version")).fluentPut("answers", b.getString("oneanswer") + b.getString("twoanswer") + b.getString("thereanswer"))
					.fluentPut("time", Api.now()));
			return Api.ok();
		});
		put("showVersion", (b, f) -> {
			JSONArray v = api.list("versions");
			JSONObject last = v.getJSONObject(v.size() - 1);
			return Api.ok().fluentPut("versionNum", last.getString("versionNum")).fluentPut("versionPath", last.getString("versionPath"));
		});
		// 101: no such user; else the user, the albums they made and those they praised.
		put("userHome", (b, f) -> {
			JSONObject u = api.user(b.getString("userid"));
			if (u == null) {
				return Api.err(101, "获取用户信息失败");
			}
			Object viewer = b.getString("operid");
			return Api.ok().fluentPut("userinfo", userInfo(u))
					.fluentPut("pub_albums", albums(a -> Api.same(a.get("userId"), u.get("userId")), NEWEST, viewer, Integer.MAX_VALUE))
					.fluentPut("colt_albums", albums(a -> praised(a, u.get("userId")), NEWEST, viewer, Integer.MAX_VALUE));
		});
	}

	/** What a stored version's versionPath serves: a small file of the stand-in's own, not an app archive. */
	static final byte[] VERSION_FILE = "FS stand-in server: no app archive\n".repeat(500).getBytes(java.nio.charset.StandardCharsets.UTF_8);

	/** Whether the path is a stored version's versionPath. */
	boolean isVersionPath(String path) {
		synchronized (api) {
			return !api.all("versions", v -> path.equals(java.net.URI.create(str(v.getString("versionPath"))).getPath())).isEmpty();
		}
	}

	/** The album named by albumid when userid made it, else null. */
	private JSONObject own(JSONObject b) {
		JSONObject a = api.find("specials", "albumId", b.getString("albumid"));
		return a != null && Api.same(a.get("userId"), b.getString("userid")) ? a : null;
	}

	/** Saves the pictures img1..imgN in their order. */
	private JSONArray pictures(Map<String, Api.Upload> files) {
		JSONArray imgs = new JSONArray();
		for (Map.Entry<String, Api.Upload> e : ApiEngine.byNumber(files)) {
			if (e.getKey().startsWith("img")) {
				imgs.add(api.save(e.getValue()));
			}
		}
		return imgs;
	}

	private JSONObject addContent(JSONObject a, String text, JSONArray imgs) {
		JSONObject c = new JSONObject(true);
		c.put("id", api.nextId("specialContents", "id"));
		c.put("albumId", a.getIntValue("albumId"));
		c.put("text", text == null ? "" : text);
		c.put("time", Api.now());
		c.put("imgs", imgs);
		api.list("specialContents").add(c);
		return c;
	}

	private void albums() {
		// classid 6: most praised; 5: newest; 1-4: the albums with that label, newest first.
		put("switchToChannle", (b, f) -> {
			String cls = str(b.getString("classid"));
			int limit = Api.parse(b.getString("pagesize"), 200);
			Object viewer = b.getString("userid");
			List<JSONObject> l = "6".equals(cls) ? albums(a -> true, HOT, viewer, limit)
					: "5".equals(cls) || cls.isEmpty() ? albums(a -> true, NEWEST, viewer, limit)
					: albums(a -> a.getJSONArray("labels").stream().anyMatch(x -> Api.same(x, cls)), NEWEST, viewer, limit);
			return Api.ok().fluentPut("albums", l);
		});
		// The cover is also the album's first content, with its description.
		put("publishAlbumCover", (b, f) -> {
			JSONObject u = api.user(b.getString("userid"));
			Api.Upload cover = f.get("cover");
			if (u == null || cover == null || str(b.getString("title")).trim().isEmpty()) {
				return Api.err(201, "创建专辑失败");
			}
			JSONArray labels = new JSONArray();
			for (String x : str(b.getString("labels")).replaceAll("[\\[\\]\\s]", "").split(",")) {
				if (!x.isEmpty()) {
					labels.add(Api.parse(x, 0));
				}
			}
			JSONObject a = new JSONObject(true);
			a.put("albumId", api.nextId("specials", "albumId"));
			a.put("userId", u.getIntValue("userId"));
			a.put("title", b.getString("title"));
			a.put("text", str(b.getString("text")));
			a.put("cover", api.save(cover));
			a.put("labels", labels);
			a.put("time", Api.now());
			a.put("praises", new JSONArray());
			api.list("specials").add(a);
			addContent(a, a.getString("text"), new JSONArray().fluentAdd(a.getString("cover")));
			return Api.ok().fluentPut("albumid", a.getString("albumId"));
		});
		put("updateAlbumCover", (b, f) -> {
			JSONObject a = own(b);
			if (a == null || !f.containsKey("cover")) {
				return Api.err(201, "修改专辑封面失败");
			}
			a.put("cover", api.save(f.get("cover")));
			return Api.ok().fluentPut("albumid", a.getString("albumId"));
		});
		// New pictures (img1..imgN) with one text, dated now, added to the maker's album.
		put("praiseAlbumContent", (b, f) -> {
			JSONObject a = own(b);
			JSONArray imgs = pictures(f);
			if (a == null || imgs.isEmpty()) {
				return Api.err(201, a == null ? "专辑不存在" : "请选择发布的图片");
			}
			addContent(a, b.getString("text"), imgs);
			return Api.ok().fluentPut("albumid", a.getString("albumId"));
		});
		// Replaces a content's text and pictures.
		put("updateAlbumContent", (b, f) -> {
			JSONObject c = api.find("specialContents", "id", b.getString("contentid"));
			JSONArray imgs = pictures(f);
			if (c == null || imgs.isEmpty()) {
				return Api.err(201, c == null ? "内容不存在" : "请选择发布的图片");
			}
			c.put("text", str(b.getString("text")));
			c.put("imgs", imgs);
			return Api.ok().fluentPut("albumid", c.getString("albumId"));
		});
		// The maker, then one entry per day of contents (oldest first) in "contents", and the same days' comments in "comments".
		put("showAlbumDetail", (b, f) -> {
			JSONObject a = api.find("specials", "albumId", b.getString("albumid"));
			if (a == null) {
				return Api.err(201, "专辑不存在");
			}
			JSONObject u = api.user(a.get("userId"));
			List<JSONObject> contents = api.all("specialContents", c -> Api.same(c.get("albumId"), a.get("albumId")));
			contents.sort(Comparator.comparing((JSONObject c) -> c.getString("time")));
			Map<String, List<JSONObject>> days = new LinkedHashMap<>();
			for (JSONObject c : contents) {
				JSONArray conts = new JSONArray();
				for (Object url : c.getJSONArray("imgs")) {
					conts.add(new JSONObject(true).fluentPut("url", url).fluentPut("text", c.getString("text")));
				}
				days.computeIfAbsent(day(c.getString("time")), d -> new ArrayList<>()).add(new JSONObject(true).fluentPut("id", c.getString("id"))
						.fluentPut("time", c.getString("time")).fluentPut("text", c.getString("text")).fluentPut("conts", conts));
			}
			JSONArray dated = new JSONArray(), comments = new JSONArray();
			for (Map.Entry<String, List<JSONObject>> d : days.entrySet()) {
				dated.add(new JSONObject(true).fluentPut("date", d.getKey()).fluentPut("content", d.getValue()));
				List<JSONObject> cs = api.all("specialComments", c -> Api.same(c.get("albumId"), a.get("albumId")) && Api.same(c.get("date"), d.getKey()));
				cs.sort(Comparator.comparing((JSONObject c) -> c.getString("time")).reversed());
				comments.add(new JSONObject(true).fluentPut("date", d.getKey()).fluentPut("comment", cs.stream().map(this::comment).collect(Collectors.toList())));
			}
			return Api.ok().fluentPut("albumid", a.getString("albumId")).fluentPut("title", a.getString("title")).fluentPut("text", a.getString("text"))
					.fluentPut("authorid", a.getString("userId")).fluentPut("nkname", u == null ? "" : u.getString("nkName"))
					.fluentPut("photoUrl", u == null ? "" : u.getString("photoUrl")).fluentPut("isCollect", praised(a, b.getString("userid")) ? "T" : "F")
					.fluentPut("contents", dated).fluentPut("comments", comments);
		});
		// date is the day of the album's contents the comment is about.
		put("publishComment", (b, f) -> {
			JSONObject a = api.find("specials", "albumId", b.getString("albumid")), u = api.user(b.getString("userid"));
			String text = str(b.getString("content")).trim();
			if (a == null || u == null || text.isEmpty()) {
				return Api.err(201, "评论失败");
			}
			JSONObject c = new JSONObject(true);
			c.put("id", api.nextId("specialComments", "id"));
			c.put("albumId", a.getIntValue("albumId"));
			c.put("userId", u.getIntValue("userId"));
			c.put("superId", Api.parse(b.getString("superid"), 0));
			c.put("date", str(b.getString("date")));
			c.put("content", text);
			c.put("time", Api.now());
			api.list("specialComments").add(c);
			return Api.ok();
		});
		// 300: no such album or user, or already praised.
		put("praiseAlbum", (b, f) -> {
			JSONObject a = api.find("specials", "albumId", b.getString("albumid")), u = api.user(b.getString("userid"));
			if (a == null || u == null || praised(a, u.get("userId"))) {
				return Api.err(300, "点赞失败");
			}
			a.getJSONArray("praises").add(u.getIntValue("userId"));
			return Api.ok().fluentPut("praisecount", String.valueOf(a.getJSONArray("praises").size()));
		});
	}
}

/*
 * Stand-in for the engine version's server (not the real service): the POST calls under /app/
 * (form fields, or multipart uploads) that engine.engineImpl.* sends, answered from the same
 * in-memory store as Api (users, follows, feedback, activities and loffes are shared; albums,
 * album comments, album categories and banners, questions and answers come from
 * /fs-server-album.json). Relative image paths are those the app prefixes with its image hosts
 * (/photos, /FLYSHOW, /app, /album, /images); avatars are absolute under IMG.
 */
package com.zalvivio.fs.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ApiEngine extends Calls {
	/** Host the engine version prefixes to album pictures; avatars are sent as absolute URLs on it. */
	static final String IMG = "http://img.example/photos";

	ApiEngine(Api api) {
		super(api);
		account();
		albums();
		activities();
		questions();
		loffes();
	}

	private interface UserCall {
		JSONObject run(JSONObject me, JSONObject b, Map<String, Api.Upload> files);
	}

	/** For calls that need the acting user (body key userId). */
	private void putU(String name, UserCall c) {
		put(name, (b, f) -> {
			JSONObject me = api.user(b.getString("userId"));
			return me == null ? Api.err(207, "用户不存在") : c.run(me, b, f);
		});
	}

	static String img(String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? path : IMG + path;
	}

	// ---- views of stored things, as the engine version's models read them

	/** UserInfoBean (the logged-in user). */
	private JSONObject userInfo(JSONObject u) {
		JSONObject o = new JSONObject(true);
		o.put("userId", u.getString("userId"));
		o.put("id", u.getString("userId"));
		o.put("token", u.getString("token"));
		o.put("nkname", u.getString("nkName"));
		o.put("photoUrl", img(u.getString("photoUrl")));
		o.put("briefinfo", u.getString("briefInfo"));
		o.put("userPhone", str(u.getString("userPhone")));
		return o;
	}

	/** OtherUserInfoBean (a user's page as a viewer sees it). */
	private JSONObject otherInfo(JSONObject u, Object viewerId) {
		Object id = u.get("userId");
		JSONObject o = new JSONObject(true);
		o.put("userId", u.getString("userId"));
		o.put("nkname", u.getString("nkName"));
		o.put("userNkname", u.getString("nkName"));
		o.put("userPhotoUrl", img(u.getString("photoUrl")));
		o.put("userBriefInfo", u.getString("briefInfo"));
		o.put("worksCount", String.valueOf(api.all("albums", a -> Api.same(a.get("userId"), id)).size()));
		o.put("attentionCount", String.valueOf(api.all("follows", x -> Api.same(x.get("userId"), id)).size()));
		o.put("fansCount", String.valueOf(api.all("follows", x -> Api.same(x.get("othersUserId"), id)).size()));
		o.put("loffeCount", String.valueOf(api.all("loffes", l -> Api.same(l.get("userId"), id)).size()));
		o.put("tipCount", "0");
		o.put("isAttention", api.follows(viewerId, id) ? "1" : "0");
		return o;
	}

	private static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** IndexAlbunsBean. */
	private JSONObject album(JSONObject a, Object viewerId) {
		JSONObject u = api.user(a.get("userId")), o = new JSONObject(true);
		JSONArray imgs = a.getJSONArray("imgs");
		JSONObject first = imgs.isEmpty() ? new JSONObject() : imgs.getJSONObject(0);
		o.put("cid", a.getIntValue("cid"));
		o.put("cpublishTime", a.getLongValue("publishTime"));
		o.put("cimgUrl", str(first.getString("purl")));
		o.put("ctitle", a.getString("title"));
		o.put("cdescription", a.getString("description"));
		o.put("cpraiseCount", a.getJSONArray("praises").size());
		o.put("ccommentCount", api.all("albumComments", c -> Api.same(c.get("albumId"), a.get("cid"))).size());
		o.put("cuserId", a.getIntValue("userId"));
		o.put("albumType", a.getIntValue("albumType"));
		o.put("isPraise", a.getJSONArray("praises").stream().anyMatch(p -> Api.same(p, viewerId)) ? 1 : 0);
		o.put("cVideoUrl", str(a.getString("videoUrl")));
		o.put("cImgHeight", first.getIntValue("pheight"));
		o.put("cImgWidth", first.getIntValue("pwidth"));
		o.put("dateStr", date(a.getLongValue("publishTime")));
		o.put("vsign", 0);
		o.put("nkName", u == null ? "" : u.getString("nkName"));
		o.put("userPhotoUrl", u == null ? "" : img(u.getString("photoUrl")));
		o.put("isAttention", api.follows(viewerId, a.get("userId")) ? 1 : 0);
		return o;
	}

	private List<JSONObject> albums(Predicate<JSONObject> p, Comparator<JSONObject> order, JSONObject b) {
		List<JSONObject> l = api.all("albums", p);
		l.sort(order);
		return Api.page(l, b).stream().map(a -> album(a, b.getString("userId"))).collect(Collectors.toList());
	}

	private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject a) -> a.getLongValue("publishTime")).reversed();
	private static final Comparator<JSONObject> HOT = Comparator.comparing((JSONObject a) -> a.getJSONArray("praises").size()).reversed().thenComparing(NEWEST);

	/** CommentBean. */
	private JSONObject comment(JSONObject c) {
		JSONObject u = api.user(c.get("userId")), sup = api.user(c.get("superUserId")), o = new JSONObject(true);
		o.put("commId", c.getIntValue("commId"));
		o.put("commDate", c.getString("date"));
		o.put("commFloor", c.getString("floor"));
		o.put("commContent", c.getString("content"));
		o.put("nkName", u == null ? "" : u.getString("nkName"));
		o.put("userId", c.getIntValue("userId"));
		o.put("userPhotoUrl", u == null ? "" : img(u.getString("photoUrl")));
		o.put("suerUserId", str(c.get("superUserId")));
		o.put("superUserName", sup == null ? "" : sup.getString("nkName"));
		return o;
	}

	/** PraiseBean: the avatar path is relative (the app prefixes it). */
	private List<JSONObject> praises(JSONObject a) {
		List<JSONObject> l = new ArrayList<>();
		for (Object id : a.getJSONArray("praises")) {
			JSONObject u = api.user(id);
			if (u != null) {
				l.add(new JSONObject(true).fluentPut("userId", u.getString("userId")).fluentPut("nkName", u.getString("nkName"))
						.fluentPut("userPhotoUrl", u.getString("photoUrl")));
			}
		}
		return l;
	}

	/** QuestionInfoBean. */
	private JSONObject question(JSONObject q) {
		JSONObject u = api.user(q.get("userId")), o = new JSONObject(true);
		o.put("qid", q.getString("qid"));
		o.put("qcontent", q.getString("content"));
		o.put("qcreateTime", q.getString("createTime"));
		o.put("qreplyCount", String.valueOf(api.all("answers", r -> Api.same(r.get("qid"), q.get("qid"))).size()));
		o.put("quserName", u == null ? "" : u.getString("nkName"));
		o.put("quserId", q.getString("userId"));
		o.put("quserPhotoUrl", u == null ? "" : img(u.getString("photoUrl")));
		o.put("qviewCount", q.getString("viewCount"));
		o.put("qstatus", q.getString("status"));
		return o;
	}

	/** ReplayInfoBean. */
	private JSONObject answer(JSONObject r) {
		JSONObject u = api.user(r.get("userId")), o = new JSONObject(true);
		o.put("rid", r.getString("rid"));
		o.put("ruserId", r.getString("userId"));
		o.put("ruserName", u == null ? "" : u.getString("nkName"));
		o.put("ruserPhotoUrl", u == null ? "" : img(u.getString("photoUrl")));
		o.put("rreplyContent", r.getString("content"));
		o.put("rreplyTime", r.getString("time"));
		o.put("rpraiseCount", r.getString("praiseCount"));
		o.put("rboolingCount", r.getString("booCount"));
		o.put("qid", r.getString("qid"));
		o.put("rstatus", r.getString("status"));
		return o;
	}

	private List<JSONObject> questions(Predicate<JSONObject> p, JSONObject b) {
		List<JSONObject> l = api.all("questions", p);
		l.sort(Comparator.comparing((JSONObject q) -> q.getLongValue("createTime")).reversed());
		return Api.page(l, b).stream().map(this::question).collect(Collectors.toList());
	}

	// ---- calls

	private JSONObject loggedIn(JSONObject u) {
		api.issueToken(u);
		return Api.ok().fluentPut("userInfo", userInfo(u));
	}

	private JSONObject newUser(String phone, String pwd, String name, String photo) {
		JSONObject u = new JSONObject(true);
		u.put("userId", api.nextId("users", "userId"));
		u.put("userPhone", phone);
		u.put("userPwd", pwd);
		u.put("nkName", name == null || name.isEmpty() ? "飞友" + phone : name);
		u.put("briefInfo", "");
		u.put("photoUrl", photo);
		u.put("userStatus", "0");
		api.list("users").add(u);
		return u;
	}

	private void account() {
		put("userLogin", (b, f) -> {
			JSONObject u = api.find("users", "userPhone", b.getString("mobileNumber"));
			if (u == null) {
				return Api.err(202, "手机号未注册");
			}
			if (!u.getString("userPwd").equalsIgnoreCase(str(b.getString("userPwd")))) {
				return Api.err(201, "密码错误");
			}
			return loggedIn(u);
		});
		put("thirdPartyLogin", (b, f) -> {
			String third = b.getString("thirdType") + ":" + b.getString("thirduId");
			JSONObject u = api.find("users", "thirdId", third);
			if (u == null) {
				u = newUser(null, null, Api.decodeName(str(b.getString("nkName"))), b.getString("userPhotoUrl"));
				u.put("thirdId", third);
			}
			return loggedIn(u);
		});
		put("checkUserIsRegisted", (b, f) -> api.find("users", "userPhone", b.getString("userPhone")) == null ? Api.ok() : Api.err(201, "当前号码已经注册"));
		put("userRegister", (b, f) -> {
			if (api.find("users", "userPhone", b.getString("userPhone")) != null) {
				return Api.err(201, "当前号码已经注册");
			}
			return loggedIn(newUser(b.getString("userPhone"), b.getString("userPwd"), b.getString("userNickName"),
					f.containsKey("file") ? api.save(f.get("file")) : "/img/avatar.png"));
		});
		put("resetPwd", (b, f) -> {
			JSONObject u = api.find("users", "userPhone", b.getString("userPhone"));
			if (u == null) {
				return Api.err(202, "手机号未注册");
			}
			u.put("userPwd", b.getString("userPwd"));
			return Api.ok();
		});
		putU("modifyPwd", (me, b, f) -> {
			if (!me.getString("userPwd").equalsIgnoreCase(str(b.getString("userOldPwd")))) {
				return Api.err(202, "原密码错误");
			}
			me.put("userPwd", b.getString("userNewPwd"));
			return Api.ok();
		});
		putU("modifyUserBasicInfo", (me, b, f) -> {
			if (b.getString("nkName") != null) {
				me.put("nkName", b.getString("nkName"));
			}
			if (b.getString("userBriefInfo") != null) {
				me.put("briefInfo", b.getString("userBriefInfo"));
			}
			if (f.containsKey("file")) {
				me.put("photoUrl", api.save(f.get("file")));
			}
			return Api.ok().fluentPut("userInfo", otherInfo(me, me.get("userId")));
		});
		put("addFeedback", (b, f) -> {
			api.list("feedback").add(new JSONObject(true).fluentPut("userId", b.getString("userId"))
					.fluentPut("feedbackContent", b.getString("feedbackContent")).fluentPut("time", Api.now()));
			return Api.ok();
		});
		putU("boundUserPhone", (me, b, f) -> {
			JSONObject other = api.find("users", "userPhone", b.getString("userPhone"));
			if (other != null && other != me) {
				return Api.err(201, "当前号码已经注册");
			}
			me.put("userPhone", b.getString("userPhone"));
			return Api.ok().fluentPut("userInfo", userInfo(me));
		});
		put("queryMyselfAlbum", (b, f) -> {
			String whose = b.getString("beViewedUserId") == null || b.getString("beViewedUserId").isEmpty() ? b.getString("userId") : b.getString("beViewedUserId");
			JSONObject u = api.user(whose);
			if (u == null) {
				return Api.err(207, "用户不存在");
			}
			return Api.ok().fluentPut("albums", albums(a -> Api.same(a.get("userId"), whose), NEWEST, b)).fluentPut("userInfo", otherInfo(u, b.getString("userId")));
		});
		// flag "0": the users this user follows; "1": this user's fans.
		putU("queryMyselfAttention", (me, b, f) -> {
			boolean fans = "1".equals(b.getString("flag"));
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : api.all("follows", x -> Api.same(x.get(fans ? "othersUserId" : "userId"), me.get("userId")))) {
				JSONObject u = api.user(x.get(fans ? "userId" : "othersUserId"));
				if (u != null) {
					l.add(new JSONObject(true).fluentPut("attId", u.getString("userId")).fluentPut("nkname", u.getString("nkName"))
							.fluentPut("userphoto", img(u.getString("photoUrl"))).fluentPut("briefinfo", u.getString("briefInfo"))
							.fluentPut("vsign", "0").fluentPut("isAttention", api.follows(me.get("userId"), u.get("userId")) ? "1" : "0"));
				}
			}
			return Api.ok().fluentPut("userInfos", Api.page(l, b));
		});
		putU("adOrCancleAttention", (me, b, f) -> {
			JSONObject other = api.user(b.getString("userFocusedId"));
			if (other == null || other == me) {
				return Api.err(201, "不能关注");
			}
			api.list("follows").removeIf(o -> Api.same(((JSONObject) o).get("userId"), me.get("userId")) && Api.same(((JSONObject) o).get("othersUserId"), other.get("userId")));
			if ("1".equals(b.getString("focusSign"))) {
				api.list("follows").add(new JSONObject(true).fluentPut("userId", me.getIntValue("userId")).fluentPut("othersUserId", other.getIntValue("userId")).fluentPut("read", 0));
			}
			return Api.ok();
		});
	}

	/** Width and height of an uploaded picture (0, 0 when it can't be read). */
	private static int[] size(Api.Upload u) {
		try {
			java.awt.image.BufferedImage i = javax.imageio.ImageIO.read(new ByteArrayInputStream(u.bytes));
			return i == null ? new int[2] : new int[] {i.getWidth(), i.getHeight()};
		} catch (Exception e) {
			return new int[2];
		}
	}

	/** Uploads in the order of the number in their part names (file0, file1, ... file10). */
	static List<Map.Entry<String, Api.Upload>> byNumber(Map<String, Api.Upload> files) {
		List<Map.Entry<String, Api.Upload>> l = new ArrayList<>(files.entrySet());
		l.sort(Comparator.comparing((Map.Entry<String, Api.Upload> e) -> Api.parse(e.getKey().replaceAll("\\D", ""), 0)));
		return l;
	}

	private void albums() {
		put("queryCategoryList", (b, f) -> Api.ok().fluentPut("channelInfo", api.list("albumCategories")));
		// categoryId 1: newest photo albums, 2: most praised, 3: videos; the banners go with each page.
		put("queryHomePage", (b, f) -> {
			String cat = b.getString("categoryId");
			Predicate<JSONObject> video = a -> !str(a.getString("videoUrl")).isEmpty();
			List<JSONObject> l = "3".equals(cat) ? albums(video, NEWEST, b) : "2".equals(cat) ? albums(video.negate(), HOT, b) : albums(video.negate(), NEWEST, b);
			return Api.ok().fluentPut("albums", l).fluentPut("bannerInfo", api.list("albumBanners"));
		});
		put("queryAttentionList", (b, f) -> Api.ok().fluentPut("albums", albums(a -> api.follows(b.getString("userId"), a.get("userId")), NEWEST, b)));
		// flag "0": albums whose title or description holds the keyword; "1": users whose name does.
		put("searchAlbum", (b, f) -> {
			String k = str(b.getString("keyword")).trim();
			if (k.isEmpty()) {
				return Api.err(201, "请输入关键字");
			}
			if ("1".equals(b.getString("flag"))) {
				List<JSONObject> users = Api.page(api.all("users", u -> str(u.getString("nkName")).contains(k)), b).stream()
						.map(u -> new JSONObject(true).fluentPut("userId", u.getIntValue("userId")).fluentPut("nkname", u.getString("nkName"))
								.fluentPut("userphoto", img(u.getString("photoUrl"))).fluentPut("briefinfo", u.getString("briefInfo")).fluentPut("vsign", 0)
								.fluentPut("isAttention", api.follows(b.getString("userId"), u.get("userId")) ? 1 : 0))
						.collect(Collectors.toList());
				return Api.ok().fluentPut("users", users);
			}
			return Api.ok().fluentPut("albums", albums(a -> str(a.getString("title")).contains(k) || str(a.getString("description")).contains(k), NEWEST, b));
		});
		putU("addOrCanclePraise", (me, b, f) -> {
			JSONObject a = api.find("albums", "cid", b.getString("albumId"));
			if (a == null) {
				return Api.err(201, "相册不存在");
			}
			a.getJSONArray("praises").removeIf(p -> Api.same(p, me.get("userId")));
			if ("1".equals(b.getString("praiseSign"))) {
				a.getJSONArray("praises").add(me.getIntValue("userId"));
			}
			return Api.ok().fluentPut("praiseCount", a.getJSONArray("praises").size());
		});
		// albumType "1" puts the album in activity activityId; 209 when the user's pictures there would pass the limit in its rules.
		putU("createAlbum", (me, b, f) -> {
			boolean act = "1".equals(b.getString("albumType"));
			JSONObject activity = act ? api.find("activities", "actId", b.getString("activityId")) : null;
			if (act && activity == null || f.isEmpty()) {
				return Api.err(201, act ? "活动不存在" : "请选择图片");
			}
			if (act) {
				String digits = str(activity.getString("actRules")).replaceAll("\\D+", " ").trim();
				int limit = Api.parse(digits.split(" ")[0], 10);
				int mine = api.all("albums", a -> Api.same(a.get("activityId"), activity.get("actId")) && Api.same(a.get("userId"), me.get("userId")))
						.stream().mapToInt(a -> a.getJSONArray("imgs").size()).sum();
				if (mine + f.size() > limit) {
					return Api.err(209, "超过活动上传数量");
				}
			}
			JSONObject a = new JSONObject(true);
			a.put("cid", api.nextId("albums", "cid"));
			a.put("userId", me.getIntValue("userId"));
			a.put("title", b.getString("title"));
			a.put("description", b.getString("description"));
			a.put("albumType", act ? 1 : 0);
			a.put("activityId", act ? activity.getIntValue("actId") : 0);
			a.put("publishTime", System.currentTimeMillis());
			a.put("videoUrl", "");
			JSONArray imgs = new JSONArray();
			int pid = api.all("albums", x -> true).stream().flatMap(x -> x.getJSONArray("imgs").stream()).mapToInt(i -> ((JSONObject) i).getIntValue("pid")).max().orElse(0);
			for (Map.Entry<String, Api.Upload> e : byNumber(f)) {
				int[] wh = size(e.getValue());
				imgs.add(new JSONObject(true).fluentPut("pid", ++pid).fluentPut("purl", api.save(e.getValue())).fluentPut("pwidth", wh[0]).fluentPut("pheight", wh[1]));
			}
			a.put("imgs", imgs);
			a.put("praises", new JSONArray());
			api.list("albums").add(a);
			return Api.ok().fluentPut("albumId", a.getIntValue("cid"));
		});
		put("queryAlbumDeatails", (b, f) -> {
			JSONObject a = api.find("albums", "cid", b.getString("albumId"));
			if (a == null) {
				return Api.err(201, "相册不存在");
			}
			List<JSONObject> imgs = new ArrayList<>();
			for (Object o : a.getJSONArray("imgs")) {
				JSONObject i = (JSONObject) ((JSONObject) o).clone();
				imgs.add(i.fluentPut("palbumId", a.getIntValue("cid")).fluentPut("pstatus", 0));
			}
			List<JSONObject> comments = api.all("albumComments", c -> Api.same(c.get("albumId"), a.get("cid")));
			comments.sort(Comparator.comparing((JSONObject c) -> c.getIntValue("commId")).reversed());
			return Api.ok().fluentPut("imgInfo", imgs).fluentPut("comments", Api.page(comments, b).stream().map(this::comment).collect(Collectors.toList()))
					.fluentPut("praiseList", praises(a));
		});
		put("queryPraiseList", (b, f) -> {
			JSONObject a = api.find("albums", "cid", b.getString("albumId"));
			return a == null ? Api.err(201, "相册不存在") : Api.ok().fluentPut("praiseList", Api.page(praises(a), b));
		});
		put("queryUserInfoDeatails", (b, f) -> {
			JSONObject u = api.user(b.getString("userId"));
			return u == null ? Api.err(207, "用户不存在") : Api.ok().fluentPut("userInfo", otherInfo(u, b.getString("userId")))
					.fluentPut("albums", albums(a -> Api.same(a.get("userId"), u.get("userId")), NEWEST, b));
		});
		// superUserId "0" and commentId "0": a comment on the album; else a reply to that user's comment.
		putU("publishComment", (me, b, f) -> {
			JSONObject a = api.find("albums", "cid", b.getString("albumId"));
			String text = str(b.getString("comContent")).trim();
			if (a == null || text.isEmpty()) {
				return Api.err(201, a == null ? "相册不存在" : "评论内容为空");
			}
			JSONObject c = new JSONObject(true);
			c.put("commId", api.nextId("albumComments", "commId"));
			c.put("albumId", a.getIntValue("cid"));
			c.put("userId", me.getIntValue("userId"));
			c.put("superUserId", Api.parse(b.getString("superUserId"), 0));
			c.put("superCommentId", Api.parse(b.getString("commentId"), 0));
			c.put("content", text);
			c.put("date", Api.now());
			c.put("floor", String.valueOf(api.all("albumComments", x -> Api.same(x.get("albumId"), a.get("cid"))).size() + 1));
			api.list("albumComments").add(c);
			return Api.ok().fluentPut("comments", comment(c));
		});
		putU("delAlbum", (me, b, f) -> {
			JSONObject a = api.find("albums", "cid", b.getString("albumId"));
			if (a == null || !Api.same(a.get("userId"), me.get("userId"))) {
				return Api.err(201, "只能删除自己的相册");
			}
			api.list("albums").remove(a);
			api.list("albumComments").removeIf(c -> Api.same(((JSONObject) c).get("albumId"), a.get("cid")));
			return Api.ok();
		});
		put("delTAlbumComment", (b, f) -> api.list("albumComments").removeIf(c -> Api.same(((JSONObject) c).get("commId"), b.getString("comId"))
				&& Api.same(((JSONObject) c).get("albumId"), b.getString("tAlbumId"))) ? Api.ok() : Api.err(201, "评论不存在"));
	}

	private void activities() {
		// actPicSum counts the pictures of the activity's albums.
		put("queryActivityPage", (b, f) -> Api.ok().fluentPut("activityInfos", Api.page(api.all("activities", x -> true), b).stream().map(x -> {
			JSONObject o = (JSONObject) x.clone();
			o.put("actPicSum", String.valueOf(api.all("albums", a -> Api.same(a.get("activityId"), x.get("actId"))).stream().mapToInt(a -> a.getJSONArray("imgs").size()).sum()));
			return o;
		}).collect(Collectors.toList())));
		put("queryActivityPageList", (b, f) -> {
			String act = b.getString("activityId"), me = b.getString("userId");
			Predicate<JSONObject> in = a -> Api.same(a.get("activityId"), act);
			return Api.ok().fluentPut("hotOrPrize", albums(in, HOT, b)).fluentPut("newest", albums(in, NEWEST, b))
					.fluentPut("mine", albums(in.and(a -> Api.same(a.get("userId"), me)), NEWEST, b));
		});
	}

	private void questions() {
		put("queryQuestionList", (b, f) -> Api.ok().fluentPut("questionInfo", questions(q -> true, b)));
		put("queryQuestionListByContent", (b, f) -> {
			String k = str(b.getString("content")).trim();
			return Api.ok().fluentPut("questionInfo", questions(q -> !k.isEmpty() && str(q.getString("content")).contains(k), b));
		});
		putU("publishQuestion", (me, b, f) -> {
			String text = str(b.getString("qContent")).trim();
			if (text.isEmpty()) {
				return Api.err(201, "问题内容为空");
			}
			JSONObject q = new JSONObject(true);
			q.put("qid", api.nextId("questions", "qid"));
			q.put("userId", me.getIntValue("userId"));
			q.put("content", text);
			q.put("createTime", String.valueOf(System.currentTimeMillis()));
			q.put("viewCount", "0");
			q.put("status", "0");
			api.list("questions").add(q);
			return Api.ok().fluentPut("qId", q.getIntValue("qid"));
		});
		// operateId "0": answer the question with replyContent; "1": the question and a page of its answers.
		put("replyOrDetailsQuestion", (b, f) -> {
			JSONObject q = api.find("questions", "qid", b.getString("qId"));
			if (q == null) {
				return Api.err(201, "问题不存在");
			}
			if ("0".equals(b.getString("operateId"))) {
				JSONObject me = api.user(b.getString("userId"));
				String text = str(b.getString("replyContent")).trim();
				if (me == null || text.isEmpty()) {
					return Api.err(me == null ? 207 : 201, me == null ? "用户不存在" : "回答内容为空");
				}
				JSONObject r = new JSONObject(true);
				r.put("rid", api.nextId("answers", "rid"));
				r.put("qid", q.getIntValue("qid"));
				r.put("userId", me.getIntValue("userId"));
				r.put("content", text);
				r.put("time", String.valueOf(System.currentTimeMillis()));
				r.put("praiseCount", "0");
				r.put("booCount", "0");
				r.put("status", "0");
				api.list("answers").add(r);
				return Api.ok();
			}
			q.put("viewCount", String.valueOf(Api.parse(q.getString("viewCount"), 0) + 1));
			List<JSONObject> l = api.all("answers", r -> Api.same(r.get("qid"), q.get("qid")));
			l.sort(Comparator.comparing((JSONObject r) -> r.getLongValue("time")).reversed());
			return Api.ok().fluentPut("questionInfo", question(q)).fluentPut("replyInfo", Api.page(l, b).stream().map(this::answer).collect(Collectors.toList()));
		});
		// sign "1": praise the answer, else boo it.
		put("addPraiseOrBooing", (b, f) -> {
			JSONObject r = api.find("answers", "rid", b.getString("replyId"));
			if (r == null) {
				return Api.err(201, "回答不存在");
			}
			String key = "1".equals(b.getString("sign")) ? "praiseCount" : "booCount";
			r.put(key, String.valueOf(Api.parse(r.getString(key), 0) + 1));
			return Api.ok().fluentPut("rpraiseCount", r.getString("praiseCount")).fluentPut("rboolingCount", r.getString("booCount"));
		});
	}

	private void loffes() {
		// The engine version's loffe calls have the same keys and replies as /ROSE/app/'s: Api answers them.
		for (String name : new String[] {"createLoffe", "queryLoffeList", "queryLoffeDetails", "joinLoffer", "quitLoffer", "dissolveLoffe",
				"queryMyLoffeList", "signInLoffeList", "kickOffFromLoffeTiChu", "signInLoffe"}) {
			put(name, (b, f) -> api.call(name, b, f));
		}
		put("queryLoffeListByUserName", (b, f) -> {
			String name = str(b.getString("userName")).trim(), city = b.getString("cityId");
			List<JSONObject> l = api.all("loffes", x -> {
				JSONObject u = api.user(x.get("userId"));
				return !name.isEmpty() && u != null && str(u.getString("nkName")).contains(name) && (city == null || city.isEmpty() || Api.same(x.get("cityId"), city));
			});
			return Api.ok().fluentPut("flyInfo", l.stream().map(api::fly).collect(Collectors.toList()));
		});
	}
}

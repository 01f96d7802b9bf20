package com.zalvivio.fs.model;

/**
 * The logged-in user of the engine and album versions, as the server's userInfo / userinfo
 * gives it and SharedPreferencesUtil keeps it. nkName and nkname are the one name. A field that
 * is not set is "", as a stored setting reads while nobody has logged in.
 */
public class UserInfoBean {
	private String id = "";
	private String userId = "";
	private String token = "";
	private String nkname = "";
	private String photoUrl = "";
	private String briefinfo = "";
	private String userPhone = "";
	private String total_count = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNkname() {
		return nkname;
	}

	public void setNkname(String nkname) {
		this.nkname = nkname;
	}

	public String getNkName() {
		return nkname;
	}

	public void setNkName(String nkName) {
		this.nkname = nkName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getBriefinfo() {
		return briefinfo;
	}

	public void setBriefinfo(String briefinfo) {
		this.briefinfo = briefinfo;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}
}

/*
 * Holds the process-wide session in one lazily created instance: the user and membership data, the
 * server token and clock offset, switches sent by the server, the city list and the device
 * location, and retail, sale and order objects. SessionLoadTask writes much of it after each
 * server response, and other code reads and sets it through plain accessors. Nothing in this class
 * is synchronized or written to storage, so the values last only as long as the static instance.
 */
package com.bellenix.mallshow.util;

import android.location.Location;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bellenix.domain.AppInfo;
import com.bellenix.domain.City;
import com.bellenix.mallshow.AppConfig;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.MemberLevelCouponReward;
import com.bellenix.retail.domain.QRCode;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.Retail;
import com.bellenix.retail.domain.Sale;
import com.bellenix.user.domain.Order;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellenix.user.domain.UserLimit;
import com.bellenix.user.domain.UserMember;
import com.bellenix.user.domain.UserQuestionnaire;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class SessionState {
	private Order order;
	private Sale sale;
	private Questionnaire questionnaire;
	private QRCode qrCode;
	private Mall mall;
	private Retail retail;
	private Location location;
	private String cellphone;

	private Member member;
	private User user;
	private UserBellenixMember bellenixMember;
	private UserLimit limit;
	private Timestamp serverTime;

	/**
	 * currentCity is recomputed by getCurrentCity from locatedCity or cityName; defaultCity is
	 * filled lazily by getCurrentCityOrDefault or set directly.
	 */
	private City currentCity, locatedCity, defaultCity;
	/**
	 * Starts empty; getCities may fill it with one built-in entry when AppConfig.useDefaultCities
	 * is on.
	 */
	private List<City> cities;
	private int selectedIndex;
	private String cityName;

	private int mode;
	private int state;
	private int lastIndex;
	/**
	 * Written from the current user's unread count in responses with code 2000.
	 */
	private int unreadMessageNumber;

	/**
	 * Null until a response carries a token; later responses without one keep the previous token.
	 */
	private String token;

	/**
	 * Starts as an empty string, not null, and is replaced whenever a response includes a client
	 * IP.
	 */
	private String clientIp;

	/**
	 * Boxed, so they stay null until setLocation has been called.
	 */
	private Double latitude;
	private Double longitude;

	/**
	 * Local clock minus server clock in milliseconds, taken from each response that carries a
	 * server time.
	 */
	private long timeOffset;
	private long lastScannedUserId;
	private long lastScannedRetailId;

	private boolean loaded;
	private boolean synced;
	private boolean offline;
	private boolean active;
	private boolean dirty;
	private boolean hasUnread;
	private boolean enabled;
	private boolean loggedIn;

	/**
	 * Both start false and are overwritten only by responses that include the matching flag.
	 */
	private boolean showPayment;
	private boolean showSale;

	private boolean ready;

	private boolean requestCityByIp;

	private boolean initialized;
	private int loadCount;

	private AppInfo appInfo;

	private List<Mall> malls;

	private UserMember userMember;
	private List<UserMember> userMembers;
	/**
	 * coupons is replaced by SessionLoadTask from the current user's data, while couponList
	 * changes only through its own setter; both start as empty lists.
	 */
	private List<UserCoupon> coupons, couponList;
	private List<UserQuestionnaire> questionnaires;

	/**
	 * Stays null until setMemberRewards is called, unlike the list fields that start out empty.
	 */
	private List<MemberLevelCouponReward> memberRewards;

	/**
	 * Private, so getInstance is the only way to obtain the session. Collections start empty
	 * rather than null, so readers can iterate them before the first server response; the user
	 * objects and memberRewards start null.
	 */
	private SessionState() {
		loadCount = 0;
		cities = new ArrayList<City>();
		selectedIndex = -1;
		mode = 1;
		state = 0;
		lastIndex = -1;
		clientIp = "";
		requestCityByIp = false;
		malls = new ArrayList<Mall>();
		initialized = false;
		member = null;
		user = null;
		bellenixMember = null;
		limit = null;
		userMember = null;
		userMembers = new ArrayList<UserMember>();
		coupons = new ArrayList<UserCoupon>();
		couponList = new ArrayList<UserCoupon>();
		questionnaires = new ArrayList<UserQuestionnaire>();
		memberRewards = null;
		ready = false;
		unreadMessageNumber = 0;
		token = null;
		loggedIn = false;
		showPayment = false;
		showSale = false;
		hasUnread = false;
		appInfo = null;

		enabled = false;
		loaded = false;
		synced = false;
		offline = false;
		active = false;
		dirty = false;
	}

	private static SessionState instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}

	public boolean isShowSale() {
		return showSale;
	}

	/**
	 * Matches by substring in either direction and returns the first match in list order. For a
	 * city named "ab" and a search for "abc", "abc".indexOf("ab") is 0, so the city matches. An
	 * empty search string matches the first city, because every name contains it; a null name or
	 * no match gives null.
	 */
	public City findCityByName(String cityName) {
		List<City> cities = getCities();
		if (cities != null && cityName != null) {
			for (City city : cities) {
				if (city.getName().contains(cityName) || cityName.indexOf(city.getName()) >= 0) {
					return city;
				}
			}
		}
		return null;
	}

	/**
	 * Exact, case-sensitive comparison of codes; returns the first city with that code, or null.
	 */
	public City findCityByCode(String code) {
		List<City> cities = getCities();
		if (cities != null && code != null) {
			for (City city : cities) {
				if (code.equals(city.getCode())) {
					return city;
				}
			}
		}
		return null;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}

	// local time corrected by the offset to the server clock
	public Timestamp currentTimestamp() {
		// With an offset of 500 ms (device ahead), a device reading of 10,500 ms becomes 10,000
		// ms.
		return new Timestamp(Calendar.getInstance().getTimeInMillis() - getTimeOffset());
	}

	public long getLastScannedRetailId() {
		return lastScannedRetailId;
	}

	public void setLastScannedRetailId(long lastScannedRetailId) {
		this.lastScannedRetailId = lastScannedRetailId;
	}

	public void setServerTime(Timestamp serverTime) {
		this.serverTime = serverTime;
	}

	public void setUnreadMessageNumber(int unreadMessageNumber) {
		this.unreadMessageNumber = unreadMessageNumber;
	}

	public List<City> getCities() {
		// Seeds the list only while it is empty and the flag is on, so a list filled elsewhere is
		// never touched. A failed parse leaves the list empty, and the next call tries again.
		if (AppConfig.useDefaultCities && cities.size() == 0) {
			// create city list
			String obj = "[{\"uid\":1,\"createdTime\":1293811200000,\"updatedTime\":1293811200000,\"countryId\":86,\"provinceId\":1,\"code\":\"110100\",\"name\":\"";
			obj += "北京";
			obj += "\",\"isOnline\":true,\"onlineDesc\":\"";
			obj += "北京我爱你";
			obj += "\",\"isUserLocated\":false}]";
			JsonParser parser = new JsonParser();
			// Gson splits the array, then each element is serialized again and read by Jackson
			// into a City, so unknown fields are skipped by the shared mapper.
			JsonArray jsonCities = parser.parse(obj).getAsJsonArray();
			if (jsonCities != null) {
				Iterator<JsonElement> iterator = jsonCities.iterator();
				while (iterator.hasNext()) {
					JsonElement jsonCity = (JsonElement) iterator.next();
					String json = jsonCity.toString();
					ObjectMapper aMapper = JsonUtil.getMapper();
					City city = null;
					try {
						city = aMapper.readValue(json, City.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (city != null) {
						cities.add(city);
					}
				}
			}
		}
		return cities;
	}

	/**
	 * Prefers the located city: when locatedCity is set, currentCity is overwritten with the
	 * listed city of the same code, which is null if the list lacks that code. Only when that
	 * leaves it null is cityName tried by substring match. The result stays in currentCity, so a
	 * later call without a located city returns the earlier match.
	 */
	public City getCurrentCity() {
		if (locatedCity != null) {
			currentCity = this.findCityByCode(locatedCity.getCode());
		}
		if (currentCity == null && cityName != null && !"".equals(cityName)) {
			City city = this.findCityByName(cityName);
			if (city != null) {
				currentCity = city;
			}
		}
		return currentCity;
	}

	// falls back to a built-in city entry when none was set
	public City getCurrentCityOrDefault() {
		// Built once and cached; if Jackson cannot read the literal, defaultCity stays null and
		// the next call tries again. A value given to setDefaultCity is returned instead and keeps
		// the built-in entry from being built.
		if (defaultCity == null) {
			City city = null;
			String obj = "{\"uid\":1,\"createdTime\":1293811200000,\"updatedTime\":1293811200000,\"countryId\":86,\"provinceId\":1,\"code\":\"110100\",\"name\":\"";
			obj += "北京";
			obj += "\",\"isOnline\":true,\"onlineDesc\":\"";
			obj += "北京我爱你";
			obj += "\",\"isUserLocated\":false}";
			try {
				ObjectMapper aMapper = JsonUtil.getMapper();
				city = aMapper.readValue(obj, City.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (city != null) {
				defaultCity = city;
			}
		}
		return defaultCity;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setRequestCityByIp(boolean requestCityByIp) {
		this.requestCityByIp = requestCityByIp;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLocation(Location location) {
		// Stores a copy made with the Location copy constructor, so later changes to the caller's
		// object do not reach the session, and keeps latitude and longitude as separate fields.
		this.location = new Location(location);
		if (this.location != null) {
			this.latitude = this.location.getLatitude();
			this.longitude = this.location.getLongitude();
		}
	}

	public void setDefaultCity(City defaultCity) {
		this.defaultCity = defaultCity;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * May return null after a code 2000 response whose user data lacks coupons, since
	 * SessionLoadTask sets this list without a null check.
	 */
	public List<UserCoupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<UserCoupon> coupons) {
		this.coupons = coupons;
	}

	public List<UserMember> getUserMembers() {
		return userMembers;
	}

	public void setUserMembers(List<UserMember> userMembers) {
		this.userMembers = userMembers;
	}

	public void setQuestionnaires(List<UserQuestionnaire> questionnaires) {
		this.questionnaires = questionnaires;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public void setQuestionnaire(Questionnaire questionnaire) {
		this.questionnaire = questionnaire;
	}

	public Mall getMall() {
		return mall;
	}

	public Retail getRetail() {
		return retail;
	}

	public void setRetail(Retail retail) {
		this.retail = retail;
	}

	public Sale getSale() {
		return sale;
	}

	public void setSale(Sale sale) {
		this.sale = sale;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getCellphone() {
		return cellphone;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Marks the session as logged in, synced and loaded and copies the user's cellphone; a null
	 * user changes nothing. SessionLoadTask calls setUser alone, so a server refresh leaves these
	 * flags as they were.
	 */
	public void login(User user) {
		if (user != null) {
			setUser(user);
			setLoggedIn(true);
			setSynced(true);
			setCellphone(user.getCellphone());
			setLoaded(true);
		}
	}

	public UserBellenixMember getBellenixMember() {
		return bellenixMember;
	}

	public void setBellenixMember(UserBellenixMember bellenixMember) {
		this.bellenixMember = bellenixMember;
	}

	public UserLimit getLimit() {
		return limit;
	}

	public void setLimit(UserLimit limit) {
		this.limit = limit;
	}

	public long getLastScannedUserId() {
		return lastScannedUserId;
	}

	public void setLastScannedUserId(long lastScannedUserId) {
		this.lastScannedUserId = lastScannedUserId;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isShowPayment() {
		return showPayment;
	}

	public void setShowPayment(boolean showPayment) {
		this.showPayment = showPayment;
	}

	public void setShowSale(boolean showSale) {
		this.showSale = showSale;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * Kept separately from unreadMessageNumber; only setHasUnread changes it.
	 */
	public boolean hasUnread() {
		return hasUnread;
	}

	public void setHasUnread(boolean hasUnread) {
		this.hasUnread = hasUnread;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public QRCode getQrCode() {
		return qrCode;
	}

	public List<MemberLevelCouponReward> getMemberRewards() {
		return memberRewards;
	}

	public void setMemberRewards(List<MemberLevelCouponReward> memberRewards) {
		this.memberRewards = memberRewards;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change the session's list.
	 */
	public List<UserCoupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<UserCoupon> couponList) {
		this.couponList = couponList;
	}
}

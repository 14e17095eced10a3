/*
 * Connects the PoolProxy framework to the VelbeTorManager channel SDK for login, payment and role
 * reporting, and mirrors those events to AppLog/GameReportHelper analytics and to TFSdkManager.
 * onCreate must run first. It builds the shared finishLoginListener, opens the preferences and
 * starts every SDK. A channel login arrives in that listener and goes through loginCheck and
 * PoolLoginChecker before loginListener is told. A payment first creates a server order, then
 * launches the channel payment, and onResume later reports success through the isPay2 flag.
 * Purchase amounts reach analytics from the pay-confirm polling callback, unless the attribution
 * check turned isReportPay off.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.VELBETORListener;
import com.zaltaro.sdk.VelbeTorManager;
import com.zaltaro.sdk.KeFuRequestParams;
import com.zaltaro.sdk.MyWindowManager;
import com.zaltaro.sdk.PayConfirmPolling;
import com.zaltaro.sdk.SentryReport;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.velbetor.tfsdk.TFSdkInitParams;
import com.velbetor.tfsdk.TFSdkManager;
import com.sybevio.app.sdk.framework.DeviceUtil;
import com.sybevio.app.sdk.framework.OkHttpClientManager;
import com.sybevio.app.sdk.framework.PoolChannelParams;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sybevio.app.sdk.framework.PoolUtils;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {

	/**
	 * Stays null until onCreate, so both the listener's eventReport and the private eventReport
	 * check for null before reporting.
	 */
	private ChannelEventReport channelEventReport; // 渠道SDK事件上报

	/**
	 * Lazily created by getInstance; the constructor is package-private, so outside code goes
	 * through getInstance.
	 */
	private static PoolProxyChannel instance = null;
	private Activity mActivity;
	/**
	 * One listener is passed to init, login and pay. It is created only in onCreate, so a login or
	 * pay made before onCreate hands the channel SDK null.
	 */
	private VELBETORListener finishLoginListener;
	/**
	 * Saved by login and copied into the PoolLoginInfo that loginCheck sends for verification.
	 */
	private String loginCustomString;
	/**
	 * Set once a server order succeeds and the channel payment is launched. The next onResume
	 * clears it and reports payment success one time.
	 */
	private boolean isPay2 = false;

	/**
	 * Null until a login check succeeds, then the "birthday" extra or "0" when that extra is
	 * absent; verifyRealName returns it as is.
	 */
	private String birthday;
	private String openId = "";//tfsdk openId
	/**
	 * Starts true and becomes false only when the attribution request answers exactly "0". A
	 * purchase confirmed before that answer arrives is still reported.
	 */
	private boolean isReportPay = true;//是否上报支付
	/**
	 * Opened in onCreate on the "hb_jrtt" file. It keeps the "is_bind_phone" flag, so bind_mobile
	 * is reported at most once while that flag persists.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	PoolProxyChannel() {

	}


	@Override
	public void applicationStart(Application paramApplication) {
		super.applicationStart(paramApplication);
		VelbeTorManager.applicationInit(paramApplication);
		PoolUtils.getOaid(paramApplication);
	}

	/**
	 * Double-checked creation under the class lock, so concurrent first calls build a single
	 * instance.
	 */
	public static PoolProxyChannel getInstance() {
		if (instance == null) {
			synchronized (PoolProxyChannel.class) {
				if (instance == null) {
					instance = new PoolProxyChannel();
				}
			}
		}
		return instance;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}


	@Override
	public void getChannelParams() {
		// onCreate and doCheckIsReportPay read sdkChannelParams, so this method must have run
		// before onCreate or those reads throw NullPointerException.
		sdkChannelParams = new PoolChannelParams();
		sdkChannelParams.setAppId(PoolSdkConfig.getConfigByKey("appId"));// 游戏ID
		sdkChannelParams.setAppKey(PoolSdkConfig.getConfigByKey("appClientKey"));// APPKEY
	}

	@Override
	public void onCreate(final Activity paramActivity) {
		// Event reporting, AppLog and the TF SDK are set up before the channel SDK starts, so
		// events raised during channel init can already be reported.
		mActivity = paramActivity;

		channelEventReport = new ChannelEventReport();
		channelEventReport.init(paramActivity);
		initAppLog();
		initTFSdk();
		PoolSdkHelper.hasInit = true;
		finishLoginListener = new VELBETORListener() {

			@Override
			public void onEventDispatch(int code, Intent data) {
				// Any exception from loginCheck is only printed. If it throws before the checker
				// starts, loginListener never receives a result for that login.
				if (code == GKInnerSdk.LOGIN_ACTION_CODE) {
					try {
						loginCheck(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String ssid = AppLog.getSsid();
					String did = AppLog.getDid();
					String iid = AppLog.getIid();
					PoolSdkLog.logInfo("toutiao" + "=ssid" + ssid + "--did=" + did + "--iid=" + iid);

				} else if (code == GKInnerSdk.EXIT_ACTION_CODE)
					;
				else if (code == GKInnerSdk.INIT_SUCCESS_CODE) {
					// Init success is posted to the UI thread and reported to the framework with
					// code 11.
					paramActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callBackListener.poolSdkCallBack(11, "初始化成功");
						}
					});
				} else if (code == GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE) {
					// An account switch inside the channel SDK is reported to the game as a
					// logout.
					logoutListener.onLogoutSuccess();
				}
			}

			@Override
			public void eventReport(String key, String value, final long startT) {
				// startT is forwarded unchanged as the third argument. The private eventReport
				// instead turns a start time into elapsed milliseconds.
				System.out.println(value + "=msg");
				if (channelEventReport != null) {
					channelEventReport.reportChannelSdkEvent(key, value, startT);
				}
			}
		};

		// orderToken is a JSON object whose "model_list" holds one entry per confirmed order. Each
		// "game_amount" is divided by 10 with integer division, undoing the ×10 applied in pay:
		// "60" reports 6, "65" also reports 6.
		VelbeTorManager.setPayListener(new PayConfirmPolling.PayConfirmPollingListener() {
			@Override
			public void paySuccess(String orderToken) {
				PoolSdkLog.logInfo("收到支付成功回调=" + orderToken);
				if (isReportPay) {
					try {
						JSONObject root = new JSONObject(orderToken);
						JSONArray model = root.getJSONArray("model_list");
						int num = model.length();
						if (num > 0) {
							for (int i = 0; i < num; i++) {
								JSONObject child = model.getJSONObject(i);
								int money = Integer.parseInt(child.getString("game_amount"));
								GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "人民币", true, money / 10);
								eventTFSdk("pay", String.valueOf(money / 10));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		// The channel SDK is initialised last, with the config's style and customer-service app
		// id. Its init result comes back later as INIT_SUCCESS_CODE in finishLoginListener.
		VelbeTorManager.init(paramActivity, sdkChannelParams.getAppId(), sdkChannelParams.getAppKey(), PoolSdkConfig.getConfigByKey("sdkStyle"), PoolSdkConfig.getConfigByKey("appId_kefu"), finishLoginListener);

		preferences = paramActivity.getSharedPreferences("hb_jrtt", Context.MODE_PRIVATE);

		editor = preferences.edit();

		// Runs after init so sdkChannelParams and the device identifiers are available for the
		// attribution query.
		doCheckIsReportPay();


	}

	private void doCheckIsReportPay() {
		// The configured attribution_url takes priority; an empty value falls back to the built-in
		// address.
		String attributionUrl = PoolSdkConfig.getConfigByKey("attribution_url");
		StringBuilder url = new StringBuilder(TextUtils.isEmpty(attributionUrl) ? "https://track.attribution.example/sdk/attribution" : attributionUrl);

		String project_id = PoolSdkConfig.getConfigByKey("project_id");
		String imei = PoolUtils.getIMEI(mActivity);
		// PoolUtils.getIMEI can return the literal text "null", which is treated here as no IMEI.
		if (TextUtils.equals("null", imei)) {
			imei = "";
		}
		String oaid = PoolUtils.getOaid(mActivity);

		// Without any device identifier no request is sent, and isReportPay stays true.
		if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(imei)) {
			PoolSdkLog.logInfo("没有获取到设备信息不请求");
			return;
		}
		// The request is sent only when project_id is configured. Parameters follow HashMap
		// iteration order: the first key gets "?" and each later key "&", for example
		// "?imei=…&oaid=…".
		if (!TextUtils.isEmpty(project_id)) {
			Map<String, String> map = new HashMap<>();
			map.put("imei", imei);
			map.put("oaid", PoolUtils.getOaid(mActivity));
			map.put("event_type", "pay");
			map.put("app_id", sdkChannelParams.getAppId());
			map.put("project_id", project_id);
			boolean first = true;
			for (String item : map.keySet()) {
				if (first) {
					first = false;
					url.append("?");
				} else {
					url.append("&");
				}
				url.append(item);
				url.append("=");
				url.append(map.get(item));
			}
			PoolSdkLog.logInfo(url.toString());
			OkHttpClientManager.getInstance().get(url.toString(), new OkHttpClientManager.RequestCallBack() {
				/**
				 * 接口请求结果回调
				 *
				 * @param string 服务器返回信息
				 */
				@Override
				public void onSuccess(String string) {
					PoolSdkLog.logInfo("是否上报到头条=" + string);
					/**
					 * 返回 0：表示该用户不用上报数据
					 */
					if (TextUtils.equals("0", string)) {
						// Any other body, and any failed request, leaves purchase reporting
						// switched on.
						isReportPay = false;
					}
				}

				/**
				 * 接口请求失败回调
				 *
				 * @param code 错误码
				 * @param msg 错误信息
				 */
				@Override
				public void onFail(int code, String msg) {
					PoolSdkLog.logInfo("是否上报到头条=" + msg);
				}
			});
		}

	}

	private void initTFSdk() {
		// All TF values come from config keys, except the package name and OAID, which are read
		// from the device. The listener passed to init only logs each report's outcome.
		String scoreUrl = PoolSdkConfig.getConfigByKey("score_url");
		String baseUrl = PoolSdkConfig.getConfigByKey("TF_Url");
		String appId = PoolSdkConfig.getConfigByKey("TF_AppId");
		String packageName = PoolUtils.getPackageName(mActivity);
		String companyId = PoolSdkConfig.getConfigByKey("TF_CompanyId");
		String signKey = PoolSdkConfig.getConfigByKey("TF_SignKey");
		String oaid = PoolUtils.getOaid(mActivity);
		TFSdkInitParams initParams = new TFSdkInitParams(baseUrl, appId, packageName,
				companyId, signKey, oaid, scoreUrl);
		initParams.verifyNameKey = PoolSdkConfig.getConfigByKey("TF_VerifyNameKey");
		initParams.verifyNameUrl = PoolSdkConfig.getConfigByKey("TF_VerifyNameUrl");
		String userType = PoolSdkHelper.getUserType();
		PoolSdkLog.logInfo("usertype=" + userType);
		initParams.userType = userType;
		TFSdkManager.init(mActivity, initParams, new TFSdkManager.TFSdkListener() {
			@Override
			public void onSuccess(String eventType) {
				PoolSdkLog.logInfo("TFSdk 上报成功的类型是=" + eventType);
			}

			@Override
			public void onFailed(String eventType, String msg) {
				System.out.println("TFSdk 上报失败的类型是=" + eventType + "__" + msg);
			}
		});
	}

	private void setTFUserId(String s) {
		TFSdkManager.setUserId(s);
	}

	private void eventTFSdk(String type, String value) {
		TFSdkManager.event(type, value);
	}

	private void initAppLog() {
		// An empty channel parameter is replaced by the word "channel" before AppLog is
		// configured.
		String channel = PoolSdkHelper.getChannelParameter1();
		if (channel.equals("")) {
			channel = "channel";
		}
		InitConfig config = new InitConfig(PoolSdkConfig.getConfigByKey("jrtt_appid"), channel);
		config.setUriConfig(0);// 域名配置
		config.setLogger(new ILogger() {

			@Override
			public void log(String msg, Throwable throwable) {
				PoolSdkLog.logInfo("toutiao" + "=" + msg);
			}
		});

		config.setEnablePlay(true);
		// 开启A/B Test后才能使用Game Report的Abtest功能
		config.setAbEnable(true);
		// 是否自动启动sdk，设置为true时，开启自动采集功能。自动采集包括Session、game_start、game_end事件。
		config.setAutoStart(true);
		AppLog.init(mActivity, config);
	}

	@Override
	public String verifyRealName(Activity paramActivity) {
		// Returns null before any successful login check, and "0" when the login result carried no
		// birthday.
		PoolSdkLog.logError("cp调verifyRealName=" + birthday);
		return birthday;
	}

	public boolean hasRealNameVerifyView() {
		PoolSdkLog.logError("hasRealNameVerifyView=false");
		// Always false, so the framework never expects a channel real-name view.
		return false;
	}


	@Override
	public boolean hasChannelCenter(Activity paramActivity) {
		// No channel user centre is offered, so openChannelCenter below has nothing to open.
		return false;
	}

	@Override
	public void openChannelCenter(Activity paramActivity) {

	}


	@Override
	public void login(Activity paramActivity, String paramCustom) {
		// The result does not return here. It arrives as LOGIN_ACTION_CODE in finishLoginListener,
		// which calls loginCheck.
		this.loginCustomString = paramCustom;
		VelbeTorManager.login(paramActivity, finishLoginListener);
	}


	@Override
	public void pay(final Activity paramActivity, final PoolPayInfo poolPayInfo) {
		// The server order uses sdkUserId, which loginCheck sets, so a successful login is
		// expected before paying.
		PoolPayCreateOrder poolPayCreateOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
		final long eventStartT = System.currentTimeMillis();
		poolPayCreateOrder.createOrder(paramActivity, new PoolPayOrderListener() {

			@Override
			public void onCreateOrderSuccess(PoolPayOrderInfo data) {
				eventReport("create_order_public", "success", eventStartT);
				// Set before launching the channel payment so the resume that follows the payment
				// screen reports success.
				isPay2 = true;
				String serverId = poolPayInfo.getServerID();
				String serverName = poolPayInfo.getServerName();
				String roleName = poolPayInfo.getRoleName();
				String amount = poolPayInfo.getAmount();
				String customInfo = data.getQueryId();
				Integer exchangeId = Integer.valueOf(poolPayInfo.getExchange());
				String productId = data.getProductId();
				String productDesc = poolPayInfo.getProductName();
				// amount must parse as a double and is sent to the channel scaled by 10 and
				// truncated: "6" becomes 60 and "0.99" becomes 9.
				VelbeTorManager.pay(paramActivity, serverId, serverName, roleName, (int) (Double.parseDouble(amount) * 10), customInfo, productId, productDesc,
						finishLoginListener);
				// The TF post_pay event and AppLog submit_payment use the same ×10 value; a JSON
				// failure there is only printed.
				eventTFSdk("post_pay", String.valueOf((int) (Double.parseDouble(amount) * 10)));
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("amount", (int) (Double.parseDouble(amount) * 10));
					jsonObj.put("orderId", data.getQueryId());
					AppLog.onEventV3("submit_payment", jsonObj);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onCreateOrderFailed(String errorMsg) {
				// A failed order records the error, tells payListenter with the game's custom
				// string, and sends the error to Sentry.
				eventReport("create_order_public", errorMsg, eventStartT);
				if (payListenter != null) {
					payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
				}
				SentryReport.reportErrorRequestToSentry("toutiao", PoolSdkConfig.getConfigByKey("gamesimplename"), PoolSdkConfig.getConfigByKey("sdksimplename"),
						"Create_Order", errorMsg);
			}
		});

	}

	private void eventReport(String key, String value, long startT) {
		if (channelEventReport != null) {
			// Elapsed time rather than the start time is reported: a start of 1000 ms and a
			// current time of 1250 ms send 250.
			final long endT = System.currentTimeMillis() - startT;
			channelEventReport.reportChannelSdkEvent(key, value, endT);
		}
	}



	private void loginCheck(Intent cpresult) throws Exception {

		String token = cpresult.getStringExtra("token");

		String timestamp = cpresult.getStringExtra("timestamp");

		// sdkUserId is assigned before verification, and AppLog gets it as the user ID even if the
		// check later fails.
		sdkUserId = cpresult.getStringExtra("open_id");
		PoolSdkLog.logInfo("timestamp = " + timestamp + " openid = " + sdkUserId);
		AppLog.setUserUniqueID(sdkUserId);

		PoolLoginInfo poolLoginInfo = createLoginInfo();
		poolLoginInfo.setToken(token);
		poolLoginInfo.setTimestamp(timestamp);
		poolLoginInfo.setOpenId(sdkUserId);
		poolLoginInfo.setCustom(loginCustomString);


		// Start of the login_check timing reported by eventReport in either callback.
		final long eventStartT = System.currentTimeMillis();
		PoolLoginChecker poolLoginChecker = new PoolLoginChecker(poolLoginInfo, new PoolLoginListener() {

			@Override
			public void onLoginSuccess(PoolLoginInfo data) {
				// The TF user ID comes from the checked login data, not directly from the intent.
				openId = data.getOpenID();
				eventReport("login_check", "success", eventStartT);
				setTFUserId(openId);
				eventTFSdk("login", "open");
				try {
					birthday = cpresult.getStringExtra("birthday");
					if (birthday == null) {
						birthday = "0";
					}
					PoolSdkLog.logError("birthday=" + birthday);
					// The floating window is created on the UI thread, and only while the stored
					// Activity is not finishing.
					if (mActivity != null && !mActivity.isFinishing()) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MyWindowManager.createFloat(mActivity);
							}
						});
					}

					// login_count must be a number. Otherwise the catch below skips the
					// registration and bind-phone reports, but loginListener is still notified.
					int loginCount = Integer.parseInt(cpresult.getStringExtra("login_count"));
					PoolSdkLog.logInfo("dog" + "-login_count=" + loginCount);

					String create_time = URLDecoder.decode(cpresult.getStringExtra("create_time"), "utf-8");
					PoolSdkLog.logInfo("注册时间：" + create_time);
					// create_time is URL-decoded and parsed in the default time zone into whole
					// minutes since the epoch. It counts as a registration on the first login or
					// within 5 minutes: created 10:00:00 and checked 10:04:30 gives 4 and reports,
					// 10:05:00 gives 5 and does not.
					long minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(create_time).getTime() / 60000;
					long currentMinutes = getCurrentTimeMin();
					if (loginCount == 1 || (currentMinutes - minutes) < 5) {
						PoolSdkLog.logInfo("注册上报");
						GameReportHelper.onEventRegister("haibao", true);
						eventTFSdk("create_account", openId);
					}

					boolean isbindPhone = preferences.getBoolean("is_bind_phone", false);
					String bindStatu = cpresult.getStringExtra("bind_statu");
					PoolSdkLog.logInfo("tfsdk" + "--bind_phone = " + bindStatu + "--isbindPhone=" + isbindPhone);
					// Bind status "2" is reported only when the stored flag is unset. The flag is
					// written with commit before reporting, so later logins skip it.
					if (TextUtils.equals(bindStatu, "2") && !isbindPhone) {
						preferences.edit().putBoolean("is_bind_phone", true).commit();
						eventTFSdk("bind_mobile", "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Placed after the try block so the framework learns of the success even when
				// event reporting throws.
				loginListener.onLoginSuccess(data);
			}

			@Override
			public void onLoginFailed(String errorMsg) {
				// A failed check is timed, sent to Sentry and passed on to loginListener.
				eventReport("login_check", errorMsg, eventStartT);
				SentryReport.reportErrorRequestToSentry("toutiao", PoolSdkConfig.getConfigByKey("gamesimplename"), PoolSdkConfig.getConfigByKey("sdksimplename"),
						"Login_Check", errorMsg);
				loginListener.onLoginFailed(errorMsg);
			}
		});

		poolLoginChecker.startCheck();

	}

	//获取当前时间(分)
	private long getCurrentTimeMin() {
		// The formatted time is only logged. The return value is epoch milliseconds divided by
		// 60000, the same scale used for create_time, so 120000 ms gives 2.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String nowTime = formatter.format(curDate);
		PoolSdkLog.logInfo("当前时间：" + nowTime);
		long nowMinutes = curDate.getTime() / 60000;
		return nowMinutes;
	}


	@Override
	public void submitRoleData(final Activity paramActivity, PoolRoleInfo roleInfo) {
		// Customer-service role info is updated for every call type. Call type "2" reports role
		// creation, "1" entering the game and "3" a level-up; other types only update and log.
		updateRoleInfo(roleInfo);
		String type = roleInfo.getCallType();
		PoolSdkLog.logError("submitRoleData:" + type);
		Log.e("Poolsdk", "submitRoleData:" + type);
		Log.e("Poolsdk", "submitRoleData:" + "-poolroleinfo=" + roleInfo.verboseInfo());
		// 创建角色上报
		if (type.equals("2")) {
			// Reported before the JSON is built, so a JSON error cannot block the create_role
			// event.
			eventTFSdk("create_role", roleInfo.getRoleID());
		}

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("RoleChangeTime", roleInfo.getRoleChangeTime());
			jsonObj.put("RoleCTime", roleInfo.getRoleCTime());
			jsonObj.put("Custom", roleInfo.getCustom());

			jsonObj.put("Diamond", roleInfo.getDiamond());
			jsonObj.put("PartyName", roleInfo.getPartyName());
			jsonObj.put("RoleID", roleInfo.getRoleID());

			jsonObj.put("RoleLevel", roleInfo.getRoleLevel());
			jsonObj.put("RoleName", roleInfo.getRoleName());
			jsonObj.put("RoleSex", roleInfo.getRoleSex());

			jsonObj.put("RoleType", roleInfo.getRoleType());
			jsonObj.put("ServerID", roleInfo.getServerID());
			jsonObj.put("ServerName", roleInfo.getServerName());

			jsonObj.put("VipLevel", roleInfo.getVipLevel());
			PoolSdkLog.logError("uploadParam:" + jsonObj.toString());
			// 进入游戏
			if (type.equals("1")) {
				AppLog.onEventV3("enterGame", jsonObj);
				eventTFSdk("enter_game", roleInfo.getRoleID());
			}
			// 角色升级
			if (type.equals("3")) {
				AppLog.onEventV3("roleUpgrade", jsonObj);
				eventTFSdk("upgrade", roleInfo.getRoleID());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateRoleInfo(PoolRoleInfo roleInfo) {
		// Sends the role, server and device details with the customer-service app id to the
		// channel SDK.
		KeFuRequestParams keFuRequestParams = new KeFuRequestParams();
		keFuRequestParams.setApp_id(PoolSdkConfig.getConfigByKey("appId_kefu"));
		keFuRequestParams.setVip(roleInfo.getVipLevel());
		keFuRequestParams.setPlayer_id(roleInfo.getRoleID());
		keFuRequestParams.setPlayer_name(roleInfo.getRoleName());
		keFuRequestParams.setPhone_type(DeviceUtil.getPhoneType(mActivity));
		keFuRequestParams.setNetwork_type(DeviceUtil.getDeviceNetworkType(mActivity));
		keFuRequestParams.setServer_name(roleInfo.getServerName());
		keFuRequestParams.setServer_id(roleInfo.getServerID());
		keFuRequestParams.setChannel_name(PoolUtils.getAppName(mActivity));
		VelbeTorManager.updateRoleInfo(keFuRequestParams);
	}


	@Override
	public void onResume(Activity paramActivity) {
		// Each of the three SDKs is told about the resume before the one-time pay-success report
		// is sent.
		AppLog.onResume(paramActivity);
		System.out.println("--");
		VelbeTorManager.onResume(paramActivity);
		TFSdkManager.onResume(paramActivity);
		if (isPay2) {
			isPay2 = false;
			if (payListenter != null) {
				payListenter.onPaySuccess("支付成功");
			}

		}
	}

	@Override
	public void onPause(Activity paramActivity) {
		// Only AppLog tracks pauses.
		AppLog.onPause(paramActivity);
	}

	@Override
	public void onStop(Activity paramActivity) {
		super.onStop(paramActivity);
		// The framework's stop handling runs first, then the TF SDK is told.
		TFSdkManager.onStop(paramActivity);
	}

	@Override
	public void onDestroy(Activity paramActivity) {
		// Removes the floating window created after login, then shuts down the TF SDK before the
		// framework's own teardown.
		MyWindowManager.removeFloat();
		TFSdkManager.onDestroy();
		super.onDestroy(paramActivity);
	}

}

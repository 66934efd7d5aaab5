/*
 * Holds per-recognizer settings and turns them, together with device details from DeviceInfo, into
 * the comma-separated key=value strings given to the speech engine. It builds one string for
 * initialisation, one per recognition session, one for hcr sessions, one grammar and one for
 * uploading data. Setters change shared fields such as engineType, authIdUsr, sid and the feature
 * flags, and every later builder call reads their current values, so settings must be applied
 * before the string is built. Most of these strings end in a NUL character. For SMS-like sessions,
 * a local text file can replace the chosen engine parameters.
 */
package com.iflytek.common.lib.speech.msc.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;

public final class MscConfig {
	
	/**
	 * Fixed absolute path read by loadServerConfig; when the file is absent the built-in
	 * parameters stay in effect.
	 */
	private final static String CONFIG_PATH = File.separator + "sdcard" + File.separator + "iFlytekIME.cfg";
	
	private int vadEos = 3000;// 本地静音检测等待时间，单位(ms)
	
	/**
	 * Selects engine-specific output in several places: the switch in getSessionBeginParam, the
	 * extras for 19 and 20, the case for 25 in getGrammar, and the ent choice in getUploadParam.
	 * The default of 0 falls through to the sms16k parameters.
	 */
	private int engineType = 0;
	
	private String appId;
	private String sid;
	private String telNumber;
	private String downFrom;
	private String serverUrl = null;
	/**
	 * When non-empty, adds auth_id_usr to the init, session and upload strings. It also switches
	 * engine 19 sessions, and uploads for engines 0 and 26, to the sms-vip16k entry.
	 */
	private String authIdUsr;
	
	private Context context;
	
	private DeviceInfo deviceInfo;
	
	/**
	 * Keeps the application context rather than the one passed in, so an Activity given here is
	 * not retained. DeviceInfo is built once, and its getters are called afresh on every builder
	 * call.
	 */
	public MscConfig(Context context) {
		this.context = context.getApplicationContext();
		deviceInfo = new DeviceInfo(this.context);
	}
	
	/**
	 * 获得初始化参数
	 */
	public final String getInitParam(String appId, int timeout, String serverUrl) {
		// An empty or null appId falls back to 100IME, and that fallback is also what gets stored
		// in the appId field.
		if (TextUtils.isEmpty(appId)) {
			appId = "100IME";
		}
		this.appId = appId;
		
		StringBuilder params = new StringBuilder();
		params.append("ver=");
		params.append(deviceInfo.getVersionName());
		params.append(",");
		
		params.append("downfrom=");
		// StringBuilder writes a null String as the text null, so an unset downFrom gives
		// downfrom=null; the same applies to sid and tel_number below.
		params.append(downFrom);
		params.append(",");
		
		params.append("net_type=");
		params.append(deviceInfo.getNetworkType().toString());
		params.append(",");
		
		params.append("net_subtype=");
		params.append(deviceInfo.getNetworkSubtypeName());
		params.append(",");
		
		params.append("vad_enable=false,auth=1,");
		// 获取IMEI
		
		params.append("dvc=");
		// dvc joins the IMEI and the session id with a pipe, e.g. IMEI 123 and sid abc give
		// dvc=123|abc.
		params.append(deviceInfo.getImei());
		params.append("|");
		params.append(getSid());
		params.append(",");
		
		params.append("imei=");
		params.append(deviceInfo.getImei());
		params.append(",");
		
		// The imsi key is left out entirely when DeviceInfo returns null or an empty value.
		String imsi = deviceInfo.getImsiOrMac();
		if (!TextUtils.isEmpty(imsi)) {
			params.append("imsi=");
			params.append(imsi);
			params.append(",");
		}
		
		params.append("sid=");
		params.append(getSid());
		params.append(",");
		
		params.append("tel_number=");
		params.append(TextUtils.isEmpty(telNumber) ? null : telNumber); // 获得手机号码
		params.append(",");
		
		// appid
		params.append("appid=");
		params.append(appId);
		params.append(",");
		
		// Build fields go into a separate builder whose entries each start with a comma. Fields
		// that reflection cannot read are skipped, while osversion and ossystem are always
		// present.
		StringBuilder builder = new StringBuilder();
		String manufacturer = readBuildField("MANUFACTURER");
		if (manufacturer != null) {
			builder.append(",");
			builder.append("osmanufact=");
			builder.append(manufacturer);
		}
		
		String model = readBuildField("MODEL");
		if (model != null) {
			builder.append(",");
			builder.append("osmodel=");
			builder.append(model);
		}
		
		String product = readBuildField("PRODUCT");
		if (product != null) {
			builder.append(",");
			builder.append("osproduct=");
			builder.append(product);
		}
		
		builder.append(",");
		builder.append("osversion=");
		builder.append(Build.VERSION.RELEASE);
		
		builder.append(",");
		builder.append("ossystem=Android");
		
		params.append(builder.toString());
		params.append(",");
		
		if (!TextUtils.isEmpty(telNumber)) {
			params.append("tel_number=");
			params.append(telNumber);
			params.append(",");
		}
		
		// The serverUrl argument is stored even when empty, replacing any earlier value, but
		// server_url is only written when it has text.
		this.serverUrl = serverUrl;
		if (!TextUtils.isEmpty(serverUrl)) {
			params.append("server_url=");
			params.append(serverUrl);
			params.append(",");
		}
		
		if (!TextUtils.isEmpty(authIdUsr)) {
			params.append("auth_id_usr=");
			params.append(authIdUsr);
			params.append(",");
		}
		
		// timeout is the last key, so the string ends with timeout=<n> followed directly by the
		// NUL.
		params.append("timeout=");
		params.append(timeout);
		
		// 末尾追加结束符
		params.append("\0");
		
		if (DebugLog.isDebugging()) {
			DebugLog.debug("MscConfig", "init param = " + params.toString());
		}
		return params.toString();
	}
	
	/**
	 * hcr 会话参数
	 */
	public final String getHcrSessionParam() {
		// Fixed hcr session string in which only net_type varies with the current network type.
		StringBuilder params = new StringBuilder();
		params.append("timeout=5000,mod=0,net_type=");
		params.append(deviceInfo.getNetworkType().toString());
		params.append(",ssm=0,cmd=ssb,sub=hcr");
		// 默认追加结束符
		params.append("\0");
		if (DebugLog.isDebugging()) {
			DebugLog.debug("MscConfig", "getHcrSessionParam = " + params.toString());
		}
		return params.toString();
	}
	
	private boolean wbest = false;// 多候选切换
	
	private boolean dwa = false;// 中间结果
	
	private boolean acp = false;// 音频压缩
	
	/**
	 * Written as prs=1 or prs=0 in every session string, unlike wbest, dwa and acp, which are left
	 * out when false.
	 */
	private boolean prs = false;
	
	private String inputPkg;
	
	/**
	 * 0 means unset, because input_type is only written when non-zero.
	 */
	private int inputType;
	
	/**
	 * 会话开始参数；未知的数据类型直接返回该数据类型本身
	 */
	public final String getSessionBeginParam(String dataType, int sampleRate, int currentNet, int lafrTimeout) {
		// Writes the common keys first, each followed by a comma, then appends one tail chosen by
		// dataType, and that tail carries the NUL. The currentNet argument is what gets written as
		// the timeout value.
		StringBuilder param = new StringBuilder();
		
		param.append("net_type=");
		param.append(deviceInfo.getNetworkType().toString());
		param.append(",");
		
		param.append("net_subtype=");
		param.append(deviceInfo.getNetworkSubtypeName());
		param.append(",");
		
		param.append("timeout=");
		param.append(currentNet);
		param.append(",");
		
		param.append("lafr_timeout=");
		param.append(lafrTimeout);
		param.append(",");
		
		param.append("vad_eos=");
		param.append(vadEos);
		param.append(",");
		
		param.append("imei=");
		param.append(deviceInfo.getImei());
		param.append(",");
		
		String imsi = deviceInfo.getImsiOrMac();
		if (!TextUtils.isEmpty(imsi)) {
			param.append("imsi=");
			param.append(imsi);
			param.append(",");
		}
		
		param.append("sid=");
		param.append(getSid());
		param.append(",");
		
		if (!TextUtils.isEmpty(authIdUsr)) {
			param.append("auth_id_usr=");
			param.append(authIdUsr);
			param.append(",");
		}
		
		param.append("prs=");
		param.append(prs ? 1 : 0);
		param.append(",");
		
		if (inputType != 0) {
			param.append("input_type=");
			param.append(inputType);
			param.append(",");
		}
		
		// The app label is looked up from the package name; if it comes back empty, only input_pkg
		// is sent.
		if (!TextUtils.isEmpty(inputPkg)) {
			param.append("input_pkg=");
			param.append(inputPkg);
			param.append(",");
			CharSequence label = AppUtils.getAppLabel(inputPkg, context);
			if (!TextUtils.isEmpty(label)) {
				param.append("input_name=");
				param.append(label);
				param.append(",");
			}
		}
		
		// wbest, dwa and acp each add a fixed value only when their flag is set.
		if (wbest) {
			param.append("wbest=4");
			param.append(",");
		}
		
		if (dwa) {
			param.append("dwa=1");
			param.append(",");
		}
		
		if (acp) {
			param.append("acp=1");
			param.append(",");
		}
		
		// Engines 19 and 20 also send the version name as vaclientver and reuse the sid as vuid.
		if (engineType == 19
				|| engineType == 20) {
			param.append("vaclientver=");
			param.append(deviceInfo.getVersionName());
			param.append(",");
			
			param.append("vuid=");
			param.append(getSid());
			param.append(",");
		}
		
		// sms, keyword, other, contact and graydouble all share the same engine-dependent tail.
		if (UserDataType.sms.toString().equals(dataType)
				|| UserDataType.keyword.toString().equals(dataType)
				|| UserDataType.other.toString().equals(dataType)
				|| UserDataType.contact.toString().equals(dataType)
				|| UserDataType.graydouble.toString().equals(dataType)) {
			String smsParam = null;
			// Each engineType maps to its own ent entry. 19 picks sms-vip16k or sms16k depending
			// on whether authIdUsr is set, and unmatched types leave smsParam null.
			switch (engineType) {
				case 1:// 粤语
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=cantonese16k\0";
					break;
				
				case 2:// 英语
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms-en16k\0";
					break;
				case 3:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=lmz16k\0";
					break;
				case 4:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=henanese16k\0";
					break;
				case 5:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=dongbeiese16k\0";
					break;
				case 6:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=tianjinese16k\0";
					break;
				case 7:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=changshanese16k\0";
					break;
				case 8:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=shandongnese16k\0";
					break;
				case 9:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=wuhanese16k\0";
					break;
				case 10:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=hefeinese16k\0";
					break;
				case 11:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=nanchangnese16k\0";
					break;
				case 12:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=minnanese16k\0";
					break;
				case 13:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=shanxinese16k\0";
					break;
				case 14:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=nankinese16k\0";
					break;
				case 15:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=taiyuanese16k\0";
					break;
				case 16:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=shanghainese16k\0";
					break;
				case 17:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=guizhounese16k\0";
					break;
				case 18:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=hakkanese16k\0";
					break;
				case 19:
					if (!TextUtils.isEmpty(authIdUsr)) {
						smsParam = "sch=1,vascn=translation,from=zh,to=en,"
								+ "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms-vip16k\0";
					} else {
						smsParam = "sch=1,vascn=translation,from=zh,to=en,"
								+ "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms16k\0";
					}
					break;
				
				case 20:
					smsParam = "sch=1,vascn=translation,from=en,to=zh,"
							+ "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms-en16k\0";
					break;
				
				case 21:// 云南话
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=yunnanese16k\0";
					break;
				
				case 22:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=hebeinese16k\0";
					break;
				case 23:// 灰度引擎
					smsParam = "ssm=1,sub=iat,clg=1,auf=audio/L16;rate=16000,ent=gray16k\0";
					break;
				case 24:
					smsParam = "ssm=1,sub=src,auf=audio/L16;rate=16000,ent=sms16k,dsc=1,scm=idr\0";
					break;
				case 25:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000\0";
					break;
				case 26:
					smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms-vip16k\0";
					break;
				default:// 默认使用普通短信能量
					smsParam = null;
					break;
			}
			
			// A null result from the switch becomes the default 16000 Hz sms16k tail.
			if (smsParam == null) {
				smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms16k\0";
			}
			// 非16k采样率统一使用8k参数
			if (sampleRate != 16000) {
				// This replaces whatever the engine chose, e.g. engineType 1 at 8000 Hz ends up
				// with ent=sms8k, not cantonese16k.
				smsParam = "ssm=1,sub=iat,auf=audio/L16;rate=8000,ent=sms8k\0";
			}
			
			// A SmsParams line from the config file replaces everything chosen above, including
			// the 8000 Hz tail. The file is read only while no value has been loaded, so once a
			// value is found it is reused for every later session without rereading.
			if (smsParams != null) {// 配置文件参数优先
				smsParam = smsParams;
			} else {// 配置文件读取
				loadServerConfig();
				if (smsParams != null) {
					smsParam = smsParams;
				}
			}
			
			param.append(smsParam);
			
		} else if (UserDataType.url.toString().equals(dataType)) { // 网址识别
			// Any rate other than 16000 uses the 8000 variant.
			if (sampleRate == 16000) {
				param.append("ssm=1,sub=asr,rst=plain,auf=audio/L16;rate=16000\0");// 增加结束符
			} else {
				param.append("ssm=1,sub=asr,rst=plain,auf=audio/L16;rate=8000\0");
			}
			
		} else if (UserDataType.whisper.toString().equals(dataType)) { // 密语识别
			if (sampleRate == 16000) {
				param.append("ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=whisper16k\0");
			} else {
				param.append("ssm=1,sub=iat,auf=audio/L16;rate=8000,ent=sms8k\0");
			}
			
		} else {
			// Unknown data types return dataType unchanged, discarding the common keys built above
			// and skipping the debug log.
			return dataType;
		}
		if (DebugLog.isDebugging()) {
			DebugLog.debug("MscConfig", "sessBegin param = " + param.toString());
		}
		return param.toString();
	}
	
	public final String getGrammar(String dataType) {
		// The default grammar is a lone NUL. url data takes precedence over engine 25, and the
		// grammar string for engine 25 has no trailing NUL.
		String grammar = "\0";
		if (UserDataType.url.toString().equals(dataType)) {
			grammar = "file:///c:/url.abnf\0";
		} else if (engineType == 25) {
			grammar = "<english>sms-en16k</english><chinese>sms16k</chinese>";
		}
		
		if (DebugLog.isDebugging()) {
			DebugLog.debug("MscConfig", "sessBegin grammar = " + grammar);
		}
		return grammar;
	}
	
	/**
	 * 获取上传数据参数
	 */
	public final String getUploadParam(String sub, String dtt) {
		// Writes sub and dtt first, then the device and identity keys, and ends with rse=utf-8,
		// with neither a trailing comma nor a NUL.
		StringBuilder param = new StringBuilder();
		
		param.append("sub=");
		param.append(sub);
		param.append(",");
		
		param.append("dtt=");
		param.append(dtt);
		param.append(",");
		// ent 类型
		if (engineType == 23) {
			// Engine 23 always gets gray16k. Otherwise sms-vip16k is added only when authIdUsr is
			// non-empty and the engine is 26 or 0; other engines send no ent.
			param.append("ent=gray16k");
			param.append(",");
		} else if (!TextUtils.isEmpty(authIdUsr)) {
			if (engineType == 26
					|| engineType == 0) {
				param.append("ent=sms-vip16k");
				param.append(",");
			}
		}
		param.append("net_type=");
		param.append(deviceInfo.getNetworkType().toString());
		param.append(",");
		
		param.append("net_subtype=");
		param.append(deviceInfo.getNetworkSubtypeName());
		param.append(",");
		
		param.append("imei=");
		param.append(deviceInfo.getImei());
		param.append(",");
		
		String imsi = deviceInfo.getImsiOrMac();
		if (!TextUtils.isEmpty(imsi)) {
			param.append("imsi=");
			param.append(imsi);
			param.append(",");
		}
		
		param.append("sid=");
		param.append(getSid());
		param.append(",");
		
		if (!TextUtils.isEmpty(authIdUsr)) {
			param.append("auth_id_usr=");
			param.append(authIdUsr);
			param.append(",");
		}
		
		param.append("ssm=");
		param.append("0");
		param.append(",");
		param.append("rst=");
		param.append("json");
		param.append(",");
		param.append("rse=");
		param.append("utf-8");
		
		if (DebugLog.isDebugging()) {
			DebugLog.debug("MscConfig", "upload param = " + param.toString());
		}
		return param.toString();
	}
	
	private static String readBuildField(String fieldName) {
		String value = null;
		try {
			// getField only finds public fields. Any failure, such as a missing field or a null
			// value whose toString throws, is swallowed and gives null, so the caller skips that
			// key.
			Field field = Build.class.getField(fieldName);
			Build b = new Build();
			if (field != null) {
				value = field.get(b).toString();
			}
		} catch (Exception e) {
		}
		return value;
	}
	
	/**
	 * Both are filled only by loadServerConfig, each with a trailing NUL, and stay null until a
	 * matching line is read.
	 */
	private String smsGrammar = null;
	private String smsParams = null;
	
	private void loadServerConfig() {
		File ConfigFile = new File(CONFIG_PATH);// 配置文件
		// 判断是否存在配置文件
		if (ConfigFile.exists()) {
			// Only the first 1024 bytes are read, in a single read call, and the rest of the
			// buffer stays zero.
			byte[] byCfg = new byte[1024];
			FileInputStream DefFile = null;
			try {
				DefFile = new FileInputStream(ConfigFile);
				DefFile.read(byCfg);
			} catch (FileNotFoundException e) {
				if (DebugLog.isDebugging()) {
					DebugLog.debug("MscConfig", "GetServerCfg FileNotFoundException", e);
				}
			} catch (IOException e) {
				if (DebugLog.isDebugging()) {
					DebugLog.debug("MscConfig", "GetServerCfg IOException", e);
				}
			} finally {
				if (DefFile != null) {
					try {
						DefFile.close();
					} catch (IOException e) {
					}
				}
			}
			// Decoded with the platform default charset and split on CRLF, so a file with bare LF
			// line endings is treated as one line.
			String strTemp = new String(byCfg);
			String[] sArray = strTemp.split("\r\n");
			for (int i = 0; i < sArray.length; i++) {
				// A line containing SmsGrammar is checked first, so a line naming both keys only
				// sets smsGrammar. The value is everything after the first '='. trim also drops
				// the zero padding left by a short read, e.g. a last line SmsParams=abc followed
				// by zero bytes becomes abc plus one NUL.
				if (-1 != sArray[i].indexOf("SmsGrammar")) {
					int nIndex = sArray[i].indexOf("=");
					if (-1 != nIndex) {
						smsGrammar = sArray[i].substring(nIndex + 1);
						smsGrammar = smsGrammar.trim() + "\0";
					}
				} else if (-1 != sArray[i].indexOf("SmsParams")) {
					int nIndex = sArray[i].indexOf("=");
					if (-1 != nIndex) {
						smsParams = sArray[i].substring(nIndex + 1);
						smsParams = smsParams.trim() + "\0";
					}
				}
			}
		}
	}
	
	public final void setVadEos(int vadEos) {
		// Takes effect on the next getSessionBeginParam call, where it is written as vad_eos.
		this.vadEos = vadEos;
	}
	
	public final void setEngineType(int engineType) {
		this.engineType = engineType;
	}
	
	public final int getEngineType() {
		return this.engineType;
	}
	
	private boolean sessionFlag = false;
	
	public final void setSessionFlag(boolean sessionFlag) {
		this.sessionFlag = sessionFlag;
	}
	
	public final void setWbest(boolean wbest) {
		this.wbest = wbest;
	}
	
	public final void setDwa(boolean dwa) {
		this.dwa = dwa;
	}
	
	public final String getSid() {
		// An empty sid becomes null, which the builders write as sid=null.
		return TextUtils.isEmpty(this.sid) ? null : this.sid;
	}
	
	public final void setSid(String sid) {
		this.sid = sid;
	}
	
	public final void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}
	
	public final void setPrs(boolean prs) {
		this.prs = prs;
	}
	
	public final void setDownFrom(String downFrom) {
		this.downFrom = downFrom;
	}
	
	public final void setAcp(boolean acp) {
		this.acp = acp;
	}
	
	public final void setAuthIdUsr(String authIdUsr) {
		this.authIdUsr = authIdUsr;
	}
	
	public final void setInputType(int inputType) {
		this.inputType = inputType;
	}
	
	public final void setInputPkg(String inputPkg) {
		this.inputPkg = inputPkg;
	}
}

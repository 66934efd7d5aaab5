/*
 * Uploads one recognition and correction text pair to the dig URL and turns the reply into a list
 * of Word/Info pairs for SpeechDataListener. uploadDigData builds the payload, encrypts it with a
 * key derived from the current time and records the request id. onResult matches that id, decrypts
 * with the same key, parses the DMW array and posts it to ProcessorHandler. The handler delivers
 * it only if the six-second timeout message has not run first. buildDigJson produces the same DMW
 * shape in the opposite direction.
 */
package com.iflytek.inputmethod.service.speech.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.common.lib.net.callback.HttpCallback;
import com.iflytek.common.lib.net.factory.TaskFactory;
import com.iflytek.common.lib.net.request.NetRequest;
import com.iflytek.common.lib.speech.msc.impl.MscConfig;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.smart.cloud.request.CloudPinyinHandler;
import com.iflytek.inputmethod.service.speech.engine.model.NameValue;

public final class SpeechDataHttpProcessor implements HttpCallback {

	private static final String TAG = "IME_SpeechDataHttpProcessor";

	/**
	 * Window in milliseconds after an upload during which a parsed reply is still delivered;
	 * ProcessorHandler's message 2 closes it.
	 */
	private static final int DIG_INTERVAL_TIME = 6000;

	private static final String URL_OPT_DIG = "opt=dig";

	private AssistManager dataSource;

	private DeviceInfoProvider settings;

	private MscConfig mscSession;

	private NetRequest request;

	/**
	 * Id of the latest upload; responses carrying any other id are ignored, so only the newest
	 * request's reply is parsed.
	 */
	private long requestId;

	private Context context;

	private String digUrl;

	/**
	 * Key of the latest upload, reused to decrypt its reply; each upload replaces it.
	 */
	private byte[] cryptoKey;

	/**
	 * Static, so it is shared by every instance; it keeps the execute call and the requestId write
	 * together against the id check in onResult.
	 */
	private static final byte[] lock = new byte[0];

	SpeechDataListener listener;

	/**
	 * Set by ProcessorHandler when the timeout message runs, and cleared at the start of each
	 * upload that passes the network check.
	 */
	boolean timedOut;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * constructs this processor, which must have one.
	 */
	private Handler handler = new ProcessorHandler(this);

	public SpeechDataHttpProcessor(Context context, AssistManager dataSource, SpeechDataListener listener) {
		this.context = context;
		mscSession = new MscConfig(context);

		settings = dataSource.getCallback();
		digUrl = dataSource.getStringSetting("speechdig");
		this.listener = listener;
		this.dataSource = dataSource;
	}

	public final void setDigUrl(String url) {
		digUrl = url;
		if (DebugLog.isDebugging()) {
			DebugLog.d(TAG, "mSpeechDataDigProcessorUrl = " + digUrl);
		}
	}

	/**
	 * Nothing is sent unless both strings are non-null and at most 400 characters, and the upload
	 * setting allows the current network.
	 */
	public final void uploadDigData(String recognition, String correction) {
		if (DebugLog.isDebugging()) {
			DebugLog.d(TAG, "rec = " + recognition + ", commit = " + correction);
		}

		/**
		 * 纠错数据上报长度限制在400个字符以内
		 */

		if (recognition != null && correction != null && recognition.length() <= 400 && correction.length() <= 400) {
			boolean uploadCorrection;
			// Setting 110042 chooses the network policy: 0 never uploads, 1 only on Wi-Fi, 2 on
			// any connection; other values are treated as 0.
			int uploadwifiValue = dataSource.getIntSetting("110042") ;
			switch (uploadwifiValue) {
			case 0:
				uploadCorrection = false;
				break;
			case 1:
				uploadCorrection = NetworkUtils.isWifiConnected(context);
				break;
			case 2:
				uploadCorrection = NetworkUtils.isAnyNetworkConnected(context);
				break;
			default:
				uploadCorrection = false;
				break;
			}

			if (uploadCorrection) {
				// Pending result and timeout messages from an earlier upload are removed before a
				// fresh timeout is scheduled, so an old timer cannot cut the new request short.
				timedOut = false;

				handler.removeMessages(0);
				handler.removeMessages(2);
				handler.sendEmptyMessageDelayed(2, DIG_INTERVAL_TIME);

				String url = CloudPinyinHandler.buildUrl(digUrl, settings.getVersion(), settings
						.getUid(), settings.getChannel(), settings.getDeviceId());
				mscSession.setTelNumber(settings.getCaller());
				mscSession.setSid(settings.getUid());

				if (!TextUtils.isEmpty(url)) {
					long time = System.currentTimeMillis();
					// The key comes from the same timestamp that is later appended to the URL as
					// time=.
					cryptoKey = CloudPinyinHandler.buildTimeToken(time);

					// Payload layout is the prefix 1001, then "rec:" and the recognized text, a
					// newline, "lab:" and the correction, a newline, and a fresh millisecond
					// timestamp.
					String dig = "1001" + "rec:" + recognition + '\n' + "lab:" + correction + '\n'
							+ System.currentTimeMillis();

					if (DebugLog.isDebugging()) {
						DebugLog.d(TAG, "request data : " + dig);
					}

					byte[] data = null;
					try {
						data = dig.getBytes("utf-8");
					} catch (UnsupportedEncodingException e) {
						data = dig.getBytes();
					}

					data = CipherUtil.encrypt(data, cryptoKey);

					if (DebugLog.isDebugging()) {
						if (data != null) {
							DebugLog.d(TAG, "post data after encrypt: " + new String(data));
						} else {
							DebugLog.d(TAG, "post data after encrypt: null");
						}
					}

					// If encryption gives null or no bytes, no request is sent, though the timeout
					// has already been scheduled.
					if (data != null && data.length != 0) {
						String timestr = String.valueOf(time);

						if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(timestr)) {
							StringBuilder sb = new StringBuilder(url);
							sb.append("&").append("time=").append(timestr);
							sb.append("&").append(URL_OPT_DIG);
							url = sb.toString();
						} else {
							url = null;
						}

						if (DebugLog.isDebugging()) {
							DebugLog.d(TAG, "post request url: " + url);
						}

						// Task type 0 is the type onResult parses as a dig reply.
						request = TaskFactory.createTask(0);
						request.setListener(this);
						// Holding the lock here means a reply cannot be checked against requestId
						// before requestId holds this request's id.
						synchronized (lock) {
							request.execute(url, data);
							requestId = request.getId();
						}
					}
				}

				if (DebugLog.isDebugging() && listener != null) {
					listener.onLog("send first data to server");
				}
			}
		}
	}

	@Override
	public void onResponseStart(NetRequest request) {
	}

	@Override
	public void onResult(byte[] bytes, NetRequest request) {
		if (null != request) {
			switch (request.getType()) {
			case 0:
				synchronized (lock) {
					if (DebugLog.isDebugging()) {
						DebugLog.d(TAG, "mRequestId = " + requestId + ", request.getId() = " + request.getId()
								+ "result data before decrypt：" + new String(bytes));
					}

					if (listener != null && requestId == request.getId()) {
						if (cryptoKey != null) {
							bytes = CipherUtil.decrypt(bytes, cryptoKey);
						}

						if (bytes != null) {
							try {
								String dataString = null;

								try {
									dataString = new String(bytes, "utf-8");
								} catch (UnsupportedEncodingException e) {
									dataString = new String(bytes);
								}

								if (DebugLog.isDebugging()) {
									DebugLog.d(TAG, "result data : " + dataString);
								}

								JSONObject json = new JSONObject(dataString);
								// Each DMW element must hold Word and Info strings; a missing key
								// throws, and the whole reply is dropped.
								JSONArray array = json.getJSONArray("DMW");
								int len = array.length();
								ArrayList<NameValue> digVector = null;

								for (int i = 0; i < len; ++i) {
									JSONObject obj = array.getJSONObject(i);
									String word = obj.getString("Word");
									String info = obj.getString("Info");
									if (word != null && info != null) {
										if (digVector == null) {
											digVector = new ArrayList<NameValue>();
										}
										NameValue item = new NameValue();
										item.setName(word);
										item.setValue(info);
										digVector.add(item);
									}
								}

								// The list goes through the Handler rather than straight to the
								// listener, so delivery happens on the handler's thread and obeys
								// the timeout flag; an empty DMW array sends nothing.
								if (digVector != null) {
									Message message = Message.obtain();
									message.obj = digVector;
									message.what = 0;
									handler.sendMessage(message);
								} else {
									if (DebugLog.isDebugging()) {
										listener.onLog("get dig result null");
									}
								}
							} catch (JSONException e) {
								// ignore
							}
						}
					}
				}
				break;
			case 1:
				synchronized (lock) {
					if (DebugLog.isDebugging()) {
						DebugLog.d(TAG, "mRequestId = " + requestId + ", request.getId() = " + request.getId()
								+ "result data before decrypt：" + new String(bytes));
					}

					// Type 1 replies are only decrypted and their c code logged; nothing reaches
					// the listener.
					if (requestId == request.getId()) {
						if (cryptoKey != null) {
							bytes = CipherUtil.decrypt(bytes, cryptoKey);
						}

						if (bytes != null) {
							try {
								String dataString = null;

								try {
									dataString = new String(bytes, "utf-8");
								} catch (UnsupportedEncodingException e) {
									dataString = new String(bytes);
								}

								if (DebugLog.isDebugging()) {
									DebugLog.d(TAG, "result data : " + dataString);
								}

								JSONObject json = new JSONObject(dataString);

								int code = json.getInt("c");
								if (code == 0) {
									if (DebugLog.isDebugging()) {
										DebugLog.d(TAG, "result data code: " + code);
									}
								}
							} catch (JSONException e) {
								// ignore
							}
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onError(int errorCode, String err, NetRequest request) {
	}

	@Override
	public void onRequestEnd(NetRequest request) {
	}

	/**
	 * Builds {"ver":1001,"data":[{"DMW":[{"Word":name,"Info":value},...]}]} from the pairs in
	 * order, and returns null if building the JSON fails.
	 */
	public static String buildDigJson(ArrayList<NameValue> dataDw) {
		String ret = null;

		try {
			JSONObject json = new JSONObject();

			json.put("ver", 1001);

			JSONArray array = new JSONArray();

			JSONObject o = new JSONObject();

			JSONArray dmw = new JSONArray();

			int len = dataDw.size();
			for (int i = 0; i < len; ++i) {
				JSONObject mdw = new JSONObject();
				mdw.put("Word", dataDw.get(i).getName());
				mdw.put("Info", dataDw.get(i).getValue());
				dmw.put(mdw);
			}

			o.put("DMW", dmw);

			array.put(o);

			json.put("data", array);

			ret = json.toString();

			if (DebugLog.isDebugging()) {
				DebugLog.d(TAG, "packJson2Msc data : " + ret);
			}
		} catch (JSONException e) {
			ret = null;
		}

		return ret;
	}
}

/*
 * Sends encrypted XML requests by HTTP POST and fetches plain-text responses by GET, keeping the
 * current connection and input stream in instance fields. testPost builds a key with
 * productClientKey, which joins the key parsed from configXml with the last three characters of
 * uid. It then encrypts the UTF-8 request body with DESEncrypter and returns the last line of a
 * 200 response. testPostListen returns the last line of a URL's body, and testPostlrc returns
 * every line as a list. Failures are printed and yield an empty string or the lines read so far.
 */
package com.iflytek.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * @description：发送http请求处理类
 * */
public class HttpPost {
	private HttpURLConnection con;
	private InputStream in;

	private static WoConfig woConfig;
	private static String singerSearchRequestXml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>"
			+ "<request>"
			+ "<title>F4</title>"
			+ "<base>"
			+ "<appid>YOUR_APP_ID</appid>"
			+ "<downfrom>01019999</downfrom>"
			+ "<imei>a000002e1a68dd</imei>"
			+ "<osid>Android</osid>"
			+ "<ua>HUAWEI|HUAWEI C8650+|C8650E|ANDROID2.3.6</ua>"
			+ "<apn>ctnet</apn>"
			+ "<protocolver>3.0.0</protocolver>"
			+ "<syssetting>"
			+ "<privatebaseurl>http://service.example/MSService/</privatebaseurl>"
			+ "<publicbaseurl>http://service.example/MSService/</publicbaseurl>"
			+ "<uid>0</uid>" + "</syssetting>" + "</base>" + "<param>"
			+ "<searchitems>"
			+ "<searchitem>"
			+ "<searchtype>2</searchtype>"
			+ "<searchkey>" + "<song>"
			+ "</song>"
			+ "<singer>刘德华</singer>" + "</searchkey>" + "</searchitem>"
			+ "</searchitems>" + "</param>" + "</request>";

	private static String songSearchRequestXml = " <?xml version='1.0' encoding='utf-8' standalone='yes' ?>"
			+ "<request>"
			+ "<title>好久不见</title>"
			+ "<base>"
			+ "<appid>YOUR_APP_ID</appid>"
			+ "<downfrom>01019999</downfrom>"
			+ "<imei>a000002e1a68dd</imei>"
			+ "<osid>Android</osid>"
			+ "<ua>HUAWEI|HUAWEI C8650+|C8650E|ANDROID2.3.6</ua>"
			+ "<apn>ctnet</apn>"
			+ "<protocolver>3.0.0</protocolver>"
			+ "<uid>0</uid>"
			+ "</base>"
			+ "<param>"
			+ "<searchitems>"
			+ "<searchitem>"
			+ "<searchtype>1</searchtype>"
			+ "<searchkey>"
			+ "<song>好久不见</song>"
			+ "<singer></singer>"
			+ "</searchkey>"
			+ "</searchitem>"
			+ "</searchitems>"
			+ "</param>"
			+ "</request>";

	/**
	 * Parsed on every productClientKey call; only the key it yields is used here.
	 */
	private static String configXml = "<?xml version='1.0' encoding='utf-8'?>"
			+ "<config>" + "<appid>YOUR_APP_ID</appid>"
			+ "<protocolver>3.0.0</protocolver>"
			+ "<downfrom>01019999</downfrom>" + "<encryptionkey>YOUR_KEY</encryptionkey>"
			+ "<havesettedlocalsearchdir>false</havesettedlocalsearchdir>"

			+ "</config>";

	/**
	 * Appends the last three characters of uid to the configured key and returns the result in the
	 * platform default encoding, so uid "12345" contributes "345". uid needs at least three
	 * characters, or substring throws StringIndexOutOfBoundsException.
	 */
	public static byte[] productClientKey(String uid)
			throws IOException, XmlPullParserException {
		String tempKey = "";
		woConfig = new WoConfig();

		tempKey = WoConfig.parse(configXml).getKey();// 解析configXml
		tempKey += uid.substring(uid.length() - 3);

		return tempKey.getBytes();
	}

	/**
	 * Only drops the references; this method neither disconnects the connection nor closes the
	 * stream.
	 */
	public void destroyConnetion() {
		if (getCon() != null || getIn() != null) {
			setCon(null);
			setIn(null);

		}
	}

	public HttpURLConnection getCon() {
		return con;
	}

	public InputStream getIn() {
		return in;
	}

	public void setCon(HttpURLConnection con) {
		this.con = con;
	}

	public void setIn(InputStream in) {
		this.in = in;
	}

	/**
	 * 发送http post请求,获取服务器返回的xml数据
	 * 
	 * @param urlStr 请求的url
	 * @return 返回的xml串
	 */
	public String testPost(String urlStr, String uid, String xmlInfo) {

		String str = "";
		String returnReceive = "";
		try {

			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Pragma:", "no-cache");
			con.setRequestProperty("Cache-Control", "no-cache");
			con.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
			con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Charset", "UTF-8");

			Log.i("urlStr=", urlStr);
			Log.i("xmlInfo=", xmlInfo);

			byte[] xmlbyte = null;
			byte[] securityKey = null;
			try {
				// If the config XML fails to parse, the exception is printed and securityKey stays
				// null when it is passed on.
				securityKey = productClientKey(uid);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			xmlbyte = DESEncrypter.desEncrypt(xmlInfo.getBytes("utf-8"),
					securityKey);

			// The encrypted bytes are written raw as the whole request body.
			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			dos.write(xmlbyte);

			dos.flush();
			dos.close();

			int rc = con.getResponseCode();

			// A status other than 200 returns an empty string without reading the body.
			if (rc == 200) {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(con.getInputStream()));

				returnReceive = bufferedReader.readLine();

				// Each line overwrites str, so only the last line is kept: a two-line reply
				// returns its second line.
				while (null != returnReceive) {
					System.out.println(returnReceive);

					Log.w("returnxml", returnReceive);

					str = returnReceive;
					returnReceive = bufferedReader.readLine();

				}
				bufferedReader.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached after success and after the caught URL and I/O failures; clearing the field
		// afterwards makes getCon return null.
		if (con != null) {
			con.disconnect();
		}
		con = null;
		return str;

	}

	/**
	 * 发送http请求,获取服务器返回的试听地址
	 * 
	 * @param urlStr 请求的url
	 * @return 返回的试听地址
	 */
	public String testPostListen(String urlStr) {
		// Uses a plain GET through URL.openStream and decodes the body as UTF-8. As in testPost,
		// only the last line is returned, and the opened stream stays in the in field.
		URL url;
		String returnReceive = "";
		String str = "";
		try {
			url = new URL(urlStr);
			in = url.openStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(in, "utf-8"));

			returnReceive = bufferedReader.readLine();

			while (null != returnReceive) {
				str = returnReceive;

				System.out.println("试听地址的返回包" + returnReceive);
				returnReceive = bufferedReader.readLine();

			}
			bufferedReader.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return str;

	}

	/**
	 * 发送http请求,获取服务器返回的lrc　String
	 * 
	 * @param urlStr 请求的url
	 * @return 返回的lrc　String
	 */
	public List testPostlrc(String urlStr) {
		URL url;
		String returnReceive = "";
		// Lines are kept in order. After an I/O error the list holds the lines read before it, and
		// in is cleared in both cases.
		List lineList = new ArrayList();
		try {
			url = new URL(urlStr);

			in = url.openStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(in, "utf-8"));
			while ((returnReceive = bufferedReader.readLine()) != null) {
				lineList.add(returnReceive);
			}
			bufferedReader.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		in = null;
		return lineList;

	}
}

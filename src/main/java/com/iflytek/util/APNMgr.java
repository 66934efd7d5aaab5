/*
 * Reads and changes Android APN entries through the telephony carriers provider and its preferapn
 * row. It matches them against the SIM type, MCC, MNC and operator numeric, which the constructor
 * reads once. check() scans the carrier rows for a wap APN matching the SIM and makes it the
 * preferred one; createMyAPN() inserts such an entry instead. getDefaultAPN() reads the preferred
 * row, and getAPNType() maps it to a NetworkType. showAPNList() fills the shared apnList field,
 * and the dialog's click handler later reads that same list to set the chosen APN.
 */
package com.iflytek.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APNMgr {

	/**
	 * Mutable holder for one carrier row; the no-argument form leaves every string null and id at
	 * -1, which getDefaultAPN() fills only for the columns that exist.
	 */
	public class APNEntity {

		public APNEntity() {
			this(null, null, -1, null, null, null, null, null);
		}

		public APNEntity(String name, String apn, int id, String proxy,
				String port, String user, String password, String type) {
			this.name = name;
			this.apn = apn;
			this.id = id;
			this.proxy = proxy;
			this.port = port;
			this.user = user;
			this.password = password;
			this.type = type;
		}

		private int id;
		private String name;
		private String apn;
		private String type;
		private String proxy;
		private String port;
		private String user;
		private String password;

		public String getApn() {
			return apn;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPassword() {
			return password;
		}

		public String getPort() {
			return port;
		}

		public String getProxy() {
			return proxy;
		}

		public String getType() {
			return type;
		}

		public String getUser() {
			return user;
		}

		public void setApn(String apn) {
			this.apn = apn;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setPort(String port) {
			this.port = port;
		}

		public void setProxy(String proxy) {
			this.proxy = proxy;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUser(String user) {
			this.user = user;
		}
	}

	/**
	 * All carrier rows; queried, inserted into and deleted from.
	 */
	private static final Uri carriersUri = Uri
			.parse("content://telephony/carriers");

	/**
	 * The preferred-APN row: updating its apn_id changes the preferred APN, and querying it
	 * returns that APN's row.
	 */
	private static final Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	private Context context;

	private String mcc;

	private String mnc;

	private String simOperator;

	private SimInformationMgr.SimType simType;

	public APNMgr(Context context) {
		this.context = context;
		// SIM details are captured only here, so a SIM change afterwards is not seen by this
		// instance.
		SimInformationMgr mgr = new SimInformationMgr(this.context);
		this.simType = mgr.getSimType();
		this.mcc = mgr.getMCCNumber();
		this.mnc = mgr.getMNCNumber();
		this.simOperator = mgr.getSimOperator();
		apnList = new ArrayList();
	}

	/**
	 * 设置首选APN
	 * 
	 * @param apnId
	 *            首选APN id
	 * @return true 表示成功，false表示失败
	 */
	final boolean setDefaultApn(int apnId) {
		// Stays false if the update or the query throws SQLException, since the catch only prints.
		boolean res = false;

		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("apn_id", apnId);

		try {
			// The preferred APN is switched by writing the id into apn_id; the query after it only
			// confirms that the provider answered.
			resolver.update(preferApnUri, values, null, null);
			Cursor c = resolver.query(preferApnUri, new String[] { "name",
					"apn" }, "_id=" + apnId, null, null);
			// Success means a non-null cursor, not that a row with that _id came back.
			if (c != null) {
				res = true;
				c.close();
				res = true;
			} else
				res = false;
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return res;
	}

	/**
	 * <code>createMyAPN</code>- 创建我们自己的APN接入点
	 * 
	 * @return <code>int</code>: 新增的APN的id
	 */
	public int createMyAPN() {
		ContentValues values = new ContentValues();
		// Unicom and Telecom get their own wap name, APN and proxy; every other SIM type, Unknown
		// included, falls to the China Mobile values.
		if (simType == SimInformationMgr.SimType.China_Unicom) {
			values.put("name", "uniwap");
			values.put("apn", "uniwap");
			values.put("proxy", "10.0.0.172");
		} else if (simType == SimInformationMgr.SimType.China_Telecom) {
			values.put("name", "ctwap");
			values.put("apn", "ctwap");
			values.put("proxy", "10.0.0.200");
		} else {
			values.put("name", "cmwap");
			values.put("apn", "cmwap");
			values.put("proxy", "10.0.0.172");
		}
		// These fields are the same for all three branches; the mcc, mnc and numeric values tie
		// the entry to the current SIM.
		values.put("port", "80");
		values.put("mmsc", "");
		values.put("type", "default");
		values.put("mcc", mcc);
		values.put("mnc", mnc);
		values.put("numeric", simOperator);
		Uri uri = context.getContentResolver().insert(carriersUri, values);
		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		// Stays -1 when the query after the insert yields no cursor.
		int myAPN_ID = -1;
		if (c != null) {
			c.moveToFirst();
			myAPN_ID = c.getShort(c.getColumnIndex("_id"));
			c.close();
		}
		return myAPN_ID;
	}

	/**
	 * 删除指定的APN
	 * 
	 * @param name
	 *            删除指定的APN
	 */
	public void deleteAPN(String name) {
		// Deletes every carrier row with this exact name, not only rows created by createMyAPN().
		context.getContentResolver().delete(carriersUri, "name=?",
				new String[] { name });
	}

	/**
	 * 获取APN类型
	 * 
	 * @return 当前首选APN对应的网络类型
	 */
	public NetworkType getAPNType() {

		// 获取首选APN
		try {

			// Any exception here, such as a null APN string reaching startsWith, is swallowed and
			// the method falls through to wifi.
			APNEntity defaultApn = getDefaultAPN();
			if (defaultApn != null) {

				String apn = defaultApn.getApn();

				String user = defaultApn.getUser();

				Log.e("AsrEngine", "sim type : " + simType + " sAPN : " + apn);

				// Matching is by prefix; a China Mobile APN of "cmwap" gives cmwap, while "cmnet"
				// or any other string gives cmnet.
				switch (simType) {
				case China_Mobile: {
					if (apn.startsWith("cmwap"))
						return NetworkType.cmwap;
					return NetworkType.cmnet;
				}
				case China_Unicom: {
					// Unicom also treats a cmwap-prefixed APN as wap, so "3gwap" and "cmwap" give
					// uniwap and "3gnet" gives uninet.
					if (apn.startsWith("uniwap") || apn.startsWith("3gwap")
							|| apn.startsWith("cmwap"))
						return NetworkType.uniwap;
					return NetworkType.uninet;
				}
				case China_Telecom: {
					// Telecom counts an APN as wap when either the APN name or the user field
					// starts with ctwap.
					if (apn.startsWith("ctwap")
							|| (user != null && user.startsWith("ctwap")))
						return NetworkType.ctwap;
					return NetworkType.ctnet;
				}
				// Unknown SIMs skip the mapping and end as wifi, and so does a missing preferred
				// APN.
				default:
					break;
				}
			}
		} catch (Exception e) {
			System.out.print("");
		}

		// 否则默认为wifi
		return NetworkType.wifi;
	}

	/**
	 * 获取正在使用的APN的EntityAPN形式
	 * 
	 * @return null表示不存在
	 */
	public APNEntity getDefaultAPN() {

		// A null projection returns every column of the preferred row.
		String[] projection = null;
		Cursor cursor = context.getContentResolver().query(preferApnUri,
				projection, null, null, null);

		APNEntity defaultApn = null;
		// Returns null when the provider gives no cursor or an empty one; only the first row is
		// read.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			// Each column is optional: a missing one, index -1, leaves the holder's default of
			// null, or -1 for id.
			int col_id = cursor.getColumnIndex("_id");

			int col_name = cursor.getColumnIndex("name");
			int col_apn = cursor.getColumnIndex("apn");
			int col_proxy = cursor.getColumnIndex("proxy");
			int col_port = cursor.getColumnIndex("port");
			int col_user = cursor.getColumnIndex("user");
			int col_password = cursor.getColumnIndex("password");

			defaultApn = new APNEntity();

			if (col_id != -1)
				defaultApn.setId(cursor.getShort(col_id));

			if (col_name != -1)
				defaultApn.setName(cursor.getString(col_name));

			if (col_apn != -1)
				defaultApn.setApn(cursor.getString(col_apn));

			if (col_proxy != -1)
				defaultApn.setProxy(cursor.getString(col_proxy));

			if (col_port != -1)
				defaultApn.setPort(cursor.getString(col_port));

			if (col_user != -1)
				defaultApn.setUser(cursor.getString(col_user));

			if (col_password != -1)
				defaultApn.setPassword(cursor.getString(col_password));

			cursor.close();
		}
		return defaultApn;
	}

	// APN接入点列表

	List apnList;

	/**
	 * 显示当前可用的接入点，并让用户选择
	 */
	public void showAPNList() {
		// Cleared first, so the list only ever reflects the latest scan.
		apnList.clear();

		Cursor cursor = context.getContentResolver().query(carriersUri, null,
				null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			int numlength = cursor.getColumnCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String type = cursor.getString(cursor.getColumnIndex("type"));
				// 高亮应该是可用（current）
				String current = cursor.getString(cursor
						.getColumnIndex("current"));
				String numeric = cursor.getString(cursor
						.getColumnIndex("numeric"));
				// Keeps rows whose type is "default" and current is "1", and whose numeric matches
				// this SIM's operator; every other row is skipped.
				if (type != null && type.equals("default") && current != null
						&& current.equals("1") && numeric != null
						&& numeric.equals(simOperator)) {
					Map map = new HashMap();
					for (int j = 0; j < numlength; j++) {
						String columnName = cursor.getColumnName(j);
						// Every column is copied as a string, so _id is later parsed back with
						// Integer.valueOf.
						String columnValue = cursor.getString(j);
						map.put(columnName, columnValue);
					}
					apnList.add(map);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}

		// The names array is built in the same order as apnList, so the dialog's which index
		// points at the matching map.
		String[] apns = new String[apnList.size()];
		for (int i = 0; i < apnList.size(); i++) {
			apns[i] = (String) ((Map) apnList.get(i)).get("name");
		}
		AlertDialog apnDialog = new AlertDialog.Builder(context)
				.setTitle("可用接入点")
				.setIcon(android.R.drawable.arrow_down_float)
				.setItems(apns, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reads apnList at click time, so calling showAPNList() again before the
						// click rebuilds the list the index refers to.
						String alias = (String) ((Map) apnList.get(which))
								.get("_id");
						int id = Integer.valueOf(alias);

						// 选择后更新default apn
						setDefaultApn(id);
					}
				}).create();
		apnDialog.show();
	}

	/**
	 * 判断是否存在符合当前SIM卡的wap APN，存在则将其设为首选APN
	 * 
	 * @return <code>true</code>:APN已经存在并已设为首选，<code>false</code>:APN不存在
	 */
	public boolean check() {

		// 获取所有的APN
		int myAPN_ID = -1;

		boolean isExisted = false;

		// Returns false without querying when the SIM type is Unknown.
		if (simType == SimInformationMgr.SimType.Unknown) {
			return isExisted;
		}

		String projection[] = null;
		Cursor c = context.getContentResolver().query(carriersUri, projection,
				null, null, null);

		if (c != null) {
			int count = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < count; i++) {
				boolean iswappapn = false;
				String sAPN = c.getString(c.getColumnIndex("apn"));
				String smcc = c.getString(c.getColumnIndex("mcc"));
				String smnc = c.getString(c.getColumnIndex("mnc"));
				String stype = c.getString(c.getColumnIndex("type"));
				String suser = c.getString(c.getColumnIndex("user"));

				// Same prefix rules as getAPNType(), except that Unicom here does not accept a
				// cmwap prefix.
				switch (simType) {
				case China_Mobile: {
					if ((sAPN != null) && (sAPN.startsWith("cmwap"))) {
						iswappapn = true;
					}
					break;
				}
				case China_Unicom: {
					if (sAPN != null
							&& (sAPN.startsWith("uniwap") || sAPN
									.startsWith("3gwap"))) {
						iswappapn = true;
					}
					break;
				}
				case China_Telecom: {
					if (sAPN != null
							&& (sAPN.startsWith("ctwap") || (suser != null && suser
									.startsWith("ctwap")))) {
						iswappapn = true;
					}
					break;
				}
				default:
					break;
				}

				// A wap match also needs type "default" and the row's mcc and mnc equal to the
				// SIM's; the first such row wins and the scan stops.
				if (iswappapn && stype != null && stype.equals("default")
						&& smcc != null && smcc.equals(mcc) && smnc != null
						&& smnc.equals(mnc)) {
					myAPN_ID = c.getShort(c.getColumnIndex("_id"));
					break;
				}
				c.moveToNext();
			}
			c.close();
		}

		// If the match is already the preferred APN nothing is written; getDefaultAPN() is queried
		// twice for that comparison.
		if (myAPN_ID != -1) {
			// 如果当前正在使用这个APN接入点，则不需要再设置

			if (getDefaultAPN() != null
					&& myAPN_ID == getDefaultAPN().getId()) {
				isExisted = true;
			} else {
				// 设置APN
				setDefaultApn(myAPN_ID);
				// Reports true even if setDefaultApn returned false.
				isExisted = true;
			}
		}
		return isExisted;

	}

}

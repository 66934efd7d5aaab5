/*
 * Named list of user words that can be sent through a Parcel and merged with others into one JSON
 * document. The Parcel constructor reads the fields in the order writeToParcel writes them: name
 * first, then the list.
 */
package com.iflytek.common.lib.speech.msc.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.common.util.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户词表
 */
public class UserWord
		implements android.os.Parcelable {
	/**
	 * 词表名称
	 */
	private String name = null;
	
	/**
	 * 词表内容
	 */
	private List<String> words = new ArrayList<String>();
	
	public static final Parcelable.Creator<UserWord> CREATOR = new UserWordCreator();
	
	public UserWord(Parcel in) {
		this.name = in.readString();
		this.words = new ArrayList<String>();
		in.readList(this.words, String.class.getClassLoader());
	}
	
	/**
	 * 从用户词列表生成json
	 * @param list 用户词列表
	 * @return 返回json，出错时返回null
	 */
	public static String toJson(List<UserWord> list) {
		// Builds {"userword":[{"words":[...],"name":...}]} with one object per entry, in list
		// order. A JSONException gives null, while a null list throws NullPointerException from
		// the loop.
		String json = null;
		try {
			JSONObject jsonObjAll = new JSONObject();
			JSONArray jaAll = new JSONArray();// userword数组
			// 单个userword
			for (UserWord userWord : list) {
				JSONObject jsonObjOne = new JSONObject();
				JSONArray jaWord = new JSONArray();// 此类型userword的词列表
				for (String word : userWord.words)
					jaWord.put(word);
				jsonObjOne.put("words", jaWord);
				jsonObjOne.put("name", userWord.name);
				jaAll.put(jsonObjOne);// 添加到userword数组
			}
			jsonObjAll.put("userword", jaAll);
			json = jsonObjAll.toString();
		} catch (JSONException e) {
			if (DebugLog.isDebugging()) {
				DebugLog.debug("UserWord", "getJson JSONException", e);
			}
		}
		return json;
	}
	
	public UserWord(String name, List<String> words) {
		this.name = name;
		// Keeps the caller's list itself, so later changes to it show up in toJson and
		// writeToParcel.
		this.words = words;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(this.name);
		out.writeList(this.words);
	}
}

/*
 * Wraps a ContactAccessor to list unique contact names and to look contacts up by a listed name.
 * collectNames rebuilds all state on each call and maps each name's form with '\0' turned into
 * spaces back to its stored form. findContacts uses that map before querying, so it should follow
 * collectNames.
 */
package com.iflytek.common.lib.contact.accessor;

import com.iflytek.common.lib.contact.entities.Contact;
import com.iflytek.common.lib.contact.entities.ContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 联系人搜索器  按名字在联系人表里面进行搜索
 */
public final class ContactSearcher {
	private ContactAccessor accessor = null;
	//联系人姓名列表
	private String[] names = null;
	//各姓名对应联系人信息模型列表
	private ArrayList<ContactItem> items = new ArrayList<>();
	
	//姓名映射列表
	private HashMap<String, String> nameMap = new HashMap<>();
	
	public ContactSearcher(ContactAccessor accessor) {
		this.accessor = accessor;
	}
	
	/**
	 * 穷举联系人姓名列表
	 */
	public final String[] collectNames(){
		// 姓名映射表 <对外显示标记,原姓名>
		if(nameMap.size() > 0){//清空表
			nameMap.clear();
		}
		if(names != null && names.length > 0){//清空姓名列表
			names = null;
		}
		if(items != null){
			items.clear();
		}
		ArrayList<String> contactNames = accessor.queryContactNames();//获取系统通讯录中所有联系人名
		HashSet<String> nameSet = new HashSet<>();
		Iterator<String> iterator = contactNames.iterator();
		while(iterator.hasNext()){
			String name = iterator.next();
			nameSet.add(name);
			if(name.contains("\0")){//是空字符
				String displayName = name.replace("\0"," ");//用空格代替
				nameMap.put(displayName, name);//重复用空格代替"\0"的名字会被覆盖!!!有待提高
			}
		}
		// The HashSet removes duplicate names, so the array order does not follow the sorted order
		// of queryContactNames.
		names = nameSet.toArray(new String[nameSet.size()]);
		return names;
	}
	
	/**
	 * 查询对应姓名的联系人信息
	 * @param name 要查询的姓名
	 */
	public final ArrayList<Contact> findContacts(String name){
		ArrayList<Contact> results = new ArrayList<>();
		// A name not in the map, including any name before collectNames runs, is queried
		// unchanged.
		String originalName = (originalName = nameMap.get(name))==null?name:originalName;
		return accessor.queryContactsByName(originalName);//按姓名查询联系人
	}
}

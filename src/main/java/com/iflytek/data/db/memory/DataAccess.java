package com.iflytek.data.db.memory;

import android.content.ContentValues;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.QueryParams;

import java.util.Collection;
import java.util.List;

/**
 * 数据访问接口
 */
public interface DataAccess {

	/**
	 * 保存单个实体对象
	 * @param v							实体对象
	 * @return							是否保存成功
	 *
	 */
	public <T extends BaseEntity>boolean save(T v);

	/**
	 * 更新某个实体对象
	 * @param tClass					实体Class对象
	 * @param cv						更新的数据
	 * @param args						拼接where语句的参数
	 * @return							是否更新成功
	 */
	public <T extends BaseEntity>boolean update(Class<T> tClass, ContentValues cv, String... args);

	/**
	 * 保存Collection集合中的所有实体对象
	 * @param vs						实体对象的集合
	 * @return							是否保存成功（collection为空，或全部保存失败，返回false）
	 */
	public <T extends BaseEntity>boolean saveAll(Collection<T> vs);

	/**
	 * 删除实体数据
	 * @param tClass				实体Class对象
	 * @param args					拼接where语句的参数
	 */
	public <T extends BaseEntity>void delete(Class<T> tClass, String... args);

	/**
	 * 查询实体数据
	 * @param tClass				实体Class对象
	 * @param params				查询条件
	 * @return          			查询实体的列表
	 */
	public <T extends BaseEntity>List<T> query(Class<T> tClass, QueryParams params);
}

/*
 * Declares the single remote encode call, shared by EncodeServiceStub and EncodeServiceProxy.
 */
package com.iflytek.inputmethod.codescan.encoding;

/**
 * 编码服务接口<br>
 * 类名称：IEncodeService<br>
 * 
 */
public interface IEncodeService extends android.os.IInterface {

	public String encode(String typeId, String content, String imgPath,
			int size) throws android.os.RemoteException;
}

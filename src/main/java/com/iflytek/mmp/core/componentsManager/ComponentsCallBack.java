/*
 * Lets a component reach the web view through whatever object created it. When that owner is a
 * ComponentsManager, each call goes straight to it. Otherwise the owner is searched for a public
 * method with the same name and parameter types, and that method is invoked reflectively, so any
 * owner exposing matching signatures works. Reflective failures are logged and swallowed, which
 * leaves the call a no-op.
 */
package com.iflytek.mmp.core.componentsManager;

import com.iflytek.mmp.core.webcore.BrowserCoreListener;
import com.iflytek.util.LogUtil;

import java.lang.reflect.Method;

/**
 * 组建回调
 */
public class ComponentsCallBack {
	/**
	 * Null when the owner is not a ComponentsManager, which selects the reflective path in every
	 * method.
	 */
	private ComponentsManager manager;
	private Object target;
	private static final String TAG = ComponentsCallBack.class.getSimpleName();
	
	public ComponentsCallBack(Object target) {
		this.target = target;
		if (target instanceof ComponentsManager) {
			manager = (ComponentsManager) target;
			LogUtil.i(TAG, "this components is a static components");
		} else {
			LogUtil.i(TAG, "this components is a dynamic components");
		}
	}
	
	public void addBrowserCoreListener(Object listener) {
		if (manager != null) {
			// On the direct path the listener must be a BrowserCoreListener, or this cast throws.
			BrowserCoreListener l = (BrowserCoreListener) listener;
			manager.addBrowsercoreListener(l);
		} else {
			try {
				Class<?>[] args = new Class<?>[1];
				// The looked-up signature takes Object, so the owner must declare
				// addBrowsercoreListener(Object).
				args[0] = Object.class;
				Method method = target.getClass().getMethod("addBrowsercoreListener", args);
				Object params[] = new Object[1];
				params[0] = listener;
				LogUtil.i(TAG, "reflect addBrowsercoreListener, args[0] is " + params[0]);
				method.invoke(target, params);
			}catch (Exception e) {
				LogUtil.e(TAG, "reflect addBrowsercoreListener", e);
			}
		}
	}
	public void addJavascriptInterface(Object object, String name) {
		if (manager != null) {
			manager.addJavascriptInterface(object, name);
		} else {
			try {
				// Both parameter types must match exactly, Object then String, for getMethod to
				// find the method.
				Class<?>[] args = new Class<?>[2];
				args[0] = Object.class;
				args[1] = String.class;
				Method method = target.getClass().getMethod("addJavascriptInterface", args);
				Object params[] = new Object[2];
				params[0] = object;
				params[1] = name;
				LogUtil.i(TAG, "reflect addJavascriptInterface, args[0] is " + params[0]);
				method.invoke(target, params);
			}catch (Exception e) {
				LogUtil.e(TAG, "reflect addJavascriptInterface", e);
			}
		}
	}
	
	public void goBackOrForward(int index) {
		if (manager != null) {
			manager.goBackOrForward(index);
		} else {
			try {
				Class<?>[] args = new Class<?>[1];
				// The lookup uses the primitive int type, so an owner declaring
				// goBackOrForward(Integer) would not match.
				args[0] = int.class;
				Method method = target.getClass().getMethod("goBackOrForward", args);
				Object params[] = new Object[1];
				// Autoboxed to Integer for invoke, which unboxes it again for the int parameter.
				params[0] = index;
				LogUtil.i(TAG, "reflect goBackOrForward, args[0] is " + params[0]);
				method.invoke(target, params);
			}catch (Exception e) {
				LogUtil.e(TAG, "reflect goBackOrForward error", e);
			}
		}
	}

	public void loadJavaScript(String url) {
		if (manager != null) {
			manager.loadJavaScript(url);
		}else {
			try {
				Class<?>[] args = new Class<?>[1];
				args[0] = String.class;
				Method method = target.getClass().getMethod("loadJavaScript", args);
				Object params[] = new Object[1];
				params[0] = url;
				LogUtil.i(TAG, "reflect loadJavaScript, args[0] is " + params[0]);
				method.invoke(target, params);
			}catch (Exception e) {
				LogUtil.e(TAG, "reflect loadJavaScript error", e);
			}
		}
	}

	public void loadUrl(String url) {
		if (manager != null) {
			manager.loadUrl(url);
		}else {
			try {
				Class<?>[] args = new Class<?>[1];
				args[0] = String.class;
				Method method = target.getClass().getMethod("loadUrl", args);
				Object params[] = new Object[1];
				params[0] = url;
				LogUtil.i(TAG, "reflect loadUrl, args[0] is " + params[0]);
				method.invoke(target, params);
			}catch (Exception e) {
				LogUtil.e(TAG, "reflect loadUrl error", e);
			}
		}
	}
}

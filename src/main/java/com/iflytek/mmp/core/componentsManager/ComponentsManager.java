/*
 * Routes JavaScript-bridge calls to named components and forwards navigation and script calls to
 * the hosted WebView. exec looks a component up by key, first among those loaded from the app's
 * own classes, then among those loaded from an external apk. If neither cache has it, exec loads
 * and initialises it, caches it, and then runs the action. Inner components are called through the
 * Components interface; outer ones are found and called by reflection on method and field names.
 * onDestroy tears down both caches.
 */
package com.iflytek.mmp.core.componentsManager;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.util.LogUtil;
import com.iflytek.util.MyClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组件管理类
 */
public class ComponentsManager {
    private static final String TAG = ComponentsManager.class.getSimpleName();

    /**
     * Components loaded from the app's own classpath, keyed by the fully qualified class name
     * passed to exec.
     */
    private ConcurrentHashMap<String, Components> components = new ConcurrentHashMap<String, Components>();
    /**
     * Objects loaded from the external apk. They share no type with this code, so every call to
     * them goes through reflection.
     */
    private ConcurrentHashMap<String, Object> outerComponents = new ConcurrentHashMap<String, Object>();
    private Context context;
    private WebView webView;

    public ComponentsManager(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Only a BrowserCore can take listeners; with a plain WebView the listener is dropped after a
     * warning.
     */
    public void addBrowsercoreListener(Object listener) {
        if (webView instanceof BrowserCore) {
            BrowserCore core = (BrowserCore) webView;
            core.addListener(listener);
        } else {
            LogUtil.w(TAG, "normal WebView not surppot this method, should be BrowserCore");
        }
    }

    public void addComponents(String name, Components components) {
        this.components.put(name, components);
    }

    public void addJavascriptInterface(Object object, String name) {
        if (webView instanceof BrowserCore) {
            BrowserCore core = (BrowserCore) webView;
            core.addJavascriptInterface(object, name);
        } else {
            webView.addJavascriptInterface(object, name);
        }
    }

    /**
     * 执行组件的方法, 组件先按内部类加载, 失败时从外部apk动态加载
     * 
     * @param componentsKey 组件类名
     * @param action
     * @param params
     * @return 结果的JSON字符串
     */
    public String exec(String componentsKey, String action, String params) {
        Log.i(TAG, "exec begin, serviceName and aciton is " + componentsKey + " , " + action + " , args is " + params);
        
        // The apk path is built on every call, although it is only read when the inner class
        // cannot be loaded.
        String url = new File(context.getFilesDir(), "iflytekmmp/test.apk").getPath();
        Components component = components.get(componentsKey);
        Object outerComponent = null;
        
        // The outer cache is checked only when the inner one misses, so a key in both resolves to
        // the inner component.
        if (component == null) {
        	outerComponent = outerComponents.get(componentsKey);
        }
        
        if (component == null && outerComponent == null) {
        	try {
            	// The key must name a class with a public no-argument constructor. A missing
            	// class, a failing constructor or a class that does not implement Components
            	// throws here, and the call falls through to the external apk.
            	component = (Components) Class.forName(componentsKey).newInstance();
            	component.init(context, this);
                this.components.put(componentsKey, component);
            } catch (Exception e) {
            	Log.w(TAG, "load inner class faile, so load it from outer", e);
            	try {
            		Class<?> clz = MyClassLoader.load(context, url, componentsKey);
            		// A null class from the loader gives a "Class not found" result instead of an
            		// exception.
            		if (clz == null) {
            			Log.e(TAG, "not found " + componentsKey);
            			return new ComponentsResult("Class not found", "Class not found").getJSONString();
            		} else {
            			outerComponent = clz.newInstance();
                	    // The outer class must declare a public init(Context, Object). This
                	    // manager is passed as a plain Object. The instance is cached only after
                	    // init succeeds, so a failed init is retried on the next exec.
                	    Method initMethod = clz.getMethod("init", new Class[] {Context.class, Object.class});
                	    Object[] initArgs = new Object[2];
                	    initArgs[0] = context;
                	    initArgs[1] = this;
                	    Log.i(TAG, "initArgs[0] is " + initArgs[0]);
                	    initMethod.invoke(outerComponent, initArgs);
                        this.outerComponents.put(componentsKey, outerComponent);
            		}
            	} catch (Exception e1) {
            		Log.e(TAG, "init dynamic components error", e1);
            		return new ComponentsResult("Error", "Error").getJSONString();
            	}
            }
        }
        
        String result = "";
        if (component != null) {
        	ComponentsResult componentResult = component.exec(action, params);
        	if (componentResult != null) {
        		result = componentResult.getJSONString();
        	} else {
        		// A component that returns null still yields a fixed OK string to the caller.
        		result = "{ code: 'OK', message: 'OK' }";
        	}
        } else {
        	try {
        		Class<?>[] argsClasses = new Class[2];
        		argsClasses[0] = String.class;
        		argsClasses[1] = String.class;
        		// The outer component needs a public exec(String, String). Its return value is
        		// read through fields named code and message declared on its own class, and both
        		// must hold Strings. A null return or a missing field is caught below and becomes
        		// an Error result.
        		Method executeMethod = outerComponent.getClass().getMethod("exec", argsClasses);
        		Object obj = executeMethod.invoke(outerComponent, action, params);
        		
        		Field code = obj.getClass().getDeclaredField("code");
        		code.setAccessible(true);
        		String codeValue = (String) code.get(obj);
        		
        		Field message = obj.getClass().getDeclaredField("message");
        		message.setAccessible(true);
        		String messageValue = (String) message.get(obj);
        		
        		result = new ComponentsResult(codeValue, messageValue).getJSONString();
        	} catch (Exception e) {
        		Log.e(TAG, "dynamic components exec error", e);
        		return new ComponentsResult("Error", "Error").getJSONString();
        	}
        }

        Log.i(TAG, "exec end, result is " + result);
        return result;
    }

    public void goBackOrForward(int index) {
        if (webView instanceof BrowserCore) {
            BrowserCore core = (BrowserCore) webView;
            core.goBackOrForward(index);
        } else {
            webView.goBackOrForward(index);
        }
    }

    public void loadJavaScript(final String javascript) {
        if (webView instanceof BrowserCore) {
            BrowserCore core = (BrowserCore) webView;
            core.loadJavaScript(javascript);
        } else {
            // A plain WebView runs the script by loading it as a javascript: URL.
            webView.loadUrl("javascript:" + javascript);
        }
    }

    public void loadUrl(String url) {
        if (webView instanceof BrowserCore) {
            BrowserCore core = (BrowserCore) webView;
            core.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }
    }

    /***
     * 销毁所有组件
     */
    public void onDestroy() {
		// 销毁静态加载的
		Iterator<?> iterator = components.entrySet().iterator();
		// These calls are not wrapped in try, so an exception from one component ends this method
		// before the remaining components are destroyed.
		while (iterator.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
			Components c = (Components) entry.getValue();
			c.onDestroy();
		}
		
		// 销毁动态加载的
		iterator = outerComponents.entrySet().iterator();
		
		// Each outer component gets its own try, so one failing onDestroy does not stop the rest.
		while (iterator.hasNext()) {
			try {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
				Object c = entry.getValue();
				Class<?>[] args = new Class<?>[0];
				// The outer component needs a public no-argument onDestroy.
				Method method = c.getClass().getMethod("onDestroy", args);
				Object params[] = new Object[0];
				Log.i(TAG, "reflect onDestroy ");
				method.invoke(c, params);
			}catch (Exception e) {
				Log.e(TAG, "reflect onDestroy error", e);
			}
		}
	}

    /**
     * Entries are dropped from both caches without calling onDestroy, so the next exec with this
     * key loads and initialises a fresh instance.
     */
    public void removeComponents(String componentsKey) {
        this.components.remove(componentsKey);
        this.outerComponents.remove(componentsKey);
    }

}

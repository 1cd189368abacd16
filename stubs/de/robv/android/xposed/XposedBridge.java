// Stand-in for the Xposed framework: loads the modules in assets/xposed_init, runs their hooks.
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage.LoadPackageParam;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class XposedBridge {
    static final Map<Method, XC_MethodHook> hooks = new HashMap<>();

    public static void loadModules(String packageName) throws Throwable {
        hooks.clear();
        LoadPackageParam lpparam = new LoadPackageParam();
        lpparam.packageName = packageName;
        lpparam.classLoader = XposedBridge.class.getClassLoader();
        Scanner init = new Scanner(lpparam.classLoader.getResourceAsStream("assets/xposed_init"));
        while (init.hasNext()) {
            ((IXposedHookLoadPackage)lpparam.classLoader.loadClass(init.next()).getConstructor().newInstance()).handleLoadPackage(lpparam);
        }
    }

    /**
     * Runs each declared method of this name, then its hook with only thisObject set; Xposed runs
     * hooks from the hooked call itself, with arguments and result.
     */
    public static void call(Object thisObject, String methodName, Object... args) throws Throwable {
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.thisObject = thisObject;
        for (Method method : thisObject.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                method.invoke(thisObject, args);
                XC_MethodHook hook = hooks.get(method);
                if (hook != null) {
                    hook.afterHookedMethod(param);
                }
            }
        }
    }
}

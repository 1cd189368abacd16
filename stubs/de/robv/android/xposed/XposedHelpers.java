// Stand-in for the Xposed framework's API.
package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class XposedHelpers {
    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) throws ReflectiveOperationException {
        int last = parameterTypesAndCallback.length - 1;
        Method method = Class.forName(className, false, classLoader).getDeclaredMethod(methodName, Arrays.copyOf(parameterTypesAndCallback, last, Class[].class));
        // Unlike Xposed, which keeps every callback on a method, a second hook here replaces the
        // first.
        XposedBridge.hooks.put(method, (XC_MethodHook)parameterTypesAndCallback[last]);
    }

    public static Object getObjectField(Object obj, String fieldName) throws ReflectiveOperationException {
        Field field = obj.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }
}

// Stand-in for the host app's utilities (com.velreren.sdk.utils): the quality log, on android.util.Log, with registered converters for logged objects.
package com.velreren.sdk.utils;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QosLogUtils {
    /** An object that writes its own log form. */
    public interface Convertable {
        String convert();
    }

    /** Writes the log form of objects of one class. */
    public interface Converter<T> {
        String convert(Object obj);
    }

    private static final Map<Class<?>, Converter<?>> sConverters = new ConcurrentHashMap<Class<?>, Converter<?>>();

    public static <T> void registerConverter(Class<T> clazz, Converter<T> converter) {
        if (clazz == null) {
            return;
        }
        if (converter == null) {
            sConverters.remove(clazz);
        } else {
            sConverters.put(clazz, converter);
        }
    }

    /**
     * The log form of obj: its own for a Convertable, else that of the converter registered for its
     * class or the nearest superclass or interface that has one, else String.valueOf.
     */
    public static String convertToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        if (obj instanceof Convertable) {
            return ((Convertable) obj).convert();
        }
        Converter<?> converter = findConverter(obj.getClass());
        return converter != null ? converter.convert(obj) : String.valueOf(obj);
    }

    private static Converter<?> findConverter(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Converter<?> converter = sConverters.get(c);
            if (converter != null) {
                return converter;
            }
            for (Class<?> i : c.getInterfaces()) {
                converter = findConverter(i);
                if (converter != null) {
                    return converter;
                }
            }
        }
        return null;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

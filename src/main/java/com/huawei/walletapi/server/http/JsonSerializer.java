/*
 * Serializes Java values to JSON text, with toJson as the entry point dispatching on runtime type.
 * Integral numbers and booleans go through toString, and strings are quoted via escapeJsonString.
 * Doubles and floats map NaN and infinity to null. Arrays, maps, collections and other objects go
 * to helpers that call back into valueToJson or toJson for each part, so nesting is handled by
 * recursion. Plain objects are read field by field with reflection and then written as a map, and
 * no state is kept between calls.
 */
package com.huawei.walletapi.server.http;

import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class JsonSerializer {
    // Unwraps generic array and parameterized types; array classes resolve to their component type.
    private static Class toRawClass(Type type) {
        // Example: List<String>[] unwraps to List<String>, then to the raw List class.
        while (true) {
            if (!(type instanceof GenericArrayType)) {
                if ((type instanceof ParameterizedType)) {
                    type = ((ParameterizedType) type).getRawType();
                } else {
                    break;
                }
            } else {
                type = ((GenericArrayType) type).getGenericComponentType();
            }
        }

        // Type variables and wildcards reach this point as non-Class types and map to Object. An
        // array class loses only one level, so String[][] gives String[].
        if (type.getClass() == Class.class) {
            if (((Class) type).isArray()) {
                return ((Class) type).getComponentType();
            }
            return (Class) type;
        }
        return Object.class;
    }

    /**
     * Gathers each instance field's value by name into a HashMap and writes it with mapToJson, so
     * key order follows the HashMap, not declaration order.
     */
    private static String pojoToJson(Object object) {
        Class<?> clazz = object.getClass();
        HashMap<String, Object> fieldValues = new HashMap<>();
        try {
            // Walks from the object's class up through its superclasses. Subclass fields are
            // stored first, so a same-named superclass field overwrites the entry via put, and the
            // superclass value is the one written.
            for (Class<?> currentClass = toRawClass(clazz); null != currentClass; currentClass = currentClass.getSuperclass()) {
                Field[] fields;
                boolean isBootstrapClass = true;
                if ((null == currentClass) || (null != currentClass.getClassLoader())) {
                    isBootstrapClass = false;
                }
                // Fields of classes loaded by the bootstrap loader are not serialized
                if (!isBootstrapClass) {
                    fields = currentClass.getDeclaredFields();
                    // If setAccessible is refused, the SecurityException ends the walk, but the
                    // values already gathered are still written.
                    AccessibleObject.setAccessible(fields, true);
                    int i = 0;
                    while (i < fields.length) {
                        Field field = fields[i];
                        int modifiers = fields[i].getModifiers();
                        if (!Modifier.isTransient(modifiers)) {
                            if (!Modifier.isStatic(modifiers)) {
                                String name = field.getName();
                                if (!field.getName().startsWith("this$")) {
                                    Object value = null;
                                    try {
                                        value = field.get(object);
                                        fieldValues.put(name, value);
                                    } catch (IllegalAccessException e) {
                                        fieldValues.put(name, value);
                                    }
                                }
                            }
                        }
                        i += 1;
                    }
                }
            }
        } catch (SecurityException e) {
            Log.w("WalletManager", "SecurityException: not security int method pojo2Json");
        }
        return mapToJson(fieldValues);
    }

    /**
     * Elements are written in iteration order, separated by comma-space, each through valueToJson.
     * A list of 1 and null therefore gives [1, null], and a null collection yields the text null.
     */
    private static String collectionToJson(Collection collection) {
        if (null != collection) {
            StringBuffer buffer = new StringBuffer();
            buffer.append('[');
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                buffer.append(valueToJson(iterator.next()));
                if (iterator.hasNext()) {
                    buffer.append(", ");
                }
            }
            buffer.append(']');
            return buffer.toString();
        }
        return "null";
    }

    /**
     * Appends text to buffer with JSON escapes, one character per pass, except that a backslash
     * followed by a quote is taken in one pass.
     */
    private static void escapeJsonString(String text, StringBuffer buffer) {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // Control characters and the U+2000..U+20FF block are written as \\uXXXX
            boolean flag = ((c >= 0) && (c <= 31)) || ((c >= 127) && (c <= 159)) || ((c >= 8192) && (c <= 8447));
            switch (c) {
                default:
                    if (flag) {
                        // Example: char 0x1F gives hex 1f, which is padded to 001F and appended
                        // after the backslash-u prefix; 0x2028 already has four digits and needs
                        // no padding.
                        String hex = Integer.toHexString(c);
                        buffer.append("\\u");
                        int j = 0;
                        while (j < 4 - hex.length()) {
                            buffer.append('0');
                            j += 1;
                        }
                        buffer.append(hex.toUpperCase(Locale.getDefault()));
                    } else {
                        buffer.append(c);
                    }
                    break;
                // Control characters that have a short JSON escape take these cases before the
                // default, so a tab becomes backslash-t rather than a four-digit escape.
                case 8:
                    buffer.append("\\b");
                    break;
                case 9:
                    buffer.append("\\t");
                    break;
                case 10:
                    buffer.append("\\n");
                    break;
                case 12:
                    buffer.append("\\f");
                    break;
                case 13:
                    buffer.append("\\r");
                    break;
                case 34:
                    // A quote is always written escaped
                    flag = true;
                    if ((i != 0) && (i != text.length() - 1)) {
                        flag = false;
                    }
                    if (flag) {
                        buffer.append("\\\"");
                    } else {
                        buffer.append("\\\"");
                    }
                    break;
                case 47:
                    buffer.append("\\/");
                    break;
                case 92:
                    // A backslash is always written escaped, including one before a quote
                    flag = true;
                    // Example: the two characters backslash and quote come out as four (backslash,
                    // backslash, backslash, quote), the same as escaping each alone.
                    if ((i + 1 < text.length()) && (text.charAt(i + 1) == '"')) {
                        flag = false;
                    }
                    if (flag) {
                        buffer.append("\\\\");
                    } else {
                        buffer.append("\\\\\\\"");
                        // Consumes the quote together with the backslash, writing both
                        // escaped.
                        i += 1;
                    }
                    break;
            }
            i += 1;
        }
    }

    /**
     * Used for nested values, so a null element or map value becomes null.
     */
    private static String valueToJson(Object object) {
        if (object == null) {
            return "null";
        }
        return toJson(object);
    }

    /**
     * Entries follow the map's iteration order. A non-String key also goes through toJson, so an
     * Integer key 5 is written unquoted as 5:.
     */
    private static String mapToJson(Map map) {
        if (map != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append('{');
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object key = entry.getKey();
                if (key != null) {
                    // Before the first written entry the buffer holds only the opening brace, so
                    // the separator starts from the second written entry, even when null keys were
                    // skipped before it.
                    if (buffer.length() > 1) {
                        buffer.append(", ");
                    }
                    // A String key passes through toJson, which quotes and escapes it. Entries
                    // with a null key are skipped.
                    buffer.append(toJson(key));
                    buffer.append(':').append(valueToJson(entry.getValue()));
                }
            }
            buffer.append('}');
            return buffer.toString();
        }
        return "null";
    }

    /**
     * Branch order matters: integral Number types are tested before Double and Float, which get
     * their own NaN and infinity checks. The container tests run only for types not matched above,
     * so a Character, being none of them, goes to pojoToJson.
     */
    public static String toJson(Object object) {
        String result;
        if (object == null) {
            // A top-level null gives an empty JSON string, unlike a nested null, which valueToJson
            // writes as null.
            result = "\"\"";
        } else if ((object instanceof Number) && !(object instanceof Double) && !(object instanceof Float)) {
            // Covers Integer, Long, Short, Byte and others such as BigDecimal, each written by its
            // toString.
            result = object.toString();
        } else if ((object instanceof Boolean)) {
            result = object.toString();
        } else if ((object instanceof String)) {
            StringBuilder builder = new StringBuilder();
            builder.append("\"");
            String text = (String) object;
            String escaped = null;
            if (text != null) {
                StringBuffer buffer = new StringBuffer();
                escapeJsonString(text, buffer);
                escaped = buffer.toString();
            }
            result = builder.append(escaped).append("\"").toString();
        } else if ((object instanceof Double)) {
            // JSON has no NaN or infinity, so these become null.
            if (((Double) object).isInfinite() || ((Double) object).isNaN()) {
                result = "null";
            } else {
                result = object.toString();
            }
        } else if ((object instanceof Float)) {
            if (((Float) object).isInfinite() || ((Float) object).isNaN()) {
                result = "null";
            } else {
                result = object.toString();
            }
        } else {
            // Checked before Map and Collection. Primitive arrays work too, because
            // java.lang.reflect.Array reads each element boxed.
            if (object.getClass().isArray()) {
                result = arrayToJson(object);
            } else if ((object instanceof Map)) {
                result = mapToJson((Map) object);
            } else if ((object instanceof Collection)) {
                result = collectionToJson((Collection) object);
            } else {
                result = pojoToJson(object);
            }
        }
        return result;
    }

    private static String arrayToJson(Object array) {
        if (array == null) {
            return "null";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append('[');
        // Example: the int array 1, 2, 3 gives lastIndex 2, so the loop writes "1, " and "2, " and
        // the last element follows without a separator, giving [1, 2, 3]. An empty array gives
        // lastIndex -1 and just [].
        int lastIndex = Array.getLength(array) - 1;
        if (lastIndex >= 0) {
            int j = 0;
            while (j < lastIndex) {
                buffer.append(valueToJson(Array.get(array, j))).append(", ");
                j += 1;
            }
            buffer.append(valueToJson(Array.get(array, lastIndex)));
        }
        buffer.append(']');
        return buffer.toString();
    }
}

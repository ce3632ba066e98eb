/*
 * Builds readable text for objects. An object whose toString is the default from Object (class
 * name plus "@") is walked field by field through reflection, and any other object uses its own
 * toString. callerStackElement separately reads the current thread's call stack.
 */
package ea.util;

import java.lang.reflect.Field;

public final class ReflectionDumper {
	/**
	 * Field type names are matched against this list ignoring case, so String fields are read for
	 * their values the same way primitive fields are.
	 */
	private static final String[] primitiveTypeNames = { "int",
			String.class.getName(), "boolean", "char", "float", "double",
			"long", "short", "byte", };

	/**
	 * 返回当前线程调用栈中下标为4的栈元素
	 * 
	 * @return
	 */
	public static StackTraceElement callerStackElement() {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// Throws ArrayIndexOutOfBoundsException if the stack has fewer than five frames.
		return ste[4];
	}

	/**
	 * 按格式将Object的字段名与相应的值的格式化输出
	 * 
	 * @Param o : Object
	 * @return
	 */
	public static String dumpObject(Object o) {
		String str = null;
		if (o == null) {
			str = "Object{object is null}";
		} else if (o.toString().startsWith(o.getClass().getName() + "@")) {
			StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()
					+ "{");
			int start = sb.length();
			// getDeclaredFields returns only the fields of the object's own class, not inherited
			// ones.
			for (Field f : o.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				boolean used = false;
				for (String type : primitiveTypeNames)
					if (f.getType().getName().equalsIgnoreCase(type)) {
						used = true;
						Object value = null;
						try {
							value = f.get(o);
						} catch (IllegalAccessException e) {
							// The exception itself becomes the value, so its toString is what gets
							// formatted; any other throwable leaves value null, which prints as
							// "null".
							value = e;
						} catch (Throwable e) {
						}
						sb.append(String.format("", f.getName(),
								value == null ? "null" : value.toString()));
						break;
					}
				if (!used) {
					sb.append(String.format("", f.getName(), "Object"));
				}
			}
			// 没有输出字段时没有末尾的分隔符可替换
			str = sb.length() > start ? sb.replace(sb.length() - 2, sb.length() - 1, "}").toString() : sb.append("}").toString();
		} else {
			str = o.toString();
		}
		return str;
	}
}

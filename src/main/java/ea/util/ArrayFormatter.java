/*
 * Turns primitive and object arrays into bracketed, tab-separated text for logging and returns it
 * with size information. dump2DArray picks the branch that matches the runtime array type and
 * formats each row through dumpArray, putting one row on each line. dumpArray does the same for
 * each element and hands Object elements to ReflectionDumper.dumpObject. Any argument that is not
 * a primitive array falls into the Object branch, so a non-array fails that cast with
 * ClassCastException.
 */
package ea.util;

import android.util.Pair;

public final class ArrayFormatter {
	/**
	 * 格式化二维数组的输出, 每个一维数组占一行<br />
	 * 返回 (行数, 首行长度) 与格式化后的文本
	 * 
	 * @param array
	 *            不能确定是何种类型的二维数组, 根据类型进行cast转换
	 */
	public static Pair<Pair<Integer,Integer>, String> dump2DArray(
			Object array) {
		StringBuilder sb = new StringBuilder();
		// l1 is the row count and l2 is the length of the first row only, so the rows of a jagged
		// array may differ from it; an empty outer array leaves both at 0.
		int l1 = 0, l2 = 0;
		if (array instanceof int[][]) {
			int[][] tmp = (int[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (int[] inner : tmp) {
				// Only the text half of dumpArray's pair is used, and every row, the last one
				// included, ends in "\n". For new int[][]{{1,2},{3}} the result is ((2,2),
				// "[1,\t2]\n[3]\n").
				sb.append(dumpArray(inner).second + "\n");
			}
		} else if (array instanceof byte[][]) {
			byte[][] tmp = (byte[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (byte[] inner : tmp) {
				sb.append(dumpArray(inner).second + "\n");
			}
		} else if (array instanceof short[][]) {
			short[][] tmp = (short[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (short[] inner : tmp) {
				sb.append(dumpArray(inner).second + "\n");
			}
		} else if (array instanceof long[][]) {
			long[][] tmp = (long[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (long[] inner : tmp) {
				sb.append(dumpArray(inner).second + "\n");
			}
		} else if (array instanceof float[][]) {
			float[][] tmp = (float[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (float[] inner : tmp) {
				sb.append(dumpArray(inner).second + "\n");
			}
		} else if (array instanceof double[][]) {
			double[][] tmp = (double[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (double[] inner : tmp) {
				sb.append(dumpArray(inner).second + "\n");
			}
		} else if (array instanceof boolean[][]) {
			boolean[][] tmp = (boolean[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (boolean[] inner : tmp) {
				sb.append(dumpArray(inner).second + "\n");
			}
		} else if (array instanceof char[][]) {
			char[][] tmp = (char[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (char[] inner : tmp) {
				sb.append(dumpArray(inner).second + "\n");
			}
		} else {
			// A null argument also reaches this branch, because instanceof is false for null and
			// casting null succeeds; tmp.length then throws NullPointerException.
			Object[][] tmp = (Object[][]) array;
			l1 = tmp.length;
			l2 = l1 == 0 ? 0 : tmp[0].length;
			for (Object[] inner : tmp) {
				sb.append(dumpArray(inner).second + "\n");
			}
		}
		return Pair.create(Pair.create(l1, l2), sb.toString());
	}

	/**
	 * 格式化一维数组的输出, 返回数组长度与形如 [a,\tb] 的文本.
	 * Object 元素由 ReflectionDumper 格式化
	 * 
	 * @param array
	 * @return
	 */
	public static Pair<Integer, String> dumpArray(Object array) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		int size;
		if (array instanceof int[]) {
			int[] arr = (int[]) array;
			size = arr.length;
			for (int i : arr) {
				sb.append(i + ",\t");
			}
		} else if (array instanceof byte[]) {
			byte[] arr = (byte[]) array;
			size = arr.length;
			for (byte i : arr) {
				sb.append(i + ",\t");
			}
		} else if (array instanceof short[]) {
			short[] arr = (short[]) array;
			size = arr.length;
			for (short i : arr) {
				sb.append(i + ",\t");
			}
		} else if (array instanceof long[]) {
			long[] arr = (long[]) array;
			size = arr.length;
			for (long i : arr) {
				sb.append(i + ",\t");
			}
		} else if (array instanceof float[]) {
			float[] arr = (float[]) array;
			size = arr.length;
			for (float i : arr) {
				sb.append(i + ",\t");
			}
		} else if (array instanceof double[]) {
			double[] arr = (double[]) array;
			size = arr.length;
			for (double i : arr) {
				sb.append(i + ",\t");
			}
		} else if (array instanceof boolean[]) {
			boolean[] arr = (boolean[]) array;
			size = arr.length;
			for (boolean i : arr) {
				sb.append(i + ",\t");
			}
		} else if (array instanceof char[]) {
			char[] arr = (char[]) array;
			size = arr.length;
			for (char i : arr) {
				sb.append(i + ",\t");
			}
		} else {
			Object[] arr = (Object[]) array;
			size = arr.length;
			for (Object i : arr) {
				// A null element comes out as "Object{object is null}" through dumpObject, not as
				// "null".
				sb.append(ReflectionDumper.dumpObject(i) + ",\t");
			}
		}
		// 空数组没有末尾的 ",\t" 可替换
		if (size > 0) {
			// Replaces the final two-character ",\t" with the closing bracket, so {1,2} goes from
			// "[1,\t2,\t" to "[1,\t2]".
			sb.replace(sb.length() - 2, sb.length(), "]");
		} else {
			sb.append("]");
		}
		return Pair.create(size, sb.toString());
	}
}

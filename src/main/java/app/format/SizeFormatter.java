/*
 * Turns a byte count into a string. Positive counts below 1024 are returned with a Byte suffix.
 * Larger counts are divided by 1024 repeatedly until a quotient drops below 1, and the previous
 * quotient is passed to String.format. Counts of zero or less take the last branch.
 */
package app.format;

public class SizeFormatter {

	/**
	 * 转换文件大小
	 */
	public static String formatSize(long size) {
		String fileSizeString;
		// 如果字节数少于1024，则不进行转换
		if (size > 0) {
			double tmpVlaue = size / 1024.0;
			// Example: size 500 gives 0.488, so "500Byte" is returned. Size 1024 gives exactly
			// 1.0, which fails the check and goes on to the division branch.
			if (tmpVlaue < 1 && tmpVlaue > 0) {
				return size + "Byte";
			} else {
				// Example: size 2048 gives tmpVlaue 2.0 and tmpVlaue1 about 0.002, so the value
				// 2.0 is formatted.
				double tmpVlaue1 = tmpVlaue / 1024;
				if (tmpVlaue1 < 1) {
					fileSizeString = String.format("", tmpVlaue) + "";
				} else {
					double tmpVlaue2 = tmpVlaue1 / 1024;
					if (tmpVlaue2 < 1) {
						fileSizeString = String.format("", tmpVlaue1) + "";
					} else {
						double tmpVlaue3 = tmpVlaue2 / 1024;
						if (tmpVlaue3 < 1) {
							fileSizeString = String.format("", tmpVlaue2)
									+ "";
						} else {
							fileSizeString = String.format("", tmpVlaue3)
									+ "";
						}
					}
				}
			}
		} else {
			fileSizeString = "";
		}
		return fileSizeString;
	}
}

/*
 * Appends fragments of SQL text to a caller's StringBuilder for building parameterized statements:
 * bind placeholders, double-quoted name lists, and "name"=? assignments, optionally qualified by
 * an alias. Each method appends in place and returns the same builder, so calls can be chained.
 * Commas go only between items, never trailing.
 */
package downloader.bridge;

public final class SqlUtils {

    /**
     * 添加占位符
     * 例如：count为3，最终字符串为："?,?,?"
     */
    public static StringBuilder appendPlaceholders(StringBuilder sb, int count) {
        // A count of 0 or less appends nothing; a count of 1 gives "?" and 2 gives "?,?", with the
        // last item written without a comma.
        for (int i = 0; i < count; ++i) {
            if (i < count - 1) {
                sb.append("?,");
            } else {
                sb.append('?');
            }
        }
        return sb;
    }

    /**
     * 添加等号字段为占位符
     * 例如：field为[a,b]，alias为"c"，最终字符串为：c."a"=?,c."b"=?
     */
    public static StringBuilder appendQualifiedEquals(StringBuilder sb, String alias, String[] tables) {
        // A null tables array throws NullPointerException, and an empty one appends nothing. Each
        // name is wrapped in double quotes exactly as given.
        for (int i = 0; i < tables.length; ++i) {
            final String table = tables[i];
            sb.append(alias).append('.').append('"').append(table).append('"');
            sb.append("=?");
            if (i < tables.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    /**
     * For fields {"id","name"} this appends "id","name", with no spaces.
     */
    public static StringBuilder appendQuotedList(StringBuilder sb, String[] fields) {
        final int length = fields.length;
        for (int i = 0; i < length; ++i) {
            sb.append('"').append(fields[i]).append('"');
            if (i < length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    /**
     * Same output as appendQualifiedEquals without the alias prefix: {"a","b"} gives "a"=?,"b"=?.
     */
    public static StringBuilder appendQuotedEquals(StringBuilder sb, String[] tables) {
        for (int i = 0; i < tables.length; ++i) {
            final String table = tables[i];
            sb.append('"').append(table).append('"');
            sb.append("=?");
            if (i < tables.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }
}

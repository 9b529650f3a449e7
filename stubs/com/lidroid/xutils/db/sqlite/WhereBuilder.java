/*
 * Replacement for xUtils' WhereBuilder (com.lidroid.xutils), which no registry serves: builds a WHERE condition of
 * column/operator/value terms joined by AND. Column names are quoted; values are kept apart and bound as "?"
 * parameters. "=" and "!=" (or "<>") with a null value become IS NULL and IS NOT NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Builds a WHERE clause of quoted columns with "?" for each value and the values in a separate
 * argument list, where xUtils writes each value into the SQL text itself; this stub rejects IN and
 * BETWEEN with IllegalArgumentException and has no OR terms.
 */
public class WhereBuilder {

    private static final Set<String> OPERATORS = new HashSet<>(Arrays.asList(
            "=", "!=", "<>", "<", ">", "<=", ">=", "LIKE", "NOT LIKE", "IS", "IS NOT"));

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    WhereBuilder and(WhereBuilder where) {
        if (where != null && where.sql.length() > 0) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('(').append(where.sql).append(')');
            args.addAll(where.args);
        }
        return this;
    }

    private void append(String conjunction, String columnName, String op, Object value) {
        String operator = op == null ? "" : op.trim().toUpperCase(Locale.US).replaceAll("\\s+", " ");
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (sql.length() > 0 && conjunction != null) {
            sql.append(' ').append(conjunction).append(' ');
        }
        sql.append(quote(columnName)).append(' ');
        if (value == null) {
            boolean negated = operator.equals("!=") || operator.equals("<>") || operator.equals("IS NOT");
            sql.append(negated ? "IS NOT NULL" : "IS NULL");
            return;
        }
        sql.append(operator).append(" ?");
        args.add(toArg(value));
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}

/*
 * Small helper that maps a list and joins it into text. A null list is treated as empty, so join
 * then returns "". Each map call builds a new list and leaves the source list unchanged.
 */
package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * 列表的简单链式操作：Linq.of(list).map(f).join(sep)
 */
public class Linq<T> {
    private final List<T> list;

    private Linq(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public static <T> Linq<T> of(List<T> list) {
        return new Linq<>(list);
    }

    public <R> Linq<R> map(Function<T, R> function) {
        List<R> result = new ArrayList<>();
        for (T t : list) {
            result.add(function.apply(t));
        }
        return new Linq<>(result);
    }

    public String join(String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            // Elements go through StringBuilder.append, so a null element appears as "null". For
            // example, [1, 2, 3] joined with ", " gives "1, 2, 3".
            builder.append(list.get(i));
        }
        return builder.toString();
    }
}

/*
 * Returns up to n elements in random order. It works on a copy, so the caller's list is never
 * shuffled; a null list or n of 0 gives an empty list.
 */
package com.zennorex.appbase.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    /**
     * 随机取 n 个不同位置的元素（不足 n 个时全部取出，顺序打乱）
     */
    public static <T> List<T> getListUnique3(List<T> list, int n) {
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        Collections.shuffle(copy);
        return new ArrayList<>(copy.subList(0, Math.min(n, copy.size())));
    }
}

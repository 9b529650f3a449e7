/*
 * Removes duplicates from a list in place, either by element equality or, for MsgInfo records, by
 * date.
 */
package com.mirobex.msg_center.utils;

import com.mirobex.msg_center.bean.MsgInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ArrayList去重方法
 */
public class MsgArrayListUtils {

    /**
     * 利用hashSet不允许存放重复的元素，保持原有顺序
     */
    public static void removeDuplicateWithOrder(List arraylist) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : arraylist) {
            // set.add returns false for an element already seen, so the first occurrence keeps its
            // position and later equal ones are dropped.
            if (set.add(element))
                newList.add(element);
        }
        arraylist.clear();
        arraylist.addAll(newList);
    }

    public static void removeDuplicateWithOrde(List<MsgInfo> arraylist) {

        HashMap<String, MsgInfo> maps = new HashMap<String, MsgInfo>();
        for (MsgInfo bean : arraylist) {
            // Records that share a date collapse to the last one put; the final order comes from
            // the sort, not from the input.
            maps.put(bean.getDate(), bean);
        }
        Collection<MsgInfo> mapValues = maps.values();
        arraylist.clear();
        arraylist.addAll(new ArrayList<MsgInfo>(mapValues));
        Collections.sort(arraylist);
    }

}

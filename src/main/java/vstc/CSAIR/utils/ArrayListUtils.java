/*
 * Removes duplicates from a list in place, either by element equality or, for message detail
 * beans, by date.
 */
package vstc.CSAIR.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import vstc.CSAIR.bean.results.MsgCenterDeatilsBean;

public class ArrayListUtils {
    /**
     * Keeps the first occurrence of each element, judged by equals and hashCode, and keeps the
     * original order. The same list object is refilled, so existing references see the result.
     */
    public static void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }
    /**
     * Keeps one bean per getDate() value: the last one in list order, because later puts overwrite
     * earlier ones. The HashMap loses the order, so the list is re-sorted by the bean's natural
     * ordering.
     */
    public static void removeDuplicateWithOrde(List<MsgCenterDeatilsBean> list) {
        HashMap<String, MsgCenterDeatilsBean> hashMap = new HashMap<String, MsgCenterDeatilsBean>();
        for (MsgCenterDeatilsBean msgCenterDeatilsBean : list) {
            hashMap.put(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean);
        }
        Collection<MsgCenterDeatilsBean> values = hashMap.values();
        list.clear();
        list.addAll(new ArrayList<MsgCenterDeatilsBean>(values));
        Collections.sort(list);
    }
}

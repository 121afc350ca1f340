/*
 * Orders Dept items by their sort letter, putting "@" first and "#" last.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import cc.lanlerex.www.hyt_zsyy_yc.bean.Dept;

import java.util.Comparator;

/**
 * 科室标签的排序类
 */
public class PinyinComparator implements Comparator<Dept> {
    @Override
    public int compare(Dept o1, Dept o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Other letters use String.compareTo, e.g. "B" vs "D" gives -2; a null sort letter
            // throws.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}

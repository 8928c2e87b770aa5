/*
 * Returns a random int from start up to but not including end; getRandom(num) is the same with
 * start 0, so getRandom(5) returns 0 to 4. If start exceeds end, the result is 0, and if they are
 * equal, it is start.
 */
package com.melmenex.connec.pxys.utils;

import java.util.Random;

public class RandomUtils {

    /**
     * 获取一个从0到num之间的随机数,包括0
     */
    public static int getRandom(int num) {
        return getRandom(0, num);
    }

    /**
     * 获取一个start到end之间的随机数,包括start
     */
    public static int getRandom(int start, int end) {
        if (start > end)
            return 0;
        if (start == end) {
            return start;
        }
        return start + new Random().nextInt(end - start);
    }


}

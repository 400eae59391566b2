/*
 * List helpers that accept null: a null list has size 0 and counts as empty.
 */
package com.obrotix.android.android_aio_lite.codec2;

import java.util.List;

public class ListUtils {

    public static int size(List<?> list){
        if(list != null){
            return list.size();
        }else{
            return 0;
        }
    }

    public static boolean isEmpty(List<?> list){
        return list == null || list.size() <= 0;
    }
}

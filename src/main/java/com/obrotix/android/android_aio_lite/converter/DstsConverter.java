/*
 * Lets greenDAO store a Dsts property in a text column as JSON, written with fastjson and parsed
 * back into a Dsts on read.
 */
package com.obrotix.android.android_aio_lite.converter;

import com.alibaba.fastjson.JSON;
import com.obrotix.android.android_aio_lite.model.task.Dsts;

import me.xiaopan.java.lang.StringUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DstsConverter implements PropertyConverter<Dsts,String> {

    @Override
    public Dsts convertToEntityProperty(String databaseValue) {
        // Only a string that StringUtils.isNotEmpty accepts is parsed; otherwise the property
        // reads as null, matching the null written for a null property.
        if (StringUtils.isNotEmpty(databaseValue)) {
            return JSON.parseObject(databaseValue, Dsts.class);
        } else {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(Dsts entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }

}

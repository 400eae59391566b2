/*
 * Lets greenDAO store a Row property in a text column as JSON, written with fastjson and parsed
 * back into a Row on read.
 */
package com.obrotix.android.android_aio_lite.converter;

import com.alibaba.fastjson.JSON;
import com.obrotix.android.android_aio_lite.model.task.Row;

import me.xiaopan.java.lang.StringUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class RowConverter implements PropertyConverter<Row,String> {

    @Override
    public Row convertToEntityProperty(String databaseValue) {
        // Only a string that StringUtils.isNotEmpty accepts is parsed; otherwise the property
        // reads as null, matching the null written for a null property.
        if (StringUtils.isNotEmpty(databaseValue)) {
            return JSON.parseObject(databaseValue, Row.class);
        } else {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(Row entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }

}

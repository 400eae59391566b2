/*
 * Turns XML into annotated model objects and back with XStream. parseXml builds a fresh XStream on
 * every call, registers lenient numeric converters and reads the target class's annotations. It
 * then limits deserialization to that class and its package before reading. toXml uses the same
 * name coding but none of the parse-side settings.
 */
package com.obrotix.android.android_aio_lite.codec2;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DoubleConverter;
import com.thoughtworks.xstream.converters.basic.FloatConverter;
import com.thoughtworks.xstream.converters.basic.IntConverter;
import com.thoughtworks.xstream.converters.basic.LongConverter;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.Xpp3Driver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import me.xiaopan.java.io.IOUtils;

public class XmlUtils {

    public static<T> T parseXml(Class<T> xmlAnnotationClass,InputStream xmlInputStream){
        // The name coder writes '$' as '-' and keeps '_' as is, so a field such as _id maps to an
        // element named _id rather than a doubled underscore.
        XStream xstream = new XStream(new Xpp3Driver(new XmlFriendlyNameCoder("-", "_")));
        // Elements with no matching field are skipped instead of failing the whole parse.
        xstream.ignoreUnknownElements();
        xstream.registerConverter(new SafeIntConverter());
        xstream.registerConverter(new SafeLongConverter());
        xstream.registerConverter(new SafeFloatConverter());
        xstream.registerConverter(new SafeDoubleConverter());

        xstream.processAnnotations(xmlAnnotationClass);

        // Security defaults are set up before the allow rules below. Those rules whitelist the
        // target class plus every type under its package, e.g. a.b.** for a.b.Prog.
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypes(new Class[]{xmlAnnotationClass});
        String pkg = packageOf(xmlAnnotationClass);
        if (pkg.length() > 0) {
            xstream.allowTypesByWildcard(new String[]{pkg + ".**"});
        }

        T object = null;
        try {
            // Any failure is logged and the method returns null. The stream is closed in every
            // case, so callers must not reuse it.
            object = (T)xstream.fromXML(xmlInputStream);
        }catch(Exception e){
            e.printStackTrace();
            Logger.logError("XmlUtils","parse xml error: " + e.getMessage());
        } finally {
            IOUtils.close(xmlInputStream);
        }
        return object;
    }
    private static String packageOf(Class<?> clazz){
        String name = clazz.getName();
        int idx = name.lastIndexOf('.');
        // For "a.b.Prog" the last dot gives "a.b"; a class with no package gives an empty string,
        // and the wildcard rule is skipped.
        return idx > 0 ? name.substring(0, idx) : "";
    }

    public static<T> T parseXmlBytes(Class<T> clazz,byte[] buf){
        // A null buffer returns null without building a parser.
        if(buf!=null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            return parseXml(clazz, bais);
        }else{
            return null;
        }
    }


    public static String toXml(Object obj){
        XStream xstream = new XStream(new Xpp3Driver(new XmlFriendlyNameCoder("-", "_")));
        xstream.processAnnotations(obj.getClass());
        return xstream.toXML(obj);
    }


    private static class SafeIntConverter extends IntConverter{

        @Override
        public String toString(Object obj) {
            return super.toString(obj);
        }

        /**
         * Unparseable text such as "12x" yields 0 instead of aborting the document. The Long,
         * Float and Double converters below do the same with 0L, 0f and 0.0.
         */
        @Override
        public Object fromString(String s) {
            Object o = 0;
            try{
                o = super.fromString(s);
            }catch (Exception e){

            }
            return o;
        }
    }

    private static class SafeLongConverter extends LongConverter{

        @Override
        public String toString(Object obj) {
            return super.toString(obj);
        }

        @Override
        public Object fromString(String s) {
            Object o = 0L;
            try{
                o = super.fromString(s);
            }catch (Exception e){

            }
            return o;
        }
    }

    private static class SafeFloatConverter extends FloatConverter{

        @Override
        public String toString(Object obj) {
            return super.toString(obj);
        }

        @Override
        public Object fromString(String s) {
            Object o = 0f;
            try{
                o = super.fromString(s);
            }catch (Exception e){

            }
            return o;
        }
    }

    private static class SafeDoubleConverter extends DoubleConverter{

        @Override
        public String toString(Object obj) {
            return super.toString(obj);
        }

        @Override
        public Object fromString(String s) {
            Object o = 0.0;
            try{
                o = super.fromString(s);
            }catch (Exception e){

            }
            return o;
        }
    }


}

/*
 * Kept at run time and allowed only on fields, so AppServerRequest can find it by reflection with
 * getAnnotation; key is the name sent in the query.
 */
package cn.obnotra.iov.httpclient.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field of a request's QueryParams as the query parameter named key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QueryParam {

    String key();
}

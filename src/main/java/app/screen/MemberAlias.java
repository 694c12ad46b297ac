package app.screen;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Serialized name of a field or method, with optional alternate names.
 */
@Documented
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MemberAlias {

    // Primary serialized name; alternate lists additional names and is empty by default.
    String value();

    String[] alternate() default {};

}

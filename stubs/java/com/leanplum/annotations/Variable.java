// Stand-in for Leanplum (com.leanplum:leanplum-core), written for this project because its POM
// does not resolve here. Only what the app's code calls. Nothing is sent anywhere: what the app
// hands over is kept in memory.
package com.leanplum.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a static field as a Leanplum variable; the field's value is its default. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Variable {
    String name() default "";

    String group() default "";
}

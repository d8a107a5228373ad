// Stand-in for Leanplum (com.leanplum:leanplum-core), written for this project because its POM
// does not resolve here. Only what the app's code calls. Nothing is sent anywhere: what the app
// hands over is kept in memory.
package com.leanplum.annotations;

import com.leanplum.Leanplum;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Registers the {@link Variable} fields of classes, with their current values as defaults. */
public class Parser {

    public static void parseVariablesForClasses(Class<?>... classes) {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                Variable variable = field.getAnnotation(Variable.class);
                if (variable == null || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = variable.name().isEmpty() ? field.getName() : variable.name();
                if (!variable.group().isEmpty()) {
                    name = variable.group() + "." + name;
                }
                try {
                    field.setAccessible(true);
                    Leanplum.defineVariable(name, field.get(null));
                } catch (IllegalAccessException e) {
                    // A field that can't be read is left unregistered.
                }
            }
        }
    }
}

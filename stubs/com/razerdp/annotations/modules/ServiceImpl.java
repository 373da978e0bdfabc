// Stand-in for the module library's @ServiceImpl annotation (no registry serves it): marks a class that a
// ComponentMapProvider lists as the implementation of a service interface.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}

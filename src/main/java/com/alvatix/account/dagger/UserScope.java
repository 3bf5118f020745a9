package com.alvatix.account.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Bindings that live as long as one user component, that is one signed-in user's session.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface UserScope {
}

package ws.e2m.main.transport.server_specific;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Holds the scope of the ride and map components: one instance per component.
 */
public interface CustomScopeInterface {
    /**
     * Runtime retention as javax.inject scopes require; a component and its scoped bindings must
     * carry this same annotation.
     */
    @Scope
    @Retention(RetentionPolicy.RUNTIME)
    @interface CustomScope {
    }
}

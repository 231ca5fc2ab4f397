/*
 * Unchecked exception carrying the error list from a server response; callers read or replace it
 * through the generated getErrors and setErrors, and equality compares only that list.
 */
package com.velnebex.smart24.exception;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Thrown, when server responsed with non-empty error list
 */
@EqualsAndHashCode
@ToString
@Accessors(prefix = "m")
public class ApiException extends RuntimeException {
    @Getter @Setter private List<Error> mErrors;

    @ConstructorProperties("errors")
    public ApiException(List<Error> errors) {
        mErrors = errors;
    }
}

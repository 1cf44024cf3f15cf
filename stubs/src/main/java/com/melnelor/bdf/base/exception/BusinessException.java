// Stand-in for the outside base framework (no registry serves it), written from this project's callers:
// the unchecked business error, its message formatted from a {0}-style pattern.
package com.melnelor.bdf.base.exception;

import java.text.MessageFormat;

public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String pattern, Object... args) {
        super(MessageFormat.format(pattern, args));
    }

    public BusinessException(Throwable cause, String pattern, Object... args) {
        super(MessageFormat.format(pattern, args), cause);
    }
}

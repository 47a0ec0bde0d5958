/*
 * Declares an empty interface with no methods or constants.
 */
package com.dalsalix.app;

public interface Listener {
}

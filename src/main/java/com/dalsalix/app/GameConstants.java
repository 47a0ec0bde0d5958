/*
 * Declares an empty interface that has no members at all.
 */
package com.dalsalix.app;

public interface GameConstants {
}

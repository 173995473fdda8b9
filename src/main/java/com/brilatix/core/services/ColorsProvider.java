package com.brilatix.core.services;

/**
 * Supplies a color as an Int. (Java, so that Kotlin callers may read it both as
 * defaultTextColor and getDefaultTextColor().)
 */
public interface ColorsProvider {
	int getDefaultTextColor();
}

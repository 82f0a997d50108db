/*
 * Plain data holder for one history row: a position, a label and a detail string.
 */
package com.meldavo.imgfinder;

/**
 * Fields start as index -1 and empty strings, never null.
 */
public class HistoryEntry {
		int index = -1;
		String label = "";
		String detail = "";
	}

/*
 * Plain holder for one album folder built by PhotoManager.readAllAlbums; every field starts empty
 * or zero.
 */
package com.meldavo.imgfinder;

class AlbumInfo {
		String name = "";
		String id = "";
		String path = "";
		String coverPath = "";
		int photoCount = 0;
		String dateText = "";
		long lastModified = 0;
	}

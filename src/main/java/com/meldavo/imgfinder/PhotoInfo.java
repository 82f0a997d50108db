/*
 * Plain holder for one entry of an album folder filled by PhotoManager.readPhotosByFolder; fields
 * start empty or zero.
 */
package com.meldavo.imgfinder;

public class PhotoInfo {
		String name = "";
		String id = "";
		String path = "";
		long size = 0;
		int flags = 0;
		long lastModified = 0;
		String dateText = "";
		public PhotoInfo(){			
		}
	}

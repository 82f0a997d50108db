/*
 * Orders AlbumInfo objects newest first by lastModified; PhotoManager uses it to sort the album
 * list.
 */
package com.meldavo.imgfinder;

import java.util.Comparator;

final class AlbumDateComparator implements Comparator{

		@Override
		public int compare(Object object1, Object object2){
			return compareAlbums((AlbumInfo)object1, (AlbumInfo)object2);
		}
		
		public int compareAlbums(AlbumInfo albumInfo1, AlbumInfo albumInfo2){
			// Example: albums with lastModified 200 and 100 give -1, so 200 sorts first; equal
			// times give 0.
			if(albumInfo2.lastModified > albumInfo1.lastModified)
				return 1;
			return albumInfo2.lastModified != albumInfo1.lastModified ? -1 : 0;
		}
		
		
	}

/*
 * Orders PhotoInfo objects newest first by lastModified; PhotoManager exposes it as
 * photoComparator.
 */
package com.meldavo.imgfinder;

import java.util.Comparator;

final class PhotoDateComparator implements Comparator{
		
		@Override
		public int compare(Object object1, Object object2){
			return comparePhotos((PhotoInfo)object1, (PhotoInfo)object2);
		}
		
		public int comparePhotos(PhotoInfo photoInfo1, PhotoInfo photoInfo2){
			// Example: photos with lastModified 50 and 80 give 1, so 80 sorts first; equal times
			// give 0.
			if(photoInfo2.lastModified > photoInfo1.lastModified)
				return 1;
			
			return photoInfo2.lastModified != photoInfo1.lastModified ? -1 : 0;
		}
		
	}

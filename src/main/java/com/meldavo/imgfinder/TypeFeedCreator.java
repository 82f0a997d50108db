/*
 * Rebuilds TypeFeed objects from a Parcel and creates typed TypeFeed arrays, as Android's
 * Parcelable.Creator contract requires.
 */
package com.meldavo.imgfinder;

import android.os.Parcel;
import android.os.Parcelable;

final class TypeFeedCreator implements Parcelable.Creator{
		TypeFeedCreator(){
		}
		@Override
		public Object createFromParcel(Parcel parcel){
			return parseTypeFeed(parcel);
		}
		@Override
		public Object[] newArray(int size){
			return newTypeFeedArray(size);
		}
		
		/**
		 * Fields are read in the fixed order imageUrl, thumbUrl, dimensions, description, title,
		 * pageUrl, as TypeFeed.writeToParcel writes them.
		 */
		public TypeFeed parseTypeFeed(Parcel parcel){
			TypeFeed typefeed = new TypeFeed();
			typefeed.imageUrl = parcel.readString();
			typefeed.thumbUrl = parcel.readString();
			typefeed.dimensions = parcel.readString();
			typefeed.description = parcel.readString();
			typefeed.title = parcel.readString();
			typefeed.pageUrl = parcel.readString();
			return typefeed;
		}
		
		/**
		 * Returns an array of the requested length, with every slot null.
		 */
		public TypeFeed[] newTypeFeedArray(int size){
			return new TypeFeed[size];
		}
	}

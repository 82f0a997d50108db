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
		public Object[] newArray(int i){
			return newTypeFeedArray(i);
		}
		
		/**
		 * Fields are read in the fixed order a, b, d, f, e, c, as TypeFeed.writeToParcel writes them.
		 */
		public TypeFeed parseTypeFeed(Parcel parcel){
			TypeFeed typefeed = new TypeFeed();
			typefeed.a = parcel.readString();
			typefeed.b = parcel.readString();
			typefeed.d = parcel.readString();
			typefeed.f = parcel.readString();
			typefeed.e = parcel.readString();
			typefeed.c = parcel.readString();
			return typefeed;
		}
		
		public TypeFeed[] newTypeFeedArray(int i){
			return new TypeFeed[i];
		}
	}

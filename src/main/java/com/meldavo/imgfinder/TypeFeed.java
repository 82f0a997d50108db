/*
 * Carries one image result's URLs and texts between components as a Parcelable. Only strings are
 * written, so a null field is written as null and read back as null.
 */
package com.meldavo.imgfinder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search result, as ImageSearcher fills it. Parcelled in the order TypeFeedCreator reads:
 * imageUrl, thumbUrl, dimensions, description, title, pageUrl.
 */
public class TypeFeed implements Parcelable {
	public String imageUrl; // original image url
	public String thumbUrl; // thumbnail url
	public String pageUrl; // url of the page where the image is published
	public String dimensions; // dimensions "W X H"
	public String title; // title
	public String description; // description / size text

	/**
	 * Android looks up this public static CREATOR field when it rebuilds a TypeFeed from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new TypeFeedCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(imageUrl);
		parcel.writeString(thumbUrl);
		parcel.writeString(dimensions);
		parcel.writeString(description);
		parcel.writeString(title);
		parcel.writeString(pageUrl);
	}
}

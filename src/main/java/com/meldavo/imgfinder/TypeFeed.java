package com.meldavo.imgfinder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search result, as ImageSearcher fills it. Parcelled in the order TypeFeedCreator reads:
 * a, b, d, f, e, c.
 */
public class TypeFeed implements Parcelable {
	public String a; // original image url
	public String b; // thumbnail url
	public String c; // url of the page where the image is published
	public String d; // dimensions "W X H"
	public String e; // title
	public String f; // description / size text

	public static final Parcelable.Creator CREATOR = new TypeFeedCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(a);
		parcel.writeString(b);
		parcel.writeString(d);
		parcel.writeString(f);
		parcel.writeString(e);
		parcel.writeString(c);
	}
}

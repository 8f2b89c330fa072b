/*
 * Holds one HTML attribution string and lets Android pass it between components as a Parcel.
 */
package ws.e2m.main.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Attribution implements Parcelable {
	
	public String mHtmlAttribution = "";

	public Attribution() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The private Parcel constructor reads fields back in this exact order, so any added field
		// must be written and read at matching positions.
		dest.writeString(mHtmlAttribution);

	}

	public static final Parcelable.Creator<Attribution> CREATOR = new Parcelable.Creator<Attribution>() {

		@Override
		public Attribution createFromParcel(Parcel source) {
			return new Attribution(source);
		}

		@Override
		public Attribution[] newArray(int size) {
			return new Attribution[size];
		}
	};

	private Attribution(Parcel parcel) {
		mHtmlAttribution = parcel.readString();

	}

}

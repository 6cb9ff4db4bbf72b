/*
 * Holds a staff member's details in public string fields and implements Parcelable so Android can
 * pass it between components. writeToParcel writes fields one after another, and CREATOR reads
 * them back in the same sequence. A Parcel carries no field names, so both sequences must change
 * together.
 */
package com.example.xunda.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonStaffInfo implements Parcelable {
	public String Area;
	public String Avatar;
	public String Company;
	public String Face;
	public String Idc;
	public String No;
	public String Phone;
	public String Position;
	public String Tname;
	public String Up_lead;
	
	@Override
	public int describeContents() {
		// Returns 0 because no special objects such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field written here must be read at the same position in createFromParcel, or each
		// later value lands in the wrong field.
		dest.writeString(No);
		dest.writeString(Tname);
		dest.writeString(Company);
		dest.writeString(Position);
		dest.writeString(Face);
		dest.writeString(Idc);
		dest.writeString(Up_lead);
		dest.writeString(Phone);
		dest.writeString(Area);
	}
	
	public static final Parcelable.Creator<JsonStaffInfo> CREATOR = new Parcelable.Creator<JsonStaffInfo>(){
		@Override
		public JsonStaffInfo createFromParcel(Parcel source) {
			JsonStaffInfo staffInfo = new JsonStaffInfo();
			staffInfo.No = source.readString();
			staffInfo.Tname = source.readString();
			staffInfo.Company = source.readString();
			staffInfo.Position = source.readString();
			staffInfo.Face = source.readString();
			staffInfo.Idc = source.readString();
			staffInfo.Up_lead = source.readString();
			staffInfo.Phone = source.readString();
			staffInfo.Area = source.readString();
			return staffInfo;
		}

		@Override
		public JsonStaffInfo[] newArray(int size) {
			// Parcel calls this to build a typed array; its elements start null.
			return new JsonStaffInfo[size];
		}
	};
}

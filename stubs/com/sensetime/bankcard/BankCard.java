/*
 * Stand-in for the SenseTime scanner's bank-card result (com.sensetime.bankcard.BankCard), which
 * the scanner screen returns as extra "com.sensetime.card.scanResult": the issuing bank's name and
 * the card number.
 */
package com.sensetime.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCard implements Parcelable {
	private final String bankName;
	private final String number;

	public BankCard(String bankName, String number) {
		this.bankName = bankName;
		this.number = number;
	}

	public String getBankName() {
		return bankName;
	}

	public String getNumber() {
		return number;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankName);
		dest.writeString(number);
	}

	public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel in) {
			return new BankCard(in.readString(), in.readString());
		}

		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};
}

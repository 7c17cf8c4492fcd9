/*
 * Mutable, Parcelable holder for one element of a vector image, whose size, center, bounds, colour
 * and draw XML are set through setters. Equality and hashing use only the id. The parcel format
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.syvilor.svgsource;

import android.os.Parcel;
import android.os.Parcelable;

public class VectorElement implements Parcelable {

	String imageName;
	String id;

	int width;
	int height;

	int centerX;
	int centerY;

	String fillColor;

	/**
	 * Draw XML is held as plain text and is written to the parcel as a string.
	 */
	String drawXML;

	/**
	 * The min and max X and Y values are stored as given, and nothing here checks that a min is
	 * not above its max.
	 */
	int minXPoint;
	int maxXPoint;
	int minYPoint;
	int maxYPoint;

	int acceptedPosition;

	String tagType;

	/**
	 * Leaves every field at its default, null or 0, until the setters run. The id must be set
	 * before equals or hashCode is used.
	 */
	public VectorElement() {

	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public void setWidth(int width) {
		this.width = width;
	}


	public int getAcceptedPosition() {
		return acceptedPosition;
	}


	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public String getDrawXML() {
		return drawXML;
	}

	public String getFillColor() {
		return fillColor;
	}

	/**
	 * Two elements are equal when their ids match, whatever their other fields hold. getId() is
	 * called on the argument first, so an argument with a null id throws NullPointerException.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof VectorElement){
			return  ((VectorElement) obj).getId().equals(getId());
		}
		return false;
	}

	public int getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * Matches equals, because both depend only on the id. A null id throws NullPointerException
	 * here.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	public int getMaxXPoint() {
		return maxXPoint;
	}

	public int getMaxYPoint() {
		return maxYPoint;
	}

	public int getMinXPoint() {
		return minXPoint;
	}

	public int getMinYPoint() {
		return minYPoint;
	}

	public String getTagType() {
		return tagType;
	}

	public int getWidth() {
		return width;
	}

	public void setAcceptedPosition(int acceptedPosition) {
		this.acceptedPosition = acceptedPosition;
	}

	public void setCenterX(int centerX) {
		this.centerX = centerX;
	}

	public void setCenterY(int centerY) {
		this.centerY = centerY;
	}

	public void setDrawXML(String drawXML) {
		this.drawXML = drawXML;
	}

	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setMaxXPoint(int maxXPoint) {
		this.maxXPoint = maxXPoint;
	}

	/**
	 * Lists all fourteen fields for logging, with the fill color and draw XML in quotes.
	 */
	@Override
	public String toString() {
		return "VectorElement{" +
				"id=" + id +
				", imageName=" + imageName +
				", tagType=" + tagType +
				", width=" + width +
				", height=" + height +
				", centerX=" + centerX +
				", centerY=" + centerY +
				", fillColor='" + fillColor + '\'' +
				", drawXML='" + drawXML + '\'' +
				", minXPoint=" + minXPoint +
				", maxXPoint=" + maxXPoint +
				", minYPoint=" + minYPoint +
				", maxYPoint=" + maxYPoint +
				", acceptedPosition=" + acceptedPosition + '}';
	}

	public void setMaxYPoint(int maxYPoint) {
		this.maxYPoint = maxYPoint;
	}

	public void setMinYPoint(int minYPoint) {
		this.minYPoint = minYPoint;
	}

	public void setMinXPoint(int minXPoint) {
		this.minXPoint = minXPoint;
	}

	/**
	 * A value of 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.centerX);
		dest.writeInt(this.centerY);
		dest.writeString(this.fillColor);
		dest.writeString(this.drawXML);
		dest.writeInt(this.minXPoint);
		dest.writeInt(this.maxXPoint);
		dest.writeInt(this.minYPoint);
		dest.writeInt(this.maxYPoint);
		dest.writeString(this.imageName);
		dest.writeInt(this.acceptedPosition);
		dest.writeString(this.tagType);
	}

	/**
	 * Reads the fields in write order. If the two orders ever differ, every later value lands in
	 * the wrong field.
	 */
	protected VectorElement(Parcel in) {
		this.id = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.centerX = in.readInt();
		this.centerY = in.readInt();
		this.fillColor = in.readString();
		this.drawXML = in.readString();
		this.minXPoint = in.readInt();
		this.maxXPoint = in.readInt();
		this.minYPoint = in.readInt();
		this.maxYPoint = in.readInt();
		this.imageName = in.readString();
		this.acceptedPosition = in.readInt();
		this.tagType = in.readString();
	}

	/**
	 * Parcelable requires this static CREATOR so the framework can rebuild single elements, and
	 * arrays of them, from a parcel.
	 */
	public static final Creator<VectorElement> CREATOR = new Creator<VectorElement>() {
		@Override
		public VectorElement createFromParcel(Parcel source) {
			return new VectorElement(source);
		}

		@Override
		public VectorElement[] newArray(int size) {
			return new VectorElement[size];
		}
	};
}

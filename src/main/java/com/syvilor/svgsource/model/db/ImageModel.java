/*
 * Describes one image row that Room keeps in the ImageModel table and that Android can pass
 * between components inside a Parcel. ImageModelDaoImpl binds these fields through the getters
 * into SQL. It rebuilds stored rows by calling the no-argument constructor and then the setters.
 * ImageRepository creates new instances with the full constructor from downloaded puzzles. The
 * Parcel writer and the Parcel constructor must keep the same field order.
 */
package com.syvilor.svgsource.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ImageModel implements Parcelable {
    /**
     * Holds the image's XML text in the xml column; it is null for rows that
     * ImageRepository.insertPuzzles creates.
     */
    String xml;
    /**
     * Primary key: because inserts ignore conflicts, a second row with the same id is skipped, and
     * updateItem finds its row by this value.
     */
    @NonNull
    @PrimaryKey
    int id;
    String name;

    /**
     * Public and without a setter, so ImageModelDaoImpl assigns it directly when it rebuilds a
     * row.
     */
    public String xmlUrl;
    String thumbnailUrl;
    String bgUrl;
    /**
     * Stored as 1 for true and 0 for false, which is the value getInProgressItems filters on.
     */
    boolean inProgress;
    int premiumState;
    /**
     * The columns category_id and new_status are named differently from their fields, and the DAO
     * queries use the column names.
     */
    @ColumnInfo(name = "category_id")
    int categoryId;
    @ColumnInfo(name = "new_status")
    int newStatus;


    /**
     * Needed by ImageModelDaoImpl, which creates an empty instance for each cursor row and fills
     * it through the setters.
     */
    public ImageModel() {
    }

    /**
     * Takes the fields in the same order writeToParcel uses; the fourth argument, xmlText, is
     * stored in xml, and since five String parameters sit in a row, a swapped argument still
     * compiles.
     */
    public ImageModel(@NonNull int id, String name, String xmlUrl, String xmlText, String thumbnailUrl, String bgUrl, boolean inProgress, int premiumState, int categoryId, int newStatus) {
        this.id = id;
        this.name = name;
        this.xmlUrl = xmlUrl;
        this.xml = xmlText;
        this.thumbnailUrl = thumbnailUrl;
        this.bgUrl = bgUrl;
        this.inProgress = inProgress;
        this.premiumState = premiumState;
        this.categoryId = categoryId;
        this.newStatus = newStatus;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public int getPremiumState() {
        return premiumState;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getXml() {
        return xml;
    }

    public String getXmlUrl() {
        return xmlUrl;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    public void setPremiumState(int premiumState) {
        this.premiumState = premiumState;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setXml(final String xmlText) {
        this.xml = xmlText;
    }


    @Override
    public String toString() {
        return "ImageModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", inProgress=" + inProgress +
                ", premiumState" + premiumState +
                ", categotyId=" + categoryId +
                ", new_status=" + newStatus +
                ", xmlUrl='" + xmlUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the exact order the Parcel constructor reads them, so a new field
        // must be added to both at the same position or every later value shifts.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.xmlUrl);
        dest.writeString(this.xml);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.bgUrl);
        // The flag travels as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.inProgress ? (byte) 1 : (byte) 0);
        dest.writeInt(this.premiumState);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.newStatus);
    }

    /**
     * Reached through CREATOR, and reads the values back in writeToParcel's order.
     */
    protected ImageModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.xmlUrl = in.readString();
        this.xml = in.readString();
        this.thumbnailUrl = in.readString();
        this.bgUrl = in.readString();
        this.inProgress = in.readByte() != 0;
        this.premiumState = in.readInt();
        this.categoryId = in.readInt();
        this.newStatus = in.readInt();
    }

    /**
     * Lets Android rebuild ImageModel objects and arrays from a Parcel through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}

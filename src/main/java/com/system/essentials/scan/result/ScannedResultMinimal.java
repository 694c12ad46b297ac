/*
 * Carries a lighter scan entry, without the modification time, that serves as the child item of a
 * HeaderResult and as a Parcelable. Unlike ScannedResult, its equals and hashCode include
 * resultId, so two entries for the same file with different ids are unequal. The selection flag is
 * left out of parcelling, equality and hashing. HeaderResult can therefore count and toggle
 * selection on items without changing their identity.
 */
package com.system.essentials.scan.result;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ScannedResultMinimal implements Parcelable {

    private int resultId;
    private String name;
    private String path;
    private long size;
    private String type;
    private String dateGroupType;
    private String sizeGroupType;
    /**
     * Mutable selection state that HeaderResult.equals reads when counting selected items. It
     * defaults to false, including for parcelled copies.
     */
    private boolean selected;

    /**
     * The parameter order is id, name, path, while ScannedResult takes path before name. Swapping
     * them still compiles, since both are strings.
     */
    public ScannedResultMinimal(int id, String name, String path, long size, String type, String dateGroupType, String sizeGroupType) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(dateGroupType, "dateGroupType");
        Intrinsics.checkNotNullParameter(sizeGroupType, "sizeGroupType");
        this.resultId = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.type = type;
        this.dateGroupType = dateGroupType;
        this.sizeGroupType = sizeGroupType;

    }

    public final String getDateGroupType() {
        return this.dateGroupType;
    }

    public final int getResultId() {
        return this.resultId;
    }

    public final String getName() {
        return this.name;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final String getPath() {
        return this.path;
    }

    @Override
    public boolean equals(Object obj) {
        // A same-reference argument returns true at once. Otherwise fields are compared from id to
        // sizeGroupType, stopping at the first mismatch.
        if (this != obj) {
            if (obj instanceof ScannedResultMinimal) {
                if (this.resultId == ((ScannedResultMinimal) obj).resultId && Intrinsics.areEqual(this.name, ((ScannedResultMinimal) obj).name) && Intrinsics.areEqual(this.path, ((ScannedResultMinimal) obj).path)) {
                    // selected is not compared, so a selected item stays equal to its unselected
                    // copy.
                    if (!(this.size != ((ScannedResultMinimal) obj).size) && Intrinsics.areEqual(this.type, ((ScannedResultMinimal) obj).type) && Intrinsics.areEqual(this.dateGroupType, ((ScannedResultMinimal) obj).dateGroupType) && Intrinsics.areEqual(this.sizeGroupType, ((ScannedResultMinimal) obj).sizeGroupType)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getSizeGroupType() {
        return this.sizeGroupType;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int hashCode() {

        // Starts from the id, then folds in each compared field with multiplier 31, in the same
        // order equals checks them. Integer overflow wraps.
        int hashCode2 = (this.resultId * 31);

        int hashCode3 = (hashCode2 + this.name.hashCode()) * 31;

        int hashCode4 = ((hashCode3 + this.path.hashCode()) * 31 + Long.hashCode(this.size)) * 31;

        int hashCode5 = (hashCode4 + this.type.hashCode()) * 31;

        return (hashCode5 + this.dateGroupType.hashCode()) * 31 + this.sizeGroupType.hashCode();
    }

    @Override
    public String toString() {
        return "ScannedResultMinimal(id=" + this.resultId + ", name=" + this.name + ", path=" + this.path + ", size=" + this.size + ", type=" + this.type + ", dateGroupType=" + this.dateGroupType + ", sizeGroupType=" + this.sizeGroupType + ")";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The write order is id, name, path, size, type, dateGroupType, sizeGroupType, and
        // createFromParcel reads in that order.
        parcel.writeInt(this.resultId);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeLong(this.size);
        parcel.writeString(this.type);
        parcel.writeString(this.dateGroupType);
        parcel.writeString(this.sizeGroupType);

    }

    public static final class ScannedResultMinimalCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // The reads match the write order above. selected is not read and stays false.
            return new ScannedResultMinimal(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());

        }

        public final Object[] newArray(int size) {
            return new ScannedResultMinimal[size];

        }
    }

    /**
     * Public static CREATOR field that the Parcelable lookup requires.
     */
    public static final Creator CREATOR = new ScannedResultMinimalCreator();

}

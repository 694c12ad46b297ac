/*
 * Holds one file found by a scan: path, name, modification time, size, a type string, date and
 * size group labels, and a selection flag. It travels between Android components as a Parcelable.
 * writeToParcel and ScannedResultCreator.createFromParcel must keep the same field order, since
 * the parcel stores no field names. The selection flag is neither parcelled nor compared, so it
 * lives only in the instance, and a copy read back from a parcel starts unselected.
 */
package com.system.essentials.scan.result;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ScannedResult implements Parcelable {

    /**
     * Written to and read from the parcel, but not part of equals or hashCode.
     */
    private int resultId;
    private String path;
    private String name;
    private long lastModified;
    private long size;
    private String type;
    private String dateGroupType;
    private String sizeGroupType;
    /**
     * Starts false and changes only through setSelected. writeToParcel does not write it.
     */
    private boolean selected;

    public ScannedResult(int id, String path, String name, long lastModified, long size, String type, String dateGroupType, String sizeGroupType) {
        // Every string field must be non-null, and the checks throw before any field is assigned.
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(dateGroupType, "dateGroupType");
        Intrinsics.checkNotNullParameter(sizeGroupType, "sizeGroupType");
        this.resultId = id;
        this.path = path;
        this.name = name;
        this.lastModified = lastModified;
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

    public final long getLastModified() {
        return this.lastModified;
    }

    public final String getName() {
        return this.name;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits because only ints, longs and
        // strings are written.
        return 0;
    }

    public final String getPath() {
        return this.path;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when path, name, size, lastModified, type and both group types all match.
        // resultId and selected are not compared, so entries with different ids but the same other
        // fields compare equal, and so does an entry with its parcelled copy.
        if (obj instanceof ScannedResult) {
            if (!Intrinsics.areEqual(this.path, ((ScannedResult) obj).path)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.name, ((ScannedResult) obj).name)) {
                return false;
            }
            // size and lastModified are compared as raw longs. The double negation reads as "sizes
            // are equal".
            if (!(this.size != ((ScannedResult) obj).size)) {
                if (!(this.lastModified != ((ScannedResult) obj).lastModified)) {
                    if (!Intrinsics.areEqual(this.type, ((ScannedResult) obj).type)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.dateGroupType, ((ScannedResult) obj).dateGroupType)) {
                        return false;
                    }
                    // This is the last field checked, so the result is true only when every
                    // earlier check passed.
                    return !!Intrinsics.areEqual(this.sizeGroupType, ((ScannedResult) obj).sizeGroupType);
                }
            }
        }
        // Reached for null, for other types, or when size or lastModified differ.
        return false;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getSizeGroupType() {
        return this.sizeGroupType;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public int hashCode() {

        // A 31-based polynomial over the fields equals compares, without resultId and selected, so
        // toggling selection leaves the hash unchanged. Integer overflow wraps silently, which is
        // expected here.
        int hashCode2 = this.path.hashCode() * 31;

        // Folds in name, lastModified and size in the same nesting. Long.hashCode mixes the high
        // and low 32 bits of each long.
        int hashCode3 = (((hashCode2 + this.name.hashCode()) * 31 + Long.hashCode(this.lastModified)) * 31 + Long.hashCode(this.size)) * 31;

        int hashCode4 = (hashCode3 + this.type.hashCode()) * 31;

        int hashCode5 = (hashCode4 + this.dateGroupType.hashCode()) * 31;

        return hashCode5 + this.sizeGroupType.hashCode();
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ScannedResult(id=" + this.resultId + ", path=" + this.path + ", name=" + this.name + ", lastModified=" + this.lastModified + ", size=" + this.size + ", type=" + this.type + ", dateGroupType=" + this.dateGroupType + ", sizeGroupType=" + this.sizeGroupType + ")";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The write order is id, path, name, lastModified, size, type, dateGroupType,
        // sizeGroupType. createFromParcel reads in exactly this order, so adding or moving a field
        // means changing both methods.
        parcel.writeInt(this.resultId);
        parcel.writeString(this.path);
        parcel.writeString(this.name);
        parcel.writeLong(this.lastModified);
        parcel.writeLong(this.size);
        parcel.writeString(this.type);
        parcel.writeString(this.dateGroupType);
        parcel.writeString(this.sizeGroupType);

    }

    /**
     * Builds instances and arrays for Android's parcel machinery, which finds this creator through
     * the CREATOR field below.
     */
    public static final class ScannedResultCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // Java evaluates arguments left to right, so the reads happen in the written order.
            // selected is not read and keeps its default.
            return new ScannedResult(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());

        }

        public final Object[] newArray(int size) {
            // Returns an array of nulls of the given length.
            return new ScannedResult[size];

        }
    }

    /**
     * Must be public, static and named CREATOR for the Parcelable lookup to find it.
     */
    public static final Creator CREATOR = new ScannedResultCreator();

}

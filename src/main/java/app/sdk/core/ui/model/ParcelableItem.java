/*
 * A plain data holder for one UI item that can be passed between Android components inside a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order, so the two methods must always change
 * together. The no-argument constructor fills in display defaults instead.
 */
package app.sdk.core.ui.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ParcelableItem implements Parcelable {
    public int gravity;
    public Bitmap icon;
    public String label;
    public int offset;
    public int rows;
    public String tag;
    public int visible;
    public String title;
    public int type = 0;
    public int spanCount = 1;
    public String subtitle;
    public String description = "";
    public String summary = "";
    public String url = null;

    /**
     * Starts the item as a single visible row with gravity 1, offset 0 and no icon or label, while
     * tag and url stay null.
     */
    public ParcelableItem() {
        title = Base64DecryptUtils.decrypt(new byte[]{}, 112);
        subtitle = HexDecryptUtils.decrypt(new byte[]{}, 84);
        icon = null;
        label = null;
        visible = 1;
        offset = 0;
        gravity = 1;
        rows = 1;
    }

    /**
     * Each read must match the write order in writeToParcel, because a Parcel holds no field
     * names. One misplaced read would shift every later value, for example turning the int offset
     * into spanCount.
     */
    public ParcelableItem(Parcel parcel) {
        title = parcel.readString();
        subtitle = parcel.readString();
        type = parcel.readInt();
        spanCount = parcel.readInt();
        offset = parcel.readInt();
        rows = parcel.readInt();
        gravity = parcel.readInt();
        description = parcel.readString();
        summary = parcel.readString();
        url = parcel.readString();
        tag = parcel.readString();
        label = parcel.readString();
        // A null icon written by writeParcelable is read back as null. The Bitmap class loader is
        // needed to rebuild the bitmap from its parcel form.
        icon = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        visible = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeInt(type);
        parcel.writeInt(spanCount);
        parcel.writeInt(offset);
        parcel.writeInt(rows);
        parcel.writeInt(gravity);
        parcel.writeString(description);
        parcel.writeString(summary);
        parcel.writeString(url);
        parcel.writeString(tag);
        parcel.writeString(label);
        // The icon is written with flags 0, between label and visible, which is where the reading
        // constructor expects it.
        parcel.writeParcelable(icon, 0);
        parcel.writeInt(visible);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild items, and arrays of items,
     * from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {
        @Override
        public ParcelableItem createFromParcel(Parcel parcel) {
            return new ParcelableItem(parcel);
        }

        @Override
        public ParcelableItem[] newArray(int i) {
            return new ParcelableItem[i];
        }
    };
}

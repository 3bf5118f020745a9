package com.qualevik.premium.core.mixed_list.feature.share.business;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * The app a share goes to: the installed activity that was picked, and the position it had in the
 * list of destinations.
 */
public class ShareDestInfo implements Parcelable {

    public final int position;
    @Nullable
    public final ResolveInfo resolveInfo;

    public ShareDestInfo(int position, @Nullable ResolveInfo resolveInfo) {
        this.position = position;
        this.resolveInfo = resolveInfo;
    }

    protected ShareDestInfo(Parcel in) {
        position = in.readInt();
        resolveInfo = in.readParcelable(ResolveInfo.class.getClassLoader());
    }

    @Nullable
    public String getPackageName() {
        return resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;
    }

    @Nullable
    public String getClassName(Context context) {
        return resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.name : null;
    }

    /**
     * The label the destination shows, as reported in share events; its package name when it has
     * no label.
     */
    @Nullable
    public String getDestName(Context context) {
        if (resolveInfo == null) {
            return null;
        }
        CharSequence label = resolveInfo.loadLabel(context.getPackageManager());
        return label != null ? label.toString() : getPackageName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeParcelable(resolveInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareDestInfo> CREATOR = new Creator<ShareDestInfo>() {
        @Override
        public ShareDestInfo createFromParcel(Parcel in) {
            return new ShareDestInfo(in);
        }

        @Override
        public ShareDestInfo[] newArray(int size) {
            return new ShareDestInfo[size];
        }
    };
}

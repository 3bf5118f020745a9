/*
 * Describes one share destination: either a fixed entry given by icon and label resource ids, or
 * an app activity found through a ResolveInfo. Labels and icons come from the ResolveInfo when it
 * is present; only the icon falls back to a resource id. Package and activity names can be given
 * explicitly or are filled in from the ResolveInfo on first read. equals and hashCode cover all
 * five fields.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ShareDest {

    public final int iconRes;
    public final int labelRes;
    public final ResolveInfo resolveInfo;
    private String packageName;
    private String activityName;

    public ShareDest(int iconRes, int labelRes) {
        this(iconRes, labelRes, null);
    }

    public ShareDest(int iconRes, int labelRes, ResolveInfo resolveInfo) {
        this(iconRes, labelRes, resolveInfo, null, null);
    }

    public ShareDest(int iconRes, int labelRes, ResolveInfo resolveInfo, String packageName, String activityName) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.resolveInfo = resolveInfo;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Nullable
    public String getAppLabel(PackageManager packageManager) {
        // Returns the owning application's label, where getLabel loads the resolved activity's
        // label. Returns null when any object in that chain is missing.
        if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.applicationInfo != null) {
            return resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
        }
        return null;
    }

    @Nullable
    public String getLabel(PackageManager packageManager) {
        if (resolveInfo != null) {
            return resolveInfo.loadLabel(packageManager).toString();
        }
        return null;
    }

    @Nullable
    public String getActivityName() {
        // An explicit name is kept. A null or empty one is replaced by the activity's name and
        // stored in the field, so equals and hashCode can give different results before and after
        // this call.
        if (TextUtils.isEmpty(activityName)) {
            this.activityName = resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.name : null;
        }
        return activityName;
    }

    @Nullable
    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            // Same lazy fill as getActivityName, taken from the activity's package name.
            this.packageName = resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;
        }
        return packageName;
    }

    @Nullable
    public Drawable getIcon(Context context) {
        // ResolveInfo takes precedence over iconRes. iconRes counts only when positive, so 0 gives
        // null.
        if (resolveInfo != null) {
            return resolveInfo.loadIcon(context.getPackageManager());
        } else if (iconRes > 0) {
            return context.getResources().getDrawable(iconRes);
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShareDest shareDest = (ShareDest) o;

        if (iconRes != shareDest.iconRes) return false;
        if (labelRes != shareDest.labelRes) return false;
        // ResolveInfo is compared with its own equals. The names compare by their current field
        // values, which the getters may already have filled in.
        if (resolveInfo != null ? !resolveInfo.equals(shareDest.resolveInfo) : shareDest.resolveInfo != null)
            return false;
        if (packageName != null ? !packageName.equals(shareDest.packageName) : shareDest.packageName != null)
            return false;
        return activityName != null ? activityName.equals(shareDest.activityName) : shareDest.activityName == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same five fields that equals checks, so equal
        // objects hash alike.
        int result = iconRes;
        result = 31 * result + labelRes;
        result = 31 * result + (resolveInfo != null ? resolveInfo.hashCode() : 0);
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (activityName != null ? activityName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ShareDest{" +
                "iconRes=" + iconRes +
                ", label=" + labelRes +
                ", info=" + resolveInfo +
                ", packageName='" + packageName + '\'' +
                ", activityName='" + activityName + '\'' +
                '}';
    }
}

package co.cynera.commonutils.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides utility functions to information about application packages
 */
public class AppPackageUtils {
    private AppPackageUtils() {}

    private static final String TAG = AppPackageUtils.class.getSimpleName();

    /**
     * Shared by every call. Each lookup clears and refills it, so a list returned earlier changes
     * under the caller.
     */
    private static ArrayList<String> applicationNames = new ArrayList<String>();

    /**
     * Matching ignores case, and the name is returned as the package manager stores it. Returns
     * null when nothing matches or no packages are listed. packgeName must be non-null.
     */
    public static String getApplicatinPackageName(Context context, String packgeName) {
        getInstalledApplicaitonNames(context);
        if (applicationNames.size() != 0) {
            for (int i = 0; i < applicationNames.size(); i++) {
                if (packgeName.equalsIgnoreCase(applicationNames.get(i))) {
                    return applicationNames.get(i);
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Return the list of all packages that are installed on the device.
     *
     * @param context Context for packageManager
     * @return A List of the packages that are installed on the device.
     */
    public static List<String> getInstalledApplicaitonNames(Context context) {

        // Flags 0 asks only for basic package info, which is enough for packageName.
        List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);

        applicationNames.clear();

        for(int i = 0 ; i < pkgs.size(); i++){
            applicationNames.add(pkgs.get(i).packageName);
        }
        // Returns null instead of an empty list; otherwise returns the shared static list itself.
        return applicationNames.size() == 0? null: applicationNames;
    }

    /**
     * Rescans all installed packages on every call; matching ignores case.
     */
    public static boolean isApplicationInstalled(Context context, String applicationPackageName) {

        getInstalledApplicaitonNames(context);
        if (applicationNames.size() != 0) {
            for (int i = 0; i < applicationNames.size(); i++) {
                if (applicationPackageName.equalsIgnoreCase(applicationNames.get(i))) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /************************* Version *****************************/

    /**
     * Return the app version name as per the package manager database
     *
     */
    public static String getAppVersionName(Context appContext) {
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to exist, so the failure surfaces as an unchecked
            // exception.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Return the app version number as per the package manager database
     *
     */
    public static int getAppVersionCode(Context appContext) {
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}

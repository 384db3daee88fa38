/*
 * Wraps Android runtime permission checks and requests. The Activity and Fragment request methods
 * first call isPermanentlyDenied. If a permission counts as permanently denied, they open the
 * app's system settings page with request code 4008 instead of prompting. Otherwise they start the
 * standard request, whose outcome arrives in onRequestPermissionsResult. isPermanentlyDenied keeps
 * one boolean per permission in PrefsStore, so the first result without a rationale is only
 * recorded and not treated as permanent. Below API 23 the request methods return true without
 * prompting.
 */
package defaultpackage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

public class PermissionUtils {

	/**
     * 检查权限
     */
    public static boolean isPermissionDenied(String permission) {
        // This is true only on API 23 and above when the permission is not granted. Below that
        // level it is always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限结果，对应onRequestPermissionsResult()方法。
     * 需要复写onRequestPermissionsResult()
     */
    public static boolean requestPermissions(Activity context, int requestCode, String... permissions) {
        // True here means there was nothing to request.
        if (null == permissions || permissions.length == 0) {
            return true;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(isPermanentlyDenied(permissions,context)){
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                // The caller's onActivityResult can match this result code when the user returns
                // from settings.
                context.startActivityForResult(intent, 4008);
                // One fragment is appended per matching permission, e.g. READ_EXTERNAL_STORAGE
                // plus CAMERA yields "请允许我们获取存储相机权限".
                StringBuilder message = new StringBuilder("请允许我们获取");
                for(String permission:permissions) {
                    if (permission.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        message.append("存储");
                    } else if (permission.contains(Manifest.permission.CAMERA)) {
                        message.append("相机");
                    }
                }
                message.append("权限");
                ToastHelper.show(message.toString());
                // False tells the caller that no permission dialog was shown and the user was sent
                // to settings.
                return false;
            }else{
                ActivityCompat.requestPermissions(context, permissions, requestCode);
                return true;
            }
        }
        return true;
    }

    /**
     * 请求权限结果，对应onRequestPermissionsResult()方法。
     * 需要复写onRequestPermissionsResult()
     */
    public static boolean requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        if (null == permissions || permissions.length == 0) {
            return true;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Uses the host activity, which the Fragment version also uses for the settings
            // intent. A null activity makes isPermanentlyDenied return false.
            if(isPermanentlyDenied(permissions,fragment.getActivity())){
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
                intent.setData(uri);
                fragment.startActivityForResult(intent, 4008);
                return false;
            }else{
                // The outcome is delivered to the fragment's own onRequestPermissionsResult.
                // Unlike the Activity version, this version shows no toast.
                fragment.requestPermissions(permissions, requestCode);
                return true;
            }
        }
        return true;
    }


    /**
     * 验证权限是否被永久拒绝允许
     */
    public static boolean isPermanentlyDenied(String[] permissions , Activity context) {
        if(null == context){
            return false;
        }
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user chose not to be asked again. The stored flag, which defaults to true, tells
        // these apart. On the first such result the flag is set to false and nothing counts as
        // denied. On a later call that again has no rationale, the permission counts as
        // permanently denied.
        boolean isDenied = false;
        for(int i = 0 ; i <permissions.length; i++){
            if(!ActivityCompat.shouldShowRequestPermissionRationale(context,permissions[i])){
                if(PrefsStore.getInstance().getBoolean(permissions[i],true)){
                    PrefsStore.getInstance().putBoolean(permissions[i],false);
                }else{
                    isDenied = true;
                }
                if (isDenied) {
                    // Stops at the first permanently denied permission.
                    break;
                }
            }
        }
        return isDenied;
    }

    /**
     * Needs both the write permission and a non-empty listing of the external storage root. Any
     * throwable during the listing gives false.
     */
    public static boolean canWriteExternalStorage(Context cxt) {
        boolean granted = ContextCompat.checkSelfPermission(cxt,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            return false;
        }
        try {
            final String[] filesDirs = Environment.getExternalStorageDirectory()
                    .list();
            if (filesDirs != null && filesDirs.length != 0) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean isPermissionGranted(String permission, Context context){

        PermissionChecker.checkSelfPermission(context, permission);
        // Runtime permissions start at API 23, so below it the permission is reported as granted.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }else{
            if(PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED){
                return true;
            }else{
                return false;
            }
        }

    }
}

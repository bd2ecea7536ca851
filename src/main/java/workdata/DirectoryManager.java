/*
 * Sets up the app's document and resource folders on disk and fills the resource folder from
 * bundled assets. getWorkDirectoty chooses the app's external files folder, or the internal one
 * when that is unavailable, adds the product folder and a Styles subfolder, and records storage
 * state in IridiumSettings. CreateDirectory stores both folder paths in IridiumSettings, then
 * rebuilds each resource file through copyAssets, which joins numbered asset parts into one file,
 * plus one raw sound through copyRaw. The remaining helpers copy single files, delete trees and
 * clear the cached welcome project from the document folder.
 */
package workdata;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welnetra.mobile.i3_proas.IridiumActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class DirectoryManager {
    /**
     * The leading slash lets this be appended straight to a folder path; CreateDirectory appends
     * it to the resource folder, ClearCache to the document folder.
     */
    private static final String mMainFile = "/Welcome.irpz";
    private static final String mDefaultProjectLand = "Welcome";
    private static final String mDefaultProjectPort = "WelcomePhone";
    private static final String mFOLDER = "/i3 pro";
    /**
     * Asset base name only; the file written on disk takes its name from mResourceFile.
     */
    private static final String mRESOURCE     = "resource";
    private static final String mResourceFile = "/resource.irs";
    private static final String mTemplate = "Template";
    private static final String mTemplatePhone = "TemplatePhone";
    private static final String TAG = "iRidiumDirectory";

    private static final String mBAR1      = "Bar1";
    private static final String mBAR2      = "Bar2";
    private static final String mLOGO      = "Logo";
    private static final String mSETTINGS  = "Settings";
    private static final String mIOSZIP    = "iOS";
    /**
     * Serves both as the base name of one asset and as the prefix of the language-suffixed
     * variants copied in CreateDirectory.
     */
    private static final String mCONFIG    = "236";

    /**
     * Returns true only when the folder was missing and mkdirs succeeded, so false can also mean
     * the folder already existed.
     */
    public static boolean CreateDir(String dirPath){
         File directory = new File(dirPath);
         if (!directory.exists()){
             return directory.mkdirs();
         }
         return false;
    }

    /**
     * Only the copies folded into result with &= decide the return value; the language variants,
     * the extra files and the sound are copied on a best-effort basis. density is not read here.
     */
    public static boolean CreateDirectory(int size, int density, boolean isTablet) {
        boolean result = true;

        // getWorkDirectoty also creates folders and rewrites the storage flags, so both paths are
        // settled and stored before any copy begins.
        String docDir      = getWorkDirectoty();
        String resourceDir = getResDir();

        IridiumSettings.setDocumentDir(docDir);
        IridiumSettings.setResourceDir(resourceDir);

        String resourceFile = resourceDir + mResourceFile;
        String bar1File     = resourceDir + "/" + mBAR1 + ".png";
        String bar2File     = resourceDir + "/" + mBAR2 + ".png";
        String logoFile     = resourceDir + "/" + mLOGO + ".png";
        String iosZipFile   = resourceDir + "/" + mIOSZIP + ".zip";
        String setFile      = resourceDir + "/" + mSETTINGS + ".js";
        String templFile    = resourceDir + "/" + mTemplate + ".irpz";
        String conFile      = resourceDir + "/" + mCONFIG + ".irpz";

        // Both the landscape and the phone project are stored under the same file name
        String defPrjFile = resourceDir + mMainFile;

        try {
            File el = new File(resourceDir + "/" + mCONFIG + "_el");
            // File.delete returns false rather than throwing when the file is absent, so the catch
            // only covers runtime exceptions such as a SecurityException.
            el.delete();
        }catch (Exception e){
            e.printStackTrace();

        }

        // Each destination is the resource folder plus the asset base name; copyAssets adds the
        // part suffixes when reading.
        copyAssets(resourceDir + "/" + mCONFIG  +"_de",mCONFIG  +"_de");
        copyAssets(resourceDir + "/" + mCONFIG  +"_el",mCONFIG  +"_el");
        copyAssets(resourceDir + "/" + mCONFIG  +"_es",mCONFIG  +"_es");
        copyAssets(resourceDir + "/" + mCONFIG  +"_fr",mCONFIG  +"_fr");
        copyAssets(resourceDir + "/" + mCONFIG  +"_nl",mCONFIG  +"_nl");
        copyAssets(resourceDir + "/" + mCONFIG  +"_pt",mCONFIG  +"_pt");
        copyAssets(resourceDir + "/" + mCONFIG  +"_ru",mCONFIG  +"_ru");
        copyAssets(resourceDir + "/" + mCONFIG  +"_zh",mCONFIG  +"_zh");

        // The int is turned into a string by concatenation, so 10001 + "_de" gives "10001_de", the
        // same name as the path.
        copyAssets(resourceDir + "/" + "10001"  +"_de",10001  +"_de");
        copyAssets(resourceDir + "/" + "10001"  +"_es",10001  +"_es");
        copyAssets(resourceDir + "/" + "10001"  +"_fr",10001  +"_fr");
        copyAssets(resourceDir + "/" + "10001"  +"_nl",10001  +"_nl");
        copyAssets(resourceDir + "/" + "10001"  +"_pt",10001  +"_pt");
        copyAssets(resourceDir + "/" + "10001"  +"_ru",10001  +"_ru");
        copyAssets(resourceDir + "/" + "10001"  +"_zh",10001  +"_zh");

        copyAssets(resourceDir + "/" + "10002"  +"_de",10002  +"_de");
        copyAssets(resourceDir + "/" + "10002"  +"_es",10002  +"_es");
        copyAssets(resourceDir + "/" + "10002"  +"_fr",10002  +"_fr");
        copyAssets(resourceDir + "/" + "10002"  +"_nl",10002  +"_nl");
        copyAssets(resourceDir + "/" + "10002"  +"_pt",10002  +"_pt");
        copyAssets(resourceDir + "/" + "10002"  +"_ru",10002  +"_ru");
        copyAssets(resourceDir + "/" + "10002"  +"_zh",10002  +"_zh");

        copyAssets(resourceDir + "/" + "10003"  +"_de",10003  +"_de");
        copyAssets(resourceDir + "/" + "10003"  +"_es",10003  +"_es");
        copyAssets(resourceDir + "/" + "10003"  +"_fr",10003  +"_fr");
        copyAssets(resourceDir + "/" + "10003"  +"_nl",10003  +"_nl");
        copyAssets(resourceDir + "/" + "10003"  +"_pt",10003  +"_pt");
        copyAssets(resourceDir + "/" + "10003"  +"_ru",10003  +"_ru");
        copyAssets(resourceDir + "/" + "10003"  +"_zh",10003  +"_zh");

        copyAssets(resourceDir + "/" + "10004"  +"_de",10004  +"_de");
        copyAssets(resourceDir + "/" + "10004"  +"_es",10004  +"_es");
        copyAssets(resourceDir + "/" + "10004"  +"_fr",10004  +"_fr");
        copyAssets(resourceDir + "/" + "10004"  +"_nl",10004  +"_nl");
        copyAssets(resourceDir + "/" + "10004"  +"_pt",10004  +"_pt");
        copyAssets(resourceDir + "/" + "10004"  +"_ru",10004  +"_ru");
        copyAssets(resourceDir + "/" + "10004"  +"_zh",10004  +"_zh");

        // Only three language variants are copied for these bases, unlike the seven for the bases
        // above.
        copyAssets(resourceDir + "/" + "10005"  +"_de",10005  +"_de");
        copyAssets(resourceDir + "/" + "10005"  +"_fr",10005  +"_fr");
        copyAssets(resourceDir + "/" + "10005"  +"_ru",10005  +"_ru");

        copyAssets(resourceDir + "/" + "10006"  +"_de",10006  +"_de");
        copyAssets(resourceDir + "/" + "10006"  +"_fr",10006  +"_fr");
        copyAssets(resourceDir + "/" + "10006"  +"_ru",10006  +"_ru");

        copyAssets(resourceDir + "/" + "10007"  +"_de",10007  +"_de");
        copyAssets(resourceDir + "/" + "10007"  +"_fr",10007  +"_fr");
        copyAssets(resourceDir + "/" + "10007"  +"_ru",10007  +"_ru");

        // The asset base names have no extension; only the destination file gets ".zip", ".xml" or
        // ".png".
        copyAssets(resourceDir + "/" + "iOSBlack"  +".zip","iOSBlack");
        copyAssets(resourceDir + "/" + "KNXSubTypes"  +".xml","KNXSubTypes");
        copyAssets(resourceDir + "/" + "LoadBackground"  +".png","LoadBackground");
        copyAssets(resourceDir + "/" + "LoadBackground_tablet"  +".png","LoadBackground_tablet");
        copyAssets(resourceDir + "/" + "Localization"  +".zip","Localization");

        // The non-short-circuit &= still runs every later copy after a failure and leaves result
        // false.
        result &= copyAssets(resourceFile, mRESOURCE);
        result &= copyAssets(bar1File, mBAR1);
        result &= copyAssets(bar2File, mBAR2);
        result &= copyAssets(logoFile, mLOGO);
        result &= copyAssets(setFile, mSETTINGS);
        result &= copyAssets(iosZipFile, mIOSZIP);
        result &= copyAssets(conFile, mCONFIG);

        try {
            // copyRaw resolves resources through IridiumActivity.getActivity(), so an activity
            // must exist here; an IOException is only logged and does not change result.
            copyRaw(resourceDir + "/" + "Alerting" + ".wav", "alerting");
        } catch (IOException e) {
            Log.e(TAG, "ERROR: Can't copy alerting.wav at "  + resourceDir + "/" + "Alerting" + ".wav", e);
        }

        // Example: size 0 on a phone picks the landscape files; size 2 on a tablet also picks
        // them; only a nonzero size on a non-tablet picks the phone files. Both branches write the
        // same two destination files.
        if (size == 0 || isTablet) {
            result &= copyAssets(defPrjFile, mDefaultProjectLand);
            result &= copyAssets(templFile, mTemplate);

        }else{
            result &= copyAssets(defPrjFile, mDefaultProjectPort);
            result &= copyAssets(templFile, mTemplatePhone);
        }

        return result;
    }

    /**
     * The storage flags computed here are only recorded in IridiumSettings; the returned path
     * depends solely on whether getExternalFilesDir returns null.
     */
    public static String getWorkDirectoty() {

        boolean strAvailable;
        boolean strWriteable;

        String docDir;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            strAvailable = true;
            strWriteable = true;

        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            strAvailable = true;
            strWriteable = false;

        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            strAvailable = false;
            strWriteable = false;
        }

        Context ctx = iRidiumApplication.getAppContext();

        // Without external storage the app's own files folder holds the documents.
        File path = ctx.getExternalFilesDir(null);
        // getExternalFilesDir(null) returns null when shared storage is not available.
        docDir = path != null ? path.toString() : ctx.getFilesDir().toString();

        docDir += mFOLDER;
        // directoryChecker only logs, so docDir is returned even when the folder could not be
        // created.
        directoryChecker(new File(docDir));

        String stylesDir = docDir + "/" +  "Styles";
        File tStylesDir = new File(stylesDir);
        directoryChecker(tStylesDir);

        // Every call overwrites these flags, including the calls made from ClearCache.
        IridiumSettings.setStrAvialable(strAvailable);
        IridiumSettings.setStrWriteable(strWriteable);

        return docDir;
    }

    /**
     * A plain file at this path fails the first test, so mkdirs runs, fails, and an error is
     * logged.
     */
    private static void directoryChecker(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            Log.i(TAG, "Directory " + dir + " already exist");
        } else if (dir.mkdirs()) {
            Log.i(TAG, "Directory " + dir + " created");
        } else {
            Log.e(TAG, "Directory " + dir + " not created");
        }
    }

    public static String getResDir(){
        // Context.getFilesDir creates the folder if needed, so no directoryChecker call is made
        // here.
        return iRidiumApplication.getAppContext().getFilesDir().getAbsolutePath();
    }

    // Assets are stored split into numbered parts (name.001, name.002, ...) that are joined into destPath
    private static boolean copyAssets(String destPath, String assetName) {


        // One device model, matched by exact string, takes the set-based copy below instead of the
        // sorted-array one.
        if (Build.MODEL.equals("iRidi Touch Panel P3")) {
            return copyAssetsP3(destPath, assetName);
        } else {
            String[] files = null;

            AssetManager am = iRidiumApplication.getAppContext().getResources().getAssets();

            try {
                files = am.list("");

                // Sorting is required because the loop looks names up with Arrays.binarySearch.
                Arrays.sort(files);

            } catch (IOException e) {
            }

            // The destination is created or truncated before any part is found, so a missing asset
            // still leaves an empty file.
            try (OutputStream myOutput = new FileOutputStream(destPath)) {

                // Part numbers run from 1 to 98: i = 7 gives "Logo.007" and i = 12 gives
                // "Logo.012". Joining stops at the first missing number, so a gap ends the file.
                for (int i = 1; i < 99; i++) {
                    String partName;
                    if (i < 10)
                        partName = String.format("%s.00%d", assetName, i);
                    else
                        partName = String.format("%s.0%d", assetName, i);
                    if (Arrays.binarySearch(files, partName) < 0) {
                        break;
                    }
                    try (InputStream myInput = am.open(partName)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = myInput.read(buffer)) != -1) {
                            myOutput.write(buffer, 0, length);
                        }
                    }
                }

                // Only existence is checked, so a file built from zero parts also counts as
                // success.
                return new File(destPath).exists();
            } catch (Exception e) {
                Log.e("iRidium", "Asset Failed");
                return false;
            }
        }
    }

    /**
     * Same joining as copyAssets, but with a hash-set lookup and a 64 KiB buffer; it returns true
     * without checking the file, and a null asset list makes requireNonNull throw, which ends in
     * false.
     */
    private static boolean copyAssetsP3(String destPath, String assetName) {
        AssetManager am = iRidiumApplication.getAppContext().getResources().getAssets();
        try (OutputStream myOutput = new FileOutputStream(destPath)) {
            Set<String> files = new HashSet<>(Arrays.asList(Objects.requireNonNull(am.list(""))));
            for (int i = 1; i < 99; i++) {
                String partName = i < 10 ? String.format("%s.00%d", assetName, i) : String.format("%s.0%d", assetName, i);
                if (!files.contains(partName)) {
                    break;
                }
                try (InputStream myInput = am.open(partName)) {
                    byte[] buffer = new byte[65536];
                    int length;
                    while ((length = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, length);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("iRidium", "Asset Failed");
            return false;
        }
    }

    /**
     * dst is overwritten if it exists; both streams are closed by try-with-resources even when a
     * write throws.
     */
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * assetName is a raw resource name without extension; getIdentifier returns 0 for an unknown
     * name, and openRawResource then throws Resources.NotFoundException, a runtime exception
     * rather than an IOException.
     */
    public static void copyRaw(String destPath, String assetName) throws IOException {
        Resources res = IridiumActivity.getActivity().getResources();

        try (InputStream in = res.openRawResource(
                res.getIdentifier(assetName, "raw",
                        IridiumActivity.getActivity().getPackageName()));
             OutputStream out = new FileOutputStream(destPath)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Deletion is depth-first and stops at the first child that cannot be deleted, returning false
     * with the remaining entries left in place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] fls = fileOrDirectory.listFiles();

            // listFiles returns null on an I/O error; the children are then skipped and deleting
            // the non-empty folder returns false.
            if (fls != null)
                for (File child : fls) {
                    if(!deleteRecursive(child))
                        return false;
                }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Removes the welcome project file and its unpacked Welcome folder from the document folder,
     * not from the resource folder that CreateDirectory fills; each getWorkDirectoty call here
     * also recreates the folders.
     */
    public static void ClearCache(){
        //getWorkDirectoty() получает путь к i3 pro
        deleteRecursive(new File(getWorkDirectoty() + mMainFile));

        File dir = new File(getWorkDirectoty() + "/Welcome/" );

        if(dir.exists())
            deleteRecursive(dir);

    }


}

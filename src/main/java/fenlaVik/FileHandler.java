package fenlaVik;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class FileHandler {

    /**
     * Filled by the running scan: each scan starts a new map, so a map returned earlier stays as
     * it was.
     */
    private static HashMap<String, File> files = new HashMap();

    /**
     * get All Files In Directory Based On char Extension
     * After the given character all the stuff will be removed from actual file name
     * @param dir root directory
     * @param breaker character at which the file name is cut
     * @return files Hashed by relative path name
     */
    public static HashMap<String, File> getAllItemsInDirByConical(File dir, char breaker) throws IOException{
        // A new map, so keys from a previous directory do not remain in the result.
        files = new HashMap();
        itemsGetter(dir, "", breaker);
        return files;
    }

    /**
     * just helper for getAllItemsInDirByConical
     *
     * @param dir root dir
     * @param parent lvl
     * @param breaker character at which the file name is cut
     * @throws IOException
     */
    private static void itemsGetter(File dir, String parent, char breaker) throws IOException {
        if (dir.isDirectory()) {
            File[] items = dir.listFiles();
            if (items.length == 0) {
                return;
            }
            for (File file : items) {
                if (file.isDirectory()) {
                    // The key prefix grows by one separator and folder name per level, e.g. "/css"
                    // then "/css/img".
                    itemsGetter(file, parent + File.separatorChar + file.getName(),breaker);
                }
                if (file.isFile()) {
                    String name = file.getName();
                    int l=name.indexOf(breaker);
                    // With breaker '.': "index.html" gives 5 and the key name "index"; "README" has
                    // no breaker and keeps the whole name; ".htaccess" has the breaker at 0, gives
                    // -1 and becomes "".
                    l=(l==-1)?name.length():(l==0)?-1:l;
                    if(l==-1){
                        name="";
                    }else{
                        name=name.substring(0,l);
                    }
                    // Keys always start with the separator, e.g. "/css/style". Files that cut to
                    // the same key overwrite each other, and the one listed last wins.
                    files.put(parent + File.separatorChar + name, file);
                }
            }
        }
    }

    /**
     * make dirs for log stuff
     *
     * @param logFolder
     * @param currentCalendar
     * @return the day folder, or null if a folder could not be created
     * @throws IOException
     */
    public static File mkdirsForDate(File logFolder, Calendar currentCalendar) throws IOException {
        File yearFold = new File(logFolder, currentCalendar.get(Calendar.YEAR) + "");
        // && binds tighter than ||, so this passes if the folder already exists as a directory or
        // is created now.
        if (yearFold.exists() && yearFold.isDirectory() || yearFold.mkdir()) {
            // Calendar.MONTH starts at zero, so January becomes folder "1".
            File monthFold = new File(yearFold, currentCalendar.get(Calendar.MONTH) + 1 + "");
            if (monthFold.exists() && monthFold.isDirectory() || monthFold.mkdir()) {
                File dayFold = new File(monthFold, currentCalendar.get(Calendar.DAY_OF_MONTH) + "");
                if (dayFold.exists() && dayFold.isDirectory() || dayFold.mkdir()) {
                    return dayFold;
                } else {
                    Log.e("Error while creating folder for day at :" + currentCalendar.getTime().toString());
                    return null;
                }
            } else {
                Log.e("Error while creating folder for month at :" + currentCalendar.getTime().toString());
                return null;
            }
        } else {
            Log.e("Error while creating folder for year :" + currentCalendar.getTime().toString());
            return null;
        }
    }
}

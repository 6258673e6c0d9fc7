package com.ixrolin;

import com.ixrolin.collection.PMap;
import com.ixrolin.configuration.ConfigurationManager;
import com.ixrolin.reflector.ClassReflector;
import com.ixrolin.util.StringUtil;
import com.ixrolin.util.io.FileOper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for process platform environment.
 */
public class Envirment {
    /**
     * Name of the default configuration file.
     */
    public static final String DEFAULT_CONFIG_FILE = "hamster.xml";

    /**
     * Falls back to "\n" when the line.separator property is absent.
     */
    public static final String LINE_SEPARATOR = System.getProperty(
            "line.separator", "\n");
    /**
     * Paths are built with forward slashes on every platform; initPathList turns backslashes into
     * forward slashes to match.
     */
    public static final String PATH_SEPARATOR = "/";
    public static final String CSV_SEPARATOR = ",";

    public static final String LANG = System.getProperty("user.language", "");

    /**
     * Names are appended straight onto home (home + "bin/"), so home is expected to end with a
     * separator.
     */
    private static String home;

    /**
     * Null until init runs. appendPath ignores calls while it is null, but findFile walks it
     * without a null check.
     */
    private static List<String> pathList = null;

    private static Map<String, String> envs = new HashMap<String, String>();

    private static String startupScriptFile = "";

    static {
        // init must run first, because findFile below searches pathList, which init builds.
        init();

        if (Envirment.isWindows()) {
            // If no hsh.bat is found, findFile returns the bare name, so this may not be an
            // existing path.
            startupScriptFile = Envirment.findFile("hsh.bat");
        } else {
            startupScriptFile = Envirment.findFile("hsh.sh");
        }
    }

    /**
     * Append path;
     *
     * @param path path
     */
    public static void appendPath(final String path) {
        // Calls made before the list exists are dropped. The next initPathList replaces the list,
        // which also discards appended entries.
        if (Envirment.pathList != null) {
            Envirment.pathList.add(path);
        }
    }

    public static String getStartupScriptFile() {
        return startupScriptFile;
    }

    /**
     * Initialize environment.
     */
    private static void init() {
        // If the working directory has no "data" entry, home moves up one level, for example when
        // started from the bin directory under home.
        Envirment.home = FileOper.formatePath(System.getProperty("user.dir"));

        if (!FileOper.isFileExist(Envirment.home + "data")) {
            final File file = new File(Envirment.home);
            Envirment.home = FileOper.formatePath(file.getParent());
        }
        Envirment.envs.put("HOME", Envirment.home);

        // HSH_HOME
        System.out.println("HSH_HOME = " + Envirment.getHome());

        Envirment.initPathList();
    }

    /**
     * Update path list , If path changed in config files!!
     */
    public static void initPathList() {
        // "path" is a ';'-separated list. When it is empty, only the built-in directories are
        // searched.
        final String path = ConfigurationManager.getDefaultConfig().getString(
                "path", "");
        envs.put("PATH", path);

        String[] pathConfig = null;
        if (!StringUtil.isEmpty(path)) {
            pathConfig = StringUtil.split(path, ";");
        }

        // The order sets findFile priority: home first, then bin, conf, lib, extlibs, pylibs,
        // scripts and logs, then configured entries. Only existing directories are added.
        final List<String> result = new ArrayList<String>();
        result.add(Envirment.home);
        result.addAll(Envirment.getConfPath(Envirment.home + "bin/"));
        result.addAll(Envirment.getConfPath(Envirment.home + "conf/"));
        result.addAll(Envirment.getConfPath(Envirment.home + "lib/"));
        result.addAll(Envirment.getConfPath(Envirment.home + "extlibs/"));
        result.addAll(Envirment.getConfPath(Envirment.home + "pylibs/"));
        result.addAll(Envirment.getConfPath(Envirment.home + "scripts/"));
        result.addAll(Envirment.getConfPath(Envirment.home + "logs/"));

        if (pathConfig != null) {
            for (String p : pathConfig) {
                // A trailing slash lets findFile append the file name directly.
                if (!p.endsWith("\\") && !p.endsWith("/")) {
                    p += "/";
                }

                // Entries that do not exist as given are retried relative to home. Entries found
                // in neither place are skipped.
                if (!FileOper.isFileExist(p)) {
                    p = Envirment.home + "/" + p;
                }

                if (FileOper.isFileExist(p)) {
                    final File f = new File(p);
                    // Stored as an absolute path with forward slashes and a trailing slash, e.g.
                    // C:\x\lib becomes C:/x/lib/.
                    result.add(f.getAbsolutePath().replace("\\", "/") + "/");
                }
            }
        }
        // The list is replaced as a whole rather than changed in place.
        Envirment.pathList = result;

    }

    /**
     * Refresh configuration, such as : alias.
     */
    public static void refreshConfig() {

        // Locks the shared configuration object so concurrent refreshes do not interleave.
        // Failures are printed, not thrown.
        synchronized (ConfigurationManager.getDefaultConfig()) {

            try {

                ConfigurationManager.getDefaultConfig().loadSections();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Get home path.
     *
     * @return Home path
     */
    public static String getHome() {
        return Envirment.home;
    }

    /**
     * Is operation system families is window.<br>
     * If it is window return ture. , Otherwise return false.
     *
     * @return As above description,
     */
    public static boolean isWindows() {
        boolean flag = false;
        // Case-insensitive check for "WINDOWS" anywhere in os.name.
        if (System.getProperties().getProperty("os.name").toUpperCase()
                .indexOf("WINDOWS") != -1) {
            flag = true;
        }

        return flag;
    }

    /**
     * Get a instance of File type.
     *
     * @param fileName file name.
     * @return a instance of File type.
     */
    public static File getFile(String fileName) {
        // Returns null when the name resolves to no existing file.
        fileName = Envirment.findFile(fileName);
        if (FileOper.isFileExist(fileName)) {
            return new File(fileName);
        }

        return null;
    }

    /**
     * Traversal map for a given search string and returns a appropriate file
     * name. <br>
     * If found return file, Otherwise return file name.
     *
     * @param fileName A given search string .
     * @return Return a appropriate file name.
     */
    public static String findFile(final String fileName) {

        // Lookup order is: the name as given, then under the $CWD entry of envs, then each
        // pathList entry; the first hit wins. With no hit the input is returned unchanged, so
        // callers must check that it exists.
        String fn = fileName;

        if (!FileOper.isFileExist(fn)) {

            if (Envirment.envs.containsKey("$CWD")) {
                final String file = Envirment.envs.get("$CWD") + "/" + fn;
                if (FileOper.isFileExist(file)) {
                    return file;
                }
            }

            for (final String s : Envirment.pathList) {
                final String fullPath = s + fn;

                if (FileOper.isFileExist(fullPath)) {
                    fn = fullPath;
                    break;
                }

            }
        }

        return fn;
    }

    /**
     * According to the path, generated file list.
     *
     * @param home Path name.
     * @return a list of file name.
     */
    public static List<String> getConfPath(final String home) {
        // Returns zero or one entries: the path itself, only if it exists.
        final List<String> result = new ArrayList<String>();
        if (FileOper.isFileExist(home)) {
            result.add(home);
        }
        return result;
    }

    /**
     * Get environment variable.
     *
     * @param name A name of variable.
     * @return value of variable.
     */
    public static Object getEnv(final String name) {
        return envs.get(name);
    }

    /**
     * Add new environment variable ,or update variable value.
     *
     * @param name  Name of a variable.
     * @param value Value of a variable.
     */
    public static void setEnv(final String name, final String value) {
        if (Envirment.envs.containsKey(name)) {
            Envirment.envs.remove(name);
        }
        Envirment.envs.put(name, value);
    }

    /**
     * Get list path.<br>
     * For example: home , home/bin, etc..
     *
     * @return List path.
     */
    public static List<String> getPathList() {
        return Envirment.pathList;
    }

    /**
     * Invoke garbage collection.
     */
    public static void gc() {
        final Runtime rt = Runtime.getRuntime();
        final double total = rt.totalMemory();
        final double free = rt.freeMemory();
        // Percent free of the currently allocated heap, not of max memory; e.g. 8 MB free of 100
        // MB gives 8.
        final double p = free / total * 100;
        System.out.println("Total memory : " + rt.totalMemory());
        System.out.println(" Max memory : " + rt.maxMemory());
        System.out.println(" Free memory : " + rt.freeMemory());
        System.out.println(" The proportion of available memory : " + p);

        // Collection is requested only below 10% free.
        if (p < 10) {
            rt.runFinalization();
            rt.gc();
            System.gc();
        }

    }

    /**
     * Update environment from a {@code Map} type.<br>
     * If found a same name, then overlay.<br>
     * If not found a same name, append.
     *
     * @param appSetting
     */
    public static void updateEnv(final Map<String, String> appSetting) {

        // A failure on one entry is printed and does not stop the rest.
        for (Map.Entry<String, String> m : appSetting.entrySet()) {
            try {
                Envirment.setEnv(m.getKey(), m.getValue());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // initPathList reads "path" from the configuration, not from appSetting, and resets PATH
        // in envs to that value.
        Envirment.initPathList();
    }

    /**
     * Mergers a i map type to j map object.<br>
     * If found same name, overlay. <br>
     * If not found, append to j map object.
     *
     * @param map1 a i map type.
     * @param map2 a j map object
     * @return new map type.
     */
    @SuppressWarnings({"rawtypes"})
    public static Map<String, String> mergerMap(final Map map1,
                                                final Map<String, String> map2) {

        try {

            // A null map1 returns map2 as is. Otherwise map2 is changed in place and returned, not
            // copied.
            if (map1 == null) {
                return map2;
            }

            for (Object e : map1.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                // Keys and values are turned into strings by concatenation, so a null becomes
                // "null".
                final String key = entry.getKey() + "";
                final String value = entry.getValue() + "";

                // If found same name ,then overlay.
                map2.put(key, value);
            }

            return map2;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return map2;

    }

    /**
     * Update environment form {@code object} type.
     *
     * @param o, object type value.
     * @param newMap, new environment.
     */
    public static void updateEnv(final Object o,
                                 final Map<String, String> newMap) {
        // Copies each non-null declared field of o into newMap under the field name, as
        // toString(). Null fields leave existing entries alone.
        if (o != null) {
            final ClassReflector reflector = new ClassReflector();
            final Field[] field = reflector.getDeclaredFields(o.getClass());

            for (Field f : field) {
                final Object value = reflector.getFieldValue(o, f.getName());
                if (value != null) {

                    if (newMap.containsKey(f.getName())) {
                        newMap.remove(f.getName());
                    }

                    newMap.put(f.getName(), value.toString());
                }
            }

        }
    }

    /**
     * Get environment.
     *
     * @return A new environment.
     */
    public static Map<String, String> getEnvs() {
        // Returns a snapshot; edits to it do not reach envs.
        return PMap.getMapCopy(envs);
    }

    /**
     * Writes into envs directly and returns the live map, so caller edits change the environment.
     */
    public static Map addMap(final Map<String, String> map) {

        for (final Map.Entry<String, String> e : map.entrySet()) {
            envs.put(e.getKey(), e.getValue());
        }

        return envs;
    }

}

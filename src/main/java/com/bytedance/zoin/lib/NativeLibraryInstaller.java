/*
 * Adds a directory to a class loader's native library search path by rewriting the loader's
 * internal fields through reflection. installNativeLibraries picks one of four nested installers
 * by SDK level, and on 23 and later it falls back to the next older installer when the first one
 * throws, recording that failure in throwableList. The legacy installer edits a colon-separated
 * libPath string, the ICS installer replaces a File array, and the two newer ones rebuild
 * nativeLibraryPathElements through makePathElements. Any failure is rethrown unchanged through
 * sneakyThrow, checked exceptions included.
 */
package com.bytedance.zoin.lib;

import android.os.Build;

import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.ZoinNative;
import com.bytedance.zoin.utils.ReflectUtils;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeLibraryInstaller {
    public static boolean installNativeLibraries(List<Throwable> throwableList, ClassLoader classLoader, final File nativeLibraryPath, boolean recordFailFallback) {
        try {
            // A missing folder is reported with its canonical path, or "null" when no folder was
            // passed, and is rethrown from the catch below.
            if (nativeLibraryPath == null || !nativeLibraryPath.exists()) {
                throw new FileNotFoundException("install file not found , folder:" + (nativeLibraryPath != null ? nativeLibraryPath.getCanonicalPath() : null));
            } else {
                // SDK 25 with a nonzero preview level counts as a preview of the next release; SDK
                // 24 and release SDK 25 take the Marshmallow branch.
                if ((Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT != 0) || Build.VERSION.SDK_INT > 25) {
                    try {
                        NougatPathInstaller.install(classLoader, nativeLibraryPath);
                    } catch (Throwable e) {
                        String errorMsg = "installNativeLibraryPath, v25 fail:" + e.getMessage();
                        ZoinLogger.get().logError(errorMsg);
                        throwableList.add(new Exception(errorMsg, e));
                        // The fallback call is outside any try, so if it also fails that exception
                        // escapes to the outer catch.
                        MarshmallowPathInstaller.install(classLoader, nativeLibraryPath);
                    }
                } else if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        MarshmallowPathInstaller.install(classLoader, nativeLibraryPath);
                    } catch (Throwable e) {
                        String errorMsg = "installNativeLibraryPath, v23 fail:" + e.getMessage();
                        ZoinLogger.get().logError(errorMsg);
                        throwableList.add(new Exception(errorMsg, e));
                        IcsPathInstaller.install(classLoader, nativeLibraryPath);
                    }
                } else if (Build.VERSION.SDK_INT >= 14) {
                    IcsPathInstaller.install(classLoader, nativeLibraryPath);
                } else {
                    LegacyPathInstaller.install(classLoader, nativeLibraryPath);
                }

                // Only on SDK 24 and 25, and only when the caller asks, is the native namespace
                // cleared after installing.
                if (recordFailFallback && (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25)) {
                    ZoinNative.nClearNamespace();
                }

                return true;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
     * Throwable escape without being declared; the returned type only lets callers write "throw",
     * and nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Used below SDK 14, where BaseDexClassLoader keeps a libPath string and a libraryPathElements
     * list.
     */
    private static final class LegacyPathInstaller {
        private static void install(ClassLoader loader, File folder) {
            try {
                String folderPath = folder.getCanonicalPath();
                Field libPathField = ReflectUtils.findField(BaseDexClassLoader.class, "libPath");
                String originalLibPath = (String) libPathField.get(loader);
                String[] libPathEntries = originalLibPath.split(":");
                // The folder goes first and any copy of it is dropped from the rest, so libPath
                // "/a:/f" with folder "/f" becomes "/f:/a".
                StringBuilder urls = new StringBuilder(folderPath);

                for (String libPathEntry : libPathEntries) {
                    if (libPathEntry != null && !folderPath.equals(libPathEntry)) {
                        urls.append(':');
                        urls.append(libPathEntry);
                    }
                }

                libPathField.set(loader, urls.toString());
                Field pathElementsField = ReflectUtils.findField(BaseDexClassLoader.class, "libraryPathElements");
                List<String> nativeLibraryPathElements = (List) pathElementsField.get(loader);
                Iterator iterator = nativeLibraryPathElements.iterator();

                // Only the first matching entry is removed before the folder is appended at the
                // end of the list.
                while (iterator.hasNext()) {
                    String path = (String) iterator.next();
                    if (folderPath.equals(path)) {
                        iterator.remove();
                        break;
                    }
                }

                nativeLibraryPathElements.add(folderPath);
                pathElementsField.set(loader, nativeLibraryPathElements);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Used on SDK 14 to 22, where DexPathList holds nativeLibraryDirectories as a File array.
     */
    private static final class IcsPathInstaller {
        private static void install(ClassLoader loader, File folder) {
            try {
                Object dexPathList = ReflectUtils.findField(BaseDexClassLoader.class, "pathList").get(loader);
                Field dirsField = ReflectUtils.findField(dexPathList, "nativeLibraryDirectories");
                File[] dirs = (File[]) dirsField.get(dexPathList);
                List<File> newDirs = new ArrayList(dirs.length + 1);

                // The array is rebuilt without the folder and the folder is appended, so [/f, /a]
                // with folder /f becomes [/a, /f].
                for (File libDir : dirs) {
                    if (!folder.equals(libDir)) {
                        newDirs.add(libDir);
                    }
                }

                newDirs.add(folder);
                dirsField.set(dexPathList, newDirs.toArray(new File[0]));
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Used on SDK 23 and 24 and on release SDK 25, and as the fallback when the Nougat installer
     * fails.
     */
    private static final class MarshmallowPathInstaller {
        private static void install(ClassLoader loader, File folder) {
            try {
                Object dexPathList = ReflectUtils.findField(BaseDexClassLoader.class, "pathList").get(loader);
                Field nativeLibraryDirectoriesField = ReflectUtils.findField(dexPathList, "nativeLibraryDirectories");
                List<File> libDirs = (List) nativeLibraryDirectoriesField.get(dexPathList);
                // A fresh list used here is not written back to nativeLibraryDirectories; only the
                // rebuilt elements are stored.
                if (libDirs == null) {
                    libDirs = new ArrayList(2);
                }

                Iterator iterator = libDirs.iterator();

                // The list from the field is edited in place: the first entry equal to the folder
                // is removed and the folder is appended.
                while (iterator.hasNext()) {
                    File libDir = (File) iterator.next();
                    if (folder.equals(libDir)) {
                        iterator.remove();
                        break;
                    }
                }

                libDirs.add(folder);
                Field systemNativeLibraryDirectoriesField = ReflectUtils.findField(dexPathList, "systemNativeLibraryDirectories");
                List<File> systemLibDirs = (List) systemNativeLibraryDirectoriesField.get(dexPathList);
                if (systemLibDirs == null) {
                    systemLibDirs = new ArrayList(2);
                }

                // App directories come first and system directories after them, matching the order
                // the elements are built in.
                List<File> alllibFileList = new ArrayList(libDirs.size() + systemLibDirs.size() + 1);
                alllibFileList.addAll(libDirs);
                alllibFileList.addAll(systemLibDirs);
                // This form takes three arguments; it is called with a null File and an empty
                // list.
                Method makeElementsMethod = ReflectUtils.findMethod(dexPathList.getClass(), "makePathElements", new Class[]{List.class, File.class, List.class});
                Object[] elements = (Object[]) makeElementsMethod.invoke(dexPathList, alllibFileList, null, new ArrayList());
                Field nativeLibraryPathElementsField = ReflectUtils.findField(dexPathList, "nativeLibraryPathElements");
                // Replacing nativeLibraryPathElements is what makes the new directory take effect,
                // since the elements are rebuilt from the combined list.
                nativeLibraryPathElementsField.set(dexPathList, elements);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Same steps as the Marshmallow installer, but it looks up the one-argument
     * makePathElements(List).
     */
    private static final class NougatPathInstaller {
        private static void install(ClassLoader loader, File folder) {
            try {
                Object dexPathList = ReflectUtils.findField(BaseDexClassLoader.class, "pathList").get(loader);
                Field nativeLibraryDirectoriesField = ReflectUtils.findField(dexPathList, "nativeLibraryDirectories");
                List<File> libDirs = (List) nativeLibraryDirectoriesField.get(dexPathList);
                // As in the Marshmallow installer, a list created here is not stored back into the
                // field.
                if (libDirs == null) {
                    libDirs = new ArrayList(2);
                }

                Iterator iterator = libDirs.iterator();

                while (iterator.hasNext()) {
                    File libDir = (File) iterator.next();
                    if (folder.equals(libDir)) {
                        iterator.remove();
                        break;
                    }
                }

                libDirs.add(folder);
                Field systemNativeLibraryDirectoriesField = ReflectUtils.findField(dexPathList, "systemNativeLibraryDirectories");
                List<File> systemLibDirs = (List) systemNativeLibraryDirectoriesField.get(dexPathList);
                if (systemLibDirs == null) {
                    systemLibDirs = new ArrayList(2);
                }

                List<File> alllibFileList = new ArrayList(libDirs.size() + systemLibDirs.size() + 1);
                alllibFileList.addAll(libDirs);
                alllibFileList.addAll(systemLibDirs);
                // If this overload is absent the lookup throws, and installNativeLibraries falls
                // back to the Marshmallow installer.
                Method makeElementsMethod = ReflectUtils.findMethod(dexPathList.getClass(), "makePathElements", new Class[]{List.class});
                Object[] elements = (Object[]) makeElementsMethod.invoke(dexPathList, alllibFileList);
                Field nativeLibraryPathElementsField = ReflectUtils.findField(dexPathList, "nativeLibraryPathElements");
                // The elements built from the app and system directories replace
                // nativeLibraryPathElements on the live DexPathList.
                nativeLibraryPathElementsField.set(dexPathList, elements);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}

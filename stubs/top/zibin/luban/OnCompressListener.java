/*
 * Replacement for Luban's listener (top.zibin.luban), which no registry serves (see Luban).
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

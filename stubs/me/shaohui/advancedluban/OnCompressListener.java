// Stand-in for AdvancedLuban (me.shaohui.advancedluban), which no registry serves: the answer of one compression.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

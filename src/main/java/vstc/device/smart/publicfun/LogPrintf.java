/*
 * Writes debug log lines under the tag "smart", prefixed with the caller's tag, class, method and
 * line. Logging depends on VstcLog.isShow and not on ComDefine.isShowLog.
 */
package vstc.device.smart.publicfun;

import android.util.Log;

import java.util.Locale;

import vstc2.utils.VstcLog;

/**
 * 日志输出  加了前缀
 */

public class LogPrintf {


    public static void info(String tag, String msg){

        if(VstcLog.isShow){
            Log.d("smart", getPrefix(tag)+" "+msg);
        }
    }



    private static  String getPrefix(String tagName){
        String result = null;

        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // Index 4 is taken to be the frame of the code that called info. This holds only while
        // getPrefix is reached directly from info; adding another wrapper method would shift it.
        StackTraceElement itemStacks = stacks[4];

        String className = itemStacks.getClassName();
        int indexLastPoint = className.lastIndexOf(".");
        // With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name.
        String otherName = className.substring(indexLastPoint+1);

        result = String.format(Locale.CANADA,"%s[(%s:%s:%d)]",tagName,otherName,itemStacks.getMethodName(),itemStacks.getLineNumber());

        return result;
    }

}

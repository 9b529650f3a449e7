/*
 * Static logging front end that forwards every level call to a swappable MyLogger backend and
 * prefixes the tag with a fixed root tag and an optional sub-tag. The backend is one static field,
 * so setLogger changes where output goes for all later calls in the process. A backend can be
 * Android logging, console printing, the silent default or any other implementation. The
 * two-argument overloads pass an empty sub-tag to the three-argument ones.
 */
package voice;

/**
 * 各种应用静态日志
 */

public class LogHelper {
    static private final String ROOT_TAG = "logger";
    /**
     * The default backend prints nothing and returns 0, so logging stays silent until setLogger
     * installs another backend.
     */
    static private MyLogger logger = new MyNullLogger(); //不输出日志

    //设置Logger
    static public void setLogger(MyLogger logger) {
        // The field is static, so the new backend serves every caller from this point on.
        LogHelper.logger = logger;
    }

    //调试信息
    final static public int d(String tag, String subTag, String string) {
        // Example: d("Rec", "start", "x") sends the tag "logger Rec start". The two-argument form
        // passes an empty sub-tag, so its tag ends with a trailing space, "logger Rec ".
        return logger.d(String.format("%s %s %s", ROOT_TAG, tag, subTag),
                string);
    }

    final static public int d(String tag, String string) {
        return d(tag, "", string);
    }

    final static public int i(String tag, String subTag, String string) {
        return logger.i(String.format("%s %s %s", ROOT_TAG, tag, subTag),
                string);
    }

    final static public int i(String tag, String string) {
        return i(tag, "", string);
    }

    final static public int e(String tag, String subTag, String string) {
        return logger.e(String.format("%s %s %s", ROOT_TAG, tag, subTag),
                string);
    }

    final static public int e(String tag, String string) {
        return e(tag, "", string);
    }

    final static public int v(String tag, String subTag, String string) {
        return logger.v(String.format("%s %s %s", ROOT_TAG, tag, subTag),
                string);
    }

    final static public int v(String tag, String string) {
        return v(tag, "", string);
    }

    /**
     * Backend contract. Each method's int result is handed back unchanged by the static wrappers.
     */
    interface MyLogger {
        int d(String tag, String string);

        int i(String tag, String string);

        int e(String tag, String string);

        int v(String tag, String string);
    }

    static class MyAndroidLogger implements MyLogger {

        @Override
        public int d(String tag, String string) {
            // Returns whatever android.util.Log returns for this call.
            return android.util.Log.d(tag, string);
        }

        @Override
        public int i(String tag, String string) {
            return android.util.Log.i(tag, string);
        }

        @Override
        public int e(String tag, String string) {
            return android.util.Log.e(tag, string);
        }

        @Override
        public int v(String tag, String string) {
            return android.util.Log.v(tag, string);
        }
    }

    /**
     * Discards every message and returns 0.
     */
    static public class MyNullLogger implements MyLogger {
        @Override
        public int d(String tag, String string) {
            return 0;
        }
        @Override
        public int i(String tag, String string) {
            return 0;
        }

        @Override
        public int e(String tag, String string) {
            return 0;
        }
        @Override
        public int v(String tag, String string) {
            return 0;
        }
    }

    /**
     * Writes to standard output with a level word after the full tag, e.g. "logger Rec start
     * debug:x", and returns 0.
     */
    static public class MyConsoleLogger implements MyLogger {
        //调试信息
        @Override
        public int d(String tag, String string) {
            System.out.println(tag + " debug:" + string);
            return 0;
        }
        @Override
        public int i(String tag, String string) {
            System.out.println(tag + " info:" + string);
            return 0;
        }
        //错误信息
        @Override
        public int e(String tag, String string) {
            System.out.println(tag + " error:" + string);
            return 0;
        }
        //冗余信息
        @Override
        public int v(String tag, String string) {
            // Verbose messages carry the label "vir".
            System.out.println(tag + " vir:" + string);
            return 0;
        }
    }
}

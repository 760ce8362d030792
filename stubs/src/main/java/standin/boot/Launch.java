// Stand-in host: runs a main class (first argument) inside the transforming class loader.
package standin.boot;

import java.util.Arrays;

public final class Launch {
    private Launch() {}

    public static void main(String[] args) throws Exception {
        ClassLoader loader = Boot.loader();
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName(args[0], true, loader).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}

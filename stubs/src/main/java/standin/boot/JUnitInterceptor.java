// Stand-in host: makes JUnit discover and run the tests inside the transforming class loader.
package standin.boot;

import org.junit.platform.launcher.LauncherInterceptor;

public class JUnitInterceptor implements LauncherInterceptor {
    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(Boot.loader());
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {}
}

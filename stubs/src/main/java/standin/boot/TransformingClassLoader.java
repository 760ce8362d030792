// Stand-in host: defines the game, loader and gun-mod stand-ins, the mod and its tests child-first,
// passing each class through the Mixin transformer; everything else comes from the parent.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
    private static final String[] PREFIXES = {
        "net.minecraft.", "com.mojang.", "net.minecraftforge.", "com.tacz.", "dev.kosmx.", "com.mellerex.", "standin.", "example."
    };

    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("standin-transforming", parent);
        this.transformer = transformer;
    }

    static boolean isTransformed(String name) {
        if (name.startsWith("standin.boot.")) return false;
        for (String p : PREFIXES) if (name.startsWith(p)) return true;
        return false;
    }

    static byte[] readClassBytes(ClassLoader loader, String name) {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isTransformed(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = readClassBytes(getParent(), name);
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}

// Stand-in host: boots Mixin once per JVM (configs named by MixinConfigs in the mods' manifests)
// and makes the transforming class loader the game runs in.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Boot {
    private static ClassLoader loader;

    private Boot() {}

    public static synchronized ClassLoader loader() {
        if (loader != null) return loader;
        ClassLoader parent = Boot.class.getClassLoader();
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            Enumeration<URL> manifests = parent.getResources("META-INF/MANIFEST.MF");
            while (manifests.hasMoreElements()) {
                try (InputStream in = manifests.nextElement().openStream()) {
                    String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (configs == null) continue;
                    for (String config : configs.split(",")) Mixins.addConfiguration(config.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mod manifests", e);
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        var transformer = service.createTransformer();
        MixinExtrasBootstrap.init();
        service.enterDefaultPhase();
        loader = new TransformingClassLoader(parent, transformer);
        return loader;
    }
}
